/*
 * Second activation screen: it collects a first name, last name and activation key and sends them
 * as an XML parameter block to the PROCESSACTIVATIONKEY web call on a background thread. When the
 * reply carries parent or student data, it moves on to step 3. Credentials and the service URL
 * arrive as intent extras and are reused for the call. Text watchers keep the three trimmed fields
 * current and gate the Next button, and Next starts the call. The reply is stored in response and
 * handed to handler, which runs on the main thread to parse it, open step 3 or show an error, and
 * dismiss the progress dialog.
 */
package com.Fendanix.Modules.AccountActivation;

import model.ParentStudentData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.JallaVex.ParentVUE.LoginActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.ResourceIds;
import resources.LayoutIds;

public class ActivationStep2Activity extends Activity {
    WsConnection wsConnection;
    Button backButton, nextButton, cancelButton;
    EditText firstNameEdit, lastNameEdit, activationKeyEdit;
    TextView stepTitle, instructionsText;
    /**
     * Bundle from the starting intent; it is filled with more values and forwarded to step 3, so
     * every extra that arrived here also goes along.
     */
    Bundle extras;
    /**
     * response is written by the worker thread and read by handler only after that thread's
     * message arrives.
     */
    String response, formattedName, username, password, urlString, key, loadingMessage;
    
    Intent intent;
    ProgressDialog dialog;
    
    XmlResponseParser parser = new XmlResponseParser();
    
    ParentStudentData parentStudentData;
    
    /**
     * These start empty rather than null so updateNextButton can call isEmpty before every field
     * has been edited.
     */
    String firstName = "";
    String lastName = "";
    String activationKey = "";

    public ActivationStep2Activity() {
        
    }
    
    /**
     * Next is enabled only when all three trimmed values are non-empty; a first name of only
     * spaces trims to "" and keeps it disabled. Each text watcher calls this after updating its
     * own field.
     */
    private void updateNextButton() {
        if ( firstName.isEmpty() || lastName.isEmpty() || activationKey.isEmpty() )
        {
            nextButton.setEnabled( false );
        	} else {
            nextButton.setEnabled( true );
        }
    }
    
    /**
     * Order matters: & is replaced first so the entities added after it are not escaped again,
     * e.g. "a<b" becomes "a&lt;b", not "a&amp;lt;b". Quotes are left unchanged, and null comes
     * back as null.
     */
    private static String escapeXml( String value ) {
        if ( value == null ) {
            return null;
        }
        return value.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
    }
    
