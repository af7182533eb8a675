/*
 * Lets the user type a folder name and sends it as a folder-update request to the web service on a
 * background thread. createFolder builds the request and shows a progress dialog. The worker
 * thread stores the raw reply in response and pings handler, which classifies the reply by
 * substring checks in a fixed order. A reply containing the folder list counts as success: the
 * activity sets RESULT_OK with a RESULT extra of "refresh" and closes, while recognised failures
 * show an alert and leave the screen open.
 */
package com.Fendanix.Modules.SynergyMail;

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

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.ParmsBuilder;

import app.logging.Logger;

import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

public class SynergyMail_AddNewFolderActivity extends Activity
{
	Bundle extras;
	WsConnection connection;

    ProgressDialog progressDialog;
    /**
     * Raw reply from the worker thread; it is written just before handler's message is sent and
     * read only in handleMessage.
     */
    String response;
	String loadingMessage;
	String username;
	String password;
	String urlString;
    /**
     * Localized title and text for the alert shown when the service reply contains an RT_ERROR
     * element.
     */
    String errorTitle;
    String errorMessage;

    EditText folderNameField;
    Button cancelButton;
    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.view_new_folder);

        connection = new WsConnection(this);

        cancelButton = findViewById(ResourceIds.back_Button);
        saveButton = findViewById(ResourceIds.save_Button);
        folderNameField = findViewById(ResourceIds.Enter_Folder_Name);
        TextView enterFolderNameHeader = findViewById(ResourceIds.Folder_Name_Header);
        TextView folderNameLabel = findViewById(ResourceIds.StudentSummary);

        // Labels come from the MY_LANGUAGE preferences, with the English text as the fallback when
        // a key is missing.
        SharedPreferences myLanguage = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);

        String loadingMessageTemp = myLanguage.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
        String cancelTemp = myLanguage.getString("MyCancel", "Cancel");
        String enterFolderNameTemp = myLanguage.getString(StringKeys.mailEnterFolderName, "Enter Folder Name");
        String saveTemp = myLanguage.getString(StringKeys.mailSave, "Save");
        errorTitle = myLanguage.getString("RptAbs_Error", "Error");
        errorMessage = myLanguage.getString(StringKeys.mailEnterValidFolderName, "Please enter a valid folder name." );

        loadingMessage = loadingMessageTemp;
        // The launching intent must carry extras with username, password and urlstring; if there
        // are no extras, the getString calls throw on null.
        extras = getIntent().getExtras();

        username = extras.getString("username");
        password = extras.getString("password");
        urlString = extras.getString("urlstring");

        cancelButton.setText(cancelTemp);
        saveButton.setText(saveTemp);
        enterFolderNameHeader.setText(enterFolderNameTemp);
        folderNameLabel.setText(enterFolderNameTemp);

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // No check is made on the text here, so an empty name is sent to the service
                // as-is.
                String folderName = folderNameField.getText().toString();
                createFolder(folderName);
            }
        });

    }

    void createFolder(String folderName)
    {
        ParmsBuilder parms = new ParmsBuilder();
        parms.addAttribute("SmFolderGU","");
        // The name is XML-escaped so characters such as < or & typed by the user do not break the
        // request body.
        parms.addAttribute("FolderName", AppUtils.escapeXml(folderName, false));
        parms.addAttribute("Delete", "false");

        final String user = username;
        final String pass = password;
        final String url = urlString;
        // The child index from the settings state is wrapped in a childIntID element, which toXml
        // places alongside the folder parameters.
        String childIntID = String.valueOf(AppUtils.getSettingsState().getIndexValue());
        String parent = "<childIntID>" + childIntID + "</childIntID>";
        final String xml = parms.toXml("SynergyEmailFolder", parent);
        Logger.log(xml);
        progressDialog = ProgressDialog.show(this, loadingMessage, "", true, false);
        progressDialog.show();

        // The blocking web call stays off the main thread; the worker uses final copies of the
        // credentials captured when the request was built.
        new Thread(new Runnable()
        {
            public void run()
            {
                response = connection.callWebService(user,pass,url,xml,"true","UpdateSynergyMailFolder");
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Created with no explicit Looper, so it binds to the thread that builds the activity (the
     * main thread), which lets handleMessage show dialogs and finish the activity.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // Checks run in order and only the first match acts: success, then timeout, then an
            // exception whose parse hit an HTML page, then a service error. A reply matching none
            // of them only closes the progress dialog and leaves the screen as it was.
            if(response.contains("FolderListViewXML"))
            {
                // The result reuses the launching intent, so its credential extras travel back
                // together with RESULT=refresh.
                Intent intent = getIntent();
                intent.putExtra("RESULT","refresh");
                setResult(android.app.Activity.RESULT_OK,intent);
                finish();
            }
            else if(response.contains("<Exception>The operation timed out"))
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SynergyMail_AddNewFolderActivity.this);
                alertDialog.setTitle("Error");
                alertDialog.setMessage("The Network is unavailable." );
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int which)
                    {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = alertDialog.create();
                alert11.show();
            }
            else if(response.contains("<Exception>") && response.contains("position:START_TAG <html>"))
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SynergyMail_AddNewFolderActivity.this);
                alertDialog.setTitle("Error");
                alertDialog.setMessage("School District Server is not available." );
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int which)
                    {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = alertDialog.create();
                alert11.show();
            }
            else if(response.contains("<RT_ERROR"))
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SynergyMail_AddNewFolderActivity.this);
                alertDialog.setTitle(errorTitle);
                alertDialog.setMessage(errorMessage);
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int which)
                    {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = alertDialog.create();
                alert11.show();
            }
            // Runs after every branch, including success after finish(), so the dialog opened in
            // createFolder is closed in every case.
            progressDialog.dismiss();
        }
    };

}
