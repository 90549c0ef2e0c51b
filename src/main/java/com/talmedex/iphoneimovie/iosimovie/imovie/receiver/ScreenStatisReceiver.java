/*
 * When the fast-charge feature is enabled, a screen-off broadcast makes this receiver read the
 * current battery state. If the device is charging or full, it opens
 * PowerContScreenStatusAdActivity and passes the battery level. Package-added broadcasts are only
 * logged.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.PowerContScreenStatusAdActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;

public class ScreenStatisReceiver extends BroadcastReceiver{
    /**
     * These action strings are compared with equals against the intent's action. Only the
     * screen-off action leads to a launch.
     */
    private String onScreenAction="android.intent.action.SCREEN_ON";
    private String offScreenAction="android.intent.action.SCREEN_OFF";
    /**
     * Local copies of the BatteryManager status constants. Only the charging, full and unknown
     * values are compared below.
     */
    private int batteryStatusCharging=BatteryManager.BATTERY_STATUS_CHARGING;
    private int batteryStatusDischarging=BatteryManager.BATTERY_STATUS_DISCHARGING;
    private int batteryStatusNotCharging=BatteryManager.BATTERY_STATUS_NOT_CHARGING;
    private int batteryStatusFull=BatteryManager.BATTERY_STATUS_FULL;
    private int batteryStatusUnknown=BatteryManager.BATTERY_STATUS_UNKNOWN;

    private boolean isShow = true;


    @Override
    public void onReceive(Context context, Intent intent) {
        // The feature flag is checked first. A null intent also returns before getAction is
        // called.
        if(!ActivityUtils.isFastChargeEnabled(context)||intent == null) {
            return;
        }
        Logger.debug("PowerAdasd", intent.getAction());
        if(intent.getAction().equals(offScreenAction)){
            Logger.debug("ScreenStatisReceiver", "变亮");
            // With a null receiver, registerReceiver registers nothing and returns the last sticky
            // battery-changed intent, or null if there is none.
            Intent statusIntent =context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if(statusIntent != null){
                // If the status extra is missing, the value defaults to unknown, which matches
                // neither case below, so no activity is opened.
                int status =statusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, batteryStatusUnknown);
                Logger.debug("ScreenStatisReceiver", "status=="+status);
                // Show the screen while the device is charging or fully charged
                if(status==batteryStatusCharging||status==batteryStatusFull){
                    Logger.debug("ScreenStatisReceiver", "打开界面");
                    Intent intent1 = new Intent(context,PowerContScreenStatusAdActivity.class);
                    // NEW_TASK is required when starting an activity from a receiver's context.
                    // EXCLUDE_FROM_RECENTS keeps the screen out of the recent-apps list.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    Bundle bundle= statusIntent.getExtras();
                    // The raw level extra is passed without dividing by the scale extra. If the
                    // level extra is missing, getInt yields 0.
                    intent1.putExtra("current", bundle.getInt("level"));
                    context.startActivity(intent1);
                    if(isShow == true || ActivityUtils.isAdBlocked(context)){
                        isShow = false;
                    }

                }
            }
        }else if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
            Logger.debug("ScreenStatisReceiver","安装应用成功广告");
        }
    }

}
