/*
 * Selection handler for SimpleTabsActivity's first spinner: each selection starts a SubDrugTask
 * that reloads the second spinner for the chosen name.
 */
package com.jalbetix.in.veteaau.activity;

import android.view.View;
import android.widget.AdapterView;

class DistrictSelectListener implements AdapterView.OnItemSelectedListener {
    final SimpleTabsActivity activity;

     DistrictSelectListener(SimpleTabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A new task is made on every selection because an AsyncTask instance can be executed only
        // once.
        activity.new SubDrugTask().execute();
    }

    /**
     * Clearing the selection triggers no reload.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
