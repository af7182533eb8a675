/*
 * Shows a student's header and the list of report card periods, and opens a period's document in
 * an outside viewer app. onCreate fills the labels from the "MY_LANGUAGE" preferences and the
 * student details from the intent extras, then fetches the period list on a worker thread.
 * reportCardsHandler parses that list on the main thread and sets up a ReportCardsAdapter. A row
 * tap leads through the confirm dialog to loadDocument, whose worker thread fetches the document
 * and passes control to documentHandler, which checks for errors, parses the file and launches a
 * view intent. Both paths hand the reply through the shared response field and dismiss
 * loadingDialog when done.
 */
package com.Fendanix.Modules.ReportCard;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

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

import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.io.File;
import java.util.ArrayList;

public class ReportCardsItemListActivity extends Activity {

    TextView titleView;
    TextView childNameView;
    TextView gradeView;
    TextView schoolView;
    ImageView studentPhotoView;

    Button backButton;
    Button homeButton;

    ListView reportCardList;
    ArrayList reportCards;
    Bundle extras;

    ProgressDialog loadingDialog;
    /**
     * Written by a worker thread and read by a handler only after that thread sends its message,
     * so a handler always sees the latest reply.
     */
    String response;
    String loadingMessage;
    WsConnection wsConnection;
    public String nameLabel;
    public String permIdLabel;
    public String genderLabel;
    public String gradeLabel;
    public String schoolLabel;
    XmlResponseParser reportCardParser = new XmlResponseParser();
    String username = "";
    String password = "";
    String urlString = "";
    /**
     * Holds the GU of the last loadDocument call, so the permission result can retry the same
     * document.
     */
    String documentGU;

