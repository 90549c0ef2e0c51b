/*
 * Chooses a home-screen app wall channel and opens the wall through ActivityUtils.showAppWall. The
 * channel list is stored as given, or filled from AdConfig.HOME_APP_WALL with empty ids when it is
 * null or empty. initAd reads the name at the current index but only logs it.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;

import com.talmedex.iphoneimovie.iosimovie.imovie.ActivityUtils;
import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdItem;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomeWallAdHandle {
    private static HomeWallAdHandle mHomeWallAdHandle;
    /**
     * Read by initAd; in this class, only setAdListIndex changes it.
     */
    private int mAdListIndex = 0;
    private List<AdItem> mAdChannel;
    private Context mContext;

    private HomeWallAdHandle() {
        mContext = VideoEditorApplication.appContext;
    }

    public static HomeWallAdHandle getInstance() {
        if (mHomeWallAdHandle == null) {
            mHomeWallAdHandle = new HomeWallAdHandle();
        }
        return mHomeWallAdHandle;
    }

    private String getAdChannelName() {
        return getAdChannel().get(getAdListIndex()).getName();
    }

    /**
     * An index past the end reads entry 0's id.
     */
    private String getAdChannelId() {
        int index = getAdListIndex();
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
        // Stored as given, without the second-entry reordering used for the exit and export lists.
        this.mAdChannel = adChannel;
    }

    public List<AdItem> getAdChannel() {
        // A single-item list is kept as it is; defaults are added only when the list is null or
        // empty.
        if (mAdChannel == null || mAdChannel.size() == 0) {
            if (mAdChannel == null)
                mAdChannel = new ArrayList<>();
            for (int i = 0; i < AdConfig.HOME_APP_WALL.length; i++) {
                AdItem adItem = new AdItem();
                adItem.setName(AdConfig.HOME_APP_WALL[i]);
                adItem.setAd_id("");
                mAdChannel.add(adItem);
            }

        }
        return mAdChannel;
    }

    /**
     * The wall is always opened with "MOBVISTA", and the index is not advanced here, so repeated
     * calls read the same entry. With no list set and the index at or past HOME_APP_WALL's length,
     * nothing is shown.
     */
    public void initAd() {

         {
            String adName = "";
            if (mAdChannel == null) {
                if (getAdListIndex() >= AdConfig.HOME_APP_WALL.length) return;
                adName = AdConfig.HOME_APP_WALL[getAdListIndex()];
            } else {
                adName = getAdChannelName();
            }
           Logger.d("wall", "首页应用墙配比：" + adName);
           ActivityUtils.showAppWall(mContext,"MOBVISTA");
        }
    }
}
