package com.talmedex.iphoneimovie.iosimovie.imovie.listener;

/**
 * A page that a host can hand a listener to.
 */
public interface FragmentCallback {
    void setListener(EventListener listener);
}
