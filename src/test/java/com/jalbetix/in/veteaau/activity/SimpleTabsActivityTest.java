/*
 * Exercises SimpleTabsActivity against a DrugApi server on a free loopback port, with AsyncTask
 * work routed into a paused executor that settle() drains together with the main looper. Tests
 * pick a main group in spinnerDistrict, which reloads spinnerTaluka with its sub groups, then
 * press search to fetch and show the details of that pair. Failed fetches end with a toast and the
 * screen finishing. The expected lists and detail text follow the rows of the data file the server
 * reads.
 */
package com.jalbetix.in.veteaau.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalbetix.in.veteaau.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.DrugApi;

/** The drug screen against the API stand-in in stubs/, with its data file stubs/drugs.tsv. */
@RunWith(RobolectricTestRunner.class)
public class SimpleTabsActivityTest {
    private final PausedExecutorService tasks = new PausedExecutorService();
    private HttpServer api;

    @Before
    public void serveApi() throws IOException {
        // Must happen before any activity is built, so its AsyncTasks queue on this executor and
        // run only when settle() drains it.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        api = DrugApi.serve(0);
    }

    @After
    public void stopApi() {
        api.stop(0);
    }

    private void settle() {
        MainActivityTest.settle(tasks);
    }

    private SimpleTabsActivity open() {
        SimpleTabsActivity activity = Robolectric.buildActivity(SimpleTabsActivity.class).setup().get();
        settle();
        return activity;
    }

    private static List<String> items(SimpleTabsActivity activity, int spinner) {
        Adapter adapter = ((Spinner) activity.findViewById(spinner)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    private SimpleTabsActivity search(String main, String sub) {
        SimpleTabsActivity activity = open();
        ((Spinner) activity.findViewById(R.id.spinnerDistrict)).setSelection(items(activity, R.id.spinnerDistrict).indexOf(main));
        // Settling after the main pick lets the sub group list reload before the wanted item is
        // looked up in it.
        settle();
        ((Spinner) activity.findViewById(R.id.spinnerTaluka)).setSelection(items(activity, R.id.spinnerTaluka).indexOf(sub));
        activity.findViewById(R.id.search).performClick();
        settle();
        return activity;
    }

    @Test
    public void listsMainGroupsThenSubGroupsOfThePickedOne() {
        SimpleTabsActivity activity = Robolectric.buildActivity(SimpleTabsActivity.class).setup().get();
        // Checked before settle(): the fetch of the main groups is still queued, so its progress
        // dialog is showing.
        assertEquals("Fetching Data", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        settle();
        assertEquals("2017-" + Calendar.getInstance().get(Calendar.YEAR) + " © Developed by Example Team",
                ((TextView) activity.findViewById(R.id.tv_copy2)).getText().toString());
        assertEquals(Arrays.asList("Antibiotics", "Anthelmintics", "NSAIDs"), items(activity, R.id.spinnerDistrict));
        // Without a pick the first main group, Antibiotics, is selected, so its sub groups fill
        // the second spinner.
        assertEquals(Arrays.asList("Penicillins", "Tetracyclines", "Fluoroquinolones"), items(activity, R.id.spinnerTaluka));
        ((Spinner) activity.findViewById(R.id.spinnerDistrict)).setSelection(1);
        settle();
        assertEquals(Arrays.asList("Benzimidazoles", "Macrocyclic lactones"), items(activity, R.id.spinnerTaluka));
        // The progress dialog has been dismissed once the fetches are done.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchShowsTheDetailsOfThePair() {
        SimpleTabsActivity activity = search("Anthelmintics", "Macrocyclic lactones");
        TextView details = activity.findViewById(R.id.drugdetails);
        assertEquals(View.VISIBLE, details.getVisibility());
        // Each field sits on its own line, with labels padded to one width and blank lines
        // between, and the whole text starts with a newline.
        assertEquals("\n  Drug Name  :- Ivermectin\n\n"
                + "  Species    :- Cattle, sheep, pigs\n\n"
                + "  Dose       :- 0.2 mg/kg\n\n"
                + "  Route      :- SC\n\n"
                + "  Freq       :- Once\n\n"
                + "  Uses       :- Roundworms, lice, mange mites\n\n"
                + "  Moa        :- Opens glutamate-gated chloride channels in parasite nerve and muscle\n\n"
                + "  Contra     :- Collies and other MDR1-mutant dogs; lactating dairy animals\n", details.getText().toString());
    }

    /**
     * The handler added here is registered after serve(); HttpServer routes a request to the
     * longest matching context path, so only the details request gets the HTML page while the
     * lists still come from DrugApi.
     */
    @Test
    public void detailsThatDoNotParseCloseTheScreen() throws IOException {
        // The lists come from the stand-in, the details from a server that answers with a web page.
        api.createContext("/API/getDrugdetail.inc.php", exchange -> {
            byte[] page = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        SimpleTabsActivity activity = search("Antibiotics", "Penicillins");
        // Only the prefix is checked, since the rest of the toast carries the parser's own
        // message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error: "));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noServerAtTheAddressClosesTheScreen() {
        SimpleTabsActivity activity = open();
        // Stopped after the lists have loaded, so only the details request fails to connect.
        api.stop(0);
        activity.findViewById(R.id.search).performClick();
        settle();
        assertEquals("Couldn't get DATA from server.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchWithTheListsEmptyClosesTheScreen() {
        // Stopped before the screen opens, so the list fetches fail too and search runs with empty
        // spinners, which still ends in the same toast.
        api.stop(0);
        SimpleTabsActivity activity = open();
        activity.findViewById(R.id.search).performClick();
        settle();
        assertEquals("Couldn't get DATA from server.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshStartsTheScreenAgain() {
        SimpleTabsActivity activity = open();
        // clickMenuItem returns whether the item was handled; refresh relaunches the screen's own
        // intent and finishes.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
    }
}
