package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

class ShareActivity$50  implements AdListener {
    final ShareActivity shareActivity;
    final FrameLayout ll_native_content;
    final TextView txt_title_app;
    final NativeAd nativeAdMain;
    final TextView txt_shortdes_app;
    final MediaView native_ad_media;
    final Button btn_ad_call_to_action;
    final LinearLayout ll_ad_choices_container;

    ShareActivity$50(ShareActivity shareactivity, FrameLayout llNativeContent, TextView txtTitleApp, NativeAd nativeAdMain, TextView txtShortdesApp, MediaView nativeAdMedia, Button btnAdCallToAction, LinearLayout llAdChoicesContainer)
    {
        shareActivity = shareactivity;
         ll_native_content = llNativeContent;
         txt_title_app = txtTitleApp;
         this.nativeAdMain = nativeAdMain;
         txt_shortdes_app = txtShortdesApp;
         native_ad_media = nativeAdMedia;
         btn_ad_call_to_action = btnAdCallToAction;
         ll_ad_choices_container = llAdChoicesContainer;


        
    }

    public void onError(Ad paramAd, AdError paramAdError)
    {
        Log.d("loadDataAdsMain", "error" + paramAdError.getErrorMessage());
        ll_native_content.setVisibility(View.GONE);
        

    }

    public void onAdLoaded(Ad paramAd)
    {
        Log.d("loadDataAdsMain", "onAdLoaded");
        // Set the Text.
        txt_title_app.setText(nativeAdMain.getAdTitle());

        txt_shortdes_app.setText(nativeAdMain.getAdBody());

        native_ad_media.setNativeAd(nativeAdMain);

        // Set the Text.
        btn_ad_call_to_action.setText(nativeAdMain.getAdCallToAction());

        // Add the AdChoices icon
        AdChoicesView adChoicesView = new AdChoicesView(shareActivity, nativeAdMain, true);
        ll_ad_choices_container.addView(adChoicesView);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(btn_ad_call_to_action);
        ll_native_content.setVisibility(View.VISIBLE);
        nativeAdMain.registerViewForInteraction(ll_native_content, clickableViews);

    }

    public void onAdClicked(Ad paramAd)
    {
        Log.d("loadDataAdsMain", "onAdClicked");

    }

    public void onLoggingImpression(Ad paramAd)
    {
        Log.d("loadDataAdsMain", "onLoggingImpression");

    }

}
