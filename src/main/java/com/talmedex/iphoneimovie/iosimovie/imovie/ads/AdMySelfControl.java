/*
 * Requests the app's own cross-promotion ad list from the server, keeps only entries whose package
 * is not yet installed, and appends them to the application's home-page and share-page lists.
 * getRequestData builds the request and registers a callback. When the callback fires, icons of
 * kept entries marked for preload are fetched through onPreloadImage, a broadcast is sent, and the
 * lock-screen ad request in AdPowerControl is started, so the two requests run one after the
 * other. The shared instance also holds the package names last clicked on the home and share
 * pages, for other code to set and read.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.bean.MySelfAdResponse;
import com.talmedex.iphoneimovie.iosimovie.imovie.bean.MySelfAdsRequestParam;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.ToastUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.RequestIdUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.MetaDataUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.google.gson.Gson;
import com.bellalio.analytics.MobclickAgent;
import com.bellalio.videoeditor.videomaker.VsCommunity.Api.VSApiInterFace;
import com.bellalio.videoeditor.videomaker.VsCommunity.Api.VSCommunityRequest;
import com.xvideostudio.videoeditor.activity.Tools;

/**
 * 控制自己的广告类，主要处理请求自己广告
 */

public class AdMySelfControl {
    private static final String TAG = "AdMySelfControl";

    /**
     * Single shared instance, created on the first getInstace call and returned by every later
     * call.
     */
    private static AdMySelfControl sAdMySelfControl;

    /**
     * Set to true at the end of every server callback, whether the request succeeded or not, and
     * never reset to false in this class.
     */
    public boolean mIsRequestFailed = false;
    /**
     * Package names of the last clicked share-page and home-page ads; both start as empty strings,
     * so the getters return "" rather than null until a setter is called.
     */
    private String mShareClickPackageName = "";
    private String mHoemClickPackageName = "";

    public static AdMySelfControl getInstace() {
        if (sAdMySelfControl == null)
            sAdMySelfControl = new AdMySelfControl();
        return sAdMySelfControl;
    }

