package com.talmedex.iphoneimovie.iosimovie.imovie.ads.handle;

import android.content.Context;
import android.os.Handler;

import com.talmedex.iphoneimovie.iosimovie.imovie.VideoEditorApplication;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdConfig;
import com.talmedex.iphoneimovie.iosimovie.imovie.ads.AdTrafficControl;
import com.talmedex.iphoneimovie.iosimovie.imovie.tool.Logger;

/**
 * Walks one placement's ad channels, in AdConfig's order, as ExitAdHandle does: each initAd starts
 * the channel at the current index on the main looper and then advances the index, and a channel
 * that reports no fill calls initAd again to try the next one, as does a channel that has no holder
 * here. Nothing happens at the end.
 */
abstract class AdChannelHandle {
    private int mAdListIndex = 0;
    private final String[] mAdChannels;

    AdChannelHandle(String[] adChannels) {
        mAdChannels = adChannels;
    }

    /**
     * Starts the holder of the named channel with its built-in id; false for a name that has no
     * holder here, which starts nothing.
     */
    abstract boolean startChannel(Context context, String adName);

    /** The placement set of this build, as the Facebook holders take it. */
    static int placementVersion() {
        return AdTrafficControl.getInstace().getPlacementIdVersion();
    }

    public int getAdListIndex() {
        return mAdListIndex;
    }

    public void setAdListIndex(int mAdListIndex) {
        this.mAdListIndex = mAdListIndex;
    }

    public void initAd() {
        if (getAdListIndex() >= mAdChannels.length) {
            return;
        }
        final String adName = mAdChannels[getAdListIndex()];
        final Context context = VideoEditorApplication.appContext;
        Logger.log(AdConfig.AD_TAG, getClass().getSimpleName() + "：次数=" + getAdListIndex() + "广告渠道为=" + adName);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean started = startChannel(context, adName);
                setAdListIndex(getAdListIndex() + 1);
                if (!started) {
                    initAd();
                }
            }
        });
    }
}
