/*
 * Loads one BatMobi native ad for the exit page, through a singleton created on first use.
 * initAds(context, id) picks a placement id, asks for a native ad with 320x200 creatives and
 * starts the load. When the result holds at least one ad, the first ad is kept, the base class
 * builds the exit view, the loaded flag is set and a success event is logged. A failed or empty
 * result logs a failure event, clears the flag and calls ExitAdHandle.initAd to move on to the
 * next channel.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.ExitAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.mnt.Ad;
import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntAdType;
import com.mnt.MntBuild;
import com.mnt.MntLib;
import com.mnt.MntNative;
import com.bellalio.analytics.MobclickAgent;

import java.util.List;

/**
 * Exit-page native ad from BatMobi. ExitAdHandle starts it when its channel comes up; a load that
 * fails or brings no ad hands the exit page on to the next channel.
 */
public class BatMobiAdExitHome extends BaseExitHomeAds {
    public static final String ID_NORMAL = "BATMOBI_EXIT_NORMAL_AD_ID";
    public static final String ID_LITE = "BATMOBI_EXIT_LITE_AD_ID";
    private static BatMobiAdExitHome sBatMobiAdExitHome;
    private Context mContext;
    /**
     * Holds the placement id that the last initAds call actually used.
     */
    public String mBatMobiID = "";
    private Ad mAd;

    public static BatMobiAdExitHome getInstance() {
        if (sBatMobiAdExitHome == null) {
            sBatMobiAdExitHome = new BatMobiAdExitHome();
        }
        return sBatMobiAdExitHome;
    }

    public void initAds(Context context, String id) {
        mContext = context;
        // A null or empty id falls back to the built-in id for the edition: ID_LITE on lite
        // builds, ID_NORMAL otherwise. Any other id is used as given.
        mBatMobiID = id == null || id.equals("") ? (VideoEditorApplication.isLiteVersion() ? ID_LITE : ID_NORMAL) : id;
        MntBuild.Builder builder = new MntBuild.Builder(context, mBatMobiID, MntAdType.NATIVE.getType(), new IAdListener() {
            @Override
            public void onAdLoadFinish(Object ad) {
                if (ad instanceof MntNative && ((MntNative) ad).getAds().size() > 0) {
                    Logger.log("video_show_ad_log", "batMobi退出广告加载成功");
                    mAd = ((MntNative) ad).getAds().get(0);
                    // Must come after mAd is stored, because initAds(Context) calls fillAds, which
                    // reads mAd. The loaded flag is set only once the view exists.
                    initAds(mContext);
                    setIsLoaded(true);
                    MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_SUCCESS", "BM");
                } else {
                    // An empty or unexpected result takes the error path, so it also advances the
                    // channel walk.
                    onAdError(new AdError("no ad"));
                }
            }

            @Override
            public void onAdError(AdError adError) {
                Logger.log("video_show_ad_log", "batMobi退出广告加载失败==" + adError.getMsg());
                MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_FAILED", "BM");
                setIsLoaded(false);
                ExitAdHandle.getInstance().initAd();
            }

            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
                Logger.log("video_show_ad_log", "batMobi退出广告点击");
                MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_CLICK", "BM");
            }
        });
        // Requests the 320x200 creative size, which fillAds reads back using the same key.
        builder.setCreatives(new String[]{"320x200"});
        MntLib.load(builder.build());
    }

    @Override
    protected void fillAds(ImageView cover, ImageView icon, TextView body, TextView title, Button callToAction,
                           LinearLayout choices, LinearLayout ctaContainer) {
        // With no ad the views stay empty, and the cover is set only when the ad has a 320x200
        // creative.
        if (mAd != null) {
            VideoEditorApplication.getInstance().loadImage(mAd.getIcon(), icon, null);
            List<String> creatives = mAd.getCreatives("320x200");
            if (creatives != null && creatives.size() > 0) {
                VideoEditorApplication.getInstance().loadImage(creatives.get(0), cover, null);
            }
        }
    }
}