    private void processActivationKey() {
        // The dialog is indeterminate and not cancelable, so the user cannot dismiss it; only
        // handler closes it once the call returns.
        dialog = ProgressDialog.show( this, loadingMessage, "", true, false );
        dialog.show();
        // The web call runs off the main thread, and its reply crosses back through handler.
        new Thread( new Runnable() {
            public void run() {
                // Every user value is escaped before going into the XML; the key is already
                // upper-cased by its watcher, so "ab12" is sent as "AB12".
                String s =
                    "<Parms><Parent>1</Parent><ActivationKey>" + escapeXml( activationKey ) + "</ActivationKey><Firstname>" +
                    escapeXml( firstName ) + "</Firstname><Lastname>" + escapeXml( lastName ) + "</Lastname></Parms>";
                String name = "PROCESSACTIVATIONKEY";
                response = wsConnection.callWebService( username, password, urlString, s, "true", name );
                // The message is posted only after response is assigned, so handleMessage sees the
                // finished reply.
                handler.sendEmptyMessage( 0 );
            }
        } ).start();
    }
    
    
    /**
     * Created in a field initializer while the activity is constructed, so it is bound to the main
     * thread's looper and exists before onCreate or the worker thread uses it.
     */
    Handler handler = new Handler() {
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );
            // The data marker is tested before the error marker; a reply with neither only
            // dismisses the dialog.
            if ( response.indexOf( "ParentOrStudentData" ) > -1 ) {
                parentStudentData = parser.parseParentOrStudentData( response );
                // If parsing yields null, the screen stays as it is and only the dialog is
                // dismissed.
                if ( parentStudentData != null ) {
                    // The display name and parent key are read from AppUtils after parsing, not
                    // from parentStudentData.
                    formattedName = AppUtils.getUserFormattedName();
                    key = AppUtils.getParentGu();
                    
                    intent = new Intent( ActivationStep2Activity.this, ActivationStep3Activity.class );
                    
                    // These five keys are the ones step 3 reads in its onCreate; they overwrite
                    // any same-named values already in the reused bundle.
                    extras.putString( "username", username );
                    extras.putString( "password", password );
                    extras.putString( "urlstring", urlString );
                    extras.putString( "formattedName", formattedName );
                    extras.putString( "parentGU", key );
                    
                    intent.putExtras( extras );
                    startActivity( intent );
                }
            } else if ( response.indexOf( "<RT_ERROR" ) > -1 ) {
                // Text of the ERROR_MESSAGE attribute, without its quotes
                String error =
                    response.substring( response.indexOf( "ERROR_MESSAGE=" ) + "ERROR_MESSAGE=".length() + 1,
                                       response.indexOf( ">" ) - 1 );
                // For a reply starting <RT_ERROR ERROR_MESSAGE="Bad key">, the start index skips
                // past ERROR_MESSAGE= plus one for the quote, and the end is one before the first
                // '>', giving Bad key. That text is compared ignoring case, and any other message
                // goes to AppUtils.showErrorDialog with the whole reply.
                if ( error.equalsIgnoreCase( "GetDataFromServer is not a valid method." ) ) {
                    AlertDialog.Builder alert = new AlertDialog.Builder( ActivationStep2Activity.this );
                    alert.setTitle( "Error" );
                    alert.setMessage( "Data is not available. Please contact your school." );
                    alert.setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int which ) {
                            dialog.cancel();
                        }
                    } );
                    alert.create().show();
                } else {
                    AppUtils.showErrorDialog( response, ActivationStep2Activity.this );
                }
            }
            // This runs on every path, including an unrecognised reply, so the non-cancelable
            // dialog does not stay up.
            dialog.dismiss();
        }
    };
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        
        setContentView( LayoutIds.activationStep2 );
        
        wsConnection = new WsConnection( ActivationStep2Activity.this );
        
        backButton = (Button) findViewById( ResourceIds.backButton );
        nextButton = (Button) findViewById( ResourceIds.nextButton );
        cancelButton = (Button) findViewById( ResourceIds.cancelButton );
        
        stepTitle = (TextView) findViewById( ResourceIds.step2Title );
        instructionsText = (TextView) findViewById( ResourceIds.instructionsText );
        
        firstNameEdit = (EditText) findViewById( ResourceIds.firstNameEdit );
        lastNameEdit = (EditText) findViewById( ResourceIds.lastNameEdit );
        activationKeyEdit = (EditText) findViewById( ResourceIds.activationKeyEdit );
        
        // The loading title comes from the saved language preferences, with an English fallback
        // when the key is absent.
        SharedPreferences iOSLanguage =
            getSharedPreferences( "MY_LANGUAGE", MODE_PRIVATE );
        
        loadingMessage = iOSLanguage.getString( "iOS_LoadingPleaseWait", "Loading... Please Wait" );
        // Precondition: the starting intent carries extras with username, password and urlstring;
        // with no extras at all this bundle is null.
        extras = getIntent().getExtras();
        username = extras.getString( "username" );
        password = extras.getString( "password" );
        urlString = extras.getString( "urlstring" );
        
        stepTitle.setText( "Step 2 of 3: Activation Key" );
        
        backButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View view ) {
                // Finishing returns to the screen below in the back stack.
                finish();
            }
        } );
        
        nextButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View arg0 ) {
                processActivationKey();
                
            }
        } );
        
        cancelButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View arg0 ) {
                // CLEAR_TOP finishes the activities above an existing LoginActivity in the task,
                // closing the activation screens.
                intent = new Intent( ActivationStep2Activity.this, LoginActivity.class );
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity( intent );
            }
        } );
        firstNameEdit.addTextChangedListener( new TextWatcher() {
            public void afterTextChanged( Editable s ) {
            }
            
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }
            
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Reads the whole field rather than the s argument, then trims it, so leading or
                // trailing spaces never count.
                firstName = firstNameEdit.getText().toString().trim();
                updateNextButton();
            }
        } );
        lastNameEdit.addTextChangedListener( new TextWatcher() {
            public void afterTextChanged( Editable s ) {
            }
            
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }
            
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                lastName = lastNameEdit.getText().toString().trim();
                updateNextButton();
            }
        } );
        activationKeyEdit.addTextChangedListener( new TextWatcher() {
            public void afterTextChanged( Editable s ) {
            }
            
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }
            
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
                // Upper-casing makes the key's letter case irrelevant to what is sent; trimming
                // still keeps a key of only spaces from enabling Next.
                activationKey = activationKeyEdit.getText().toString().toUpperCase().trim();
                updateNextButton();
            }
        } );
    }
}
