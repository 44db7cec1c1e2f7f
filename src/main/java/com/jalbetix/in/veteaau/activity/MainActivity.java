package com.jalbetix.in.veteaau.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalbetix.in.veteaau.R;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;

public class MainActivity extends AppCompatActivity
{
    TextView copyrightView;
    /**
     * Kept as a Context so builders such as the one in showUpdateDialog can take it without
     * qualifying this.
     */
    final Context context = this;
    /**
     * Resolves to "MainActivity" and prefixes most log entries here.
     */
    String logTag = MainActivity.class.getSimpleName();
    private Toolbar toolbar;

    /**
     * Request code 1 must match the check in onRequestPermissionsResult. The array order (read,
     * then write) fixes which grantResults index holds which permission.
     */
    final void requestStoragePermissions()
    {
        ActivityCompat.requestPermissions(this, new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

    }

    // Every dot-separated part shifts the preceding value by two decimal digits.
    public long parseVersionCode(String s)
    {
        // Each recursion splits off the part after the last dot. For example, "1.2.3" becomes
        // parse("1.2")*100+3, and "1.2" becomes 1*100+2, so the result is 10203. Every part must
        // parse as a long, so an empty or non-numeric part throws NumberFormatException. Parts of
        // 100 or more carry into the part before them, so "1.100" and "2.0" both give 200.
        s = s.trim();
        if (s.contains("."))
        {
            int lastDotIndex = s.lastIndexOf(".");
            return parseVersionCode(s.substring(0, (lastDotIndex))) * 100L + parseVersionCode(s.substring(lastDotIndex + 1));
        } else
        {
            return Long.valueOf(s);
        }

    }
    /**
     * Blocks the flow until the user picks Update or Later, since the dialog is not cancelable.
     * Later continues into DismissListener's permission and disclaimer path.
     */
    public void showUpdateDialog(String playStoreVersion,String thisVersion)
    {
        Log.i(logTag,"App Store version is :V"+playStoreVersion);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("APP UPDATE AVAILABLE !");
        builder.setMessage(
                "This app Version is : " + thisVersion + "\n New update is available :" + playStoreVersion);
        builder.setPositiveButton("Update", new UpdateClickListener(this));
        builder.setNegativeButton("Later", new DismissListener());
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Handles Later. On API 23+ it asks for storage permissions if either is missing, and
     * otherwise shows the disclaimer. Below API 23 it always shows the disclaimer.
     */
    private class DismissListener implements Dialog.OnClickListener
    {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (!hasStoragePermissions())
                {
                    requestStoragePermissions();
                } else
                {
                    showDisclaimerDialog();
                }
            } else
            {
                showDisclaimerDialog();
            }
        }
    }

    /**
     * Builds the disclaimer from the scroll_text layout. Both text views are cleared first, then
     * the heading and the seven numbered clauses are appended in order. Both views use the
     * Gujarati font from assets, so that asset must be present.
     */
    public void showDisclaimerDialog()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myview = inflater.inflate(R.layout.scroll_text, null, false);

        TextView txtHead = myview.findViewById(R.id.textViewhead);
        txtHead.setText("");
        TextView txtScroll = myview.findViewById(R.id.textViewscroll);
        txtScroll.setText("");
        txtHead.append(" ઉદાહરણ સંસ્થાની મોબાઇલ એપ્લીકેશન ઉપર ઉપલબ્ધ કૃષિ તાંત્રિકતા / માહિતીનો ઉપયોગ માટેની શરતો (ડિસ્કલેમર)");

