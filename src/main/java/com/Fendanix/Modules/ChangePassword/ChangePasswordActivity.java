/*
 * Shows a password-change form, checks the three typed passwords locally, and sends the current
 * and new password to the web service on a background thread. onCreate reads the district, user
 * name, stored password and launch flag from the intent extras, and fills the labels from the
 * MY_LANGUAGE preferences, keeping the layout text wherever a stored string is empty. The save
 * listener runs its checks in a fixed order and reports only the first failure. When all checks
 * pass it starts a thread that writes the raw reply into the shared response field and then
 * signals responseHandler. responseHandler parses the reply, then either returns the new password
 * to the caller with RESULT_OK or shows an error, and finally dismisses the progress dialog.
 */
package com.Fendanix.Modules.ChangePassword;

import passwordchange.PasswordChangeHandler;
import passwordchange.PasswordChangeResult;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.logging.Logger;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.ResourceIds;
import resources.LayoutIds;

public class ChangePasswordActivity extends Activity {

    TextView titleView;
    TextView districtNameView;
    TextView districtUrlView;
    TextView expiredHeadingView;
    TextView currentPasswordLabel;
    TextView newPasswordLabel;
    TextView confirmPasswordLabel;
    EditText currentPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;
    Button cancelButton;
    Button saveButton;
    TextView messageView;

    String districtName;
    String districtUrl;
    Bundle extras;
    /**
     * Stored password from the launching intent. It is sent as the login credential of the web
     * service call, while the typed current password goes only into the parameter XML.
     */
    String existingPassword;
    String currentUserName;
    ProgressDialog progressDialog;
    WsConnection connection;
    /**
     * Holds the raw web service reply. The worker thread assigns it before sending the message, so
     * responseHandler always reads the reply of the call that signalled it.
     */
    String response = "";

    XmlResponseParser responseParser = new XmlResponseParser();

    //Message Details
    public String changePasswordText = "";
    /**
     * Localized texts loaded in onCreate, each defaulting to an empty string. For labels, empty
     * means keep the layout text; for errors, empty means use the built-in English message.
     */
    public String saveText = "";
    public String cancelText = "";
    public String currentPasswordText = "";
    public String newPasswordText = "";
    public String confirmPasswordText = "";
    public String nextText = "";
    public String passwordMinLengthMessage = "";
    public String newPasswordRequiredMessage = "";
    public String currentPasswordIncorrectMessage = "";
    public String currentPasswordRequiredMessage = "";
    public String confirmNewPasswordRequiredMessage = "";
    public String confirmNewPasswordMismatchMessage = "";
    String loadingMessage;
    public String expiredHeadingText = "";

    /**
     * Taken from the LaunchedFromMyAccount extra, which getBoolean reads as false when absent.
     * When true, the heading shows instruction text instead of the expired-password heading.
     */
    boolean launchedFromMyAccount;
	//////////////////////////////////////////////
	// Method Name: onCreate
	// Purpose:  Called when the activity starts, 
	// 			Initializes the activity controls for display to the user
	// Param:not used
	// Returns: void
	//////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.change_password);
        connection = new WsConnection(this);

        titleView = (TextView)findViewById(ResourceIds.sched_title);
        districtNameView = (TextView)findViewById(ResourceIds.DistrictNameValue);
        districtUrlView = (TextView)findViewById(ResourceIds.DistrictURLValue);
        expiredHeadingView = (TextView)findViewById(ResourceIds.PasswordExpired);
        currentPasswordLabel = (TextView)findViewById(ResourceIds.CurrentPasswordText);
        newPasswordLabel = (TextView)findViewById(ResourceIds.NewPasswordText);
        confirmPasswordLabel = (TextView)findViewById(ResourceIds.ConfirmPasswordText);
        currentPasswordField = (EditText)findViewById(ResourceIds.CurrentPasswordField);
        newPasswordField = (EditText)findViewById(ResourceIds.NewPasswordField);
        confirmPasswordField = (EditText)findViewById(ResourceIds.ConfirmPasswordField);
        cancelButton = (Button)findViewById(ResourceIds.BtnCancel);
        saveButton = (Button)findViewById(ResourceIds.BtnSave);
        messageView = (TextView)findViewById(ResourceIds.Message);
        // getExtras returns null when the intent carries no extras, so the launcher must pass the
        // district name, URL, password and user name here.
        extras = getIntent().getExtras();
        districtName = extras.getString("DistrictName");
        districtUrl = extras.getString("DistrictURL");
        existingPassword = extras.getString("ExistingPassword");
        currentUserName = extras.getString("CurrentUserName");
        launchedFromMyAccount = extras.getBoolean("LaunchedFromMyAccount");

