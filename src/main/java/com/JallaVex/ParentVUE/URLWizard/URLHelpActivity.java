/*
 * Help screen that re-tests the saved district URL, reports whether it connects, lists FAQ
 * entries, and prepares a support email. When both a saved URL and a district name exist, onCreate
 * starts a worker that tests the URL, copies the parsed status into statusArray and posts to the
 * handler. The handler updates statusText and the connected flag on the main thread. The email
 * button reads connected and the saved URL to choose one of three message bodies.
 */
package com.JallaVex.ParentVUE.URLWizard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.JallaVex.Ws.WsConnection;
import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;

import app.schedule.XmlResponseParser;

import districts.DistrictListAdapter;

import mail.MailType;

import resources.LayoutIds;
import resources.ResourceIds;

public class URLHelpActivity extends Activity {
    WsConnection connection;
    Button doneButton, backButton, emailButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String url, districtName, verifyingMessage;
    ProgressDialog progressDialog;
    TextView statusText;
    XmlResponseParser parser = new XmlResponseParser();
    /**
     * Holds the parsed test response, and is replaced by each buildStatusMessage call.
     */
    String[] parsedResult = null;
    /**
     * Index 0 holds the status word and index 1 the detail; the success text uses the detail as
     * the server name.
     */
    String[] statusArray = null;
    /**
     * Stays false unless a test finishes with "Success". With no saved URL and name, no test runs,
     * so the email always reports a failure or a missing district.
     */
    boolean connected = false;
    ListAdapter listAdapter;
    DistrictListAdapter helpAdapter;
    private ListView faqList;
    /**
     * The message code is ignored, since only the single test worker posts here. The result is
     * shown before the dialog is closed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showConnectionResult();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    /**
     * When no status was parsed, statusText keeps its "Verifying connection..." text and connected
     * keeps its last value.
     */
    public void showConnectionResult() {
        if (statusArray[0] != null) {
            prefsEditor = prefs.edit();
            if (statusArray[0].equalsIgnoreCase("Success")) {
                connected = true;
                statusText
                        .setText("The app was successfully connected to "
                                + statusArray[1]
                                + ". "
                                + "Please see the FAQ section below. If you need help please contact your school district. Would you still like to send an email to Sampleco?");
            }
            else {
                connected = false;
                statusText
                        .setText("District selected:"
                                + districtName
                                + "("
                                + url
                                + "). \nUnfortunately, the app is not able to connect to this server. Would you like to send an email to Sampleco?");
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutIds.urlHelp);
        connection = new WsConnection(this);
        prefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        statusText = (TextView) findViewById(ResourceIds.statusText);
        doneButton = (Button) findViewById(ResourceIds.doneButton);
        backButton = (Button) findViewById(ResourceIds.backButton);
        emailButton = (Button) findViewById(ResourceIds.emailButton);
        statusArray = new String[2];
        parsedResult = new String[2];

        url = prefs.getString("URL", "");
        if (url != null && url.length() > 0) {
            districtName = prefs.getString("DISTRICTNAME", "");
            // With a URL but no saved name, neither branch runs: no test starts, statusText keeps
            // its layout text, and connected stays false.
            if (districtName != null && districtName.length() > 0) {
                verifyingMessage = "Verifying connection..." + districtName + "(" + url + ")";
                statusText.setText(verifyingMessage);
                progressDialog = ProgressDialog.show(
                        URLHelpActivity.this, verifyingMessage, "", true, false);
                progressDialog.show();
                // The network test runs off the main thread, and the handler applies its result.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String webXMLServiceResponse = connection.testWebServiceUrl(url);
                        parsedResult = parser.buildStatusMessage(webXMLServiceResponse);
                        statusArray[0] = parsedResult[0];
                        statusArray[1] = parsedResult[1];
                        handler.sendEmptyMessage(0);
                    }
                });
                thread.start();
            }
        }
        else {
            verifyingMessage = "Would you like to send an email to Sampleco?";
            statusText.setText(verifyingMessage);
            connected = false;
        }

        faqList = (ListView) findViewById(ResourceIds.faqListView);
        // The FAQ list uses DistrictListAdapter as its content.
        helpAdapter = new DistrictListAdapter(this);
        listAdapter = helpAdapter;
        faqList.setAdapter(listAdapter);
        registerForContextMenu(faqList);


        doneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        emailButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                final Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                String messageBody = "";
                // Example: a saved URL whose test failed produces "Problem: connection failed." An
                // empty saved URL produces the "(Not selected)" body.
                if (connected) {
                    messageBody = "District:" + districtName + "\nURL:" + url
                            + "\nProblem: Other Issue, connection success\nVersion:8.14.1\n\n\nPlease type additional info:\n\n\n";
                }
                else {
                    // The URL is read again from the preferences, so the body matches what is
                    // saved now.
                    url = prefs.getString("URL", "");
                    if (url == null || url.length() == 0)
                        messageBody = "District: (Not selected)\nURL:(Not selected) \nProblem: School District not selected or found.\nVersion:8.14.1\n\n\nPlease type additional info:\n\n\n";
                    else
                        messageBody = "District:" + districtName + "\nURL:" + url
                                + "\nProblem: connection failed. \nVersion:8.14.1\n\n\nPlease type additional info:\n\n\n";

                }
                SynergyMailUtils.launchEmailWithBody(URLHelpActivity.this, MailType.MailTo, "mobilefeedback@sampleco.example", "Problem - ParentVUE Android", messageBody);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closing a dialog that is still showing stops its window from outliving the destroyed
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
