/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here. Only the members the
 * app calls: no ad is ever filled; every load ends in the SDK's no-fill error callback.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private AdListener listener;

    public enum MediaCacheFlag {
        IMAGE, IMAGE_VIDEO
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public NativeAd(Context context, String placementId) {
    }

    public static void setMediaCacheFlag(MediaCacheFlag flag) {
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers no fill, on the main thread as the SDK does. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void downloadMedia() {
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickables) {
    }

    public void unregisterView() {
    }
}
