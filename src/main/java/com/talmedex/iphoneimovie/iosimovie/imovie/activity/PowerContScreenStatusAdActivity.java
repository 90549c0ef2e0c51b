package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talmedex.iphoneimovie.iosimovie.imovie.R;

/**
 * The charging screen, opened when the screen goes off while the device charges: shows the
 * battery level sent as the int extra "current" (percent).
 */
public class PowerContScreenStatusAdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_cont_screen_status_ad);
        ((TextView) findViewById(R.id.tv_power_current)).setText(getString(R.string.power_battery_level, getIntent().getIntExtra("current", 0)));
    }
}
