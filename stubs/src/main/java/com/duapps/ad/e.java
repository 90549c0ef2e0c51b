/*
 * Stand-in for the DU ad SDK, which is not served here, under the names the app calls it by:
 * a_2 is its ad error, c_2 its ad listener, e its native ad. Only the members the app calls: no
 * ad is ever filled; every load ends in the listener's onError no-fill callback.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e {
    private final String title;
    private final String iconUrl;
    private final String imageUrl;
    private c_2 listener;

    /** A native ad of the given placement id, to be loaded. */
    public e(Context context, int pid) {
        this(null, null, null);
    }

    public e(String title, String iconUrl, String imageUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

    public void setListener(c_2 listener) {
        this.listener = listener;
    }

    /** Answers no fill, on the main thread as the SDK does. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(e.this, new a_2(1001, "no fill"));
                }
            }
        });
    }

    /** Releases the ad. */
    public void a() {
    }

    /** The title. */
    public String e() {
        return title;
    }

    /** The icon URL. */
    public String g() {
        return iconUrl;
    }

    /** The big image URL. */
    public String h() {
        return imageUrl;
    }
}
