/*
 * Runs a channel chain for the export slot. Each initAd starts one provider from the current list
 * entry on the main looper and then moves the index on. Names come from setAdChannel after upData,
 * or from AdConfig.EXPORT_CHANNEL_ADS with empty ids when the list is missing or has fewer than
 * two items. The names "BAIDU", "FACEBOOK" and "BATMOBI" select BaiDuNativeAdExport,
 * FaceBookNativeAdExport or BatMobiNativeAdExport. Any other name starts nothing but still
 * advances the index.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;
import android.os.Handler;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdItem;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdTrafficControl;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BaiDuNativeAdExport;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BatMobiNativeAdExport;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.FaceBookNativeAdExport;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExportAdHandle {
    private static ExportAdHandle mExportAdHandle;
    /**
     * Index of the next channel to start; initAd increments it, and setAdListIndex can reset it.
     */
    private int mAdListIndex = 0;
    private List<AdItem> mAdChannel;
    private Context mContext;

    private ExportAdHandle() {
        mContext = VideoEditorApplication.appContext;
    }

    public static ExportAdHandle getInstance() {
        if (mExportAdHandle == null) {
            mExportAdHandle = new ExportAdHandle();
        }
        return mExportAdHandle;
    }

    private String getAdChannelName() {
        return getAdChannel().get(getAdListIndex()).getName();
    }

    private String getAdChannelId() {
        int index = getAdListIndex();
        // An out-of-range index reads the first entry's id instead of throwing.
        if (index >= getAdChannel().size()) {
            index = 0;
        }
        return getAdChannel().get(index).getAd_id();
    }

    public int getAdListIndex() {
        return mAdListIndex;
    }

    public void setAdListIndex(int mAdListIndex) {
        this.mAdListIndex = mAdListIndex;
    }

    public void setAdChannel(List<AdItem> adChannel) {
        this.mAdChannel = upData(adChannel);
    }

    public List<AdItem> getAdChannel() {
        // A one-item list keeps its item first and gets the defaults appended; an empty or missing
        // list gets only the defaults. For example, [BAIDU x] with two default names becomes three
        // entries.
        if (mAdChannel == null || mAdChannel.size() == 0 || mAdChannel.size() == 1) {
            if (mAdChannel == null)
                mAdChannel = new ArrayList<>();

            for (int i = 0; i < AdConfig.EXPORT_CHANNEL_ADS.length; i++) {
                AdItem adItem = new AdItem();
                adItem.setName(AdConfig.EXPORT_CHANNEL_ADS[i]);
                adItem.setAd_id("");
                mAdChannel.add(adItem);
            }

        }
        return mAdChannel;
    }

    public void initAd() {
        // Without a stored list, the default names are indexed directly and the chain stops at
        // their count; with a list, it stops at the list size.
        if (mAdChannel == null || getAdListIndex() < mAdChannel.size()) {
            String adName = "";
            if (mAdChannel == null) {
                if (getAdListIndex() >= AdConfig.EXPORT_CHANNEL_ADS.length) return;
                adName = AdConfig.EXPORT_CHANNEL_ADS[getAdListIndex()];
            } else {
                adName = getAdChannelName();
            }
            MobclickAgent.onEvent(mContext, "ADS_INCENTIVE_INIT_SHARE", "初始化广告为 ：" + adName);
            Logger.log("video_show_ad_log", "获取去水印激励广告物料：次数=" + getAdListIndex() + "广告渠道为=" + adName);
            final String fAdName = adName;
            // Providers start on the main looper; getAdChannelId in this runnable also fills
            // mAdChannel with defaults if it was null.
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (fAdName.equals("BAIDU")) {
                        BaiDuNativeAdExport.getInstance().initAds(mContext, getAdChannelId());
                    } else if (fAdName.equals("FACEBOOK")) {
                        // The Facebook export loader receives the placement id version from
                        // AdTrafficControl as an argument together with the configured id.
                        FaceBookNativeAdExport.getInstace().initNativeAd(mContext, AdTrafficControl.getInstace().getPlacementIdVersion(), getAdChannelId());
                    } else if (fAdName.equals("BATMOBI")) {
                        BatMobiNativeAdExport.getInstance().initAds(mContext, getAdChannelId());
                    }
                    // Advanced after the provider call, so the next initAd reads the following
                    // entry.
                    setAdListIndex(getAdListIndex() + 1);
                }
            });
        }
    }

    /**
     * Null or empty input returns null, which leaves getAdChannel and initAd on the defaults.
     * Otherwise, when entry 1 has the same name as entry 0, entry 1 is removed and entry 0
     * appended, e.g. [A p, A q] becomes [A p, A p]. The input list itself is modified, and a copy
     * is returned.
     */
    private List<AdItem> upData(List<AdItem> data) {
        AdItem adItem = null;
        if (data == null || data.size() == 0)
            return null;
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                adItem = data.get(0);
            } else {
                if (i == 1) {
                    if (data.get(1).getName().equals(adItem.getName())) {
                        data.remove(1);
                        data.add(adItem);
                    }
                }
            }
        }
        List<AdItem> result = new ArrayList<>();
        result.addAll(data);
        return result;
    }
}
