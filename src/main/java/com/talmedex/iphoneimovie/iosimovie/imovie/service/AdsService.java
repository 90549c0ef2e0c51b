package com.talmedex.iphoneimovie.iosimovie.imovie.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when an ad is clicked, after the ad's package is stored (ActivityUtils); no ad network
 * is built in to report the install, so it stops again.
 */
public class AdsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
