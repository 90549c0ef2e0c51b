package com.talmedex.iphoneimovie.iosimovie.imovie.control;

/**
 * Constants of the app's server data.
 */
public class ControlConstants {
    /** The version of the server's list data; a cached list made under another version is not used. */
    public static int dataVersion;
}
