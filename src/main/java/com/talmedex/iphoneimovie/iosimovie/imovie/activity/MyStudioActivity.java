package com.talmedex.iphoneimovie.iosimovie.imovie.activity;

public class MyStudioActivity extends BaseActivity {
    // TEMP until engine lands: set by ThirdPartVaultHelper, compiled with ExportNotifier
    public static boolean hasNewVideo;
}
