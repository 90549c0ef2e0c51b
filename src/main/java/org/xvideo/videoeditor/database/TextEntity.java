package org.xvideo.videoeditor.database;

import java.io.Serializable;

/**
 * A title over a clip. Times are in seconds, sizes in pixels.
 */
public class TextEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public float size;
    public float start_time;
    public float end_time;
    public int color;
    public int text_width;
    public int text_height;
}
