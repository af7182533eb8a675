/*
 * Account screen with a localized save button and a student list button that only closes the
 * screen. It also handles reporting a password change back to the caller. The handler follows the
 * same pattern as the acknowledgement list: it dismisses the progress dialog, screens response for
 * timeout, HTML or RT_ERROR markers, then acts on the message code. Code 109 confirms a save and
 * closes the screen. When a child activity started with request code 100 returns RESULT_OK, the
 * user is told to log in again, and the activity finishes with a PasswordChanged extra.
 */
package com.Fendanix.Modules.MyAccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.LayoutIds;
import resources.ResourceIds;

public class MyAccountActivity extends Activity {
	String loadingText;
	String languageCode;
	Button studentListButton;
	Button saveButton;
	TextView titleView;
	String username = "";
	String password = "";
	String urlString = "";
	String response;
	ProgressDialog progressDialog;
	WsConnection wsConnection;
	XmlResponseParser helper = new XmlResponseParser();
	Bundle extras;
	/**
	 * Uses progressDialog and response unconditionally, so both must be set before any message is
	 * posted here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			if( response.indexOf( "<Exception>The operation timed out" ) > -1){
				AppUtils.showErrorDialog(response, MyAccountActivity.this);
				return;
			}
			if( response.indexOf( "<Exception>" ) > -1 && response.indexOf( "(position:START_TAG <html>" ) > -1){
				AppUtils.showErrorDialog(response, MyAccountActivity.this);
				return;
			}
			if( response.indexOf( "<RT_ERROR" ) > -1){
				AppUtils.showErrorDialog(response,MyAccountActivity.this);
				return;
			}
			if(msg.what == 109){
				AlertDialog.Builder mbuilder = new AlertDialog.Builder(MyAccountActivity.this);
				mbuilder.setTitle("ParentVUE");
				mbuilder.setMessage("Data successfully saved.");
				mbuilder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								finish();
							}
						});
				AlertDialog alert11 = mbuilder.create();
				alert11.show();
			}
		}
	};
	/**
	 * The PasswordChanged extra holds the string "true", not a boolean, so the caller must read it
	 * with getStringExtra.
	 */
	private void returnPasswordChanged(){
		Intent returnIntent = new Intent();
		returnIntent.putExtra("PasswordChanged","true");
		setResult(RESULT_OK,returnIntent);     
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
		// Only request code 100 with RESULT_OK does anything; other codes and cancelled results
		// are ignored.
		if (requestCode == 100) {
			if(resultCode == RESULT_OK){
				AlertDialog.Builder mbuilder = new AlertDialog.Builder(MyAccountActivity.this);
				mbuilder.setTitle("ParentVUE");
				mbuilder.setMessage("Password successfully changed. Please login using new password.");
				mbuilder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Finishing waits until the user taps Ok, so the log-in-again
								// message is always seen first.
								returnPasswordChanged();
							}
						});
				AlertDialog alert11 = mbuilder.create();
				alert11.show();
			}        
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.my_account);
		wsConnection = new WsConnection(this);
		titleView = (TextView) findViewById(ResourceIds.my_account_title);
		saveButton = (Button) findViewById(ResourceIds.save_button);
		studentListButton = (Button) findViewById(ResourceIds.student_list_button);
		// Button labels come from the MY_LANGUAGE preferences, with the English text used when a
		// key is missing.
		SharedPreferences pref = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String studentList = pref.getString("iOS_StudentList", "Student List");
		String save = pref.getString("Save", "Save");
		String changePassword = pref.getString("ChangePassword", "Change Password");
		String pleaseWait = pref.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		languageCode = pref.getString("SELECTED_LANGUAGE_CODE", "");
		if(languageCode.length() == 0)
			languageCode ="00";
		studentListButton.setText(studentList);
		saveButton.setText(save);
		loadingText = pleaseWait;
		// Needs extras with username, password and urlstring; an intent with no extras makes
		// getString throw on a null bundle.
		extras = getIntent().getExtras();
		username =extras.getString("username");
		password =extras.getString("password");
		urlString =extras.getString("urlstring");
		studentListButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes without a result, so the caller receives RESULT_CANCELED from this
				// button.
				MyAccountActivity.this.finish();

			}
		});
	}
}
