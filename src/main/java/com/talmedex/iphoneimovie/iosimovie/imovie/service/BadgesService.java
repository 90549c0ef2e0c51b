package com.talmedex.iphoneimovie.iosimovie.imovie.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.badge.BadgeTaskManager;
import com.talmedex.iphoneimovie.iosimovie.imovie.receiver.BusinessTimeTaskReceiver;
import com.talmedex.iphoneimovie.iosimovie.imovie.receiver.ScreenStatisReceiver;
import com.talmedex.iphoneimovie.iosimovie.imovie.receiver.UmengReportReceiver;

/**
 * Keeps the app-icon badge up to date, in its own process (":servicebadges"). Any start sets the
 * hourly alarm that brings each badge check back here, and with it the evening task and the watchdog
 * of the badge processes; the very first start (no badge request made yet) also fetches the first interval. It listens for the screen going off as well, which only a
 * receiver registered in code hears.
 */
public class BadgesService extends Service {
    static final String ACTION_ALARM = "com.talmedex.iphoneimovie.iosimovie.imovie.service.BadgesService.ALARM";
    private final BadgeTaskManager badgeTaskManager = new BadgeTaskManager();
    private final ScreenStatisReceiver screenReceiver = new ScreenStatisReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_ALARM.equals(intent.getAction())) {
            badgeTaskManager.onAlarmReceived(this, intent);
            sendBroadcast(new Intent(this, BusinessTimeTaskReceiver.class));
            sendBroadcast(new Intent(this, UmengReportReceiver.class));
            return START_STICKY;
        }
        if (ActivityUtils.getBadgeLastRequestTime(this) == 0) {
            badgeTaskManager.scheduleFirstCheck(this);
        }
        PendingIntent alarm = PendingIntent.getService(this, 0, new Intent(this, BadgesService.class).setAction(ACTION_ALARM),
                PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, alarm);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
