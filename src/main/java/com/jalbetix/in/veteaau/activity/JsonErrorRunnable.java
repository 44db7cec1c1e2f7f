/*
 * Runs on the UI thread when DrugDetailTask cannot parse the details response: it shows the
 * parser's message, closes the activity's progress dialog if it is still up, and ends
 * SimpleTabsActivity.
 */
package com.jalbetix.in.veteaau.activity;

import android.widget.Toast;

import org.json.JSONException;

class JsonErrorRunnable implements Runnable {
    final SimpleTabsActivity.DrugDetailTask task;
    final JSONException error;

     JsonErrorRunnable(SimpleTabsActivity.DrugDetailTask task, JSONException exception) {
        this.task = task;
        error = exception;
    }

    @Override
    public void run() {
        Toast.makeText(task.activity.getApplicationContext(), "Json parsing error: " + error.getMessage(), Toast.LENGTH_LONG).show();

        // Reads the activity's current dialog field, the one DrugDetailTask.onPreExecute created.
        if (task.activity.progressDialog.isShowing()) {
            task.activity.progressDialog.dismiss();
        }

        task.activity.finish();
    }
}
