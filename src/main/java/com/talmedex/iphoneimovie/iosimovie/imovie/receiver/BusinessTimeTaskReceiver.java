/*
 * Grants a daily reward through DailyRewardGranter at most once per calendar day, and only when a
 * broadcast arrives at 20:00 local time or later. A stored last-reward date guards against
 * repeats. For example, a broadcast at 19:59 does nothing. One at 20:05 grants the reward if no
 * reward is stored for today. A later one at 21:00 on the same day is skipped.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.SettingsPrefs;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.DateFormatter;

import java.util.Calendar;

public class BusinessTimeTaskReceiver extends BroadcastReceiver {

    private final String tag = "BusinessTimeTaskReceiver";

    public BusinessTimeTaskReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Logger.info(tag, "LoginRewardsReceiver Action:" + intent.getAction() + " | hours:" + hours);
        String str = DateFormatter.format("yyyy-MM-dd");
        // Grant the reward at most once a day, from 20:00 on
        if (hours >= 20) {
            try {
                if (!SettingsPrefs.getLastRewardDate(context, "").equals(str)) {
                    // The date is saved before granting. If grantReward throws, the day still
                    // counts as rewarded and is not retried until the next date.
                    SettingsPrefs.saveLastRewardDate(context, str);
                    new DailyRewardGranter().grantReward(context, intent);
                }
            } catch (Exception e){
                // Any exception is only printed, so the receiver returns normally.
                e.printStackTrace();
            }
        }
    }
}
