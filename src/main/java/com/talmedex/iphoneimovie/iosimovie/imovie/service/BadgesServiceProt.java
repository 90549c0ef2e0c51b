package com.talmedex.iphoneimovie.iosimovie.imovie.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

/**
 * The badge service's keeper, in a second process (":servicebadgesprot"): each start brings
 * BadgesService back when it is not running.
 */
public class BadgesServiceProt extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!VideoEditorApplication.isServiceRunning(this, BadgesService.class.getName())) {
            startService(new Intent(this, BadgesService.class));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
