/*
 * Stand-in for the DU ad SDK, which is not served here; its types are named by what they do:
 * DuAdError is its ad error, DuAdListener its ad listener, DuNativeAd its native ad. Only the
 * members the app calls: no ad is ever filled; every load ends in the listener's onError no-fill
 * callback.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DuNativeAd {
    private final String title;
    private final String iconUrl;
    private final String imageUrl;
    private DuAdListener listener;

    /** A native ad of the given placement id, to be loaded. */
    public DuNativeAd(Context context, int pid) {
        this(null, null, null);
    }

    public DuNativeAd(String title, String iconUrl, String imageUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

    public void setListener(DuAdListener listener) {
        this.listener = listener;
    }

    /** Answers no fill, on the main thread as the SDK does. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(DuNativeAd.this, new DuAdError(1001, "no fill"));
                }
            }
        });
    }

    /** Called by the material list on its loaded ad; does nothing here. */
    public void a() {
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
