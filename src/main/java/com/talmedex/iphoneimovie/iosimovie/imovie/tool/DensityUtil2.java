package com.talmedex.iphoneimovie.iosimovie.imovie.tool;

import android.content.Context;

public class DensityUtil2 {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
