package com.talmedex.iphoneimovie.iosimovie.imovie.util;

/**
 * The app's dialogs.
 */
public class DialogUtil {

    // settings

    // material store

    // share
}
