/*
 * Shows the acknowledgement statement before activation. On creation it fetches the statement
 * through the GETACKTEXT web call on a background thread, using the credentials from the intent.
 * handler, on the main thread, puts the parsed title in the header and the HTML body in the
 * WebView. Accept forwards the same credentials to step 2, and Cancel closes the screen. A
 * non-cancelable progress dialog covers the screen from the start of the call until handler
 * dismisses it.
 */
package com.Fendanix.Modules.AccountActivation;

import model.AckStatementResult;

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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.ResourceIds;
import resources.LayoutIds;

public class PrivacyStatementActivity extends Activity {
    WsConnection wsConnection;
    Button acceptButton, cancelButton;
    WebView WebView1;
    TextView titleText;
    Bundle extras;
    /**
     * response is written by the worker thread and read by handler after that thread's message
     * arrives.
     */
    String response, username, password, urlString, loadingMessage;
    
    ProgressDialog dialog;
    AckStatementResult ackStatementResult;
    
    XmlResponseParser parser = new XmlResponseParser();
    
    public PrivacyStatementActivity() {
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        
        setContentView( LayoutIds.privacyStatement );
        
        wsConnection = new WsConnection( PrivacyStatementActivity.this );
        
        titleText = (TextView) findViewById( ResourceIds.privacyTitle );
        WebView1 = (WebView) findViewById( ResourceIds.privacyWebView );
        cancelButton = (Button) findViewById( ResourceIds.cancelButton );
        acceptButton = (Button) findViewById( ResourceIds.acceptButton );
        
        SharedPreferences iOSLanguage =
            getSharedPreferences( "MY_LANGUAGE", MODE_PRIVATE );
        
        // The loading title comes from the saved language preferences, falling back to English
        // when the key is absent.
        loadingMessage = iOSLanguage.getString( "iOS_LoadingPleaseWait", "Loading... Please Wait" );
        
        // Precondition: the starting intent has extras with username, password and urlstring; with
        // none, this bundle is null.
        extras = getIntent().getExtras();
        username = extras.getString( "username" );
        password = extras.getString( "password" );
        urlString = extras.getString( "urlstring" );
        
        // The dialog is raised before the thread starts and cannot be cancelled, so the buttons
        // are covered until the reply is handled.
        dialog = ProgressDialog.show( this, loadingMessage, "", true, false );
        dialog.show();
        new Thread( new Runnable() {
            public void run() {
                // The only parameter is the parent flag; the request does not depend on user
                // input.
                String s = "<Parms><Parent>1</Parent></Parms>";
                String name = "GETACKTEXT";
                response = wsConnection.callWebService( username, password, urlString, s, "true", name );
                // The message is posted after response is set, so handleMessage reads the complete
                // reply.
                handler.sendEmptyMessage( 0 );
            }
        } ).start();
        
        cancelButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View view ) {
                finish();
            }
        } );
        
        acceptButton.setOnClickListener( new View.OnClickListener() {
            public void onClick( View arg0 ) {
                // The received bundle is reused, so step 2 gets every extra that arrived here as
                // well as the three keys it reads.
                Intent intent = new Intent( PrivacyStatementActivity.this, ActivationStep2Activity.class );
                extras.putString( "username", username );
                extras.putString( "password", password );
                extras.putString( "urlstring", urlString );
                intent.putExtras( extras );
                startActivity( intent );
            }
        } );
    }
    
    /**
     * Created as a field during construction, so it is bound to the main thread and exists before
     * onCreate starts the thread that posts to it.
     */
    Handler handler = new Handler() {
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );
            
            // The check matches the exact substring AckStatment in the reply; a reply with neither
            // marker, or one that parses to null, leaves the WebView empty and only dismisses the
            // dialog.
            if ( response.indexOf( "AckStatment" ) > -1 ) {
                ackStatementResult = parser.parseAckStatement( response );
                if ( ackStatementResult != null ) {
                    // The title and HTML are read from AppUtils after parsing, not from
                    // ackStatementResult.
                    titleText.setText( AppUtils.getAckStatementTitle() );
                    

                    // The HTML is loaded with an empty base URL and an empty history URL, as
                    // text/html in UTF-8.
                    WebView1.loadDataWithBaseURL( "", AppUtils.getAckStatementHtml(), "text/html",
                                                  "UTF-8", "" );
                    
                }
            } else if ( response.indexOf( "<RT_ERROR" ) > -1 ) {
                // Text of the ERROR_MESSAGE attribute, without its quotes
                String error =
                    response.substring( response.indexOf( "ERROR_MESSAGE=" ) + "ERROR_MESSAGE=".length() + 1,
                                       response.indexOf( ">" ) - 1 );
                // The message is cut from the ERROR_MESSAGE attribute without its quotes and
                // compared ignoring case; any other message shows the full reply through
                // AppUtils.showErrorDialog.
                if ( error.equalsIgnoreCase( "GetSpecialEdData is not a valid method." ) ) {
                    AlertDialog.Builder alert = new AlertDialog.Builder( PrivacyStatementActivity.this );
                    alert.setTitle( "Error" );
                    alert.setMessage( "Data is not available. Please contact your school." );
                    alert.setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int which ) {
                            dialog.cancel();
                        }
                    } );
                    alert.create().show();
                } else {
                    AppUtils.showErrorDialog( response, PrivacyStatementActivity.this );
                }
            }
            // This runs on every path so the non-cancelable dialog closes once the reply is
            // handled.
            dialog.dismiss();
        }
    };
}
