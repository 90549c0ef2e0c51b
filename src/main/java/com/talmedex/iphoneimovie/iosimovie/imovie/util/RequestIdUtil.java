package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import java.util.UUID;

public class RequestIdUtil {

    /** A new id for a server request. */
    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }
}
