package org.xvideo.videoeditor.database;

import java.io.Serializable;

/**
 * One step of the path along which a title or effect is dragged: where it is from startTime to
 * endTime (seconds).
 */
public class FxMoveDragEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public float startTime;
    public float endTime;
    public float posX;
    public float posY;
}
