package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by the background watchdog (UmengReportReceiver) to bring the app's process to the front
 * for a moment; it shows nothing and closes at once.
 */
public class UADActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
