package com.talmedex.iphoneimovie.iosimovie.imovie.listener;

/**
 * A listener that a host hands to a page through {@link FragmentCallback}.
 */
public interface EventListener {
}
