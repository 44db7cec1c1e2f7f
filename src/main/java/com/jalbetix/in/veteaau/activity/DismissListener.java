/*
 * Dialog button handler that dismisses the dialog and then hands control back to MainActivity
 * through proceedAfterPermissionCheck.
 */
package com.jalbetix.in.veteaau.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
     final MainActivity activity;


     DismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        activity.proceedAfterPermissionCheck();
    }
}