    /**
     * A Handler built with no arguments is bound to the thread that creates it. Because this one
     * is made while the activity is constructed on the main thread, the worker thread can hand
     * results back for UI work here.
     */
    Handler reportCardsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (response.indexOf("<RCReportingPeriodData") > -1) {
                reportCards = reportCardParser.parseReportCardList(response);
                // An empty parse leaves the list without an adapter and shows no message.
                if (reportCards.size() > 0) {
                    ReportCardsAdapter adapter = new ReportCardsAdapter(ReportCardsItemListActivity.this, reportCards, extras);
                    reportCardList.setAdapter(adapter);
                    registerForContextMenu(reportCardList);
                }
            } else if (response.indexOf("<RT_ERROR") > -1) {
                // Takes the quoted attribute value that follows "ERROR_MESSAGE=". The +15 skips
                // the 14-character name and the opening quote, and the -1 drops the closing quote
                // before the first ">". For <RT_ERROR ERROR_MESSAGE="X"> the result is X.
                String errorMessage = response.substring(response.indexOf("ERROR_MESSAGE=") + 15 , response.indexOf(">") - 1);
                // This exact server text gets the fixed "contact your school" dialog; any other
                // error is shown as the raw response.
                if(errorMessage.equalsIgnoreCase("GetReportCardInitialData is not a valid method.")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ReportCardsItemListActivity.this);
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("Data is not available. Please contact your school.");
                    alertDialog.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alertDialog.create().show();
                } else {
                    AppUtils.showErrorDialog(response, ReportCardsItemListActivity.this);
                }
            }
            // Runs on every path, including a reply that has neither tag.
            loadingDialog.dismiss();
        }
    };

    /**
     * Called from the confirm dialog and from the permission result. The local username, password
     * and url hide the fields and are read again from the extras.
     */
    void loadDocument(String documentGU)
    {
        this.documentGU = documentGU;

        String username = extras.getString("username");
        String password = extras.getString("password");
        String urlString = extras.getString("urlstring");
        // The dialog is indeterminate and cannot be cancelled by the user, so it stays until
        // documentHandler dismisses it.
        loadingDialog = ProgressDialog.show(this, "Loading..", "", true, false);
        loadingDialog.show();

        Runnable thread = new Runnable() {
            @Override
            public void run() {
                // The GU is inserted into the parameter XML as given, with no escaping.
                String paramData = "<Parms><DocumentGU>" + documentGU + "</DocumentGU>" + " </Parms>";
                response = wsConnection.getReportCardDocumentData(username, password, urlString, paramData);
                // The code 104 matters: documentHandler opens a document only when msg.what is
                // 104.
                documentHandler.sendEmptyMessage(104);
            }
        };
        new Thread(thread).start();
    }

    /**
     * Checks run in order: timeout, an HTML page where XML was expected, a server RT_ERROR, and
     * only then parsing. The first match decides which dialog appears.
     */
    Handler documentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            {

                // Dismissed first, so every branch below, including the early returns, leaves no
                // spinner behind.
                loadingDialog.dismiss();

                if (response.indexOf("<Exception>The operation timed out") > -1) {
                    AppUtils.showErrorDialog(response, ReportCardsItemListActivity.this);

                } else if (response.indexOf("<Exception>") > -1 && response.indexOf("(position:START_TAG <html>") > -1) {
                    AppUtils.showErrorDialog(response, ReportCardsItemListActivity.this);
                } else if(response.indexOf("<RT_ERROR") > -1){

                    AppUtils.showErrorDialog(response, ReportCardsItemListActivity.this);
                }
                else if (msg.what == 104) {
                    // The result carries the local file path and the file name for the fetched
                    // document.
                    DocumentDownloadHandler d = reportCardParser.parseWithContext(ReportCardsItemListActivity.this, response);
                    if (d != null && d.document!= null) {

                        // A document with an empty path returns silently at the return below. Only
                        // a null result or a null document reaches the "Transcript is not
                        // available" dialog.
                        if (d.document.filePath.length() > 0) {

                            //To run bare url without android.os.FileUriExposedException
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());

                            File file = new File(d.document.filePath);
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            String extn = d.document.fileName;
                            // The text after the last dot of fileName: "card.pdf" gives "pdf". With
                            // no dot the index is 0 and the whole name is used.
                            extn = extn.substring(extn.lastIndexOf(".") + 1);

                            Uri uri = null;

                            // This covers API 24 and above. getUriForFile throws if the
                            // "<package>.provider" authority or this file's directory isn't
                            // declared for the FileProvider.
                            if(Build.VERSION.SDK_INT >= 24){
                                uri= FileProvider.getUriForFile(ReportCardsItemListActivity.this.getApplicationContext(), getPackageName() + ".provider", file);
                            } else{
                                uri = Uri.fromFile(file);
                            }

                            String type = mime.getMimeTypeFromExtension(extn);

                            if (type == null)
                            {
                                type = "*/*";
                            }
                            try {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, type);
                                // Without this grant, the viewer app cannot open the content Uri
                                // that FileProvider returns.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // If no app can handle the type, startActivity throws, and the
                                // catch shows the "No program or app found" dialog.
                                startActivity(intent);

                            } catch (Exception ex) {

                                AlertDialog.Builder alert = new AlertDialog.Builder(ReportCardsItemListActivity.this);
                                alert.setTitle("Error");
                                alert.setMessage("No program or app found to open attached file");
                                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                alert.create().show();
                                return;
                            }
                        }
                        return;
                    }

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ReportCardsItemListActivity.this);
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage("Transcript is not available");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.create().show();
                }
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.reportCardsItemList);

        wsConnection = new WsConnection(this);

        titleView = (TextView) findViewById(ResourceIds.titleText);
        childNameView  = (TextView) findViewById(ResourceIds.nameText);
        gradeView = (TextView) findViewById(ResourceIds.gradeText);
        schoolView = (TextView) findViewById(ResourceIds.schoolText);

        studentPhotoView = (ImageView) findViewById(ResourceIds.studentPhoto);

        backButton = (Button) findViewById(ResourceIds.backButton);
        homeButton = (Button) findViewById(ResourceIds.homeButton);
        reportCardList = (ListView) findViewById(ResourceIds.reportCardList);


        SharedPreferences languagePref = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);

        String grade = languagePref.getString("GBGrade", "Grade");
        String navigation = languagePref.getString("Navigation", "Navigation");
        String homeTxt = languagePref.getString("Home", "Home");
        String name = languagePref.getString("MyName", "Name");
        String permID = languagePref.getString("iOS_PermID", "PermID");
        String gender = languagePref.getString("iOS_Gender", "Gender");
        String school = languagePref.getString("iOS_CurrentSchool", "Current School");
        String loadingPleaseWait = languagePref.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");

        gradeView.setText(grade);
        backButton.setText(navigation);
        homeButton.setText(homeTxt);

        nameLabel = name;
        permIdLabel = permID;
        genderLabel = gender;
        gradeLabel = grade;
        schoolLabel = school;
        loadingMessage = loadingPleaseWait;

        // The intent must carry extras, since every value below is read from them without a null
        // check.
        extras = getIntent().getExtras();
        childNameView.setText(extras.getString("ChildName"));
        gradeView.setText(gradeLabel + ":"+ extras.getString("Grade"));
        schoolView.setText(extras.getString("OrgzName"));

        String studentImage = extras.getString("Image");

        if(studentImage != null && !studentImage.equalsIgnoreCase("")) {
            // The "Image" extra is Base64-encoded image bytes, decoded here and then cropped to a
            // circle.
            byte[] decodedString = Base64.decode(studentImage, Base64.DEFAULT);
            Bitmap studentDecodedImage = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            studentPhotoView.setImageBitmap(AppUtils.getCircularBitmap(studentDecodedImage));
        }else{
            // The cast needs the default photo resource to be a bitmap drawable.
            BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(this.getBaseContext(), DrawableIds.defaultStudentPhoto);
            Bitmap studentDecodedImage = drawable.getBitmap();
            studentPhotoView.setImageBitmap(AppUtils.getCircularBitmap(studentDecodedImage));
        }

        // Stored in fields so the worker thread below can read them.
        username = extras.getString("username");
        password = extras.getString("password");
        urlString = extras.getString("urlstring");
        loadingDialog = ProgressDialog.show(this, loadingMessage, "", true, false);
        loadingDialog.show();


        Runnable thread = new Runnable() {
            @Override
            public void run() {
                // A missing "ChildId" extra reads as 0.
                response = wsConnection.getReportCardInitialData(extras.getInt("ChildId"),username, password,urlString);
                // reportCardsHandler ignores the message code, so 0 is arbitrary here.
                reportCardsHandler.sendEmptyMessage(0);
            }
        };

        new Thread(thread).start();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        studentPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings back a StudentListActivity already in the back stack and
                // removes the screens above it, passing the same extras along.
                Intent intent = new Intent(ReportCardsItemListActivity.this, StudentListActivity.class);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Request code 5 is answered by running loadDocument again with the GU saved by the
            // last call, if the first result was a grant.
            case 5: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadDocument(this.documentGU);
                } else {
                    Toast.makeText(this, "Storage Permission: In order to view report card, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
