/*
 * Blocks the user on a mandatory online-registration screen until they either log out or finish
 * registration in a web view. The credentials and server URL arrive in the launching intent's
 * extras and are passed on to both paths. Each exit runs a LogOut web-service call on a worker
 * thread and then posts to the handler on the main thread. The handler clears cookies and then
 * either reopens login (message 0) or returns RESULT_OK to the caller (any other message).
 * Registration itself happens in WebViewOnlyActivity, which is started for a result.
 */
package com.Fendanix.Modules.OLR_ForceRegistration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.JallaVex.ParentVUE.LoginActivity;
import com.JallaVex.ParentVUE.WebViewOnlyActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.ResourceIds;
import resources.LayoutIds;

public class ForceOnlineRegActivity extends Activity implements View.OnClickListener {

    Button logoutButton, logoutButtonAlt, registerButton;
    TextView headerView, instructionsView, footerView;
    ProgressDialog progressDialog;
    Bundle extras;
    String username, password, urlString;
    /**
     * REGISTRATION_REQ_CODE identifies the web-view result. LOGOUT_REQ_CODE is only reused as the
     * handler message code after registration, where any non-zero value selects the RESULT_OK
     * branch.
     */
    final int REGISTRATION_REQ_CODE = 10, LOGOUT_REQ_CODE = 11;
    String logoutResult;
    /**
     * Built when the field is initialised, with this activity as its context. It is shared by both
     * background logout threads and by the handler, which clears its cookies.
     */
    WsConnection wsConnection = new WsConnection(this);
    XmlResponseParser tokenParser = new XmlResponseParser();

    // what == 0: logged out, back to login; otherwise registration finished
    Handler handler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so this
        // runs there and may start activities and finish this one.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The dialog is null when the message follows a registration that happened before any
            // logout dialog was shown, because that path never shows one.
            if (progressDialog != null)
                progressDialog.dismiss();

            // Cookies are cleared on both branches, after the LogOut call has already returned on
            // the worker thread.
            wsConnection.clearCookies();

            if (msg.what == 0) {
                Intent i = new Intent(ForceOnlineRegActivity.this, LoginActivity.class);
                // If a LoginActivity is already in the task, the activities above it are cleared
                // and it is brought forward.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            } else {
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.force_online_reg);

        // The shared force-registration flag and its messages are reset as soon as the screen
        // opens, so they are cleared whichever way the user leaves.
        AppUtils.setForceOlrRegistration(false);

        AppUtils.setForceOlrRegistrationMessages(null);

        SharedPreferences preferences = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        String logoutText = preferences.getString("Logout", "Logout");
        String headerText = preferences.getString("OENHeader", "Online Enrollment");
        String instructionsText = preferences.getString("OEN_RequiredRedirectInstructions", "You must complete the registration process to continue.");
        String registerText = preferences.getString("OEN_BeginRegistration", "Begin Registration");

        extras = getIntent().getExtras();
        // Missing keys default to empty strings, but the extras Bundle itself must be present for
        // these calls to work.
        username = extras.getString("username", "");
        password = extras.getString("password", "");
        urlString = extras.getString("urlstring", "");

        headerView = (TextView) findViewById(ResourceIds.header_title);
        instructionsView = (TextView) findViewById(ResourceIds.instructions);
        footerView = (TextView) findViewById(ResourceIds.footer_text);
        logoutButton = (Button) findViewById(ResourceIds.btn_logout);
        logoutButtonAlt = (Button) findViewById(ResourceIds.btn_logout_alt);
        registerButton = (Button) findViewById(ResourceIds.btn_register);

        headerView.setText(headerText);
        instructionsView.setText(instructionsText);
        footerView.setText(AppUtils.getFooterText());
        logoutButton.setText(logoutText);
        logoutButtonAlt.setText(logoutText);
        registerButton.setText(registerText);

        logoutButton.setOnClickListener(this);
        logoutButtonAlt.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back logs out; the handler then opens LoginActivity and finishes this screen.
        logout();
    }

    private void logout() {
        // The dialog is indeterminate and not cancelable, so only the handler dismisses it.
        progressDialog = ProgressDialog.show(this, "Logout..", "", true, false);
        progressDialog.show();

        // These values are read again from extras without defaults, unlike the fields set in
        // onCreate, so a missing key is passed on as null.
        final String user = extras.getString("username");
        final String pass = extras.getString("password");
        final String url =  extras.getString("urlstring");

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                logoutResult = wsConnection.callWebService(user, pass, url, "", "true", "LogOut");
                // Message 0 is sent once the call returns, whatever it returned, so a completed
                // logout always leads back to LoginActivity.
                handler.sendEmptyMessage(0);
            }
        });

        thread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REGISTRATION_REQ_CODE) {
            // A cancelled registration leaves the user on this screen. Only RESULT_OK ends the
            // session and reports success to the caller.
            if (resultCode == Activity.RESULT_OK) {
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // This call uses the onCreate fields, which default to empty strings. It
                        // sends LOGOUT_REQ_CODE so the handler takes the RESULT_OK branch instead
                        // of reopening login.
                        logoutResult = wsConnection.callWebService(username, password, urlString, "", "true", "LogOut");
                        handler.sendEmptyMessage(LOGOUT_REQ_CODE);
                    }
                });

                thread.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both logout buttons share one path with the Back key.
        if (v.getId() == ResourceIds.btn_logout ||
                v.getId() == ResourceIds.btn_logout_alt) {
            logout();
        } else if (v.getId() == ResourceIds.btn_register) { // register button - opens the registration web view
            Bundle b = new Bundle();
            Intent intent = new Intent(ForceOnlineRegActivity.this, WebViewOnlyActivity.class);
            b.putString("username", username);
            b.putString("password", password);
            b.putString("urlstring", urlString);
            // The extras mirror the ones this screen received, plus a whichScreen marker of
            // FORCEOLR.
            b.putString("whichScreen", "FORCEOLR");

            intent.putExtras(b);
            // The result comes back to onActivityResult under REGISTRATION_REQ_CODE.
            startActivityForResult(intent, REGISTRATION_REQ_CODE);
        }
    }

}
