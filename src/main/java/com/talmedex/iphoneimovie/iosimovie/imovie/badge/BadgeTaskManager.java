/*
 * Decides when to ask a remote server whether the app icon should carry a badge, and applies the
 * answer. Timing is kept in ActivityUtils preferences. scheduleFirstCheck stores a first interval.
 * onAlarmReceived compares elapsed time with that interval until it has passed once, and with the
 * repeat interval after that. Each successful status reply refreshes the repeat interval. Both
 * network helpers send an HTTP GET on a new thread and report through DataCallback on that thread,
 * while the badge-shown and switch flags in preferences keep the badge, the analytics event and
 * the switch state in step.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.badge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.control.callback.DataCallback;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppIconBadgeHelper;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppVersionUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.NetworkUtil;
import com.bellalio.analytics.MobclickAgent;
import com.xvideostudio.videoeditor.activity.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xvideo.videoeditor.database.ConfigServer;

/**
 * Requests the server state of the app icon badge and shows or clears it
 */
public class BadgeTaskManager {
    private Context context;
    /** request interval unit 3600000=1h **/
    public long intervalMultiplier = 3600000L;
    private Handler handler;
    /** badge type **/
    private final int badgeType = 1;

    /**
     * Connect timeout in milliseconds, applied to both requests. Because it is static, changing it
     * affects every later request from any instance.
     */
    public static int connectTimeoutMs = 5*1000;

    public BadgeTaskManager(){
    }

