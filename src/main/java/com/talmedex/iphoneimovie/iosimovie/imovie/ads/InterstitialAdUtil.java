/*
 * Holds interstitial ad state in static fields shared by the whole process: load state, whether an
 * ad is on screen, the load mode and whether auto close is allowed. InterstitialAdListener writes
 * these fields from the ad callbacks. closeAd reads them to dismiss a displayed ad by injecting a
 * Back key press.
 */
package com.talmedex.iphoneimovie.iosimovie.imovie.ads;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

public class InterstitialAdUtil {

    public static final int STATE_LOAD_IDLE = 0;
    public static final int STATE_LOAD_DOING = 1;
    public static final int STATE_LOAD_SUCCESSFUL = 2;

    public static final int MODE_LOAD_ONLY = 0;
    public static final int MODE_SHOW_ONLY = 1;
    public static final int MODE_LOAD_AND_SHOW = 2;

    /**
     * One of the STATE_LOAD_* values; it is written only through setLoadState.
     */
    private static int loadState = STATE_LOAD_IDLE;
    private static boolean isDisplay = false;
    static int loadMode = MODE_LOAD_ONLY;//是否加载完自动显示

    /**
     * 受监听广告是否被点击影响而执行关闭广告
     */
    static boolean permitAutoCloseAd = true;
    /**
     * 是否启用自动关闭广告功能
     */
    private static final boolean ENABLE_AD_AUTO_CLOSE = false;
    /**
     * 自动关闭广告的时间
     */
    private static final int AD_AUTO_CLOSE_DELAY_TIME = 1000 * 6;


    private static InterstitialAdUtil interstitialAdUtil = null;

    /**
     * 主广告单元ID
     */
    private static final String AD_UNIT_ID_NORMAL = "YOUR_ADMOB_AD_UNIT_ID_NORMAL";
    //Lite版广告ID
    private static final String AD_UNIT_ID_Lite = "YOUR_ADMOB_AD_UNIT_ID_LITE";
    private static final String AD_UNIT_ID_NORMAL_ADD_INMOBI = "YOUR_ADMOB_AD_UNIT_ID_NORMAL_ADD_INMOBI";

    //测试广告单元ID
    private static final String AD_UNIT_ID_BETA_ADD_INMOBI = "YOUR_ADMOB_AD_UNIT_ID_BETA_ADD_INMOBI";

    public InterstitialAdUtil(Context context) {
        init(context);
    }

    /**
     * Lazily created; later calls return the first instance and ignore their context argument.
     */
    public static InterstitialAdUtil getInstance(Context context) {
        if (interstitialAdUtil == null)
            interstitialAdUtil = new InterstitialAdUtil(context);
        return interstitialAdUtil;
    }

    public void init(Context context) {
    }

    static void setDisplayState(boolean state) {
        isDisplay = state;
    }

    /**
     * Writes a static field, so the mode applies to every instance and to InterstitialAdListener.
     */
    private void setLoadMode(int mode) {
        loadMode = mode;
    }

    static void setLoadState(int state) {
        loadState = state;
    }

    public static boolean isDisplay() {
        return isDisplay;
    }


    /**
     * The no-argument Handler binds to the calling thread's looper, so this must run on a thread
     * that has one. After delayTime milliseconds, closeAd fires once; for example, 6000 ms with
     * AD_AUTO_CLOSE_DELAY_TIME.
     */
    private static void closeAdTimer(long delayTime) {
        new Handler() {
            public void handleMessage(android.os.Message msg) {
                closeAd();
            }
        }.sendEmptyMessageDelayed(0, delayTime);
    }

    public static void closeAd() {
        // While this flag is false, no thread is started and nothing is closed.
        if (permitAutoCloseAd) {
            // A separate thread is needed because Instrumentation.sendKeyDownUpSync cannot be
            // called from the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (InterstitialAdUtil.isDisplay()){
                        // The flag is cleared before the key is sent, so a later closeAd finds
                        // isDisplay false and sends no extra Back.
                        setDisplayState(false);
                        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    }
                }
            }).start();
        }
    }

    static void displayInterstitial() {
    }

    public static boolean isLoaded() {
        return false;
    }

    public void loadAds(int mode) {
    }
}