    /**
     * Fills the request parameters from app metadata (package, channel with GOOGLEPLAY as the
     * default, version name and code, language and a fresh request id), then sends. Results arrive
     * only through the callback, so this method returns before either ad list is filled.
     */
    public void getRequestData(final Context mContext, final Handler handler) {
        MobclickAgent.onEvent(mContext, "ADS_MY_SELF_REQUEST_DATA");
        final MySelfAdsRequestParam param = new MySelfAdsRequestParam();
        param.setActionId("/shuffleClient/getAppInfo.htm");
        param.setPkgName(AppInfoUtil.getPackageName(mContext));
        param.setUmengChannel(MetaDataUtil.getMetaData(mContext, "UMENG_CHANNEL", "GOOGLEPLAY"));
        param.setOsType("1");
        param.setAppVerName(AppInfoUtil.getVersionName(VideoEditorApplication.appContext));
        param.setAppVerCode(AppInfoUtil.getVersionCode(VideoEditorApplication.appContext));
        param.setLang(VideoEditorApplication.languageCode);
        param.setRequesId(RequestIdUtil.newRequestId());
        VSCommunityRequest vsCommunityRequest = VSCommunityRequest.getInstance();
        // The callback is registered with putParam first; sendRequest below then sends the request
        // for the same action id.
        vsCommunityRequest.putParam(param, mContext, new VSApiInterFace() {
            @Override
            public void VideoShowActionApiCallBake(String actionId, int code, String msg) {
                // A code of 1 is taken as success; any other value takes the failure branch, which
                // leaves both ad lists untouched.
                if (code == 1) {
                    Logger.d(TAG, String.format("actionID=%s,code =%d,msg = %s", actionId, code, msg));
                    Logger.log("video_show_ad_log", "获取自己广告加载成功");
                    MobclickAgent.onEvent(mContext, "ADS_MY_SELF_REQUEST_DATA_SUCCESS");
                    if (Tools.isDebug(VideoEditorApplication.getInstance())) {
                        // The toast is posted to the caller's Handler so it runs on that handler's
                        // thread rather than the callback's, and only when Tools.isDebug returns
                        // true.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("自己广告加载成功");
                            }
                        });
                    }
                    Gson gson = new Gson();
                    // If msg is not valid JSON for MySelfAdResponse, Gson throws here and the
                    // broadcast and lock-screen request at the end of the callback are not
                    // reached.
                    MySelfAdResponse response = gson.fromJson(msg.toString(), MySelfAdResponse.class);
                    if (response.getHomeAppList() != null && response.getHomeAppList().size() >= 0) {
                        Logger.log("video_show_ad_log", "首页自己广告过滤是否以安装开始 = " + response.getHomeAppList().size());
                        for (int i = 0; i < response.getHomeAppList().size(); i++) {
                            // Entries whose package is already installed are skipped. For example,
                            // with three entries of which one is installed, two are appended to
                            // homeAdAppList, and only those among them with is_preload equal to 1
                            // have their icons fetched ahead of display.
                            if (!VideoEditorApplication.isAppInstalled(response.getHomeAppList().get(i).getPackage_name())) {
                                VideoEditorApplication.getInstance().homeAdAppList.add(response.getHomeAppList().get(i));
                                if (response.getHomeAppList().get(i).getIs_preload() == 1) {
                                    Logger.log("video_show_ad_log", "首页自己广告图片预加载package_name =" + response.getHomeAppList().get(i).getPackage_name());
                                    onPreloadImage("home", response.getHomeAppList().get(i).getIcon_url());
                                }
                            }

                        }
                        Logger.log("video_show_ad_log", "首页自己广告过滤是否以安装结束 = " + VideoEditorApplication.getInstance().homeAdAppList.size());
                    }
                    // The share-page list is filtered the same way into shareAdAppList, whether or
                    // not the home list was present.
                    if (response.getShareAppList() != null && response.getShareAppList().size() >= 0) {
                        Logger.log("video_show_ad_log", "结果页自己广告过滤是否以安装开始 = " + response.getShareAppList().size());
                        for (int i = 0; i < response.getShareAppList().size(); i++) {
                            if (!VideoEditorApplication.isAppInstalled(response.getShareAppList().get(i).getPackage_name())) {
                                VideoEditorApplication.getInstance().shareAdAppList.add(response.getShareAppList().get(i));
                                if (response.getShareAppList().get(i).getIs_preload() == 1) {
                                    Logger.log("video_show_ad_log", "结果页自己广告图片预加载package_name =" + response.getShareAppList().get(i).getPackage_name());
                                    onPreloadImage("share", response.getShareAppList().get(i).getIcon_url());
                                }
                            }
                        }
                        Logger.log("video_show_ad_log", "结果页自己广告过滤是否以安装结束 = " + VideoEditorApplication.getInstance().shareAdAppList.size());
                    }
                } else {
                    Logger.log("video_show_ad_log", "获取自己广告加载失败");
                    MobclickAgent.onEvent(mContext, "ADS_MY_SELF_REQUEST_DATA_FAILD");
                    if (Tools.isDebug(VideoEditorApplication.getInstance())) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("自己广告加载失败");
                            }

                        });
                    }

                }
                // Reached on both success and failure, so receivers of this broadcast are notified
                // once per response and the lock-screen ad request always follows the own-ad
                // request.
                Intent intent = new Intent("com.talmedex.iphoneimovie.iosimovie.imovie.intent_broadcast_ad");
                mContext.sendBroadcast(intent);
                mIsRequestFailed = true;
                AdPowerControl adPowerControl = AdPowerControl.getInstace();
                adPowerControl.getRequestData(mContext);
            }
        });
        vsCommunityRequest.sendRequest("/shuffleClient/getAppInfo.htm");
    }

    /**
     * Fetches an icon ahead of display; the listener only logs progress and does not use the
     * bitmap, and any tyge other than "home" logs the share-page messages.
     */
    private void onPreloadImage(final String tyge, String icon_url) {
        VideoEditorApplication.getInstance().loadImage(icon_url, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (tyge.equals("home")) {
                    Logger.log("video_show_ad_log", "获取首页自己广告图片预加载开始");
                } else {
                    Logger.log("video_show_ad_log", "获取结果页自己广告图片预加载开始");
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (tyge.equals("home")) {
                    Logger.log("video_show_ad_log", "获取首页自己广告图片预加载结束");
                } else {
                    Logger.log("video_show_ad_log", "获取结果页自己广告图片预加载结束");
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (tyge.equals("home")) {
                    Logger.log("video_show_ad_log", "获取首页自己广告图片预加载成功");
                } else {
                    Logger.log("video_show_ad_log", "获取结果页自己广告图片预加载成功");
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (tyge.equals("home")) {
                    Logger.log("video_show_ad_log", "获取首页自己广告图片预加载取消");
                } else {
                    Logger.log("video_show_ad_log", "获取结果页自己广告图片预加载取消");
                }
            }
        });
    }

    public String getShareClickPackageName() {
        return mShareClickPackageName;
    }

    public void setShareClickPackageName(String mShareClickPackageName) {
        this.mShareClickPackageName = mShareClickPackageName;
    }

    public String getHoemClickPackageName() {
        return mHoemClickPackageName;
    }

    public void setHoemClickPackageName(String mHoemClickPackageName) {
        this.mHoemClickPackageName = mHoemClickPackageName;
    }
}
