/*
 * Screen where the user picks a main drug, then one of its subclasses, and sees the server's
 * details for that pair. On create, DrugNameTask fetches the main names into the first spinner;
 * each selection there starts SubDrugTask, which fetches that name's subclasses into the second
 * spinner; the search button starts DrugDetailTask, which fetches the first matching record and
 * writes it into the details text. Background threads fill the shared lists and fields, and the UI
 * thread reads them in onPostExecute. All three tasks replace the one progressDialog field, and a
 * failed or unparsable detail request shows a message and ends the screen.
 */
package com.jalbetix.in.veteaau.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalbetix.in.veteaau.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleTabsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Package-visible with progressDialog so the error runnables and listeners in this package can
     * reach them.
     */
    TextView drugDetailsView, copyrightView;
    private Spinner districtSpinner, talukaSpinner;
    private Button searchButton;
    private String tag = SimpleTabsActivity.class.getSimpleName();
    /**
     * Filled on DrugNameTask's background thread and read on the UI thread only after that task
     * finishes.
     */
    private ArrayList<DrugName> drugNames;       // arraylist for drugname
    /**
     * Emptied and refilled by each SubDrugTask; populateTalukaSpinner turns it into the second
     * spinner's items.
     */
    private ArrayList<SubDrugName> subDrugs;  // arraylist for subdrugname

    /**
     * The first spinner's name as last read by SubDrugTask, which also sends it to the server.
     */
    private String selectedDrug;        // Selected drugname

    // The common part of the API's URLs; the system property veteaau.api points it elsewhere.
    private final String api = System.getProperty("veteaau.api", "http://api.example/API/");

    /**
     * Set by DrugDetailTask from the first record of the response; its onPostExecute prints all
     * but mdId and sdId.
     */
    private String mdId, sdId, drugName, species, dose, route, frequency, uses, moa, contraindication;

    /**
     * Replaced by each task's onPreExecute, so the dismiss calls in the tasks and runnables act on
     * the dialog created most recently.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_tabs);

        drugDetailsView = findViewById(R.id.drugdetails);
        // Kept hidden until DrugDetailTask has a record to show.
        drugDetailsView.setVisibility(View.INVISIBLE);

        copyrightView = findViewById(R.id.tv_copy2);
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(c.getTime());

        String[] data = formattedDate.split("-");

        copyrightView.setText(Html.fromHtml("2017-" + data[2] + "  &copy; Developed by Example Team"));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        districtSpinner = findViewById(R.id.spinnerDistrict);
        drugNames = new ArrayList<>();

        talukaSpinner = findViewById(R.id.spinnerTaluka);
        subDrugs = new ArrayList<>();

        try {
            // DrugNameTask appends to this list, so it starts from empty.
            drugNames.clear();
            // load main drug names
            new DrugNameTask().execute();

            // The adapter is set later, in DrugNameTask.onPostExecute; setting a non-empty adapter
            // selects position 0, which fires this listener and loads the second spinner without
            // any user action.
            districtSpinner.setOnItemSelectedListener(new DistrictSelectListener(this));

        } catch (Exception e) {
            Toast.makeText(this, "Cant get district/ taluka data.", Toast.LENGTH_LONG).show();
            Log.d("Permission", "Error while getting data from Web");
        }

        searchButton = findViewById(R.id.search);
        searchButton.setOnClickListener(new SearchClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh ends this screen and starts it again with the same intent, which reloads every
        // list from the server.
        int id = item.getItemId();
        if (id == R.id.refresh) {
            finish();
            startActivity(getIntent());
            Log.d(tag, "Refresh Activity . ");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // URL-encodes a query parameter value
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Loads the main drug names: shows a dialog, sends a GET for the name list, appends each
     * md_name of the maindrug array to drugNames, then fills the first spinner on the UI thread.
     */
    private class DrugNameTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first assignment of the shared field; SubDrugTask.onPreExecute reads it without
            // a null check and only starts after this task has installed an adapter.
            progressDialog = new ProgressDialog(SimpleTabsActivity.this);
            progressDialog.setMessage("Fetching Data");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHelper httpHelper = new HttpHelper();

            // Making a request to url and getting response
            String jsonStr = httpHelper.requestWithoutParams(api + "getDrugname.inc.php", 1);
            Log.e(tag, "Response :: Drugname_URl > " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Throws when "maindrug" is missing or not an array; names appended before a
                    // failure inside the loop stay in the list.
                    JSONArray drugname = jsonObject.getJSONArray("maindrug");

                    for (int i = 0; i < drugname.length(); i++) {
                        JSONObject dname = (JSONObject) drugname.get(i);
                        DrugName dn = new DrugName(dname.getString("md_name"));
                        drugNames.add(dn);
                    }

                } catch (JSONException e) {
                    // A parse failure is only logged; the spinner then shows whatever names were
                    // read before it.
                    e.printStackTrace();
                }
            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // Runs after doInBackground has returned, so the list is complete when the spinner is
            // built from it.
            populateDistrictSpinner();
        }

    }

    /**
     * Builds the first spinner's items from drugNames in list order; an empty list gives an empty
     * spinner whose selected item is null. subDrugs is emptied because any subclasses in it
     * belonged to the earlier list.
     */
    private void populateDistrictSpinner() {
        List<String> labels = new ArrayList<String>();

        for (int i = 0; i < drugNames.size(); i++) {
            labels.add(drugNames.get(i).getName());
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, labels);

        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        subDrugs.clear();
        districtSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Reloads the second spinner for the name selected in the first: sends that name, encoded, as
     * drug_name to getDrugclass, replaces subDrugs with each sd_name in the subdrug array, then
     * rebuilds the second spinner. Package-visible so DistrictSelectListener can start it.
     */
    class SubDrugTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Closes a dialog still showing from a task that has not finished, before the field is
            // replaced and that dialog can no longer be reached.
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            progressDialog = new ProgressDialog(SimpleTabsActivity.this);
            progressDialog.setMessage("Fetching Data");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHelper httpHelper = new HttpHelper();

            selectedDrug = districtSpinner.getSelectedItem().toString();               // md name

            // For example, the name "a b" is sent as "...getDrugclass.inc.php?drug_name=a+b".
            String jsonStr = httpHelper.requestWithoutParams(api + "getDrugclass.inc.php?drug_name=" + encodeParam(selectedDrug), 1);
            Log.e(tag, " Response: subdrug :> " + jsonStr);

            if (jsonStr != null) {
                try {
                    JSONObject jObj = new JSONObject(jsonStr);
                    JSONArray subdrug = jObj.getJSONArray("subdrug");

                    // Cleared only after the response parses as an object holding a subdrug array,
                    // so after a null or malformed response the previous subclasses stay.
                    subDrugs.clear();
                    for (int i = 0; i < subdrug.length(); i++) {
                        JSONObject sdname = (JSONObject) subdrug.get(i);

                        SubDrugName sdn = new SubDrugName(sdname.getString("sd_name"));
                        subDrugs.add(sdn);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("JSON Data", "Didn't receive any data from server!");
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // Runs on the UI thread once the list has been rebuilt.
            populateTalukaSpinner();
        }

    }

    /**
     * Builds the second spinner's items from subDrugs in order; the adapter holds its own label
     * list, so later changes to subDrugs appear only when this runs again.
     */
    private void populateTalukaSpinner() {
        List<String> labels = new ArrayList<String>();

        for (int i = 0; i < subDrugs.size(); i++) {
            labels.add(subDrugs.get(i).getName());
        }

        // Creating adapter for spinner
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, labels);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        talukaSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Fetches and shows the details for the two selected names: sends both, encoded, to
     * getDrugdetail, stores the fields of the first record in the drugdetails array, and writes
     * them into drugDetailsView. Error cases post a runnable that ends the screen.
     */
    class DrugDetailTask extends AsyncTask<Void, Void, Void> {

        /**
         * Exposes the outer activity to JsonErrorRunnable and NoDataRunnable, which get this task
         * and not the activity.
         */
        final SimpleTabsActivity activity = SimpleTabsActivity.this;

        @Override
        protected Void doInBackground(Void... arg0) {

            HttpHelper httpHelper = new HttpHelper();
            // An empty list selects nothing, so there is no pair to ask for: as with no data.
            if (districtSpinner.getSelectedItem() == null || talukaSpinner.getSelectedItem() == null) {
                runOnUiThread(new NoDataRunnable(this));
                // onPostExecute still runs after this early return.
                return null;
            }
            String district = districtSpinner.getSelectedItem().toString();
            String subdrug = talukaSpinner.getSelectedItem().toString();


            // readUrl sends a GET; for example, names "a b" and "c" give
            // "...getDrugdetail.inc.php?drug_name=a+b&drug_sname=c".
            String jsonStr = httpHelper.readUrl(api + "getDrugdetail.inc.php?drug_name=" + encodeParam(district) + "&drug_sname=" + encodeParam(subdrug), 1);
            Log.d(tag, "Response from url: " + jsonStr);

            if (jsonStr != null) {
                try {
                    // Getting JSON Array
                    JSONObject obj = new JSONObject(jsonStr);
                    JSONArray drugdetails = obj.getJSONArray("drugdetails");

                    // Only the first record is used; an empty array makes getJSONObject throw,
                    // which leads to JsonErrorRunnable.
                    JSONObject detail = drugdetails.getJSONObject(0);

                    // A missing key throws JSONException, and the fields read before it keep their
                    // new values.
                    mdId = detail.getString("md_id");
                    sdId = detail.getString("sd_id");
                    drugName = detail.getString("d_name");
                    species = detail.getString("species");
                    dose = detail.getString("dose");
                    route = detail.getString("route");
                    frequency = detail.getString("freq");
                    uses = detail.getString("uses");
                    moa = detail.getString("moa");
                    contraindication = detail.getString("contra");

                } catch (final JSONException e) {
                    Log.e(tag, "Json parsing error: " + e.getMessage());

                    // The toast and dialog calls must run on the UI thread, so the error is posted
                    // there from this background method.
                    runOnUiThread(new JsonErrorRunnable(this,e));
                }

            } else {
                Log.e(tag, "Couldn't get json from server.");

                runOnUiThread(new NoDataRunnable(this));
            }

            // onPostExecute follows on the UI thread whichever branch ran.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            progressDialog = new ProgressDialog(SimpleTabsActivity.this);
            progressDialog.setMessage("Please wait...");
            // A back press closes the dialog but does not stop the task, which still fills the
            // text when it finishes.
            progressDialog.setCancelable(true);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog

            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // Made visible with the first result and overwritten on every later search.
            drugDetailsView.setVisibility(View.VISIBLE);
            drugDetailsView.setText("");

            drugDetailsView.setText(
                    "\n" + "  Drug Name  :- " + drugName + "\n\n" +
                            "  Species    :- " + species + "\n\n" +
                            "  Dose       :- " + dose + "\n\n" +
                            "  Route      :- " + route + "\n\n" +
                            "  Freq       :- " + frequency + "\n\n" +
                            "  Uses       :- " + uses + "\n\n" +
                            "  Moa        :- " + moa + "\n\n" +
                            "  Contra     :- " + contraindication + "\n");
        }
    }
}
