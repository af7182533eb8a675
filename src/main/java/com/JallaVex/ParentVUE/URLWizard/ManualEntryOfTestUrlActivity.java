/*
 * Lets the user type a district web-service URL, test it, and save it together with the district
 * name the service returns. Test starts a worker thread that calls testWebServiceUrl and
 * buildStatusMessage, fills resultStatus and resultDetails, and posts connectedMessage. The
 * handler then runs handleConnectionResult on the main thread, and a failed http address is
 * retried once over https. Done saves the multi-district name when its panel is shown. After a
 * successful test, Done also queries the activation status on another worker, whose
 * activationMessage reply opens LoginActivity; otherwise Done just finishes.
 */
package com.JallaVex.ParentVUE.URLWizard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.JallaVex.ParentVUE.LoginActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.DistrictDatabaseHelper;
import app.schedule.XmlResponseParser;

import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class ManualEntryOfTestUrlActivity extends Activity {
    WsConnection connection;
    Intent loginIntent;
    TextView urlLabel;
    Button doneButton, testButton;
    EditText urlField;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String url, httpsUrl, loadingMessage;
    ProgressDialog progressDialog;
    XmlResponseParser parser = new XmlResponseParser();
    /**
     * Holds the status word in index 0 and its detail in index 1, copied from resultDetails by
     * each test worker and read by the handler and by the Done button.
     */
    String[] resultStatus = null;
    /**
     * Holds the parsed response from buildStatusMessage; on success, index 1 is saved as the
     * district name.
     */
    String[] resultDetails = null;
    String blankUrlError, connectError;
    TextView districtNameView;
    String activationStatus;
    /**
     * What codes tell the handler which background job finished; the value 100 means a URL test.
     */
    private static int connectedMessage = 100;
    /**
     * The value 101 means the activation-status query.
     */
    private static int activationMessage = 101;
    DistrictDatabaseHelper localDb;
    /**
     * Set true before the https retry and reset only in onCreate, so only the first failed http
     * test in this activity's life is retried over https.
     */
    boolean triedHttps;
    List districtList;
    RelativeLayout tapArea;
    LinearLayout multiDistrictPanel;
    EditText multiDistrictField;
    /**
     * Counts taps on the hidden area, up to 5.
     */
    int tapCount = 0;
    /**
     * Created while the activity initializes on the main thread, so handleMessage runs there and
     * may touch views after a worker posts.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is closed for both message types before acting on the result.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (msg.what == connectedMessage) {
                handleConnectionResult();
            }
            else if (msg.what == activationMessage) {
                loginIntent = new Intent(ManualEntryOfTestUrlActivity.this, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle extras = new Bundle();
                extras.putString("whichscreen", "ActivationStatus");
                // Both branches open LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and close this
                // screen. They differ only in showactivation, which is true when the service
                // answered exactly "true".
                if (activationStatus.equals("true")) {
                    extras.putBoolean("showactivation", true);
                    loginIntent.putExtras(extras);
                    startActivity(loginIntent);
                    finish();
                }
                else {
                    extras.putBoolean("showactivation", false);
                    loginIntent.putExtras(extras);
                    startActivity(loginIntent);
                    finish();
                }
            }
        }
    };

    /**
     * Runs on the main thread after a test worker has filled resultStatus and resultDetails. On
     * success it saves the URL. On failure it either starts one https retry or shows an error
     * toast.
     */
    private void handleConnectionResult() {
        // When no status was parsed, nothing is shown or saved.
        if (resultStatus[0] != null) {
            prefsEditor = prefs.edit();
            // The raw result is shown for both success and failure, before either branch runs.
            AppUtils.showConnectionResult(this, resultStatus[0], resultStatus[1]);
            if (resultStatus[0].equalsIgnoreCase("Success")) {
                // The URL and district name go to the preferences, to AppUtils' current values,
                // and to the saved district list, so other screens see the new district.
                prefsEditor.putString("URL", url);
                urlField.setText(url);
                AppUtils.setDistrictUrl(url);
                prefsEditor.putString("DISTRICTNAME", resultDetails[1]);
                AppUtils.setDistrictName(resultDetails[1]);
                prefsEditor.apply();
                AppUtils.saveDistrict(this, url, resultDetails[1]);
            }
            else {
                url = url.toLowerCase();
                // Retry once over https before reporting the failure
                if (url.contains("http://") && !triedHttps) {
                    httpsUrl = url.replace("http://", "https://");
                    triedHttps = true;

                    // Any dialog still showing is replaced by a fresh one for the retry.
                    if (progressDialog != null)
                        progressDialog.dismiss();

                    progressDialog = ProgressDialog.show(ManualEntryOfTestUrlActivity.this,
                            loadingMessage, "", true, false);
                    progressDialog.show();

                    // The retry worker writes the same shared fields as the first test and posts
                    // connectedMessage again. The handler then re-enters this method with
                    // triedHttps already true.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // url is set to httpsUrl, so a successful retry saves the
                            // https address that was tested.
                            url = httpsUrl;
                            String webXmlServiceResponse = connection
                                    .testWebServiceUrl(httpsUrl);
                            resultDetails = parser
                                    .buildStatusMessage(webXmlServiceResponse);
                            resultStatus[0] = resultDetails[0];
                            resultStatus[1] = resultDetails[1];
                            handler.sendEmptyMessage(connectedMessage);
                        }
                    });
                    thread.start();
                    // Returning here skips the error toast. The toast appears only when no retry
                    // is possible or the retry has also failed.
                    return;
                }
                // Clears the current URL in AppUtils so a failed address is not left as the active
                // district.
                AppUtils.setDistrictUrl("");
                Toast.makeText(getBaseContext(),
                        "Unable to connect to given URL. Please enter valid URL. If you need help finding District URL, please contact your school district.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reached from Done only after a successful test. The worker's result is stored in
     * activationStatus and handled under activationMessage.
     */
    private void checkActivationStatus() {
        progressDialog = ProgressDialog.show(ManualEntryOfTestUrlActivity.this, loadingMessage, "", true, false);
        progressDialog.show();
        // The successful test saved the URL with apply(), which updates the in-memory preferences
        // at once, so this read sees the tested address.
        final String storedUrl = prefs.getString("URL", "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because it makes a network call; the handler reads
                // activationStatus after this message arrives.
                activationStatus = connection.callWebService("", "", storedUrl, "", "true", "GetActivationLinkStatus_ParentVUE");
                handler.sendEmptyMessage(activationMessage);
            }
        });
        thread.start();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutIds.manualEntryOfTestUrl);
        connection = new WsConnection(this);
        // The same "MyPreferences" store, with keys URL and DISTRICTNAME, is read by
        // URLHelpActivity.
        prefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        triedHttps = false;
        // Both arrays must exist before any click, because the handler and Done index into them
        // directly.
        resultStatus = new String[2];
        resultDetails = new String[2];
        urlLabel = (TextView) findViewById(ResourceIds.districtUrlLabel);
        doneButton = (Button) findViewById(ResourceIds.doneButton);
        urlField = (EditText) findViewById(ResourceIds.urlEditText);
        testButton = (Button) findViewById(ResourceIds.testButton);
        districtNameView = (TextView) findViewById(ResourceIds.districtNameText);
        tapArea = (RelativeLayout) findViewById(ResourceIds.tapLayout);
        multiDistrictPanel = (LinearLayout) findViewById(ResourceIds.multiDistrictLayout);
        multiDistrictField = (EditText) findViewById(ResourceIds.multiDistrictEditText);

        urlField.setTextColor(Color.BLACK);
        // Screen labels and error texts come from the "MY_LANGUAGE" store, with English defaults
        // when a key is absent.
        SharedPreferences prefsLang = getSharedPreferences("MY_LANGUAGE",
                Context.MODE_PRIVATE);
        prefsLang.getString("iOS_Settings", "Settings");
        String itunesDistURL = prefsLang.getString("iOS_DistrictURL", "District URL");
        String itunesDone = prefsLang.getString("iOS_Done", "Done");
        String itunesTest = prefsLang.getString("iOS_Test", "Test");
        String itunesLoading = prefsLang.getString("iOS_LoadingPleaseWait",
                "Loading... Please Wait");
        blankUrlError = prefsLang.getString("iOS_ErrorDistrictURLBlank",
                "Please enter school district URL. If you need help finding "
                        + "District URL, please contact your school district. URL field cannot be blank.");
        connectError = prefsLang.getString("iOS_ErrorUnableToConnect",
                "Unable to connect to given URL. If you need help finding District URL," +
                        " please contact your school district. Error Code -100 : ");
        urlLabel.setText(itunesDistURL);
        doneButton.setText(itunesDone);
        testButton.setText(itunesTest);
        loadingMessage = itunesLoading;
        localDb = new DistrictDatabaseHelper(getBaseContext());

        if (prefs.contains("URL")) {
            urlField.setTextColor(Color.BLACK);
            if (prefs.getString("URL", "").isEmpty())
                urlField.setText("http://");
            else
                urlField.setText(prefs.getString("URL", ""));
        }
        else {
            urlField.setText("http://");
            urlField.setHint("Type in District URL and select Test");
        }
        if (prefs.contains("DISTRICTNAME")) {
            districtNameView.setText(prefs.getString("DISTRICTNAME", ""));
            districtNameView.setTextColor(Color.BLACK);
        }
        else {
            districtNameView.setText("");
        }

        // The multi-district panel starts visible only when a non-empty name is stored. AppUtils
        // is set either way, so a stale name is cleared.
        if (prefs.contains("MULTI_DIST_DB_NAME")
                && !prefs.getString("MULTI_DIST_DB_NAME", "").isEmpty()) {
            multiDistrictPanel.setVisibility(View.VISIBLE);
            multiDistrictField.setText(prefs.getString("MULTI_DIST_DB_NAME", ""));
            AppUtils.setMultiDistrictDbName(multiDistrictField.getText().toString());
        }
        else {
            multiDistrictPanel.setVisibility(View.INVISIBLE);
            AppUtils.setMultiDistrictDbName("");
        }

        districtList = AppUtils.getSavedDistricts(this);
        doneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // isShown is true only when the panel and all its ancestors are visible. An empty
                // panel field stores an empty name, which hides the panel on the next launch.
                if (multiDistrictPanel.isShown()
                        && !urlField.getText().toString().isEmpty()) {
                    prefsEditor = prefs.edit();
                    if (multiDistrictField.getText().length() > 0) {
                        prefsEditor.putString("MULTI_DIST_DB_NAME", multiDistrictField.getText().toString());
                        AppUtils.setMultiDistrictDbName(multiDistrictField.getText().toString());
                    }
                    else {
                        prefsEditor.putString("MULTI_DIST_DB_NAME", "");
                        AppUtils.setMultiDistrictDbName("");
                    }
                    prefsEditor.apply();
                }
                // The status comes from the latest test, and is null when none was run. Only
                // "Success", in any letter case, leads to the activation check.
                String status = resultStatus[0];
                if (status != null && status.equalsIgnoreCase("Success")) {
                    checkActivationStatus();
                }
                else {
                    finish();
                }
            }
        });

        // After five taps the hidden multi-district field is revealed
        tapArea.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Taps one to five only count up. The sixth and every later tap shows the panel
                // and clears its field.
                if (tapCount >= 5) {
                    multiDistrictPanel.setVisibility(View.VISIBLE);
                    multiDistrictField.setText("");
                }
                else {
                    tapCount++;
                }
            }
        });

        testButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {

                if (!urlField.getText().toString().equalsIgnoreCase("")
                        && !urlField.getText().toString().equalsIgnoreCase(
                        "Type in District URL")) {
                    progressDialog = ProgressDialog.show(ManualEntryOfTestUrlActivity.this,
                            loadingMessage, "", true, false);
                    progressDialog.show();
                    url = urlField.getText().toString().trim();
                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }

                    // The network test runs on a worker. Its result reaches the main thread only
                    // through connectedMessage.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String webXmlServiceResponse = connection
                                    .testWebServiceUrl(url);
                            resultDetails = parser
                                    .buildStatusMessage(webXmlServiceResponse);
                            resultStatus[0] = resultDetails[0];
                            resultStatus[1] = resultDetails[1];
                            handler.sendEmptyMessage(connectedMessage);
                        }
                    });
                    thread.start();
                }
                else {
                    // An empty field, or one holding the literal prompt text, shows the localized
                    // blank-URL error instead of testing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ManualEntryOfTestUrlActivity.this);
                    builder.setTitle("Error");
                    builder.setMessage(blankUrlError);
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

    }
}