        districtNameView.setText(districtName);
        districtUrlView.setText(districtUrl);

         // SET SL MESSAGES BASED ON SELECTED LANGUAGE //
        SharedPreferences settings = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        changePasswordText = settings.getString("ChangePassword", "");
        saveText = settings.getString("Save", "");
        cancelText = settings.getString("Cancel", "");
        currentPasswordText = settings.getString("CurrentPassword", "");
        newPasswordText = settings.getString("NewPassword", "");
        confirmPasswordText = settings.getString("ConfirmNewPassword", "");
        nextText = settings.getString("Next", "");
        passwordMinLengthMessage = settings.getString("PasswordMinLength", "");
        newPasswordRequiredMessage = settings.getString("NewPasswordRequired", "");
        currentPasswordIncorrectMessage = settings.getString("CurrentPasswordIncorrect", "");
        currentPasswordRequiredMessage = settings.getString("CurrentPasswordRequired", "");
        // Reads the same NewPasswordRequired key as newPasswordRequiredMessage, so both checks
        // show the same localized text when it is present.
        confirmNewPasswordRequiredMessage = settings.getString("NewPasswordRequired", "");
        confirmNewPasswordMismatchMessage = settings.getString("ConfirmNewPasswordMustMatch", "");
        expiredHeadingText = settings.getString("ChangePasswordExpired_Heading", "");

        if(launchedFromMyAccount){
            // The non-empty default applies only when the key is missing, so the heading is
            // replaced in that case too. Other texts default to empty and leave the layout heading
            // as it is.
            expiredHeadingText = settings.getString("MyChangePasswordMessage",
                    "To change your password, enter your current password, new password, type the new password again to confirm, then press the Change Password button.");
        }

        loadingMessage = settings.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");

        // Each label is replaced only when its text is non-null and non-empty. For example, an
        // empty ChangePassword entry keeps the title from the layout.
        if(changePasswordText != null && changePasswordText.length() > 0){
            titleView.setText(changePasswordText);
        }
        if(currentPasswordText != null && currentPasswordText.length() > 0){
            currentPasswordLabel.setText(currentPasswordText);
        }
        if(newPasswordText != null && newPasswordText.length() > 0){
            newPasswordLabel.setText(newPasswordText);
        }
        if(confirmPasswordText != null && confirmPasswordText.length() > 0){
            confirmPasswordLabel.setText(confirmPasswordText);
        }
        if(saveText != null && saveText.length() > 0){
            saveButton.setText(saveText);
        }
        if(cancelText != null && cancelText.length() > 0){
            cancelButton.setText(cancelText);
        }
        if(expiredHeadingText != null && expiredHeadingText.length() > 0){
            expiredHeadingView.setText(expiredHeadingText);
        }

