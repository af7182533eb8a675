/*
 * Shows a student's documents. It fills a header from intent extras and saved language labels,
 * fetches the document list on a background thread, and opens a downloaded document in another
 * app. Each network call stores its reply in the shared responseXml field and posts a message to a
 * main-thread Handler: listHandler for the list, downloadHandler for a file. That handler parses
 * the reply and updates the views. Rows from DocumentListAdapter call downloadDocument through
 * their dialogs, and a successful return from the upload screen reloads the list.
 */
package com.Fendanix.Modules.ViewDocuments;

import documents.DocumentDownloadHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import model.DocumentSetup;

import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

import java.io.File;
import java.util.ArrayList;

public class ViewDocumentsItemListActivity extends Activity {
    /**
     * List currently given to the adapter; it is replaced by a new list on every list reply that
     * holds a StudentDocuments element.
     */
    ArrayList documents;
    ListView documentsList;
    /**
     * Intent extras, shared with the adapter and passed on to child screens. The upload click
     * writes extra keys into this same bundle.
     */
    Bundle extras;
    WsConnection connection;
    /**
     * Reply of the most recent request, written on a worker thread and read by the handler that
     * thread notifies. Both handlers call indexOf on it, so they expect it to be non-null.
     */
    String responseXml;
    /**
     * Progress dialog of the request in flight, closed by the handler that the request notifies.
     */
    ProgressDialog progressDialog;
    XmlResponseParser parser = new XmlResponseParser();
    DocumentListAdapter adapter;
    TextView titleView,nameView,gradeView,orgView,divisionView,uploadView;
    ImageView photoView;
    Button backButton,homeButton;
    /**
     * Credentials and server address copied from the extras in onCreate. pendingDocumentGu keeps
     * the last requested document so a permission grant can retry it.
     */
    String username="",password="",urlString="",pendingDocumentGu="";
    String loadingTitle;
    public String myName,permId,gender,gradeLabel,currentSchool;
    /**
     * Setup parsed from the last list reply; it stays null until that reply arrives, and the
     * upload link reads it.
     */
    DocumentSetup setupData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView; requesting a window feature after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_view_documents);
        connection = new WsConnection(this);
        titleView = (TextView)findViewById(ResourceIds.title_text);
        nameView = (TextView)findViewById(ResourceIds.name_text);
        gradeView = (TextView)findViewById(ResourceIds.grade_text);
        orgView = (TextView)findViewById(ResourceIds.school_text);
        photoView = (ImageView)findViewById(ResourceIds.photo_image);
        backButton = (Button)findViewById(ResourceIds.back_button);
        homeButton = (Button)findViewById(ResourceIds.home_button);
        documentsList = (ListView)findViewById(ResourceIds.documents_list);
        divisionView = (TextView)findViewById(ResourceIds.division_text);
        uploadView = (TextView)findViewById(ResourceIds.upload_text);

        // Grab saved language from SharedPreferences
        SharedPreferences prefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        // Each label falls back to its English default when no saved translation exists under its
        // key.
        String labelGradeBook = prefs.getString("GBGrade", "Grade");
        String labelNavigation = prefs.getString("Navigation", "Navigation");
        String labelHome = prefs.getString("Home", "Home");
        String labelMyName = prefs.getString("MyName", "Name");
        String label_iOS_PermID = prefs.getString("iOS_PermID", "PermID");
        String label_iOS_Gender = prefs.getString("iOS_Gender", "Gender");
        String label_iOS_CurrentSchool = prefs.getString("iOS_CurrentSchool", "Current School");
        String label_iOS_Loading = prefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
        String labelDocument = prefs.getString("NavDocuments", "Documents");

        titleView.setText(labelDocument);
        // This label is replaced further down by the label joined with the grade from the extras.
        gradeView.setText(labelGradeBook);
        backButton.setText(labelNavigation);
        homeButton.setText(labelHome);

        myName = labelMyName;
        permId = label_iOS_PermID;
        gender = label_iOS_Gender;
        gradeLabel = labelGradeBook;
        currentSchool = label_iOS_CurrentSchool;
        loadingTitle = label_iOS_Loading;

        // The launching intent must carry extras with the student's name, grade, school, id and
        // credentials; without them the next line fails.
        extras = getIntent().getExtras();
        nameView.setText(extras.getString("ChildName"));
        // Produces text such as "Grade:5" when the Grade extra holds "5".
        gradeView.setText((gradeLabel+":"+extras.getString("Grade")));
        orgView.setText(extras.getString("OrgzName"));
        String imageAsBase64=extras.getString("Image");
        // A missing or empty photo string falls back to the default student picture; either bitmap
        // is then cropped to a circle.
        if ((imageAsBase64 != null) && (!imageAsBase64.equalsIgnoreCase(""))) {

            byte[] imageAsBytes = Base64.decode(imageAsBase64, Base64.DEFAULT);
            Bitmap origbitmap=BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            photoView.setImageBitmap(AppUtils.getCircularBitmap(origbitmap));
        } else {
            Bitmap origbitmap=((BitmapDrawable) ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_student_photo)).getBitmap();
            photoView.setImageBitmap(AppUtils.getCircularBitmap(origbitmap));
        }
        // Credentials must be set before loadDocuments, because its worker thread reads these
        // fields.
        username=extras.getString("username");
        password=extras.getString("password");
        urlString=extras.getString("urlstring");
        // Starts the first fetch; the listeners below are wired while it runs.
        loadDocuments();
        // GoBack button clicked
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        // photo clicked: go back as well
        photoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        // back to home button clicked
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // CLEAR_TOP closes the screens above an existing StudentListActivity in the task
                // instead of stacking a new one on top.
                Intent intent = new Intent(ViewDocumentsItemListActivity.this,StudentListActivity.class);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // upload a new document
        uploadView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(ViewDocumentsItemListActivity.this, StudentDocumentUploadActivity.class);
                // Copies the credentials and setup into the shared extras bundle, so they also
                // travel with any later intent built from it, such as the home intent.
                extras.putString("username",username);
                extras.putString("password",password);
                extras.putString("urlstring",urlString);
                // Reads setupData, which listHandler assigns from the list reply.
                extras.putString("DocumentsDiv",setupData.documentsDiv);
                extras.putSerializable("DocumentSetupData",setupData.documentSetupData);

                intent.putExtras(extras);
                // The request code is RESULT_FIRST_USER+9999, which is 1+9999 = 10000;
                // onActivityResult checks for the same sum.
                startActivityForResult(intent, Activity.RESULT_FIRST_USER+9999);
            }
        });
    }

    /**
     * Dismisses any earlier progress dialog before showing a new one, so repeated loads do not
     * stack dialogs. The fetch runs on a worker thread, which then sends message 0 to listHandler
     * on the main thread.
     */
    private void loadDocuments(){
        AppUtils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, loadingTitle, "", true, false);
        progressDialog.show();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Stores the reply before signalling, because the handler reads it from the shared
                // field rather than from the message.
                responseXml = connection.getStudentDocumentInitialData(extras.getInt("ChildId"),username,password,urlString);
                listHandler.sendEmptyMessage(0);
                }
        });
        thread.start();

    }
    /**
     * Handles the list reply on the main thread. A reply containing a StudentDocuments element is
     * parsed into the list, and one containing RT_ERROR is reported. Whatever the reply, the
     * progress dialog is closed at the end.
     */
    Handler listHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (responseXml.indexOf("<StudentDocuments") > -1) {
                // Starts from an empty list, so the size check below works even when parsing
                // yields no setup or no documents.
                ArrayList newDocuments = new ArrayList();
                documents = newDocuments;
                setupData = parser.parseStudentDocuments(responseXml);
                // Header visibility depends only on setupData, so the header is refreshed even
                // when no documents follow.
                updateHeader();
                if(setupData != null){
                    if(setupData.documents != null){
                        newDocuments = setupData.documents;
                        documents = newDocuments;
                    }
                }
                if (documents.size() > 0) {
                    // The adapter is created and attached once. Later loads hand it the new list
                    // and notify it, keeping the same list view.
                    if (adapter == null) {
                        adapter = new DocumentListAdapter(
                                ViewDocumentsItemListActivity.this, documents, extras);
                        documentsList.setAdapter(adapter);
                        ViewDocumentsItemListActivity.this.registerForContextMenu(documentsList);
                    }
                    else{
                        adapter.documents = documents;
                        adapter.notifyDataSetChanged();
                    }
                }
                else{
                    // An empty result only shows an alert.
                    AppUtils.showAlertDialog("Documents","No documents available", ViewDocumentsItemListActivity.this);
                }
            } else if(responseXml.indexOf("<RT_ERROR") > -1) {
                // Takes the quoted value of ERROR_MESSAGE. The 14-character key plus one skips the
                // opening quote, and stopping one before the first '>' drops the closing quote, so
                // ERROR_MESSAGE="abc"> yields abc.
                String errMsg = responseXml.substring(responseXml.indexOf("ERROR_MESSAGE=") + 15, responseXml.indexOf(">") - 1);
                // This exact text gets a plain notice asking the user to contact the school; any
                // other error shows the full reply through the shared error dialog.
                if (errMsg.equalsIgnoreCase("GetStudentDocumentInitialData is not a valid method.")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ViewDocumentsItemListActivity.this).create();
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("Data is not available. Please contact your school.");
                    alertDialog.setButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alertDialog.show();
                } else {
                    AppUtils.showErrorDialog(responseXml, (ViewDocumentsItemListActivity.this));
                }
            }
            progressDialog.dismiss();
        }
    };

    /**
     * Division text, when the setup asks for it, takes the place of the upload link. Otherwise the
     * upload link shows only if the setup lists upload options. With no setup, both views keep
     * their current state.
     */
    private void updateHeader() {
        // Set visibilities
        if(setupData != null) {
            if (setupData.showDivisionText) {
                divisionView.setText(setupData.divisionText);
                divisionView.setVisibility(View.VISIBLE);
                uploadView.setVisibility(View.GONE);
            } else {
                if (setupData.documentSetupData.isEmpty()) {
                    divisionView.setVisibility(View.GONE);
                    uploadView.setVisibility(View.GONE);
                } else {
                    divisionView.setVisibility(View.GONE);
                    uploadView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Remembers the document id for a retry and reads the credentials again from the extras. It
     * then shows a progress dialog and fetches the document content on a worker thread, which
     * sends message 104 to downloadHandler. Called from ConfirmDownloadListener and after a
     * storage permission grant.
     */
    void downloadDocument(final String documentGu) {
        pendingDocumentGu = documentGu;
        final String username = extras.getString("username");
        final String password = extras.getString("password");
        final String urlString = extras.getString("urlstring");
        this.progressDialog = ProgressDialog.show(this, "Loading..", "", true, false);
        progressDialog.show();
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // The document id goes into the XML request parameters as is.
                String parms = "<Parms><DocumentGU>"+documentGu+"</DocumentGU> </Parms>";
                responseXml = connection.getContentOfAttachedDoc(username,password,urlString,parms);
                downloadHandler.sendEmptyMessage(104);
            }
        });
        thread.start();
    }

    /**
     * Closes the progress dialog first. Timeouts, exception replies that mention an html start
     * tag, and RT_ERROR replies all go to the shared error dialog; any other reply is parsed into
     * a file and opened.
     */
    Handler downloadHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
            if (responseXml.indexOf("<Exception>The operation timed out")>-1) {
                AppUtils.showErrorDialog(responseXml,ViewDocumentsItemListActivity.this);
            }
            else if (responseXml.indexOf("<Exception>")>-1 && responseXml.indexOf("(position:START_TAG <html>")>-1) {
                AppUtils.showErrorDialog(responseXml,ViewDocumentsItemListActivity.this);
            }
            else if (responseXml.indexOf("<RT_ERROR")>-1) {
                AppUtils.showErrorDialog(responseXml,ViewDocumentsItemListActivity.this);
            } else {
                // Only 104, the code that downloadDocument sends, is handled; any other code does
                // nothing.
                switch (msg.what) {
                    case 104:
                        // Parsing with this activity as context yields a handler whose document
                        // gives a local file path and file name. A null handler or a null document
                        // shows the not-available alert.
                        DocumentDownloadHandler handler = parser.parseWithContext(ViewDocumentsItemListActivity.this,responseXml);
                        if (handler!=null && handler.document != null) {
                            // An empty file path stops here without any message.
                            if (handler.document.filePath.length()>0) {
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                File file = new File(handler.document.filePath);
                                Uri path = null;
                                String mimeType="";
                                // The extension is the text after the last dot, so "notes.docx"
                                // gives "docx". A name with no dot gives the whole name, since
                                // lastIndexOf returns -1 and -1+1 is 0.
                                String extension = handler.document.fileName.substring(handler.document.fileName.lastIndexOf(".")+1);
                                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                // Unknown extensions get the wildcard type so that any app can
                                // still be offered.
                                if (mimeType == null) {
                                    mimeType = "*/*";
                                }
                                try {
                                    // API 24 and later get a content Uri from FileProvider with
                                    // the authority package name plus ".provider"; older versions
                                    // pass a file Uri directly.
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        path = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                                    } else {
                                        path = Uri.fromFile(file);
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(path, mimeType);
                                    // Lets the receiving app read the content Uri it is handed.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    ViewDocumentsItemListActivity.this.startActivity(intent);
                                } catch (Exception e) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ViewDocumentsItemListActivity.this).create();
                                    alertDialog.setTitle("Error");
                                    alertDialog.setMessage("No program or app found to open attached file");
                                    alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(ViewDocumentsItemListActivity.this).create();
                            alertDialog.setTitle("Error");
                            alertDialog.setMessage("Transcript is not available");
                            alertDialog.setButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            alertDialog.show();
                        }
                        break;
                }
            }
        }
    };

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list only when the screen started with code 10000 returns RESULT_OK;
        // canceled or other results leave the list as it is.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Activity.RESULT_FIRST_USER+9999){
            if (resultCode == Activity.RESULT_OK) {
                loadDocuments();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 5 retries pendingDocumentGu when the first permission is granted and otherwise
        // shows a toast; other codes are ignored.
        switch (requestCode) {
            case 5: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadDocument(pendingDocumentGu);
                } else {
                    Toast.makeText(ViewDocumentsItemListActivity.this, "Storage Permission: In order to view document, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
