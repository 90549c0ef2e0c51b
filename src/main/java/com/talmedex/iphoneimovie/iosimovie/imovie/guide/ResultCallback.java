/*
 * A single callback that delivers a result object together with a message.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.guide;

public interface ResultCallback {
	public void onResult(Object obj, String message);
}
