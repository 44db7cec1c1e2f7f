/*
 * Button handler that starts a new DrugDetailTask on each click, since an AsyncTask instance can
 * be executed only once.
 */
package com.jalbetix.in.veteaau.activity;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SimpleTabsActivity activity;

     SearchClickListener(SimpleTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new DrugDetailTask().execute();
    }
}
