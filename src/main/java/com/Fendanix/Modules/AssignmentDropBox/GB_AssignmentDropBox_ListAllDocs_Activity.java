/*
 * Shows one student's documents attached to a gradebook assignment, with header details taken from
 * the launching intent. The user can open or delete documents, and can add them while the upload
 * window is open. Each server request shows a progress dialog and runs on a worker thread that
 * stores the reply in responseXml and then posts a code to messageHandler. On the main thread the
 * handler dismisses the dialog and stops at any error reply. Otherwise it opens a downloaded file,
 * reloads the list after a delete, or rebuilds the adapter from a freshly loaded list. Done and
 * back both finish through finishWithResult.
 */
package com.Fendanix.Modules.AssignmentDropBox;

import documents.DocumentDownloadHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.JallaVex.ParentVUE.WebViewOnlyActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.AssignmentItem;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GB_AssignmentDropBox_ListAllDocs_Activity extends Activity {
    XmlResponseParser parser = new XmlResponseParser();
    /**
     * Holds the latest server reply; each worker thread overwrites it just before posting its
     * code, and messageHandler reads it.
     */
    String responseXml = "";
    WsConnection wsConnection;
    /**
     * Starts true; onCreate clears it only when both upload dates parse and today falls outside
     * them.
     */
    boolean uploadOpen = true;
    TextView headerText;
    TextView childNameText;
    TextView gradeText;
    TextView orgzNameText;
    TextView periodText;
    TextView uploadDatesText;
    Button doneButton;
    Button addButton;
    Bundle extras;
    ImageView childImage;
    SharedPreferences prefs;
    /**
     * Replaced by each request and dismissed as the first step of handleMessage, before any error
     * check.
     */
    ProgressDialog progressDialog;
    ListView docsList;
    /**
     * Starts from the AppUtils cache and is replaced by the parsed list when code 105 arrives.
     */
    List documents;
    String studentId;
    String teacherId;
    String gradeBookId;
    String urlString;
    String username;
    String password;
    AssignmentItem assignment;
    TextView resourcesLabel;
    TextView measureText;
    /**
     * Becomes true only when uploads are open; it is passed to DocumentAdapter to show or hide the
     * delete buttons.
     */
    Boolean canModify = false;
    // 104: document content loaded, 105: document list loaded, 106: document deleted
    Handler messageHandler = new Handler() {
        // The error checks run before the code is read, so any error reply skips the action: a
        // failed delete does not reload the list.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
            // Errors are detected by substring: a timeout exception, any other <Exception>, or an
            // <RT_ERROR tag each show the raw reply in an error dialog.
            if (responseXml.indexOf("<Exception>The operation timed out") > -1) {
                AppUtils.showErrorDialog(responseXml,  GB_AssignmentDropBox_ListAllDocs_Activity.this);
                return;
            }
            // An <Exception> reply is shown as an error whether or not it contains an HTML page.
            if (responseXml.indexOf("<Exception>") > -1) {
                if (responseXml.indexOf("(position:START_TAG <html>") > -1) {
                    AppUtils.showErrorDialog(responseXml,GB_AssignmentDropBox_ListAllDocs_Activity.this);
                    return;
                }
                AppUtils.showErrorDialog(responseXml, GB_AssignmentDropBox_ListAllDocs_Activity.this);
                return;
            }
            if (responseXml.indexOf("<RT_ERROR") > -1) {
                AppUtils.showErrorDialog(responseXml, GB_AssignmentDropBox_ListAllDocs_Activity.this);
                return;
            }
            if(msg.what == 104 ){
                DocumentDownloadHandler docDownloadHandler = null;

                docDownloadHandler = parser.parseWithContext(GB_AssignmentDropBox_ListAllDocs_Activity.this, responseXml);

                // A reply that yields no handler, or a handler with no document, shows the
                // unavailable message.
                if(docDownloadHandler == null || docDownloadHandler.document == null){
                    AlertDialog.Builder builder = new AlertDialog.Builder(GB_AssignmentDropBox_ListAllDocs_Activity.this);
                    builder.setTitle("Error");
                    builder.setMessage("Transcript is not available");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
                else{
                    // An empty file path ends here with no dialog.
                    if( docDownloadHandler.document.filePath.length() > 0 ){
                        // Replaces the process VM policy with one built without any detect calls,
                        // so no VM checks run from here on.
                        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder1.build());

                        // open the stored file with an app that handles its type
                        File file = new File(docDownloadHandler.document.filePath);
                        Uri path = null;

                        String mime = null;
                        mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
                        if(mime == null){
                            mime = "*/*";
                        }

                        try{
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // From API 24 on a content URI comes from a FileProvider whose authority
                            // is the package name plus ".provider", and the manifest must declare
                            // it. Lower levels take the file URI branch.
                            path = (Build.VERSION.SDK_INT >= 24) ? FileProvider.getUriForFile(GB_AssignmentDropBox_ListAllDocs_Activity.this.getApplicationContext(), GB_AssignmentDropBox_ListAllDocs_Activity.this.getPackageName() + ".provider", file) : Uri.fromFile(file);
                            intent.setDataAndType(path, mime);
                            try{
                                startActivity(intent);
                            }
                            catch(Exception er){
                                // If no app accepts the intent, the failure is passed to the
                                // outer catch, which shows the dialog, as does a failure while
                                // building the URI.
                                throw er;
                            }
                        }
                        catch(Exception ex){

                            AlertDialog.Builder builder = new AlertDialog.Builder(GB_AssignmentDropBox_ListAllDocs_Activity.this);
                            builder.setTitle("Error");
                            builder.setMessage("No program or app found to open attached file");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.cancel();

                                }
                            });
                            builder.create().show();

                        }
                    }
                }
            }
            else if (msg.what == 106) {
                loadDocuments();
            } else if (msg.what == 105) {
                // The list stays empty unless the reply contains a GBAttachedDocumentData tag.
                // Every branch stores the same list in AppUtils, so a later onCreate starts from
                // it.
                List temp = new ArrayList();
                if (responseXml.indexOf("<GBAttachedDocumentData")> -1) {
                    temp = parser.parseAttachedDocuments(responseXml);
                    if (temp.size() > 0) {
                        temp.size();
                        AppUtils.setDocumentList(temp);
                    } else {
                        AppUtils.setDocumentList(temp);
                    }
                } else {
                    AppUtils.setDocumentList(temp);
                }
                documents = temp;
                // A fresh adapter with the current canModify replaces the old one, so the rows
                // show the new list.
                DocumentAdapter mAdapter = new DocumentAdapter(GB_AssignmentDropBox_ListAllDocs_Activity.this, documents, canModify);
                docsList.setAdapter(mAdapter);
                GB_AssignmentDropBox_ListAllDocs_Activity.this.registerForContextMenu(docsList);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(LayoutIds.activity_dropbox_list_docs);

        wsConnection= new WsConnection(this);

        headerText = findViewById(ResourceIds.header_text);
        childNameText = findViewById(ResourceIds.child_name_text);
        gradeText = findViewById(ResourceIds.grade_text);
        orgzNameText = findViewById(ResourceIds.orgz_name_text);
        periodText = findViewById(ResourceIds.period_text);
        childImage = findViewById(ResourceIds.child_image);
        doneButton = findViewById(ResourceIds.done_button);
        addButton = findViewById(ResourceIds.add_button);
        uploadDatesText = findViewById(ResourceIds.upload_dates_text);
        resourcesLabel = findViewById(ResourceIds.resources_label);
        measureText = findViewById(ResourceIds.measure_text);

        prefs = this.getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        String gradeLbl = prefs.getString("GBGrade", "Grade");
        String detailsLbl = prefs.getString("iOS_Details", "Details");

        // The intent must carry extras; otherwise getExtras returns null and the first getString
        // throws. The same bundle is later passed to the add screen.
        extras = getIntent().getExtras();
        username = extras.getString("username");
        password = extras.getString("password");
        urlString = extras.getString("urlstring");
        // AppUtils must hold the assignment before this screen starts, since its drop dates are
        // read below.
        assignment = AppUtils.getAssignmentItem();

        extras = getIntent().getExtras();

        childNameText.setText(extras.getString("ChildName"));
        gradeText.setText(gradeLbl + ":" + extras.getString("Grade"));
        orgzNameText.setText(extras.getString("OrgzName"));
        periodText.setText(extras.getString("SelectedPeriod"));
        studentId = extras.getString("GBStudentID");
        teacherId = extras.getString("GBTeacherID");
        gradeBookId = extras.getString("GBGradeBookID");

        docsList = findViewById(ResourceIds.docs_list);
        measureText.setText(extras.getString("Measure"));
        String lblResourceattachmentsaddedtoa = "Resource/attachments added to assignment";
        resourcesLabel.setText(lblResourceattachmentsaddedtoa);

        // The upload window is only checked when both dates are non-empty. uploadOpen is cleared
        // when today lies outside it; a ParseException leaves uploads open.
        if(assignment.dropStartDate != null && assignment.dropEndDate != null && !assignment.dropEndDate.isEmpty() && !assignment.dropStartDate.isEmpty()){
            String lblUploadAvailableDates = "Upload Available Dates: ";
            uploadDatesText.setText(lblUploadAvailableDates + assignment.dropStartDate + " - " + assignment.dropEndDate);
            DateFormat formatter;
            Date dateObj = null;
            // Both bounds are inclusive. Today is formatted and reparsed, which drops its time to
            // midnight and matches the midnight values parsed from the dates, so a day equal to
            // the end date still counts as open.
            formatter = new SimpleDateFormat("MM/dd/yyyy");
            try {
                dateObj = formatter.parse(assignment.dropStartDate);
                dateObj = formatter.parse(assignment.dropEndDate);
                Date currDt = formatter.parse(formatter.format(new Date()));
                uploadOpen = !currDt.before(formatter.parse(assignment.dropStartDate)) && !currDt.after(dateObj);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // INVISIBLE hides the add button but keeps its space in the layout.
        if(!uploadOpen){
            addButton.setVisibility(View.INVISIBLE);
        }
        // The Image extra is a Base64 photo; a null or empty one falls back to the default
        // drawable, and either bitmap is cropped to a circle.
        String base64str = extras.getString("Image");
        if (base64str == null || base64str.equalsIgnoreCase("")){
            Drawable dDrawable = ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_child_photo);
            BitmapDrawable bitmapDrawable = ((BitmapDrawable)dDrawable);
            Bitmap bitmap = bitmapDrawable.getBitmap();

            childImage.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
        }else{
            byte[] decodedString = Base64.decode(base64str, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            childImage.setImageBitmap(AppUtils.getCircularBitmap(decodedByte));
        }

        // The cached list is shown at once, without a server call; a null cache becomes an empty
        // list.
        this.documents = AppUtils.getDocumentList();
        if (this.documents == null) {
            this.documents = new ArrayList();
        }


        if (uploadOpen) {
            this.canModify = true;
        }
        DocumentAdapter mAdapter = new DocumentAdapter(this, this.documents, this.canModify);
        docsList.setAdapter(mAdapter);
        registerForContextMenu(docsList);




        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                finishWithResult();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent nextScreen = new Intent(GB_AssignmentDropBox_ListAllDocs_Activity.this, GB_AssignmentDropBox_AddDocs_Activity.class);

                // Request code 100 is the one onActivityResult checks before it reloads.
                nextScreen.putExtras(extras);
                startActivityForResult(nextScreen, 100);

            }
        });

    }
    /**
     * Returns RESULT_OK with SavingResult set to "100" every time, whether reached from the done
     * button or from back.
     */
    public void finishWithResult()
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("SavingResult","100");

        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request 100 reloads; a cancelled add screen leaves the list as it is.
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == 100) {
                this.loadDocuments();

            }
        }

    }
    @Override
    public void onBackPressed() {
        this.finishWithResult();
    }
    /**
     * The documentId parameter carries the row position from the adapter. Passing a null name
     * makes viewOrDelete take the server path with delete set. An exception thrown while that
     * request starts is caught and dropped.
     */
    void confirmDelete(final String documentGu, final int documentId, String filename) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                GB_AssignmentDropBox_ListAllDocs_Activity.this);

        // set title
        alertDialogBuilder.setTitle("ParentVUE");

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to delete file " + filename + "?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                        try {
                            viewOrDelete(documentGu, documentId,true,null);
                        } catch (Exception e) {

                        }


                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * A non-empty documentName, the grader document id from the adapter, opens the web view screen
     * in DROPBOXGRADER mode with the student and header details. A null or empty one sends the
     * document GU to getGBAttachedDocContent on a worker thread. The delete flag adds a Delete
     * element and selects code 106 instead of 104.
     */
    void viewOrDelete(final String documentGu, final int documentId, final boolean delete, final String documentName) {


        if(documentName != null && !documentName.isEmpty()){
            Intent nextScreen = new Intent(GB_AssignmentDropBox_ListAllDocs_Activity.this,
                    WebViewOnlyActivity.class);
            Bundle extras = new Bundle();
            extras.putString("username", username);
            extras.putString("whichScreen", "DROPBOXGRADER");
            extras.putString("DocumentID", documentName);
            extras.putString("AssignmentID", gradeBookId);
            extras.putString("StuID", studentId);
            extras.putString("ChildName", this.extras.getString("ChildName"));
            extras.putString("Grade", this.extras.getString("Grade"));
            extras.putString("OrgzName", this.extras.getString("OrgzName"));
            extras.putString("Image", this.extras.getString("Image"));

            nextScreen.putExtras(extras);
            startActivity(nextScreen);

        }
        else{
            // ProgressDialog.show already displays the dialog; the last argument makes it
            // non-cancelable, so it stays up until handleMessage dismisses it.
            progressDialog = ProgressDialog.show(GB_AssignmentDropBox_ListAllDocs_Activity.this, "Loading..", "", true,
                    false);
            progressDialog.show();
            // Copied into final locals so the worker thread can capture them.
            final String user = this.username;
            final String pass = this.password;
            final String url = this.urlString;

            (new Thread(new Runnable() {
                public void run() {
                    // For a GU of X, a delete sends
                    // <Parms><DocumentGU>X</DocumentGU><Delete>true</Delete></Parms>; a fetch
                    // sends the same without the Delete element.
                    String parms = "";


                    // Fetches the document content, or deletes the document
                    if (delete)
                        parms = "<Parms><DocumentGU>" + documentGu + "</DocumentGU><Delete>true</Delete></Parms>";

                    else
                        parms = "<Parms><DocumentGU>" + documentGu + "</DocumentGU> </Parms>";

                    responseXml = wsConnection.getGBAttachedDocContent(user, pass, url, parms);
                    // The code is posted after the call returns, whatever the reply;
                    // messageHandler then decides from responseXml whether the reply was an error.
                    if (delete)
                        messageHandler.sendEmptyMessage(106);
                    else
                        messageHandler.sendEmptyMessage(104);
                }
            })).start();



        }


    }

    /**
     * Queries by the student, teacher and gradebook IDs from the intent extras and posts code 105.
     * Handling that code rebuilds the adapter and the AppUtils cache.
     */
    void loadDocuments() {


        progressDialog = ProgressDialog.show(GB_AssignmentDropBox_ListAllDocs_Activity.this, "Loading..", " ", true,
                false);
        progressDialog.show();
        final String user = this.username;
        final String pass = this.password;
        final String url = this.urlString;

        (new Thread(new Runnable() {
            public void run() {
                String parms = "<Parms><GBStudentID>" + studentId + "</GBStudentID><GBTeacherID>"
                        + teacherId + "</GBTeacherID><GBGradeBookID>" + gradeBookId
                        + "</GBGradeBookID></Parms>";
                responseXml = wsConnection.getAttachedDocToAssignment(user, pass, url, parms);
                messageHandler.sendEmptyMessage(105);
            }
        })).start();



    }
}
