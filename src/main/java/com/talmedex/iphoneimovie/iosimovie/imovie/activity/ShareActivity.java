package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The share page of an exported video: lists the apps that take a video and hands the chosen one
 * to ShareBackgroundActivity, under the page's native ad. Started with the extras it hands on:
 * "path", "exporttype" (a String holding an int), "editorType" and "date" (the MediaDatabase).
 */
public class ShareActivity extends BaseActivity {
    private static final String PLACEMENT_ID = "YOUR_SHARE_PAGE_PLACEMENT_ID";
    private NativeAd nativeAdMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        PackageManager pm = getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("video/*"), 0);
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : apps) {
            labels.add(info.loadLabel(pm));
        }
        ListView list = (ListView) findViewById(R.id.lv_share_apps);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        // Channel 7 sends to the chosen app, through the media store for YouTube.
        list.setOnItemClickListener((parent, view, position, id) -> shareByChannel(7, apps.get(position)));
        if (VideoEditorApplication.isAdEnabled()) {
            loadDataAdsMain();
        }
    }

    private void shareByChannel(int channel, ResolveInfo info) {
        Intent intent = new Intent(this, ShareBackgroundActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("shareChannel", channel);
        intent.putExtra("paramResolveInfo", info);
        startActivity(intent);
    }

    private void loadDataAdsMain() {
        nativeAdMain = new NativeAd(this, PLACEMENT_ID);
        nativeAdMain.setAdListener(new ShareActivity$50(this, (FrameLayout) findViewById(R.id.ll_native_content),
                (TextView) findViewById(R.id.txt_title_app), nativeAdMain, (TextView) findViewById(R.id.txt_shortdes_app),
                (MediaView) findViewById(R.id.native_ad_media), (Button) findViewById(R.id.btn_ad_call_to_action),
                (LinearLayout) findViewById(R.id.ll_ad_choices_container)));
        nativeAdMain.loadAd();
    }
}
