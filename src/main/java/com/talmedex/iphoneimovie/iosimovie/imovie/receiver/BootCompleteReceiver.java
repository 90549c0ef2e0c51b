/*
 * Logs each broadcast it receives to the file bgDaemon.txt and to analytics, then starts
 * BadgesService only if it is not already running. The broadcast's action is passed on to the
 * service. Boot-completed and user-present broadcasts also get their own analytics events, for the
 * broadcast itself and for whether a restart followed. Every other action gets only the generic
 * events.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.service.BadgesService;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.FileLogger;
import com.bellalio.analytics.MobclickAgent;

public class BootCompleteReceiver extends BroadcastReceiver{
    /**
     * Tag passed to Logger for the console messages below.
     */
    private final String tag = "BootCompleteReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logged before any check, so every delivery appears in the file log, whatever action it
        // carries.
        FileLogger.getInstance().write("bgDaemon.txt", "BootCompleteReceiver onReceived~ " + intent.getAction());
        // Counts every broadcast. The case-insensitive comparisons below add a per-action event
        // only for boot completed and user present.
        MobclickAgent.onEvent(context, "BGS_RECEIVE_SYS_BROADCAST");
        if("android.intent.action.BOOT_COMPLETED".equalsIgnoreCase(intent.getAction())){
            MobclickAgent.onEvent(context, "BGS_RECEIVE_SYS_BROADCAST_BOOT_COMPLETED");
        } else if("android.intent.action.USER_PRESENT".equalsIgnoreCase(intent.getAction())){
            MobclickAgent.onEvent(context, "BGS_RECEIVE_SYS_BROADCAST_USER_PRESENT");
        }

        // The check is by the service's class name. A service that is already running is not
        // started a second time.
        if(!VideoEditorApplication.isServiceRunning(context, BadgesService.class.getName())){
            Intent i = new Intent(context, BadgesService.class);
            // The action is copied so that the service can tell which system broadcast caused the
            // start.
            i.setAction(intent.getAction());
            context.startService(i);


            MobclickAgent.onEvent(context, "BGS_RESTART_BADGE_SERVICE");
            if("android.intent.action.BOOT_COMPLETED".equalsIgnoreCase(intent.getAction())){
                MobclickAgent.onEvent(context, "BGS_RECEIVE_SYS_BROADCAST_BOOT_COMPLETED_RESTART");
            } else if("android.intent.action.USER_PRESENT".equalsIgnoreCase(intent.getAction())){
                MobclickAgent.onEvent(context, "BGS_RECEIVE_SYS_BROADCAST_USER_PRESENT_RESTART");
            }

            Logger.info(tag, "BootCompleteReceiver ---> BadgesService is starting！");
            FileLogger.getInstance().write("bgDaemon.txt", "BootCompleteReceiver ---> BadgesService is starting！" + intent.getAction());
        } else {
            // Counterpart of the restart events above. Comparing the two counts shows how often
            // the service was found already running.
            MobclickAgent.onEvent(context, "BGS_NOT_RESTART_BADGE_SERVICE");
            if("android.intent.action.BOOT_COMPLETED".equalsIgnoreCase(intent.getAction())){
                MobclickAgent.onEvent(context, "BGS_RECEIVE_SYS_BROADCAST_BOOT_COMPLETED_NOT_RESTART");
            } else if("android.intent.action.USER_PRESENT".equalsIgnoreCase(intent.getAction())){
                MobclickAgent.onEvent(context, "BGS_RECEIVE_SYS_BROADCAST_USER_PRESENT_NOT_RESTART");
            }
            Logger.info(tag, "BootCompleteReceiver ---> BadgesService has started！");
            FileLogger.getInstance().write("bgDaemon.txt", "BootCompleteReceiver ---> BadgesService has started！" + intent.getAction());
        }
    }

}
