/*
 * Checks what MainActivity does with the version the store reports. Each test writes one
 * package=version line to a temporary file, points veteaau.store.data at it, starts a StorePage
 * server and the activity, then settles the background check and the main looper. A newer version
 * brings an update dialog whose buttons either open the store listing or go on to the permission
 * request or the disclaimer, and an equal or unlisted version goes straight to the disclaimer.
 * parseVersionCode is tested on its own.
 */
package com.jalbetix.in.veteaau.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.jalbetix.in.veteaau.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StorePage;

/**
 * The store version check at start, with Robolectric's connected network, against the store page
 * stand-in in stubs/. The manifest's versionName is 1.0.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer store;

    @After
    public void stopStore() {
        if (store != null) {
            store.stop(0);
        }
    }

    /** Starts MainActivity with the store listing the given line, and settles its version check. */
    private MainActivity start(String storeLine) throws IOException {
        File data = folder.newFile();
        Files.write(data.toPath(), storeLine.getBytes());
        System.setProperty("veteaau.store.data", data.getPath());
        store = StorePage.serve(0);
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.settle(tasks);
        return activity;
    }

    private MainActivity startWithUpdate() throws IOException {
        MainActivity activity = start("com.jalbetix.in.veteaau=1.1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("APP UPDATE AVAILABLE !", shadowOf(dialog).getTitle().toString());
        // 1.1 comes from the store line and 1.0 from the manifest's versionName.
        assertEquals("This app Version is : 1.0\n New update is available :1.1", shadowOf(dialog).getMessage().toString());
        return activity;
    }

    private static void assertDisclaimerShows() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(MainActivityTest.text(dialog, R.id.textViewhead).getText().toString().endsWith("(ડિસ્કલેમર)"));
    }

    @Test
    public void updateOpensTheStorePageOfThePackage() throws IOException {
        MainActivity activity = startWithUpdate();
        MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected URL is the veteaau.store property, read after StorePage.serve ran, followed
        // by the package name and &hl=en.
        assertEquals(System.getProperty("veteaau.store") + "com.jalbetix.in.veteaau&hl=en", view.getDataString());
    }

    @Test
    public void laterAsksForTheStoragePermissions() throws IOException {
        MainActivity activity = startWithUpdate();
        MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // Later, with the permissions missing, leads to the same request that agreeing to the
        // disclaimer makes: code 1, READ then WRITE.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{MainActivityTest.READ, MainActivityTest.WRITE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void laterWithPermissionsHeldShowsTheDisclaimer() throws IOException {
        // Holding both permissions makes Later skip the request and show the disclaimer instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.READ, MainActivityTest.WRITE);
        startWithUpdate();
        MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertDisclaimerShows();
    }

    @Test
    public void sameVersionGoesOnToTheDisclaimer() throws IOException {
        start("com.jalbetix.in.veteaau=1.0");
        assertDisclaimerShows();
    }

    @Test
    public void unknownPackageFallsBackToTheInstalledVersion() throws IOException {
        // A line for another package gives no store version, so the installed one is compared with
        // itself and no update dialog shows.
        start("com.example.other=9.9");
        assertDisclaimerShows();
    }

    @Test
    public void versionPartsAreWorthTwoDigitsEach() {
        // parseVersionCode is called on a bare instance that Robolectric never set up.
        MainActivity activity = new MainActivity();
        // With two decimal digits per part, " 1.2.3 " gives 1*10000 + 2*100 + 3 = 10203 once
        // trimmed, and 2.10 beats 2.9 because its second part 10 exceeds 9, unlike a decimal
        // comparison.
        assertTrue(activity.parseVersionCode("1.0.1") > activity.parseVersionCode("1.0"));
        assertTrue(activity.parseVersionCode("2.10") > activity.parseVersionCode("2.9"));
        assertEquals(10203, activity.parseVersionCode(" 1.2.3 "));
    }
}
