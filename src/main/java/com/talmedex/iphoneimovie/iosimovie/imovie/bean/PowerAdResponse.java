package com.talmedex.iphoneimovie.iosimovie.imovie.bean;

/**
 * The power (charging screen) ad configuration the server sends.
 */
public class PowerAdResponse {
    /** Days the fast-charge setting stays unlocked; 0 hides it. */
    private int unlock_interval_day;

    public int getUnlock_interval_day() {
        return unlock_interval_day;
    }
}
