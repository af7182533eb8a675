/*
 * Lets a user who already holds a verification code set a new password. onCreate fills the labels
 * from the MY_LANGUAGE preferences and takes the district name and service URL from the launching
 * intent. The change-password label checks the four fields on the UI thread; valid input is built
 * into a Parms XML request, passed through connection.encryptWithGpa and sent by callWebService on
 * a worker thread. That thread stores the reply in the shared response field and signals handler,
 * which shows the parsed message and returns to LoginActivity after a successful change. The
 * errorMessage field is shared by the checks, the test that follows them and the dialogs that
 * clear it.
 */
package com.JallaVex.ParentVUE.ForgotPassword;

import response.ErrorResponse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import auth.TokenResponse;

public class ForgotPasswordNewPassword extends Activity {

	Intent intent;
	ProgressDialog progressDialog;
	Bundle extras;
	WsConnection connection;
	XmlResponseParser responseParser = new XmlResponseParser();
	/**
	 * response is written by the worker thread and read by handler after the message is posted.
	 * errorMessage starts empty because the click handler treats an empty value as "no validation
	 * error".
	 */
	String response, languageCode, userName,
	verificationCode, newPassword, confirmPassword, errorMessage = "", urlString;
	AlertDialog.Builder alertBuilder;

	TextView districtNameView, cancelView, changePasswordView, headingView, verificationCodeView;
	EditText userNameField, codeField, newPasswordField, confirmPasswordField;
	Button backButton;
	SharedPreferences prefs;
	String loadingMessage, cancelLabel, changePasswordLabel, headingMessage, successMessage, 
	accountDisabledMessage, codeExpiredMessage, codeAlreadyUsedMessage, notMatchingMessage,
	verificationCodeLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.forgot_password_new_password);
		connection = new WsConnection(this);
		// Each label uses the English default when its key is absent from MY_LANGUAGE.
		// languageCode falls back to "00" and is sent as-is in the request.
		prefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		loadingMessage = prefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		cancelLabel = prefs.getString("MyCancel", "Cancel");
		changePasswordLabel = prefs.getString("ChangePassword", "Change Password");
		headingMessage = prefs.getString("ForgotPasswordHeadingMessage2", "Enter your user name, verification code and new password.");
		successMessage = prefs.getString("forgotPasswordErrorCode0Success", "We have successfully updated your password.");
		accountDisabledMessage = prefs.getString("ForgotPasswordErrorCode100AccountDisabled", "Your account is disabled. Please contact your school district.");
		codeExpiredMessage = prefs.getString("ForgotPasswordErrorCode101CodeExpired", "The information provided is not matching. The verification code may be expired.");
		codeAlreadyUsedMessage = prefs.getString("ForgotPasswordErrorCode102CodeAlreadyUsed", "The information provided is not matching. The verification code may be already used.");
		notMatchingMessage = prefs.getString("ForgotPasswordErrorCode103NotMatching", "The information provided is not matching.");
		verificationCodeLabel = prefs.getString("ForgotPassword_VerificationCode", "Verification Code");
		languageCode = prefs.getString("SELECTED_LANGUAGE_CODE", "00");
		districtNameView = (TextView) findViewById(ResourceIds.txt_district_name);
		cancelView = (TextView) findViewById(ResourceIds.txt_cancel);
		changePasswordView = (TextView) findViewById(ResourceIds.txt_change_password);
		headingView = (TextView) findViewById(ResourceIds.txt_heading);
		verificationCodeView = (TextView) findViewById(ResourceIds.txt_verification_code);
		cancelView.setText(cancelLabel);
		changePasswordView.setText(changePasswordLabel);
		headingView.setText(headingMessage);
		verificationCodeView.setText(verificationCodeLabel);
		userNameField = (EditText) findViewById(ResourceIds.edit_user_name);
		codeField = (EditText) findViewById(ResourceIds.edit_verification_code);
		newPasswordField = (EditText) findViewById(ResourceIds.edit_new_password);
		confirmPasswordField = (EditText) findViewById(ResourceIds.edit_confirm_password);
		backButton = (Button) findViewById(ResourceIds.btn_back);
		// Expects the launching intent to carry DistrictName and urlstring extras;
		// ForgotPasswordUserEmail forwards its own extras Bundle, which holds both.
		extras = getIntent().getExtras();
		districtNameView.setText(extras.getString("DistrictName"));
		urlString = extras.getString("urlstring");
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back only finishes this screen, returning to whichever activity launched it,
				// unlike Cancel, which jumps to LoginActivity.
				finish();
			}
		});
		cancelView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(ForgotPasswordNewPassword.this, LoginActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing LoginActivity
				// in the task, so the forgot-password screens are dropped from the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		changePasswordView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				// The non-cancelable progress dialog appears before any check, so each outcome
				// must dismiss it: the error branch below does, or handler does after the web
				// call.
				progressDialog = ProgressDialog.show(ForgotPasswordNewPassword.this, loadingMessage, "", true, false);
				progressDialog.show();
				// All four inputs are trimmed, so spaces around a password are not sent and do not
				// count toward the length rule.
				userName = userNameField.getText().toString().trim();
				verificationCode = codeField.getText().toString().trim();
				newPassword = newPasswordField.getText().toString().trim();
				confirmPassword = confirmPasswordField.getText().toString().trim();
				alertBuilder = new AlertDialog.Builder(ForgotPasswordNewPassword.this);
				alertBuilder.setTitle("ParentVUE");
				// Only the first failing check sets errorMessage. For example, passwords "abc" and
				// "abcd" report the mismatch. "abc12" in both fields passes the match check, then
				// fails the 6-character minimum because its length is 5.
				if(userName.isEmpty()){
					errorMessage = "User name cannot be blank";
				} else if(verificationCode.isEmpty()){
					errorMessage = "Verification Code is required";
				} else if(newPassword.isEmpty()){
					errorMessage = "New Password is required";
				} else if(confirmPassword.isEmpty()){
					errorMessage = "Confirm New Password is required";
				} else if(!newPassword.equals(confirmPassword)){
					errorMessage = "Confirm New Password must match New Password";
				} else if(newPassword.length() < 6 || confirmPassword.length() < 6){
					errorMessage = "Password must be at least 6 characters in length";
				} else {
					// User-entered values go through AppUtils.escapeXml before being placed
					// between the tags. languageCode comes from preferences and is inserted
					// unescaped.
					final String escapedPassword = AppUtils.escapeXml(newPassword, false); 
					final String escapedUserName = AppUtils.escapeXml(userName, false);
					final String escapedCode = AppUtils.escapeXml(verificationCode, false);
					final String requestString = "<Parms><UserName>" + escapedUserName + "</UserName>" +
							"<Student>false</Student>" +
							"<Password>" + escapedPassword + "</Password>" +
							"<Code>" + escapedCode + "</Code>" +
							"<LanguageCode>" + languageCode + "</LanguageCode></Parms>";
					// The whole request is transformed by encryptWithGpa on the UI thread, and
					// only that result is handed to the worker.
					final String soapRequestString = connection.encryptWithGpa(requestString);
					// The worker stores the reply in response before posting message 0, so handler
					// reads a filled field. The call itself stays off the UI thread.
					new Thread(new Runnable() {
						public void run() {
							response = connection.callWebService("", "", urlString, soapRequestString, "true", "SHOW_GET_FORGOT_PASSWORD_UPDATE");
							handler.sendEmptyMessage(0);
						}
					}).start();
				}
				// When every check passed, errorMessage is still empty, so no dialog appears here
				// and the progress dialog stays up until handler runs.
				if(!errorMessage.isEmpty()){
					progressDialog.dismiss();
					alertBuilder.setMessage(errorMessage);
					alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, int id) {
							errorMessage = "";
							dialog.cancel();	
						}
					});
					// Both Ok and any other dismissal reset errorMessage. Without this, the next
					// click would still see the old text and show an error even after the fields
					// were corrected.
					alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							errorMessage = "";
						}
					});
					alertBuilder.create().show();
				}
			}
		});
	}
	// Shows the web service result on the UI thread
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first, whatever the reply holds, so the spinner never outlives the call.
			progressDialog.dismiss();
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ForgotPasswordNewPassword.this);
			alertBuilder.setTitle("ParentVUE");
            // The reply is sorted by substring. An RT_ERROR element is parsed for its message; a
            // TokenData element is parsed for a message and a success flag. A reply with neither
            // tag shows nothing.
            if(response.indexOf("<RT_ERROR") > -1){
                ErrorResponse forgotPasswordResponse = responseParser.parseErrorResponse(response);
                errorMessage = forgotPasswordResponse.message;
                alertBuilder.setMessage(errorMessage);
				alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						// A failed update clears only the confirm field, so the user must retype
						// it while the other entries stay filled.
						confirmPasswordField.setText("");
						errorMessage = "";
						dialog.cancel();
					}
				});
				alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						confirmPasswordField.setText("");
						errorMessage = "";
					}
				});
				alertBuilder.create().show();
            } else if(response.indexOf("<TokenData") > -1){
                TokenResponse forgotPasswordResponse = responseParser.parseTokenResponse(response);
                // An empty token message shows no dialog, leaving the user on this screen with the
                // form unchanged.
                if(!forgotPasswordResponse.message.isEmpty()){
                	if(!forgotPasswordResponse.success){
                		alertBuilder.setMessage(forgotPasswordResponse.message);
						alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, int id) {
								confirmPasswordField.setText("");
								errorMessage = "";
								dialog.cancel();	
							}
						});
						alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								confirmPasswordField.setText("");
								errorMessage = "";
							}
						});
						alertBuilder.create().show();
                	} else {
                		alertBuilder.setMessage(forgotPasswordResponse.message);
						alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, int id) {
								dialog.cancel();	
							}
						});
						// The move to LoginActivity sits in the dismiss listener, so it happens
						// whether the dialog closes through Ok or by being dismissed another way.
						alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								intent = new Intent(ForgotPasswordNewPassword.this, LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
						alertBuilder.create().show();
                	}
                }
            }
		}
	};
}
