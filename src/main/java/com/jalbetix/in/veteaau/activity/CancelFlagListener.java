/*
 * Dialog button handler that writes 0 into slot 0 of a caller's flag array, cancels the dialog and
 * ends MainActivity.
 */
package com.jalbetix.in.veteaau.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

class CancelFlagListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int[] flags;

     CancelFlagListener(MainActivity activity, int[] flags) {
        this.activity = activity;
        this.flags = flags;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(DialogInterface dialog, int i) {
        // The array is held by reference, so the code that passed it in sees the 0; an empty array
        // throws here before the dialog closes.
        flags[0] = 0;
        dialog.cancel();
        activity.finish();
    }
}
