/*
 * Final activation screen: the user chooses a new username, a password entered twice and an email,
 * and the COMPLETEACTIVATION web call creates the account for the parent key passed from step 2.
 * Text watchers keep the four trimmed fields current and gate Submit. Submit validates the
 * password match and the email, then posts the XML on a background thread using the step-2
 * credentials from the intent. The reply lands in response, and handler, on the main thread,
 * parses it and returns to the login screen with the result text and the remember choices, or
 * shows an error. The two remember checkboxes rewrite the username and password fields that the
 * login screen later receives.
 */
package com.Fendanix.Modules.AccountActivation;

import model.AccountResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.JallaVex.ParentVUE.LoginActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.ResourceIds;
import resources.LayoutIds;

public class ActivationStep3Activity extends Activity {
    WsConnection wsConnection;
    Button backButton, submitButton, cancelButton;
    EditText usernameEdit, passwordEdit, confirmPasswordEdit, emailEdit;
    TextView titleText, welcomeText;
    Bundle extras;
    /**
     * username and password start as the step-2 credentials. The remember checkboxes overwrite
     * them, so completeActivation reads the step-2 credentials from the intent instead.
     */
    String response, username, password, urlString, formattedName, key, loadingMessage, accountResult;
    CheckBox rememberUsernameCheck, rememberPasswordCheck;
    Intent intent;
    ProgressDialog dialog;
    /**
     * Holds the parsed reply; only its non-null check is used, as the result text comes from
     * AppUtils.
     */
    AccountResult accountResultData;
    
    XmlResponseParser parser = new XmlResponseParser();
    
    /**
     * These start empty rather than null so isEmpty works before any field has been edited.
     */
    String newUsername = "";
    String newPassword = "";
    String confirmPassword = "";
    String email = "";
    
    public ActivationStep3Activity() {
    }
    
    /**
     * Submit needs all four trimmed fields non-empty and both password entries at least 6
     * characters long. A password of "abc12" (5 characters) keeps it disabled even when the others
     * are filled. Whether the two passwords match is checked only on submit.
     */
    private void updateSubmitButton() {
        if ( newUsername.isEmpty() || newPassword.isEmpty() ||
             confirmPassword.isEmpty() || email.isEmpty() ) {
            submitButton.setEnabled( false );
        } else {
            if ( newPassword.length() < 6 || confirmPassword.length() < 6 ) {
                submitButton.setEnabled( false );
            } else {
                submitButton.setEnabled( true );
            }
        }
    }
    
