/*
 * Stand-in for the Facebook Messenger share SDK, which is not served here. Only the member the app
 * calls: the share goes to the Messenger app's package as a plain share intent.
 */
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public class MessengerUtils {
    public static final String PACKAGE_NAME = "com.facebook.orca";

    public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(PACKAGE_NAME);
        intent.setType(params.mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, params.uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
