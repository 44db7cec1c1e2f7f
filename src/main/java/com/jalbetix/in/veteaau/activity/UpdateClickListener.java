/*
 * Dialog click listener that opens the app's store listing: the MainActivity it holds starts a
 * view intent on the URL that UpdateCheckRunnable.storePage builds for it.
 */
package com.jalbetix.in.veteaau.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

     UpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the store listing of this app's own package, the page that the version check reads.
     */
    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UpdateCheckRunnable.storePage(activity))));
    }
}
