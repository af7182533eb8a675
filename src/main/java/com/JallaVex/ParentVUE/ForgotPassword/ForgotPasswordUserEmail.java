/*
 * First step of password recovery: the user enters a user name or email, and Send Email checks it
 * is not blank. A valid entry is posted as a Parms XML request through callWebService on a worker
 * thread. handler then shows the parsed error, or opens ForgotPasswordNewPassword when the reply
 * holds TokenData. Labels come from the MY_LANGUAGE preferences, and DistrictName plus urlstring
 * come from the launching intent. The same extras Bundle is forwarded to the next screen, which
 * reads those two keys again. Cancel and the back button both return to LoginActivity, while the
 * code link skips straight to the new-password screen.
 */
package com.JallaVex.ParentVUE.ForgotPassword;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.JallaVex.ParentVUE.LoginActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.LayoutIds;
import resources.ResourceIds;

public class ForgotPasswordUserEmail extends Activity {

	Intent intent;
	ProgressDialog progressDialog;
	Bundle extras;
	WsConnection connection;
	XmlResponseParser responseParser = new XmlResponseParser();
	/**
	 * response is set on the worker thread and read in handler. extras is kept so the same Bundle
	 * can be forwarded to ForgotPasswordNewPassword.
	 */
	String response, userNameOrEmail, urlString;

	TextView districtNameView, cancelView, sendEmailView, alreadyHaveCodeView, userOrEmailView, headingView;
	EditText emailField;
	Button loginButton;
	SharedPreferences prefs;
	String loadingMessage, cancelLabel, userOrEmailLabel, sendEmailLabel, alreadyHaveCodeLabel, headingMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.forgot_password_user_email);
		connection = new WsConnection(this);
		prefs = getSharedPreferences("MY_LANGUAGE",  Context.MODE_PRIVATE);
		loadingMessage = prefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		cancelLabel = prefs.getString("MyCancel", "Cancel");
		sendEmailLabel = prefs.getString("ForgotSendEmail", "Send Email");
		alreadyHaveCodeLabel = prefs.getString("ForgotPasswordIAlreadyHaveCode", "I already have a code");
		userOrEmailLabel = prefs.getString("ForgotPasswordEmailOrUserName", "User Name or Email");
		headingMessage = prefs.getString("ForgotPasswordHeadingMessage", "Enter your email address or user name and we will email you instructions to change your password.");
		districtNameView = (TextView) findViewById(ResourceIds.txt_district_name);
		cancelView = (TextView) findViewById(ResourceIds.txt_cancel);
		sendEmailView = (TextView) findViewById(ResourceIds.txt_send_email);
		alreadyHaveCodeView = (TextView) findViewById(ResourceIds.txt_already_have_code);
		userOrEmailView = (TextView) findViewById(ResourceIds.txt_user_or_email);
		headingView = (TextView) findViewById(ResourceIds.txt_heading);
		cancelView.setText(cancelLabel);
		sendEmailView.setText(sendEmailLabel);
		alreadyHaveCodeView.setText(alreadyHaveCodeLabel);
		userOrEmailView.setText(userOrEmailLabel);
		headingView.setText(headingMessage);
		emailField = (EditText) findViewById(ResourceIds.edit_user_or_email);
		// This button is bound to btn_back but opens LoginActivity with CLEAR_TOP rather than just
		// finishing, so it behaves like Cancel.
		loginButton = (Button) findViewById(ResourceIds.btn_back);
		extras = getIntent().getExtras();
		districtNameView.setText(extras.getString("DistrictName"));
		urlString = extras.getString("urlstring");
		sendEmailView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				// The progress dialog cannot be cancelled by the user. It is closed either in the
				// blank-input branch or by handler once the reply arrives.
				progressDialog = ProgressDialog.show(ForgotPasswordUserEmail.this, loadingMessage, "", true, false);
				progressDialog.show();
				userNameOrEmail = emailField.getText().toString().trim();
				// The input is checked after trimming, so an entry of only spaces counts as blank
				// and no request is sent.
				if(userNameOrEmail.isEmpty()) {
					progressDialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPasswordUserEmail.this);
					builder.setTitle("ParentVUE");
					builder.setMessage("User name or email cannot be blank.");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, int id) {
							dialog.cancel();	
						}
					});
					builder.create().show();
				} else {
					// The trimmed entry is escaped with AppUtils.escapeXml and placed in
					// UserNameOrEmail. Student is fixed to false, and no language code is
					// included.
					final String requestString = "<Parms><UserNameOrEmail>" + AppUtils.escapeXml(userNameOrEmail, false) + "</UserNameOrEmail><Student>false</Student></Parms>";
					new Thread(new Runnable() {
						public void run() {
							// The worker writes response before posting message 0, so handler sees
							// the reply when it runs on the UI thread.
							response = connection.callWebService("", "", urlString, requestString, "true", "SHOW_GET_FORGOT_PASSWORD");
							handler.sendEmptyMessage(0);
						}
					}).start();
				}
			}
		});
		alreadyHaveCodeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(ForgotPasswordUserEmail.this, ForgotPasswordNewPassword.class);
				// Forwarding the whole Bundle gives the next screen the DistrictName and urlstring
				// its onCreate reads.
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(ForgotPasswordUserEmail.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(ForgotPasswordUserEmail.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	// Shows the web service result on the UI thread
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
            // Replies are classified by substring. RT_ERROR shows the parsed message and keeps the
            // user here. TokenData moves on to code entry. A reply with neither tag only dismisses
            // the progress dialog.
            if(response.indexOf("<RT_ERROR") > -1){
                String errorMessage = responseParser.parseErrorResponse(response).message;
                AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPasswordUserEmail.this);
                builder.setTitle("ParentVUE");
                builder.setMessage(errorMessage);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            } else if(response.indexOf("<TokenData") > -1){
                // The parsed token result is discarded. Reaching this branch is treated as a sent
                // code, and the user goes straight to the new-password screen.
                responseParser.parseTokenResponse(response);
                intent = new Intent(ForgotPasswordUserEmail.this, ForgotPasswordNewPassword.class);
                intent.putExtras(extras);
                startActivity(intent);
            }
		}
	};
}
