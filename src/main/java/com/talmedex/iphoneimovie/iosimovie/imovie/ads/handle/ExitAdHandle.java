/*
 * Walks a list of exit-screen ad channels. Each initAd call starts one provider's load and
 * advances an index, so a later call, such as the one FacebookAdExitHome makes on a load error,
 * tries the next channel. The list comes from setAdChannel after upData reorders it. When the list
 * is missing or holds fewer than two items, getAdChannel adds AdConfig.EXITAPP_ADS entries with
 * empty ids. The provider is started on the main looper, and the names "BAIDU", "FACEBOOK" and
 * "BATMOBI" pick BaiduAdExitHome, FacebookAdExitHome or BatMobiAdExitHome. The chain stops once
 * the index reaches the end of the list.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;
import android.os.Handler;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdItem;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BaiduAdExitHome;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.BatMobiAdExitHome;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.FacebookAdExitHome;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;
import com.bellalio.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExitAdHandle {
    private static ExitAdHandle mExitAdHandle;
    /**
     * Position of the next channel to start; initAd only increases it, and only setAdListIndex can
     * move it back.
     */
    private int mAdListIndex = 0;
    private List<AdItem> mAdChannel;
    private Context mContext;

    private ExitAdHandle() {
        mContext = VideoEditorApplication.appContext;
    }

    public static ExitAdHandle getInstance() {
        if (mExitAdHandle == null) {
            mExitAdHandle = new ExitAdHandle();
        }
        return mExitAdHandle;
    }

    private String getAdChannelName() {
        return getAdChannel().get(getAdListIndex()).getName();
    }

    private String getAdChannelId() {
        int index = getAdListIndex();
        // An index past the end falls back to the first entry's id instead of failing.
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
        // With a single configured item, that item stays first and the defaults are appended after
        // it; e.g. one FACEBOOK item plus three default names gives four entries. The list is
        // filled in place, so later calls append again only if it still holds fewer than two
        // items.
        if (mAdChannel == null || mAdChannel.size() == 0 || mAdChannel.size() == 1) {
            if (mAdChannel == null)
                mAdChannel = new ArrayList<>();
            for (int i = 0; i < AdConfig.EXITAPP_ADS.length; i++) {
                AdItem adItem = new AdItem();
                adItem.setName(AdConfig.EXITAPP_ADS[i]);
                adItem.setAd_id("");
                mAdChannel.add(adItem);
            }

        }
        return mAdChannel;
    }

    public void initAd() {
        // With no list set, names come straight from EXITAPP_ADS and the chain ends at its length;
        // otherwise it ends at the list size.
        if (mAdChannel == null || getAdListIndex() < mAdChannel.size()) {
            String adName = "";
            if (mAdChannel == null) {
                if (getAdListIndex() >= AdConfig.EXITAPP_ADS.length) return;
                adName = AdConfig.EXITAPP_ADS[getAdListIndex()];
            } else {
                adName = getAdChannelName();
            }
            MobclickAgent.onEvent(mContext, "ADS_EXIT_INIT_HOME", "初始化广告为 ：" + adName);
            Logger.log("video_show_ad_log", "获取退出广告物料：次数=" + getAdListIndex() + "广告渠道为=" + adName);
            final String fAdName = adName;
            // The posted runnable calls getAdChannelId, which fills mAdChannel with defaults if it
            // was still null, so later initAd calls take the list branch.
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (fAdName.equals("BAIDU")) {
                        BaiduAdExitHome.getInstance().initAds(mContext, getAdChannelId());
                    } else if (fAdName.equals("FACEBOOK")) {
                        FacebookAdExitHome.getInstance().initNativeAd(mContext, getAdChannelId());
                    } else if (fAdName.equals("BATMOBI")) {
                        BatMobiAdExitHome.getInstance().initAds(mContext, getAdChannelId());
                    }
                    // The index advances after the provider call, in the same runnable, even when
                    // the name matched none of the three channels.
                    setAdListIndex(getAdListIndex() + 1);
                }
            });
        }
    }

    /**
     * Rearranges the caller's list in place and returns a new ArrayList copy. Only the second
     * entry is checked: if its name equals the first one's, it is removed and the first item is
     * appended at the end. Example: [FACEBOOK a, FACEBOOK b, BAIDU] becomes [FACEBOOK a, BAIDU,
     * FACEBOOK a], so id b is dropped.
     */
    private List<AdItem> upData(List<AdItem> data) {
        AdItem adItem = null;
        // Null or empty input stores null, so getAdChannel and initAd fall back to EXITAPP_ADS.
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
