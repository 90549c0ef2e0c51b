package com.talmedex.iphoneimovie.iosimovie.imovie.control.callback;

/**
 * Result of a background request: the parsed body, or a failure message.
 */
public interface DataCallback {
    void onSuccess(Object object);

    void onFailed(String msg);
}
