/*
 * Turns any broadcast it receives into a stop action for PlayService, whatever action the incoming
 * intent carries.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmedex.iphoneimovie.iosimovie.imovie.music.PlayService;

public class NoisyAudioStreamReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stop the music playback
        PlayService.sendAction(context, "com.talmedex.iphoneimovie.iosimovie.imovie.ACTION_MEDIA_MUSIC_STOP");
    }
}
