package org.xvideo.videoeditor.database;

import com.talmedex.iphoneimovie.iosimovie.imovie.entity.FxThemeU3DEntity;
import com.talmedex.iphoneimovie.iosimovie.imovie.entity.MusicEntity;

import hl.productor.fxlib.FxConfig;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A video project: its clips, theme, music and settings. Travels between screens as the
 * serializable extra "serializableImgData" (or "date" to the share screens).
 */
public class MediaDatabase implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The frame: 0 widescreen, 1 square, 2 vertical. */
    public int videoMode;
    /** The background: 1 white, 2 black, 3 a blurred copy of the clip; a new project takes the setting. */
    public int background_color = FxConfig.backgroundMode;
    /** The kind of the project's clips: 2 when upright clips are in it, which allows the vertical frame. */
    public int clipType;
    /** The project's length in ms. */
    public int totalDuration;
    public ArrayList<MusicEntity> musicList = new ArrayList<>();
    private FxThemeU3DEntity fxThemeU3DEntity;

    /** The theme, null when none is set. */
    public FxThemeU3DEntity getFxThemeU3DEntity() {
        return fxThemeU3DEntity;
    }

    /** Whether the theme offers the given frame size. */
    public boolean getIsThemeSupportSize(int size) {
        if (fxThemeU3DEntity != null && fxThemeU3DEntity.supportSize != null) {
            for (int s : fxThemeU3DEntity.supportSize) {
                if (s == size) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The clips' facts; [0] is the kind (see clipType). */
    public Object[] getClipType() {
        return new Object[]{clipType};
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    /**
     * Gives the project the default theme (id 1, no effects, every frame size) in the given frame,
     * keeping a theme already set unless replace is true. type is the media the project was made of.
     */
    public void addThemeDefault(boolean replace, int videoMode, String type) {
        this.videoMode = videoMode;
        if (fxThemeU3DEntity == null || replace) {
            fxThemeU3DEntity = new FxThemeU3DEntity();
            fxThemeU3DEntity.fxThemeId = 1;
            fxThemeU3DEntity.supportSize = new int[]{1, 2, 3};
            fxThemeU3DEntity.backgroundColor = background_color;
        }
    }

    /**
     * Adds a music track: trimmed to trimStart..trimEnd of its duration (ms), mixed in from gVideoStart
     * to gVideoEnd of the video, looped or not; muteVideo silences the clips' own sound, replace drops
     * the music added before.
     */
    public void addClipAudio(String name, String path, int trimStart, int trimEnd, int duration, boolean loop,
                             int gVideoStart, int gVideoEnd, boolean muteVideo, boolean replace) {
        if (replace) {
            musicList.clear();
        }
        MusicEntity music = new MusicEntity();
        music.srcPath = path;
        music.dstPath = path;
        music.musicDuration = duration;
        music.trimStartTime = trimStart;
        music.trimEndTime = trimEnd;
        music.gVideoStartTime = gVideoStart;
        music.gVideoEndTime = gVideoEnd;
        music.loop = loop;
        music.videoVolume = muteVideo ? 0 : 100;
        music.musicVolume = 100;
        musicList.add(music);
    }

    /** The project's clips in timeline order. */
    public ArrayList<MediaClip> clipArray = new ArrayList<MediaClip>();
}
