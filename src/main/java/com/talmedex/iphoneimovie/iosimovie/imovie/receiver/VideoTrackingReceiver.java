/*
 * Handles an install-referrer broadcast, but only when the application reports that the referrer
 * should be tracked. It logs the raw referrer extra to analytics. If the referrer marks a
 * lite-source install, it records a second event and sets the application's pro unlock status to
 * 0.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.bellalio.analytics.MobclickAgent;

public class VideoTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("GAV3","[dev]com.android.vending.INSTALL_REFERRER");
        if(VideoEditorApplication.shouldTrackReferrer()){
            String rawREferrer = intent.getStringExtra("referrer");
            // If the referrer extra is missing, the broadcast is ignored.
            if(rawREferrer != null){
                MobclickAgent.onEvent(context, "LITE_UNLOCK_PRO_TIME_INSTALL_REFERRER_BEFOR", rawREferrer);
                String passCode = "utm_source=lite";
                // The referrer may arrive plain or URL-encoded
                if(rawREferrer.startsWith(passCode+"&") || rawREferrer.startsWith("utm_source%3Dlite%26")){
                    MobclickAgent.onEvent(context, "LITE_UNLOCK_PRO_TIME_INSTALL_REFERRER");
                    ((VideoEditorApplication)context.getApplicationContext()).setProUnlockStatus(0);
                }
            }
        }
    }
}
