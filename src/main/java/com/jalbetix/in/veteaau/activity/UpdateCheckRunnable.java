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
        activity.new VersionFetchTask("https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&hl=en", new VersionCheckTask(this)).execute();
    }
}
