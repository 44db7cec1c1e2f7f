/*
 * Drives MainActivity under Robolectric with no active network, so each test starts from the
 * disclaimer dialog and checks where each answer leads. Agreeing requests READ then WRITE storage
 * under code 1, and the permission result then opens SimpleTabsActivity, restarts the screen, or
 * offers the app settings in a dialog. Tests call onRequestPermissionsResult directly with chosen
 * grant arrays rather than answering a prompt. The static helpers settle, click, text and font,
 * and the READ and WRITE constants, are shared with the other test classes in this package.
 */
package com.jalbetix.in.veteaau.activity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.jalbetix.in.veteaau.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start screen without a network, so the store check is skipped: disclaimer, storage
 * permissions and the way on to the drug screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Asset path that Robolectric reports as the family name of a typeface built from it, which
     * font() compares against.
     */
    static final String FONT = "fonts/Lohit-Gujarati.ttf";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noNetwork() {
        // A null active network makes the activity skip the store version check, so its first
        // dialog is the disclaimer; VersionCheckTest covers the connected case.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private MainActivity start() {
        // Launching through the package's launch intent also checks that the manifest names
        // MainActivity as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs what setup posted to the main looper before the test looks at views and dialogs.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Runs the background tasks and the main looper until neither has work left. */
    static void settle(PausedExecutorService tasks) {
        // Loops because each side can feed the other: a finished background task posts its result
        // to the main looper, and main-thread code can queue new tasks; it stops once a pass of
        // the executor runs nothing.
        do {
            shadowOf(getMainLooper()).runToEndOfTasks();
        } while (tasks.runAll() > 0);
    }

    static void click(AlertDialog dialog, int button) {
        // Idles after the click so that whatever the button starts, such as a dialog, an activity
        // or a permission request, is in place before the assertions run.
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static TextView text(AlertDialog dialog, int id) {
        return shadowOf(dialog).getView().findViewById(id);
    }

    static String font(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void startShowsCopyrightLineAndDisclaimerInGujaratiFont() {
        MainActivity activity = start();
        // Html.fromHtml folds the two spaces of the source into one.
        assertEquals("2017-" + Calendar.getInstance().get(Calendar.YEAR) + " © Developed by Example Team",
                ((TextView) activity.findViewById(R.id.tv_copy)).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog, R.id.textViewhead).getText().toString().endsWith("(ડિસ્કલેમર)"));
        assertEquals(FONT, font(text(dialog, R.id.textViewhead)));
        assertEquals(FONT, font(text(dialog, R.id.textViewscroll)));
        assertEquals("I Agree", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void agreeAsksForReadThenWriteStorage() {
        MainActivity activity = start();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 is the one the tests below feed back to onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{READ, WRITE}, request.requestedPermissions);
    }

    @Test
    public void noClosesTheApp() {
        MainActivity activity = start();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bothGrantedOpensDrugScreen() {
        MainActivity activity = start();
        // Granted in the shadow as well, so the app's permission state matches the result array
        // passed in.
        shadowOf(app).grantPermissions(READ, WRITE);
        activity.onRequestPermissionsResult(1, new String[]{READ, WRITE}, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        assertEquals(SimpleTabsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedWithRationaleStartsOver() {
        MainActivity activity = start();
        // With a rationale to show, the denial is not final: the activity relaunches its own
        // intent and finishes, while deniedForGood leaves the rationale unset and gets the
        // settings dialog instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        activity.onRequestPermissionsResult(1, new String[]{READ, WRITE}, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    private AlertDialog deniedForGood(MainActivity activity) {
        // One grant and one denial with no rationale set is enough to reach the settings dialog,
        // so refusing either permission counts as refusing both.
        activity.onRequestPermissionsResult(1, new String[]{READ, WRITE}, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage Permission Is Required for Run This App !", text(dialog, R.id.textViewhead).getText().toString());
        return dialog;
    }

    @Test
    public void deniedForGoodOffersAppSettingsThenRestarts() {
        MainActivity activity = start();
        AlertDialog dialog = deniedForGood(activity);
        assertEquals("Go to Setting !", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.jalbetix.in.veteaau", settings.getDataString());
        // The restart waits for the user's return from the settings page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Delivering the settings intent's result acts as the user's return, which is what makes
        // the activity start MainActivity again and finish.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedForGoodNoCloses() {
        MainActivity activity = start();
        click(deniedForGood(activity), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAnswerIsIgnored() {
        MainActivity activity = start();
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        // Empty arrays, as an interrupted request can deliver, must change nothing: no toast, no
        // new activity, and the disclaimer is still the latest dialog.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(disclaimer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void permissionsHeldGoStraightToDrugScreen() {
        // Granting before the start makes the activity skip the disclaimer and go straight on to
        // the drug screen.
        shadowOf(app).grantPermissions(READ, WRITE);
        MainActivity activity = start();
        assertEquals(SimpleTabsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
