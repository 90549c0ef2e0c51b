/*
 * Callback receiving a command name and its data, both as strings.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

public interface MessageListener {
    void onMessage(String command, String data);
}