    /**
     * Both checks always run, so a mismatched password and a bad email each raise their own alert;
     * the request is sent only when both pass.
     */
    private void validateAndSubmit() {
        Boolean passwordsMatch = false;
        AlertDialog.Builder alert;
        if ( !newPassword.equals( confirmPassword ) ) {
            passwordsMatch = false;
            alert = new AlertDialog.Builder( ActivationStep3Activity.this );
            alert.setTitle( "Message" );
            alert.setMessage( "Passwords do not match." );
            alert.setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int which ) {
                    dialog.cancel();
                }
            } );
            alert.create().show();
        } else {
            passwordsMatch = true;
        }
        
        Boolean emailValid = false;
        if ( AppUtils.isValidEmail( email ) ) {
            emailValid = true;
        } else {
            alert = new AlertDialog.Builder( ActivationStep3Activity.this );
            alert.setTitle( "Message" );
            alert.setMessage( "Please enter a valid email address." );
            alert.setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int which ) {
                    dialog.cancel();
                }
            } );
            alert.create().show();
        }
        
        if ( passwordsMatch && emailValid ) {
            completeActivation();
        }
    }
    
    /**
     * Replaces &, < and > with entities so these characters in a value do not end or open tags in
     * the payload; "Tom & Jerry" becomes "Tom &amp; Jerry", with & handled first.
     */
    private static String escapeXml( String value ) {
        if ( value == null ) {
            return null;
        }
        return value.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
    }
    
    private void completeActivation() {
        // Shown before the thread starts and not cancelable, so Submit cannot be pressed again
        // until handler dismisses it.
        dialog = ProgressDialog.show( this, loadingMessage, "", true, false );
        dialog.show();
        new Thread( new Runnable() {
            public void run() {
                // The new username, password and email are escaped; key is the parentGU value that
                // step 2 passed in.
                String s =
                    "<Parms><Parent>1</Parent><username>" + escapeXml( newUsername ) + "</username><password>" +
                    escapeXml( newPassword ) + "</password><parentgu>" + key + "</parentgu><email>" +
                    escapeXml( email ) + "</email></Parms>";
                String name = "COMPLETEACTIVATION";
                // The call authenticates with the credentials step 2 received, read from the
                // intent, while the new ones travel only inside the XML.
                response = wsConnection.callWebService( getIntent().getStringExtra( "username" ),
                                                        getIntent().getStringExtra( "password" ), urlString, s, "true", name );
                // The message is posted after response is assigned, so handleMessage reads the
                // complete reply.
                handler.sendEmptyMessage( 0 );
            }
        } ).start();
    }
    
    /**
     * Built as a field while the activity is constructed, so it is tied to the main thread's
     * looper and is ready before the worker thread posts to it.
     */
    Handler handler = new Handler() {
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );
            // The success marker is tested before the error marker; a reply with neither, or one
            // that parses to null, only dismisses the dialog.
            if ( response.indexOf( "AcctResult" ) > -1 ) {
                accountResultData = parser.parseAccountResult( response );
                if ( accountResultData != null ) {
                    // The result text is read from AppUtils after parsing, not from
                    // accountResultData.
                    accountResult = AppUtils.getAccountResultText();
                    
                    intent = new Intent( ActivationStep3Activity.this, LoginActivity.class );
                    
                    // The login screen receives the new username or password for a remember box
                    // that was checked, and "" for one that was unchecked.
                    extras.putString( "username", username );
                    extras.putString( "password", password );
                    extras.putString( "urlstring", urlString );
                    extras.putBoolean( "cb_UserName", rememberUsernameCheck.isChecked() );
                    extras.putBoolean( "cb_Password", rememberPasswordCheck.isChecked() );
                    extras.putString( "account_result", accountResult );
                    extras.putString( "whichscreen", "CreateAccount" );
                    extras.putBoolean( "showactivation", true );
                    
                    intent.putExtras( extras );
                    // CLEAR_TOP finishes the activation screens above an existing LoginActivity,
                    // so Back does not lead back into the flow.
                    intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivity( intent );
                }
            } else if ( response.indexOf( "<RT_ERROR" ) > -1 ) {
                // Text of the ERROR_MESSAGE attribute, without its quotes
                String error =
                    response.substring( response.indexOf( "ERROR_MESSAGE=" ) + "ERROR_MESSAGE=".length() + 1,
                                       response.indexOf( ">" ) - 1 );
                // The message text is cut from the attribute the same way as in the other screens,
                // e.g. ERROR_MESSAGE="X" gives X. Only this one message gets the custom alert; any
                // other error shows the full reply through AppUtils.showErrorDialog.
                if ( error.equalsIgnoreCase( "GetDataFromServer is not a valid method." ) ) {
                    AlertDialog.Builder alert = new AlertDialog.Builder( ActivationStep3Activity.this );
                    alert.setTitle( "Error" );
                    alert.setMessage( "Something went wrong, did not update data." );
                    alert.setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int which ) {
                            dialog.cancel();
                        }
                    } );
                    alert.create().show();
                } else {
                    AppUtils.showErrorDialog( response, ActivationStep3Activity.this );
                }
            }
            // This runs on every path so the non-cancelable dialog is always closed once the reply
            // is handled.
            dialog.dismiss();
        }
    };
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        
        setContentView( LayoutIds.activationStep3 );
        
        wsConnection = new WsConnection( ActivationStep3Activity.this );
        
        titleText = (TextView) findViewById( ResourceIds.step3Title );
        // The layout shares ids with step 2: the instructions text and Next button ids are used
        // here for the welcome text and Submit.
        welcomeText = (TextView) findViewById( ResourceIds.instructionsText );
        backButton = (Button) findViewById( ResourceIds.backButton );
        submitButton = (Button) findViewById( ResourceIds.nextButton );
        cancelButton = (Button) findViewById( ResourceIds.cancelButton );
        
        usernameEdit = (EditText) findViewById( ResourceIds.usernameEdit );
        passwordEdit = (EditText) findViewById( ResourceIds.passwordEdit );
        confirmPasswordEdit = (EditText) findViewById( ResourceIds.confirmPasswordEdit );
        emailEdit = (EditText) findViewById( ResourceIds.emailEdit );
        
        rememberUsernameCheck = (CheckBox) findViewById( ResourceIds.rememberUsernameCheck );
        rememberPasswordCheck = (CheckBox) findViewById( ResourceIds.rememberPasswordCheck );
        
        titleText.setText( "Step 3 of 3: Create username and password" );
        
        // Precondition: the starting intent carries username, password, urlstring, formattedName
        // and parentGU, as step 2 puts them; with no extras this bundle is null.
        extras = getIntent().getExtras();
        username = extras.getString( "username" );
        password = extras.getString( "password" );
        urlString = extras.getString( "urlstring" );
        formattedName = extras.getString( "formattedName" );
        key = extras.getString( "parentGU" );
        
        // The 6-character minimum stated here matches the length check in updateSubmitButton.
        welcomeText.setText( "Welcome " +
                          formattedName + ". To complete your account activation you will need to create your username and password. Remember that passwords are case sensitive. Your password can consist of numbers and letters and must be a minimum of 6 characters in length" );
        
        backButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View view ) {
                finish();
            }
        } );
        cancelButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View arg0 ) {
                intent = new Intent( ActivationStep3Activity.this, LoginActivity.class );
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity( intent );
            }
        } );
        submitButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View arg0 ) {
                validateAndSubmit();
            }
        } );
        // The remember checkboxes decide which credentials are kept in username and password
        rememberUsernameCheck.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            // Checking the box copies newUsername as it is at that moment; unchecking it clears
            // username so the login screen receives "".
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                if ( !isChecked ) {
                    username = "";
                } else {
                    username = newUsername;
                }
            }
        } );
        // Same rule for the password: checking copies newPassword at that moment, and unchecking
        // stores "".
        rememberPasswordCheck.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                if ( !isChecked ) {
                    password = "";
                } else {
                    password = newPassword;
                }
            }
        } );
        usernameEdit.addTextChangedListener( new TextWatcher() {
            public void afterTextChanged( Editable s ) {
            }
            
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }
            
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Reads the whole field and trims it, then re-evaluates Submit on every keystroke.
                newUsername = usernameEdit.getText().toString().trim();
                updateSubmitButton();
            }
        } );
        passwordEdit.addTextChangedListener( new TextWatcher() {
            public void afterTextChanged( Editable s ) {
            }
            
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }
            
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Trimmed like the other fields, so spaces at either end are neither sent nor
                // counted toward the 6-character minimum.
                newPassword = passwordEdit.getText().toString().trim();
                updateSubmitButton();
            }
        } );
        confirmPasswordEdit.addTextChangedListener( new TextWatcher() {
            public void afterTextChanged( Editable s ) {
            }
            
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }
            
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Trimmed the same way as the password, so the exact match in validateAndSubmit
                // compares like with like.
                confirmPassword = confirmPasswordEdit.getText().toString().trim();
                updateSubmitButton();
            }
        } );
        emailEdit.addTextChangedListener( new TextWatcher() {
            public void afterTextChanged( Editable s ) {
            }
            
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }
            
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                email = emailEdit.getText().toString().toUpperCase().trim();
                updateSubmitButton();
            }
        } );
    }
}
