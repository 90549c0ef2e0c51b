/*
 * Records one analytics event for every broadcast it receives, without looking at the intent's
 * action or extras.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellalio.analytics.MobclickAgent;

public class LocalPushDeleteReceiver extends BroadcastReceiver{

    public LocalPushDeleteReceiver(){

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MobclickAgent.onEvent(context, "NEWPUSH_LOCAL_MSG_IGNORE");
    }

}
