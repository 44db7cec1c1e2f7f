/*
 * Dialog button handler that cancels the dialog it belongs to and then ends the MainActivity it
 * was given, whatever button index is passed.
 */
package com.jalbetix.in.veteaau.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

class CancelFinishListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

     CancelFinishListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
        activity.finish();
    }
}
