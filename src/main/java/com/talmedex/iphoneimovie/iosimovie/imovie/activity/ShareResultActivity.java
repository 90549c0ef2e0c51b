package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.talmedex.iphoneimovie.iosimovie.imovie.R;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;

import org.xvideo.videoeditor.database.MediaDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The page shown once a video is shared: where the video is, and the result page's ads below it.
 * Reads the extras ShareBackgroundActivity sends: "shareChannel", "export2share", "path",
 * "trimOrCompress", "exporttype" (an int), "editorType" and "date".
 */
public class ShareResultActivity extends BaseActivity {
    private static final String PLACEMENT_ID = "YOUR_SHARE_RESULT_PLACEMENT_ID";
    int shareChannel;
    boolean export2share;
    String path;
    boolean trimOrCompress;
    int exportType;
    String editorType;
    MediaDatabase mediaDatabase;
    /** Titles of the ads the list shows; AdsLoadListener fills it. */
    final List<String> adTitles = new ArrayList<>();
    ArrayAdapter<String> adAdapter;
    NativeAdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_result);
        Intent intent = getIntent();
        shareChannel = intent.getIntExtra("shareChannel", 0);
        export2share = intent.getBooleanExtra("export2share", false);
        path = intent.getStringExtra("path");
        trimOrCompress = intent.getBooleanExtra("trimOrCompress", false);
        exportType = intent.getIntExtra("exporttype", -1);
        editorType = intent.getStringExtra("editorType");
        mediaDatabase = (MediaDatabase) intent.getSerializableExtra("date");
        ((TextView) findViewById(R.id.tv_share_result_path)).setText(path);
        adAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, adTitles);
        ((ListView) findViewById(R.id.lv_share_result_ads)).setAdapter(adAdapter);
        if (VideoEditorApplication.isAdEnabled()) {
            adsManager = new NativeAdsManager(this, PLACEMENT_ID, 2);
            adsManager.setListener(new AdsLoadListener(this));
            adsManager.loadAds();
        }
    }

    /**
     * The result page's ad listener: the ads that came in join the list, which ShareResultRefreshTask
     * then refreshes on the main thread.
     */
    static class AdsLoadListener implements NativeAdsManager.Listener {
        final ShareResultActivity activity;

        AdsLoadListener(ShareResultActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdsLoaded() {
            for (int i = activity.adsManager.getUniqueNativeAdCount(); i > 0; i--) {
                activity.adTitles.add(activity.adsManager.nextNativeAd().getAdTitle());
            }
            activity.runOnUiThread(new ShareResultRefreshTask(this));
        }

        @Override
        public void onAdError(AdError error) {
            Logger.d("ShareResultActivity", "ads not loaded: " + error.getErrorMessage());
        }
    }
}