        currentPasswordField.setFocusableInTouchMode(true);
        currentPasswordField.requestFocus();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes without calling setResult, so the caller receives RESULT_CANCELED.
                ChangePasswordActivity.this.finish();
            }
        });

		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

                // Copies the fields into final locals so the worker Runnable below can capture
                // them. These locals shadow the activity fields of the same names.
                final String currentUserName = ChangePasswordActivity.this.currentUserName;
                final String existingPassword = ChangePasswordActivity.this.existingPassword;
                final String districtUrl = ChangePasswordActivity.this.districtUrl;
                final String oldPwd = ChangePasswordActivity.this.currentPasswordField.getText().toString();
                final String newPwd = ChangePasswordActivity.this.newPasswordField.getText().toString();
                // Checks run in this order: blank current password, blank new password, new
                // password shorter than 6, blank confirmation, then mismatch. Only the first
                // failure is shown, and each check falls back to built-in English when its
                // localized text is empty.
                final String confirmPwd = ChangePasswordActivity.this.confirmPasswordField.getText().toString();
                //Validate Password
                if(oldPwd == null || oldPwd.length() == 0){
                    //display the error
                    if(currentPasswordRequiredMessage.length() > 0){
                        AppUtils.showErrorDialog(currentPasswordRequiredMessage,ChangePasswordActivity.this);
                    }else{
                        AppUtils.showErrorDialog("Current Password cannot be blank",ChangePasswordActivity.this);
                    }
                }else if(newPwd == null || newPwd.length() == 0){
                    //display the error
                    if(newPasswordRequiredMessage.length() > 0){
                        AppUtils.showErrorDialog(newPasswordRequiredMessage,ChangePasswordActivity.this);
                    }else{
                        AppUtils.showErrorDialog("New password cannot be blank",ChangePasswordActivity.this);
                    }
                }else if(newPwd.length() < 6){
                    //display the error
                    if(passwordMinLengthMessage.length() > 0){
                        // Length counts chars. For example, "abc12" (5) is rejected here, while
                        // "abc123" (6) moves on to the confirmation checks.
                        AppUtils.showErrorDialog(passwordMinLengthMessage,ChangePasswordActivity.this);
                    }else{
                        AppUtils.showErrorDialog("New password must be 6 characters or more in length",ChangePasswordActivity.this);
                    }
                }else if(confirmPwd == null || confirmPwd.length() == 0){
                    //display the error
                    if(confirmNewPasswordRequiredMessage.length() > 0){
                        AppUtils.showErrorDialog(confirmNewPasswordRequiredMessage,ChangePasswordActivity.this);
                    }else{
                        AppUtils.showErrorDialog("Confirm new password cannot be blank",ChangePasswordActivity.this);
                    }
                }else if(!confirmPwd.equals(newPwd)){
                    //display the error
                    if(confirmNewPasswordMismatchMessage.length() > 0){
                        // The comparison is exact and case-sensitive, so "Secret1" and "secret1"
                        // are reported as a mismatch.
                        AppUtils.showErrorDialog(confirmNewPasswordMismatchMessage,ChangePasswordActivity.this);
                    }else{
                        AppUtils.showErrorDialog("New password and confirm password must match",ChangePasswordActivity.this);
                    }
                }else{
                    // passwords are escaped so they cannot break the XML parameters
                    final String parms = "<Parms><CurrentPassword>" + TextUtils.htmlEncode(oldPwd) + "</CurrentPassword><NewPassword>" + TextUtils.htmlEncode(newPwd) + "</NewPassword></Parms>";
                    //change the password
                    progressDialog = ProgressDialog.show(ChangePasswordActivity.this, loadingMessage, "", true, false);
                    // The dialog is indeterminate and not cancelable, so it stays on screen until
                    // responseHandler dismisses it.
                    progressDialog.show();
                    // The network call runs off the UI thread because Android does not allow
                    // network I/O on the main thread.
                    Thread checkUpdate = new Thread(new Runnable(){
                        public void run() {
                            // Logs in with the user name and stored password from the intent, and
                            // invokes ForcePasswordChange with the escaped parameter XML.
                            response = connection.callWebService(currentUserName, existingPassword, districtUrl, parms, "true", "ForcePasswordChange");
                            // The empty message carries no data; responseHandler reads the
                            // response field this thread has just set.
                            responseHandler.sendEmptyMessage(0);
                        }

                    });
                    checkUpdate.start();
                }
			}
        });
    }

    /**
     * Created on the UI thread with the no-argument constructor, so it binds to that thread's
     * Looper. handleMessage can therefore update views and finish the activity.
     */
    Handler responseHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log(response);
            // Only a reply containing the PXPForceChangePasswordResult marker is parsed. Any other
            // text, such as an error reply, is shown to the user as it is.
            if(response.indexOf("PXPForceChangePasswordResult")>-1){
                PasswordChangeHandler res = responseParser.parsePasswordChangeResponse(response);
                PasswordChangeResult data = res.result;
                if(data.success){
                    //The password is changed
                    //then go back with the new password in bundle
                    Intent result = new Intent();
                    // Sends back the password read from the field when the reply arrives, together
                    // with the user name and district, so the caller can continue with the new
                    // credentials.
                    result.putExtra("NewPassword", newPasswordField.getText().toString());
                    result.putExtra("CurrentUserName", currentUserName);
                    result.putExtra("DistrictName", districtNameView.getText().toString());
                    result.putExtra("DistrictURL", districtUrlView.getText().toString());
                    setResult(RESULT_OK, result);
                    finish();
                }else{
                    // A failed result with an empty error message shows nothing, and the form
                    // stays open for another try.
                    if(data.errorMessage.length() > 0){
                        AppUtils.showErrorDialog(res.result.errorMessage,ChangePasswordActivity.this);
                    }
                }
            }else{
                //Error Response - show dialog
                AppUtils.showErrorDialog(response,ChangePasswordActivity.this);
            }
            // Runs on every path through the handler, so each save attempt ends with the progress
            // dialog closed.
            progressDialog.dismiss();
        }
    };
}
