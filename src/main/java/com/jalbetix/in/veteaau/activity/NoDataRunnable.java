package com.jalbetix.in.veteaau.activity;

import android.widget.Toast;

/**
 * Runs on the UI thread when the details response is null, or when an empty list leaves no pair to
 * ask for. It reports this, closes the dialog and ends the screen.
 */
class NoDataRunnable implements Runnable {
    final SimpleTabsActivity.DrugDetailTask task;

     NoDataRunnable(SimpleTabsActivity.DrugDetailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity.getApplicationContext(), "Couldn't get DATA from server.", Toast.LENGTH_LONG).show();
        if (task.activity.progressDialog.isShowing()) {
            task.activity.progressDialog.dismiss();
        }
        task.activity.finish();
    }
}
