/*
 * Dialog button handler that, on Android 6.0 and later, has MainActivity ask for storage
 * permissions again; on older versions it goes straight to SimpleTabsActivity and ends
 * MainActivity.
 */
package com.jalbetix.in.veteaau.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

class RestartListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

     RestartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(DialogInterface dialog, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            activity.requestStoragePermissions();
        } else {
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing SimpleTabsActivity in the task and closes
            // the activities above it, instead of stacking a new copy.
            Intent intent = new Intent(activity.getApplicationContext(), SimpleTabsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
