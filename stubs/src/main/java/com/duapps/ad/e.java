/*
 * Stand-in for the DU ad SDK, which is not served here, under the names the app calls it by:
 * a_2 is its ad error, c_2 its ad listener, e its native ad. Only the members the app calls.
 */
package com.duapps.ad;

public class e {
    private final String title;
    private final String iconUrl;
    private final String imageUrl;

    public e(String title, String iconUrl, String imageUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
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
