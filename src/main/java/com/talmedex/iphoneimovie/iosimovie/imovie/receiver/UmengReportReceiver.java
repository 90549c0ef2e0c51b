/*
 * On each broadcast, stores the context and checks whether the app's two background processes, the
 * package name plus ":servicebadges" and plus ":servicebadgesprot", are alive. Each process found
 * dead has its service started, and each outcome goes to analytics and bgDaemon.txt. After both
 * checks it asks the application to open UADActivity, whatever the outcome. A nested handler can
 * also launch UADActivity through a weak reference to a context.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.activity.UADActivity;
import com.talmedex.iphoneimovie.iosimovie.imovie.materialdownload.MaterialDownloadUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.service.BadgesService;
import com.talmedex.iphoneimovie.iosimovie.imovie.service.BadgesServiceProt;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.FileLogger;
import com.bellalio.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class UmengReportReceiver extends BroadcastReceiver {

    private final String tag = "UmengReportReceiver";
    /**
     * Filled in by onReceive. checkBadgeServices reads it, so it must only run after onReceive has
     * set it.
     */
    Context context = null;

    public UmengReportReceiver() {
    }

    private final UadLaunchHandler launchHandler = new UadLaunchHandler(context);

    private final Runnable restartThread = new Runnable() {

        @Override
        public void run() {
            Thread t = null;
            t = new Thread(new Runnable(){

                @Override
                public void run() {
                }
            });
            t.start();
        }
    };

    @Override
    public void onReceive(Context c, Intent i) {
        Logger.info(tag, "UmengReportReceiver onReceive is called!");
        this.context = c;
        checkBadgeServices();
    }

    private void checkBadgeServices() {
        // The process name is built from the package name. For a package p, this checks for a
        // process named p:servicebadges.
        if(MaterialDownloadUtil.isProcessAlive(context, context.getPackageName() + ":servicebadges")){
            MobclickAgent.onEvent(context, "BGS_UMENG_REPORTER_BGS_ALIVE");
            FileLogger.getInstance().write("bgDaemon.txt", "UmengReportReceiver onReceive---> servicebadges is alive");
        } else {
            MobclickAgent.onEvent(context, "BGS_UMENG_REPORTER_BGS_NO_ALIVE");
            Intent ii = new Intent(context, BadgesService.class);
            // This action tells BadgesService that the restart came from this receiver.
            ii.setAction("com.talmedex.iphoneimovie.iosimovie.imovie.receiver.UmengReportReceiver.servicebadges");
            context.startService(ii);
            FileLogger.getInstance().write("bgDaemon.txt", "UmengReportReceiver onReceive---> servicebadges is not alive and restart");
        }
        // This check is independent of the first one, so a single broadcast can restart both
        // services.
        if(MaterialDownloadUtil.isProcessAlive(context, context.getPackageName() + ":servicebadgesprot")){
            MobclickAgent.onEvent(context, "BGS_UMENG_REPORTER_BGSPROT_ALIVE");
            FileLogger.getInstance().write("bgDaemon.txt", "UmengReportReceiver onReceive---> servicebadgesprot is alive");
        } else {
            MobclickAgent.onEvent(context, "BGS_UMENG_REPORTER_BGSPROT_NO_ALIVE");
            Intent ii = new Intent(context, BadgesServiceProt.class);
            ii.setAction("com.talmedex.iphoneimovie.iosimovie.imovie.receiver.UmengReportReceiver.servicebadgesprot");
            context.startService(ii);
            FileLogger.getInstance().write("bgDaemon.txt", "UmengReportReceiver onReceive---> servicebadgesprot is not alive and restart");
        }

        // Opened through the application instance rather than the broadcast context. It runs on
        // every call, alive or not.
        VideoEditorApplication.openActivity(VideoEditorApplication.getInstance(), "UADActivity");
    }


    /**
     * A static nested class that holds the context only weakly. Queued messages therefore do not
     * keep a Context from being collected.
     */
    private static class UadLaunchHandler extends Handler{
        private WeakReference<Context> contextRef = null;

        public UadLaunchHandler(Context context){
            this.contextRef = new WeakReference<Context>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            // The context may already have been collected. In that case no activity is launched.
            Context context = contextRef.get();
            if(context != null) {
                Intent uad = new Intent(context, UADActivity.class);
                // NEW_TASK is needed when starting from a non-activity context. NO_HISTORY removes
                // the activity from the stack once the user leaves it.
                uad.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                uad.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(uad);
            }
        }
    }
}
