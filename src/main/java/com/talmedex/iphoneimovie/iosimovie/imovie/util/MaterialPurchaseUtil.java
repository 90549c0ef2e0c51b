package com.talmedex.iphoneimovie.iosimovie.imovie.util;

import android.content.Context;

/**
 * Pro materials bought one by one. Nothing sells them here, so each stays locked unless such a
 * purchase is stored.
 */
public class MaterialPurchaseUtil {

    public static boolean isMaterialUnlocked(Context context, String materialName) {
        return context.getSharedPreferences("app_state", Context.MODE_PRIVATE).getBoolean("material_unlocked_" + materialName, false);
    }
}