    /**
     * Timed repeating check
     * @param context
     * @param intent
     */
    public void onAlarmReceived(final Context context, Intent intent){
        // The request only goes ahead when enough time has passed since the stored last request
        // time. While the first-check flag is set, the first interval applies; after that, the
        // repeat interval applies. Example: with the last request at T and a repeat interval of
        // 3,600,000 ms, an alarm at T+1,800,000 returns early and one at T+3,600,000 goes on.
        long nowTime = System.currentTimeMillis();
        this.context = context;
        handler = new Handler();

        long intervalTime = ActivityUtils.getBadgeFirstInterval(context);
        long intervalTimeAfterClick = ActivityUtils.getBadgeRepeatInterval(context);
        if(ActivityUtils.isBadgeFirstCheck(context)){
            // First check after the initial request uses the first interval
            if (Tools.isDebug(context)){
                if(nowTime - ActivityUtils.getBadgeLastRequestTime(context)<intervalTime){
                    return;
                }
                // In debug builds a toast shows the current time when the first-interval check
                // passes.
                ToastUtil.show("------第一次标记----1--"+new SimpleDateFormat
                        ("yyyy-MM-dd HH:mm:ss").format(new Date())) ;
            }else {
                if(nowTime - ActivityUtils.getBadgeLastRequestTime(context)<intervalTime){
                    return;
                }
            }
            // The flag is cleared only once the first interval has elapsed, so from then on alarms
            // are measured against the repeat interval.
            ActivityUtils.setBadgeFirstCheck(context, false);
        }
        else{
            if (Tools.isDebug(context)){
                if(nowTime - ActivityUtils.getBadgeLastRequestTime(context)< intervalTimeAfterClick){
                    return;
                }
            }else {
                if(nowTime - ActivityUtils.getBadgeLastRequestTime(context)<intervalTimeAfterClick){
                    return;
                }
            }
        }
        // Written before the request starts, so alarms that arrive while it is in flight, or after
        // it fails, are held back for a full interval.
        ActivityUtils.setBadgeLastRequestTime(context, nowTime);
        // Both callback methods run on the worker thread started by fetchRedDotStatus, not on the
        // caller's thread.
        fetchRedDotStatus(context, new DataCallback() {
            @Override
            public void onSuccess(Object success) {
                // A missing or non-integer field throws inside the try and is ignored. The switch
                // is still set on afterwards, because reaching onSuccess already means the server
                // answered with ret 1.
                try {
                    // Refreshed on success so the next interval counts from the reply rather than
                    // from the start of the request.
                    long nowTime = System.currentTimeMillis();
                    // Set the last request time
                    ActivityUtils.setBadgeLastRequestTime(context, nowTime);
                    JSONObject result = (JSONObject)success;
                    // Polling time intervals
                    int interval_time = result.getInt("interval_time");
                    Logger.debug("BadgesTaskManager","====正常重复====interval_time=="+interval_time);
                    // Set the interval time
                    long longIntervalTime = interval_time*intervalMultiplier;
                    // The server's value becomes the interval the next alarm is measured against.
                    ActivityUtils.setBadgeRepeatInterval(context, longIntervalTime);
                    int status = result.getInt("status");
                    // Status 1 asks for the badge. The shown flag makes the analytics event and
                    // setBadgeCount happen once per change, not on every poll. Any other status
                    // clears a badge that is shown.
                    if(status==1){
                        if(!ActivityUtils.isBadgeShown(context)){
                            MobclickAgent.onEvent(context, "BGS_BADGE_APP_ICON");
                            AppIconBadgeHelper.setBadgeCount(context, 1);
                            // Set Tag Show Settings
                            ActivityUtils.setBadgeShown(context, true);
                        }
                    }else{
                        if(ActivityUtils.isBadgeShown(context)){
                            AppIconBadgeHelper.clearBadge(context);
                            // Set do not show when marking
                            ActivityUtils.setBadgeShown(context, false);
                        }
                    }
                } catch (Exception e) {

                }
                // The results of this request show that the switch button is turned on
                ActivityUtils.setBadgeSwitchOn(context, true);
            }

            @Override
            public void onFailed(String error) {
                 // Any failure, including a null context or no network, removes a shown badge and
                 // turns the switch off.
                 if(ActivityUtils.isBadgeShown(context)){
                    AppIconBadgeHelper.clearBadge(context);
                    // Set do not display when tagging
                    ActivityUtils.setBadgeShown(context, false);
                }
                // The results of this request show that the switch button is closed
                ActivityUtils.setBadgeSwitchOn(context, false);
            }
        });
    }
    /**
     * scheduleFirstCheck 
     * @param context
     */
    public void scheduleFirstCheck(Context context){
        this.context = context;
        handler = new Handler();
        // Written before the request, so the alarm check measures the first interval from now even
        // if no reply ever comes.
        long nowTime = System.currentTimeMillis();
        // Set the last request time
        ActivityUtils.setBadgeLastRequestTime(context, nowTime);
        fetchIntervalTime(context,new DataCallback() {
            @Override
            public void onSuccess(Object success) {
                long nowTime = System.currentTimeMillis();
                // Set the last request time
                ActivityUtils.setBadgeLastRequestTime(context, nowTime);
                // success is the boxed Integer interval_time from fetchIntervalTime. For example,
                // 2 becomes a first interval of 7,200,000 ms.
                int interval_time = (int) success;
                Logger.debug("BadgesTaskManager","====第一次====interval_time=="+interval_time);
                // Set the interval time
                long longIntervalTime = interval_time*intervalMultiplier;
                ActivityUtils.setBadgeFirstInterval(context, longIntervalTime);
            }

            // fetchIntervalTime never calls onFailed, so on failure the previously stored first
            // interval is kept.
            @Override
            public void onFailed(String error) {
            }
        });
    }
    /**
     * scheduleRepeatCheck 
     * @param context
     */
    public void scheduleRepeatCheck(Context context){
        this.context = context;
        handler = new Handler();
        // Unlike onAlarmReceived, this requests at once, without the interval check and without
        // writing the last request time first. The reply is handled the same way.
        fetchRedDotStatus(context, new DataCallback() {
            @Override
            public void onSuccess(Object success) {
                try {
                    long nowTime = System.currentTimeMillis();
                    // Set the last request time
                    ActivityUtils.setBadgeLastRequestTime(context, nowTime);
                    JSONObject result = (JSONObject)success;
                    // Polling time intervals
                    int interval_time = result.getInt("interval_time");
                    Logger.debug("BadgesTaskManager","====重复====interval_time=="+interval_time);
                    // Set the interval time
                    long longIntervalTime = interval_time*intervalMultiplier;
                    ActivityUtils.setBadgeRepeatInterval(context, longIntervalTime);
                    int status = result.getInt("status");
                    // Same rule as the alarm path: show the badge and log the event once, and
                    // clear it once.
                    if(status==1){
                        if(!ActivityUtils.isBadgeShown(context)){
                            MobclickAgent.onEvent(context, "BGS_BADGE_APP_ICON");
                            AppIconBadgeHelper.setBadgeCount(context, 1);
                            // Set Tag Show Settings
                            ActivityUtils.setBadgeShown(context, true);
                        }
                    }else{
                        if(ActivityUtils.isBadgeShown(context)){
                            AppIconBadgeHelper.clearBadge(context);
                            // Set do not show when marking
                            ActivityUtils.setBadgeShown(context, false);
                        }
                    }
                } catch (Exception e) {
                }
                // The results of this request show that the switch is open
                ActivityUtils.setBadgeSwitchOn(context, true);
            }

            @Override
            public void onFailed(String error) {
                // Failure clears a shown badge and turns the switch off.
                if(ActivityUtils.isBadgeShown(context)){
                    AppIconBadgeHelper.clearBadge(context);
                    // Set do not show when marking
                    ActivityUtils.setBadgeShown(context, false);
                }
                // The results of this request show that the switch is closed
                ActivityUtils.setBadgeSwitchOn(context, false);
            }
        });
    }
    /**
     * @param context
     * @param callback
     */
    public static void fetchRedDotStatus(final Context context, final DataCallback callback) {
        // A null context or no network fails at once on the caller's thread. Every other outcome
        // reaches the callback from the new thread.
        if (context == null) {
            callback.onFailed("不标记app");
            return;
        }
        // Check Network Status State
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callback.onFailed("不标记app");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new client is made for each request, and the finally block shuts down its
                // connection manager on every path.
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    VideoEditorApplication videoEditorApplication = VideoEditorApplication.getInstance();
                    // initDeviceInfo fills the static VideoEditorApplication fields read into the
                    // query string below.
                    videoEditorApplication.initDeviceInfo();
                    // The query key osTpye is sent as written here, and the version name goes
                    // through AppVersionUtil.formatVersionName first.
                    String url = ConfigServer.getBadgeAppIconUrl() +
                            "getAppVerRedDot&" + "lang=" + VideoEditorApplication.languageCode + "&osTpye=1"+ "&pkgName=" + VideoEditorApplication.appPackageName + "&versionName=" +
                            AppVersionUtil.formatVersionName(VideoEditorApplication.versionName) + "&versionCode=" + VideoEditorApplication.versionCode;
                    httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeoutMs);
                    HttpGet getRequest = new HttpGet(url);
                    HttpResponse response = httpClient.execute(getRequest);
                    // Check Status Code and return data
                    int CODE = response.getStatusLine().getStatusCode();
                    // Only an HTTP 200 with a body is parsed. Other status codes and a null entity
                    // fail.
                    if (CODE == 200) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            String returnString = EntityUtils.toString(entity);
                            JSONObject ret = new JSONObject(returnString);
                            // status is read here before ret is checked. A reply without an
                            // integer status throws a JSONException, which the catch turns into
                            // onFailed.
                            Logger.debug("BadgesTaskManager","status========" + ret.getInt("status"));
                            // The return code is correct.
                            if (ret.getInt("ret") == 1) {
                                // The whole JSON object is passed on, and callers read status and
                                // interval_time from it.
                                callback.onSuccess(ret);
                            } else {
                                callback.onFailed("不标记app");
                            }
                        } else {
                            callback.onFailed("不标记app");
                        }
                    } else {
                          callback.onFailed("不标记app");
                    }
                } catch (Exception e) {
                    // Connection, timeout and JSON errors all end here as a failure.
                    Logger.debug("BadgesTaskManager","e====" + e.getMessage());
                    callback.onFailed("不标记app");
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }
    /**
     *
     * @param context
     * @param callback
     */
    public static void fetchIntervalTime(final Context context, final DataCallback callback) {
        // The callback is called only on success. A null context, no network, a non-200 code, an
        // empty body, a ret other than 1, or any exception all return without calling it.
        if (context == null) {
            return;
        }
        // Check Network Status State
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    VideoEditorApplication videoEditorApplication = VideoEditorApplication.getInstance();
                    videoEditorApplication.initDeviceInfo();
                    // Same request as fetchRedDotStatus, but only interval_time is taken from the
                    // reply.
                    String url = ConfigServer.getBadgeAppIconUrl() +
                            "getAppVerRedDot&" + "lang=" + VideoEditorApplication.languageCode + "&osTpye=1"+ "&pkgName=" + VideoEditorApplication.appPackageName + "&versionName=" +
                            AppVersionUtil.formatVersionName(VideoEditorApplication.versionName) + "&versionCode=" + VideoEditorApplication.versionCode;
                    httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeoutMs);
                    HttpGet getRequest = new HttpGet(url);
                    HttpResponse response = httpClient.execute(getRequest);
                    // Check Status Code and return data
                    int CODE = response.getStatusLine().getStatusCode();
                    if (CODE == 200) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            String returnString = EntityUtils.toString(entity);
                            JSONObject ret = new JSONObject(returnString);
                            // The returned code is correct.
                            if (ret.getInt("ret") == 1) {
                                // Passed as a boxed Integer, which scheduleFirstCheck casts back
                                // to int.
                                callback.onSuccess(ret.getInt("interval_time"));
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.debug("BadgesTaskManager","e====" + e.getMessage());
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }
}
