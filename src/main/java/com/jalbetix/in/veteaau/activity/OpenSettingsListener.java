/*
 * Dialog button handler that opens the system details page of this app, where its permissions can
 * be changed, and records that it did so by writing 1 into slot 0 of the caller's flag array.
 */
package com.jalbetix.in.veteaau.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int[] flags;

     OpenSettingsListener(MainActivity activity, int[] flags) {
        this.activity = activity;
        this.flags = flags;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(DialogInterface dialog, int i) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app, such as "package:com.jalbetix.in.veteaau", so settings
        // opens this app's page and not a list.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Request code 1000 lets MainActivity.onActivityResult restart the app on the return from
        // settings.
        activity.startActivityForResult(intent, 1000);
        // Set after the launch; unlike the cancel handlers, this one leaves MainActivity running
        // so it can receive the result.
        flags[0] = 1;
    }
}
