package com.valrerex.objects;

import java.io.File;

/**
 * A saved video, known by its file path.
 */
public class MyVideo {
    private final String uri;

    public MyVideo(String uri) {
        this.uri = uri;
    }

    /** The video's file path. */
    public String getUri() {
        return uri;
    }

    public String getName() {
        return new File(uri).getName();
    }
}
