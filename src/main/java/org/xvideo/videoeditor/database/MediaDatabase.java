package org.xvideo.videoeditor.database;

import java.io.Serializable;

/**
 * A video project: its clips, theme, music and settings. Travels between screens as the
 * serializable extra "serializableImgData" (or "date" to the share screens).
 */
public class MediaDatabase implements Serializable {
    private static final long serialVersionUID = 1L;

    // settings

    // engine
    /** The project's clips in timeline order. */
    public java.util.ArrayList<MediaClip> clipArray = new java.util.ArrayList<MediaClip>();
}
