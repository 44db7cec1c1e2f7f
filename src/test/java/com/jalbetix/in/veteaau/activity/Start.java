/*
 * Runs the app without a device and prints the screen a user would end on. After starting the
 * DrugApi and StorePage servers and routing AsyncTasks into a paused executor, it builds the
 * launcher activity, settles, and follows each intent that a finishing activity started, so a
 * start with the permissions held ends on SimpleTabsActivity. The visible texts of that activity
 * and of each dialog still showing are then printed by a depth-first walk of their view trees.
 */
package com.jalbetix.in.veteaau.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.DrugApi;
import stubs.StorePage;

/**
 * The app's start, not a test: Robolectric stands in for the Android host, and the stand-ins in
 * stubs/ for the drug web API and the store page. It launches the manifest's launcher activity, lets the main
 * looper and the background tasks settle, and prints what the screen then shows. Surefire leaves it
 * out; run it with {@code mvn test -Dtest=Start}, with -Dstart.granted=true for a user who holds
 * the storage permissions already.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("start.granted")) {
            // As for a user who granted the storage permissions on an earlier start.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // DrugApi.serve sets veteaau.api, so it must run before the first activity is built.
        DrugApi.serve(0);
        // Robolectric's network counts as connected, so the store check runs.
        StorePage.serve(0);
        PausedExecutorService tasks = new PausedExecutorService();
        // Set before any activity exists so every AsyncTask waits for settle().
        ShadowPausedAsyncTask.overrideExecutor(tasks);

        // From the launcher activity on to each one that the finishing one starts.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top;
        // Stops at the first activity that stays open or finishes without starting another; an
        // intent with no component, such as a view intent on a URL, also ends the walk.
        do {
            // Class.forName turns the intent's component name into the class to build, and
            // asSubclass fails at once if that is not an Activity.
            top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            MainActivityTest.settle(tasks);
            intent = shadowOf(top).getNextStartedActivity();
        } while (top.isFinishing() && intent != null && intent.getComponent() != null);

        System.out.println("== Screen: " + top.getClass().getSimpleName());
        print(top.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    /** Prints each shown text of the view tree, buttons in brackets. */
    private static void print(View view) {
        // Only leaf TextViews that are shown and hold text print, so containers add nothing, and
        // Buttons, being TextViews, appear in brackets.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            System.out.println(view instanceof Button ? "[" + text + "]" : text);
        }
    }
}
