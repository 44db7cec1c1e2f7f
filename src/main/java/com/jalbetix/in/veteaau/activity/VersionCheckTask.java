/*
 * Callback that compares the installed app's version name with a fetched version string: when
 * MainActivity.parseVersionCode gives a lower number for the installed one, it shows the update
 * dialog, otherwise it calls proceedAfterPermissionCheck. Any exception on the way ends
 * MainActivity.
 */
package com.jalbetix.in.veteaau.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

class VersionCheckTask extends MainActivity.VersionCallback {
    final UpdateCheckRunnable updateCheck;

     VersionCheckTask(UpdateCheckRunnable updateCheck) {
        // Qualified superclass constructor call: VersionCallback is an inner class of
        // MainActivity, so it needs an enclosing MainActivity, taken here from the runnable.
        updateCheck.activity.super();
        this.updateCheck = updateCheck;
    }

    @Override
    public void onVersionFetched(String fetchedVersion) {
        try {
            PackageManager pm = updateCheck.activity.getPackageManager();
            // Flags 0 asks for no extra package data; only versionName is used.
            PackageInfo pInfo = pm.getPackageInfo(updateCheck.activity.getPackageName(), 0);
            String versionName = pInfo.versionName;
            Log.i(updateCheck.activity.logTag, " OnPost : " +fetchedVersion + " ,App ID :com.jalbetix.in.veteaau");

            // Equal codes take the else branch, so a fetched version equal to the installed one
            // counts as up to date.
            if (updateCheck.activity.parseVersionCode(versionName) < updateCheck.activity.parseVersionCode(fetchedVersion)) {
                updateCheck.activity.showUpdateDialog(fetchedVersion, versionName);
            } else {
                Log.i(updateCheck.activity.logTag, "App is Up to date.");
                updateCheck.activity.proceedAfterPermissionCheck();
            }
        } catch (Exception e) {
            // Catches the NameNotFoundException that getPackageInfo can throw, and any exception
            // from the calls after it.
            Log.e(updateCheck.activity.logTag, "Error in OnPostExecute : ");
            updateCheck.activity.finish();
        }

    }

}
