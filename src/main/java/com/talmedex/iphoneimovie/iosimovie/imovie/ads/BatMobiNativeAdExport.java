/*
 * Holds one shared native-ad source for the export screen. initAds requests a 320x200 native batch
 * and hands the result to ExportAdListener. The listener writes the package-private fields
 * mBatNativeAd, mAd and ad_number, sets isLoaded, and calls loadImage to preload the creatives.
 * Callers read isLoaded and isOnClicked after the listener has run.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.mnt.Ad;
import com.mnt.MntAdType;
import com.mnt.MntBuild;
import com.mnt.MntLib;
import com.mnt.MntNative;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BatMobiNativeAdExport {
    public static final String ID_NORMAL = "11112_12625";
    public static final String ID_LITE = "11111_79371";
    private static final String TAG = "exportAd";
    public String mBatMobiID = "";
    Context mContext;
    private boolean isLoaded = false;
    private static BatMobiNativeAdExport mBatMobiNativeAdExport;
    /**
     * Package-private so that ExportAdListener can write the batch, its first ad and its count
     * directly.
     */
    MntNative mBatNativeAd;
    Ad mAd;

    int ad_number = 0;

    /**
     * Set by the listener's click callback; nothing in this class clears it.
     */
    public boolean isOnClicked = false; //广告是否被点击


    public static BatMobiNativeAdExport getInstance() {
        if (mBatMobiNativeAdExport == null) {
            mBatMobiNativeAdExport = new BatMobiNativeAdExport();
        }
        return mBatMobiNativeAdExport;
    }

    /**
     * Requests a batch; ExportAdListener takes the result. The id is resolved once, as in
     * BatMobiMyStudio.
     */
    public void initAds(Context context, String adId) {
        mContext = context;
        // Any build that is not lite falls back to the normal id, so the default is never empty.
        // No ad count is set, so the library's own batch size applies.
        mBatMobiID = mBatMobiID.equals("") ? getAdId(adId, VideoEditorApplication.isLiteVersion() ? ID_LITE : ID_NORMAL) : mBatMobiID;
        // Each call binds a new listener to this instance.
        MntBuild.Builder builder = new MntBuild.Builder(context, mBatMobiID, MntAdType.NATIVE.getType(), new ExportAdListener(this));
        builder.setCreatives(new String[]{"320x200"});
        MntLib.load(builder.build());
    }

    /**
     * Loads url through the shared image loader with no target size; every outcome is only logged,
     * and nothing is returned or shown.
     */
    final void loadImage(String url) {
        VideoEditorApplication.getImageLoader().loadImage(url, (ImageSize) null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Logger.log("video_show_ad_log", "batmobi去水印激励广告大图预加载开始");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Logger.log("video_show_ad_log", "batmobi去水印激励广告大图预加载结束");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap
                    loadedImage) {
                Logger.log("video_show_ad_log", "batmobi去水印激励广告大图预加载成功");
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Logger.log("video_show_ad_log", "batmobi去水印激励广告大图预加载取消");
            }
        });
    }


    public boolean isLoaded() {
        return isLoaded;
    }

    public void setIsLoaded(boolean b) {
        isLoaded = b;
    }


    private String getAdId(String key, String defaultValue) {
        if (key == null || key.equals("")) {
            return defaultValue;
        }
        return key;
    }
}
