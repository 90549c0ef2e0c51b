package com.talmedex.iphoneimovie.iosimovie.imovie.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The background music service. It takes its commands as start actions; the stop action ends the
 * playback and the service.
 */
public class PlayService extends Service {
    public static final String ACTION_STOP = "com.talmedex.iphoneimovie.iosimovie.imovie.ACTION_MEDIA_MUSIC_STOP";

    public static void sendAction(Context context, String action) {
        context.startService(new Intent(context, PlayService.class).setAction(action));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