        txtScroll.append("૧. \t ખેડૂતો પોતાને માટે કૃષિ તજજ્ઞતા / માહિતીનો ઉપયોગ વિનામૂલ્યે કરી શકશે.  \n\n");
        txtScroll.append("૨. \t કોઈ સંસ્થા / એજન્સી દ્વારા ઉદાહરણ સંસ્થાની વેબસાઈટ ઉપરથી માહિતી મેળવી ખેડૂતોને કોઈ પણ માધ્યમથી જણાવવામાં / પહોચાડવામાં આવે ત્યારે ખેડૂતોને માહિતી વિનામૂલ્યે આપવાની રહેશે. \n\n ");
        txtScroll.append("૩. \t સંસ્થા / એજન્સીએ ઉદાહરણ સંસ્થાની વેબસાઈટ ઉપરથી મેળવેલ કોઈ પણ માહિતીને ફરીથી ઉપયોગ કરતી વખતે તેનો મુળ અર્થ બદલાય નહીં તેની ખાસ કાળજી રાખવી પડશે. તેમજ નવી તૈયાર કરેલી સઘળી માહિતીની જવાબદારી એજન્સી / સંસ્થાની રહેશે.\n\n");
        txtScroll.append("૪. \t ઉદાહરણ સંસ્થાની વેબસાઈટ ઉપરથી મેળવેલ માહિતી, પોતાના વપરાશ સિવાય ખેડૂતોને અન્ય માધ્યમથી પહોચાડવામાં આવે ત્યારે તે બાબતની વિગતવાર જાણ contact@institute.example ઉપર ઈ-મેઈલથી કરવાની રહેશે. \n\n");
        txtScroll.append("૫. \t કોઇપણ વપરાશકર્તા (ખાનગી / સરકારી / સહકારી / સ્વેચ્છિક સંસ્થા) ઉદાહરણ સંસ્થા દ્વારા પ્રકાશિત કરવામાં આવેલ માહિતીનો પૂર્ણ રીતે / અંશતઃ રીતે પ્રકાશિત કરવા અથવા અન્ય લોકોને આપવા ઉપયોગ કરે ત્યારે માહિતીનો સ્ત્રોત અવશ્ય દર્શાવવાનો રહેશે. જો વિગતો ટૂંકી અને કમ્પાઈલ કરી પ્રકાશિત / અન્ય માધ્યમથી બીજાને પહોચાડવા ઉપયોગ કરાય ત્યારે સૌજન્ય / સ્ત્રોત ઉદાહરણ સંસ્થા અવશ્ય લખવાનું રહેશે. \n\n");
        txtScroll.append("૬. \t ખાનગી એજન્સી / સંસ્થા આખુ પુસ્તક કે ફોલ્ડર અથવા પુસ્તકનું આખુ પ્રકરણ સીધેસીધું પ્રકાશિત કરવા ઇચ્છતિ હોય ત્યારે યુનિવર્સિટીની મંજુરી મેળવવા માટે contact@institute.example ઉપર ઈ-મૈલ થી વિગતવાર માહિતી મોકલવી અને મંજુરી મળ્યા બાદ પ્રકાશિત કરવી. સદર પ્રકાશનમાં લેખકોના નામ લખવા અને માહિતીનો સંપૂર્ણ સ્ત્રોત આપવો. \n\n");
        txtScroll.append("૭. \t ઉદાહરણ સંસ્થાની વેબસાઈટ ઉપર મુકવામાં આવેલ તમામ ખેડૂતોપયોગી ભલામણો / પ્રકાશન / સંકલન / માહિતીમાં જંતુનાશકોનો પણ સમાવેશ થાય છે, જે CIB & RC મુજબ માન્ય યાદીમાં નથી. રાજ્ય સરકારશ્રીની સુચના મુજબ પત્ર ક્રમાંક GKV-122010-G-3-K.2 Dt. 20.01.2011 બિન-મંજૂર જંતુનાશકોની ભલામણોને ધ્યાનમાં લેવી નહીં. તેથી ઉદાહરણ સંસ્થાના પ્રકાશન / સંકલનમાં દર્શાવેલ જંતુનાશકો, જેમાં કિટનાશકો, ફૂગનાશકો, નીંદણનાશકો, વનસ્પતિ વૃદ્ધિ નિયંત્રકો અને બાયો-પેસ્ટીસાઇડસનો સમાવેશ થાય છે, તે પૈકી ફક્ત CIB & RC માન્ય જંતુનાશકો (http://ppqs.gov.in/divisions/cib-rc/major-uses-of-pesticides) ખેડૂતો અને અન્ય દ્વારા અપનાવવામાં આવે તે સલાહભર્યું છે. કોઈપણ ખેડૂત, સંસ્થા કે વ્યક્તિ દ્વારા આ પ્રકાશન / સંકલનમાં દર્શાવવામાં આવેલ અને CIB & RC મુજબ માન્ય નથી તેવા જંતુનાશકોનાં ઉપયોગના કિસ્સામાં, ઉદાહરણ સંસ્થાને જવાબદાર ગણી શકાશે નહીં અને તે કોઈપણ કાનૂની અથવા અન્ય વિવાદ માટે જવાબદાર રહેશે નહીં. તમામ ખેડૂતો / વપરાશકર્તાઓ આ માર્ગદર્શિકા ધ્યાને લઇ અને તેને ચુસ્તપણે અનુસરે તે આવશ્યક છે. \n\n");

