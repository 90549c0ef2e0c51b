/*
 * Requests lock-screen video ad data from the server, passes the raw response text to
 * ActivityUtils for saving, then announces it with the com.ad.power.action broadcast.
 * getRequestData is called from the end of AdMySelfControl's callback and uses the same parameter
 * set with a different action id.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.content.Intent;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.bean.MySelfAdsRequestParam;
import com.talmedex.iphoneimovie.iosimovie.imovie.bean.PowerAdResponse;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.RequestIdUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.MetaDataUtil;
import com.google.gson.Gson;
import com.bellalio.videoeditor.videomaker.VsCommunity.Api.VSApiInterFace;
import com.bellalio.videoeditor.videomaker.VsCommunity.Api.VSCommunityRequest;

/**
 * 请求锁屏视频广告数据，保存结果后发送广播
 */

public class AdPowerControl {

    private static final String TAG = "AdPowerControl";
    private static AdPowerControl mAdPowerControl;

    /**
     * Created on the first call and returned by every later one.
     */
    public static AdPowerControl getInstace() {
        if (mAdPowerControl == null) {
            mAdPowerControl = new AdPowerControl();
        }
        return mAdPowerControl;

    }

    /**
     * Fills the same fields as the own-ad request but with the locker video action id. The
     * response is handled asynchronously in the callback, so nothing has been saved by the time
     * this method returns.
     */
    public void getRequestData(final Context mContext) {
        MySelfAdsRequestParam param = new MySelfAdsRequestParam();
        param.setActionId("/content/locker/video.htm");
        param.setPkgName(AppInfoUtil.getPackageName(mContext));
        param.setUmengChannel(MetaDataUtil.getMetaData(mContext, "UMENG_CHANNEL", "GOOGLEPLAY"));
        param.setOsType("1");
        param.setAppVerName(AppInfoUtil.getVersionName(VideoEditorApplication.appContext));
        param.setAppVerCode(AppInfoUtil.getVersionCode(VideoEditorApplication.appContext));
        param.setLang(VideoEditorApplication.languageCode);
        param.setRequesId(RequestIdUtil.newRequestId());
        VSCommunityRequest vsCommunityRequest = VSCommunityRequest.getInstance();
        vsCommunityRequest.putParam(param, mContext, new VSApiInterFace() {
            @Override
            public void VideoShowActionApiCallBake(String actionId, int code, String msg) {
                Logger.log(TAG, code + "=====" + msg);
                // On code 1 the raw JSON text is saved; on any other code an empty string is
                // passed to savePowerAdData instead.
                if (code == 1) {
                    Logger.d(TAG, msg);
                    Gson gson = new Gson();
                    // The text is parsed before saving, so malformed JSON makes Gson throw here
                    // and neither the save nor the broadcast below happens.
                    PowerAdResponse powerAdResponse = gson.fromJson(msg.toString(), PowerAdResponse.class);
                    ActivityUtils.savePowerAdData(mContext, msg);
                } else {
                    ActivityUtils.savePowerAdData(mContext, "");
                }
                // Sent after either branch, so receivers are notified whether or not data was
                // obtained.
                Intent intent = new Intent("com.ad.power.action");
                mContext.sendBroadcast(intent);
            }
        });
        vsCommunityRequest.sendRequest("/content/locker/video.htm");
    }

}
