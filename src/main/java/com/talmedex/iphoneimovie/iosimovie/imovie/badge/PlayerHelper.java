package com.talmedex.iphoneimovie.iosimovie.imovie.badge;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Sets up the app's media players.
 */
public class PlayerHelper {

    /** Puts a new player on the media stream; call before setDataSource. */
    public static void attachPlayer(MediaPlayer player) {
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
    }
}
