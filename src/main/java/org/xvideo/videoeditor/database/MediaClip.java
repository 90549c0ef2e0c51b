package org.xvideo.videoeditor.database;

import com.talmedex.iphoneimovie.iosimovie.imovie.entity.ClipEntity;

import java.util.ArrayList;

/**
 * A clip of a project, with the titles shown over it.
 */
public class MediaClip extends ClipEntity {
    private static final long serialVersionUID = 1L;

    public ArrayList<TextEntity> textList = new ArrayList<TextEntity>();

    /** The title shown at the given time in ms, or null. */
    public TextEntity findText(int ms) {
        float time = ms / 1000f;
        for (TextEntity text : textList) {
            if (text.start_time <= time && time < text.end_time) {
                return text;
            }
        }
        return null;
    }
}