        txtScroll.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lohit-Gujarati.ttf"));
        txtHead.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lohit-Gujarati.ttf"));
        AlertDialog alertdialog = new AlertDialog.Builder(this)
                .setView(myview)
                .setPositiveButton("I Agree", new RestartListener(this))
                .setNegativeButton("No",new CancelFinishListener(this))
                .show();
        // Applied after show(), so the back button cannot close the dialog and the user has to
        // press I Agree or No.
        alertdialog.setCancelable(false);
    }

    /**
     * Returns true only if both read and write external storage are granted. One missing
     * permission is enough to send callers into the disclaimer or request path.
     */
    public boolean hasStoragePermissions()
    {
        int readResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readResult == PackageManager.PERMISSION_GRANTED &&
                writeResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Receives the version string at most once per VersionFetchTask run. The string is the scraped
     * value when one was found, or else the installed versionName.
     */
    public abstract class VersionCallback
    {
        public abstract void onVersionFetched(String version);
    }

    /**
     * Takes no progress values in practice. The String result travels from doInBackground to
     * onPostExecute, which turns it into a callback.
     */
    public class VersionFetchTask extends AsyncTask<Void, String, String>
    {
        private VersionCallback callback;
        /**
         * Defaults to the empty string. The constructor always replaces it with the caller's URL.
         */
        String url = "";

        public VersionFetchTask(String _url, VersionCallback callback)
        {
            this.url = _url;
            this.callback = callback;

        }

        @Override
        protected String doInBackground(Void... voids)
        {
            String newVersion = null;
            try
            {
                // Sets a 20 second timeout, then sends a browser-style user agent and referrer
                // before the GET. A timeout or HTTP error surfaces as an IOException and is caught
                // below.
                Connection connection = Jsoup.connect(url);
                connection.timeout(20000);
                connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");
                Element document = connection.get();
                if (document != null)
                {
                    // Every match overwrites newVersion, so the text of the last sibling of the last
                    // matching element is returned.
                    for (Element versionElement : document.getElementsContainingOwnText("Current Version"))
                    {
                        if (versionElement.siblingElements() != null)
                        {
                            Iterator<Element> siblings = versionElement.siblingElements().iterator();
                            while (siblings.hasNext())
                            {
                                newVersion = siblings.next().text();
                            }
                        }
                    }
                } else
                {
                    // When nothing is fetched, the permission flow is started from here, on the
                    // main thread that its dialogs need, and the task still returns null.
                    runOnUiThread(MainActivity.this::proceedAfterPermissionCheck);
                }

            } catch (IOException e)
            {
                // After the stack trace is printed, whatever newVersion holds is returned, usually
                // null, so onPostExecute falls back to the installed version.
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // Runs on the main thread. A null or empty result, from a failed fetch or a page
            // without a "Current Version" label, selects the installed-version branch.
            if (s != null && !s.isEmpty())
            {
                callback.onVersionFetched(s);
                Log.d("update", " playstore App version " + s);
            } else
            {
                String v = "";
                try
                {
                    // Reads versionName of this package. If that lookup or the callback throws,
                    // the activity is finished rather than left waiting.
                    PackageInfo pInfo = MainActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
                    v = pInfo.versionName;
                    callback.onVersionFetched(v);
                    Log.d("update", " playstore App version " + v);
                } catch (Exception e)
                {
                    MainActivity.this.finish();
                }

            }

        }
    }
    /**
     * Below API 23 this always shows the disclaimer, whatever the permission state. On API 23+ it
     * opens SimpleTabsActivity with CLEAR_TOP and finishes only when hasStoragePermissions is
     * true. Any exception is logged and the activity finishes.
     */
    public void proceedAfterPermissionCheck()
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (!hasStoragePermissions())
                {
                    showDisclaimerDialog();

                } else
                {
                    startActivity(new Intent(this.getApplicationContext(), SimpleTabsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            } else
            {
                showDisclaimerDialog();
            }   
        } catch (Exception e)
        {
            Log.d(logTag, "Error : " + e);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        copyrightView = findViewById(R.id.tv_copy);
        // The date is formatted as dd-MMM-yyyy and split on "-", so index 2 is the four-digit
        // current year that closes the "2017-" range.
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(c.getTime());
        String dateInString[] = formattedDate.split("-");
        copyrightView.setText(Html.fromHtml("2017-" + dateInString[2] + "  &copy; Developed by Example Team"));
        try
        {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                // The update check runs only with a connected active network on API 23+. Offline
                // devices and older releases go straight to proceedAfterPermissionCheck.
                if (activeNetworkInfo != null&&activeNetworkInfo.isConnected() )
                {
                    // onCreate already runs on the UI thread, so runOnUiThread executes the
                    // runnable immediately instead of queueing it.
                    this.runOnUiThread(new UpdateCheckRunnable(this));
                    this.wait(1000);
                }
            }
            proceedAfterPermissionCheck();
        } catch (Exception e)
        {
            // An exception thrown in the try block before proceedAfterPermissionCheck skips that
            // call. The activity then stays on its own layout, and this log entry is the only
            // trace.
            Log.e(logTag, "Exception:" + "Permission" + e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults)
    {
        Log.e(logTag + "Tests :: ", "In the onRequestPermissionsResult");

        // Request code 1 comes from requestStoragePermissions. An empty grantResults, as when the
        // request is interrupted, falls through with no action.
        if (permsRequestCode == 1 && grantResults.length > 0)
        {
            // Index 0 is READ_EXTERNAL_STORAGE and index 1 is WRITE_EXTERNAL_STORAGE, matching the
            // order in the request array. Both must be granted to continue.
            boolean readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    readGranted)
            {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                proceedAfterPermissionCheck();

            } else
            {
                showPermissionDeniedDialog();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the return from the settings page that "Go to Setting !" opens.
        if (requestCode == 1000)
        {
            restartApp();
        }
    }

    public void showPermissionDeniedDialog()
    {
        // A one-element array is passed to both button listeners, so they share one value that
        // either listener can change.
        int[] shouldOpenSettings = {0};
        // On API 23+, shouldShowRequestPermissionRationale returns false once the user has chosen
        // not to be asked again. That case gets the dialog pointing to the settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myview = inflater.inflate(R.layout.scroll_text, null, false);

            TextView txtHead = myview.findViewById(R.id.textViewhead);
            txtHead.setText("Storage Permission Is Required for Run This App !");
            TextView txtScroll = myview.findViewById(R.id.textViewscroll);

            txtScroll.setText("\n\t આ એપ માટે સ્ટોરેજ ની પરમીશન આપવી જરૂરી છે.\n\n\t તેના સિવાય એપ વાપરી નહિ સકાય.\n\n\t સ્ટોરેજ ની પરમીશન આપવા \n\n\t => Go to Setting પર ક્લિક કરીને\n\n\t => Permissions પર ક્લિક કરો\n\n\t => અને Storage નું બટન દબાવો.");

            txtScroll.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lohit-Gujarati.ttf"));
            AlertDialog alertdialog = new AlertDialog.Builder(this)
                    .setView(myview)
                    .setPositiveButton("Go to Setting !", new OpenSettingsListener(this, shouldOpenSettings))
                    .setNegativeButton("No", new CancelFlagListener(this, shouldOpenSettings))
                    .show();
            alertdialog.setCancelable(false);
        } else
        {
            // When a rationale is still allowed, or below API 23, the activity relaunches itself
            // with its own intent and finishes. onCreate then runs the whole flow again.
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            startActivity(getIntent());
            finish();
        }
    }


    /**
     * Blocks the calling thread for ten seconds, then starts a fresh MainActivity with CLEAR_TOP
     * and finishes this one. If the sleep is interrupted, only the stack trace is printed and no
     * restart happens.
     */
    public void restartApp()
    {


        try
        {
            Log.e(logTag+" Tests :: ","sleep before ");
            Thread.sleep(10000L);
            Log.e(logTag+" Tests :: ","After 10sec Sleep રેફ્રેશ ");

            startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

}
