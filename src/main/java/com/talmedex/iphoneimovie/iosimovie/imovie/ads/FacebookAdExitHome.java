/*
 * Loads one native ad through the Facebook Audience Network SDK for the exit-home slot and fills a
 * caller-supplied set of views with it. initNativeAd picks the placement id, creates the NativeAd
 * and starts loading. The shared listener then sets the base class loaded flag and reports
 * analytics events. On an error, the listener hands control back to ExitAdHandle.initAd so the
 * next channel is tried. fillAds copies images, texts and the AdChoices badge from the current
 * NativeAd into the views and registers the click area. The instance is a lazily created
 * singleton, so mContext and mNativeAd hold whatever the last initNativeAd call set.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle.ExitAdHandle;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.talmedex.iphoneimovie.iosimovie.imovie.util.AppInfoUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FacebookAdExitHome extends BaseExitHomeAds{
    private static final String TAG = "ExitHome";
    private static FacebookAdExitHome sFacebookAdExitHome;
    public static final String PLACEMENT_ID_LITE = "YOUR_FACEBOOK_PLACEMENT_ID_LITE";
    public static final String PLACEMENT_ID_NORMAL = "YOUR_FACEBOOK_PLACEMENT_ID_NORMAL";
    public static final String PLACEMENT_ID_LABS = "YOUR_FACEBOOK_PLACEMENT_ID_LABS";
    /**
     * Placement id of the latest request; fillAds also passes it to AdUtil.showAdNametitle when it
     * sets the title.
     */
    private String mPalcementId="";
    private NativeAd mNativeAd;
    private Context mContext;


    private FacebookAdExitHome() {

    }

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static FacebookAdExitHome getInstance() {
        if (sFacebookAdExitHome == null) {
            sFacebookAdExitHome = new FacebookAdExitHome();
        }
        return sFacebookAdExitHome;
    }

    public void initNativeAd(final Context context, String pid) {
        mContext = context;
        int version = AdTrafficControl.getInstace().getPlacementIdVersion();
        // A non-empty pid from the channel config wins; otherwise the version picks the default: 1
        // gives PLACEMENT_ID_LABS, 3 gives PLACEMENT_ID_LITE, and any other value gives
        // PLACEMENT_ID_NORMAL. For example, pid "" with version 3 loads PLACEMENT_ID_LITE.
        mPalcementId = getAdId(pid, version == 1 ? PLACEMENT_ID_LABS : version == 3 ? PLACEMENT_ID_LITE : PLACEMENT_ID_NORMAL);
        // Each call replaces mNativeAd, so onAdLoaded ignores a result that belongs to an earlier
        // request.
        mNativeAd = new NativeAd(context, mPalcementId);
        mNativeAd.setAdListener(mAdListener);
        mNativeAd.loadAd();
    }

    @Override
    protected void fillAds(ImageView mNativeAdCoverView, ImageView imageView, TextView native_ad_body, TextView native_ad_title, Button native_ad_call_to_action, LinearLayout native_ad_choices_view, LinearLayout native_ad_cta_container) {
        // Does nothing when no ad has been requested yet.
        if (mNativeAd != null) {
            NativeAd.downloadAndDisplayImage(mNativeAd.getAdCoverImage(), mNativeAdCoverView);
            NativeAd.downloadAndDisplayImage(mNativeAd.getAdIcon(), imageView);

            // Setting the Text
            native_ad_title.setText(AdUtil.showAdNametitle(mContext,mNativeAd.getAdTitle(), "facebook",mPalcementId));
            native_ad_body.setText(mNativeAd.getAdBody());

            // Setting the CTA Button Text
            native_ad_call_to_action.setText(mNativeAd.getAdCallToAction());
            // Setting the Ad Choices
            native_ad_choices_view.setVisibility(View.VISIBLE);

            // Clearing first keeps repeated fills from stacking several AdChoices views in the
            // same container.
            native_ad_choices_view.removeAllViews();
            AdChoicesView adChoicesView = new AdChoicesView(mContext, mNativeAd, true);
            native_ad_choices_view.addView(adChoicesView);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(native_ad_choices_view);
            clickableViews.add(native_ad_cta_container);

            // The CTA container is the registered root, and only the views in clickableViews
            // respond to taps: the AdChoices container and the CTA container.
            mNativeAd.registerViewForInteraction(native_ad_cta_container, clickableViews);
        }
    }

    /**
     * Shared by every NativeAd this singleton creates; it reads mContext and mNativeAd at callback
     * time, not at request time.
     */
    private AdListener mAdListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError error) {
            Logger.log("video_show_ad_log","facebook退出广告加载失败");
            Log.d(TAG, "Facebook init error == " + error.getErrorMessage());
            MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_FB_FAILED", error.getErrorMessage());
            MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_FAILED", "FB");
            MobclickAgent.onEvent(mContext, "ADS_EXIT_INIT_FACEBOOK_FAILED", error.getErrorMessage() + "=" + AppInfoUtil.getAppInfo());
            // The base class state is marked not loaded before ExitAdHandle.initAd moves on to the
            // next channel entry.
            setIsLoaded(false);
            //为了能在失败时加载下一个广告
            ExitAdHandle.getInstance().initAd();

        }

        @Override
        public void onAdLoaded(Ad ad) {
            Logger.log("video_show_ad_log","facebook退出广告加载成功");
            Log.d(TAG, "Facebook init sucess");
            // Only the ad from the latest initNativeAd call is accepted; an older request that
            // finishes late is dropped without any analytics event.
            if (mNativeAd != null && mNativeAd == ad) {
                // Drops any view registration left from a previous fill before initAds runs with
                // the stored context.
                mNativeAd.unregisterView();
                initAds(mContext);
                setIsLoaded(true);
                MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_FB_SUCCESS");
                MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_SUCCESS", "FB");
                MobclickAgent.onEvent(mContext, "ADS_EXIT_INIT_FACEBOOK_SUCCESS", AppInfoUtil.getAppInfo());
            }
        }
        @Override
        public void onAdClicked(Ad ad) {
            Logger.log("video_show_ad_log","facebook退出广告点击");
            Logger.d(TAG, "Facebook click ");
            MobclickAgent.onEvent(mContext,"CLICK_EXIT_HOME_FACEBOOK_AD", AppInfoUtil.getAppInfo());
            MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_CLICK", "FB");
            MobclickAgent.onEvent(mContext, "ADS_PAGE_EXIT_FB_CLICK");

        }

        // Impressions are not reported from this listener.
        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Returns id unless it is null or empty, otherwise defaultId; e.g. getAdId(null, X) and
     * getAdId("", X) both give X.
     */
    private String getAdId(String id,String defaultId) {
        String adId = defaultId;
        if (id != null && !id.equals("")) {
            adId = id;
        }
        return adId;
    }
}
