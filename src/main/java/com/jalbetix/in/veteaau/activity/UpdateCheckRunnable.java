package com.jalbetix.in.veteaau.activity;

class UpdateCheckRunnable implements Runnable {
     final MainActivity activity;

     UpdateCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()  {
        // Requests the store listing for this app's own package, with hl=en asking for English
        // text.
        activity.new VersionFetchTask(storePage(activity), new VersionCheckTask(this)).execute();
    }

    /**
     * The store page of the app's package. The system property veteaau.store replaces the part up
     * to the package name.
     */
    static String storePage(MainActivity activity) {
        return System.getProperty("veteaau.store", "https://play.google.com/store/apps/details?id=") + activity.getPackageName() + "&hl=en";
    }
}
