/*
 * Lists a student's nurse visits under the same header as the health menu. Health data is fetched
 * on a background thread with only nurse visits requested. The thread stores the raw reply in
 * response and posts message 0. The UI-thread handler then parses the reply with XmlResponseParser
 * into rows for the nurse visit adapter, or shows one of two fixed error alerts. Back returns to
 * the previous screen, the photo opens the navigation screen and Home opens the student list; the
 * last two pass along the incoming extras.
 */
package com.JallaVex.ParentVUE.Health;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.ParentVUE.NavigationActivity;
import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import app.health.NurseVisitListAdapter;
import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class HealthNurseVisitActivity extends Activity {

    WsConnection wsConnection;

    TextView titleView, childNameView, gradeView, orgzView;

    ImageView photoView;
    Button backButton, homeButton;

    ListView listView;
    /**
     * Shared between the fetch thread, which writes it, and the handler, which reads it after
     * message 0 arrives.
     */
    String response;

    /**
     * The handler uses this to turn a successful reply into nurse visit rows.
     */
    XmlResponseParser dataClient = new XmlResponseParser();

    Bundle extras;
    Intent intent;

    ProgressDialog progressDialog;

    String loadingText;

    String username, password, urlString;

    /**
     * These are set to fixed values in onCreate rather than read from the extras, so this screen
     * always asks the service for nurse visits alone.
     */
    Boolean showConditions, showImmunizations, showNurseVisits;

    public String myNameLabel;
    public String permIdLabel;
    public String genderLabel;
    public String gradeLabel;
    public String schoolLabel;

    /**
     * Captions for the visit time columns, read from the language preferences.
     */
    public String timeInLabel;
    public String timeOutLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.healthNurseVisits);

        wsConnection = new WsConnection(this);

        titleView = (TextView)findViewById(ResourceIds.titleText);
        childNameView = (TextView)findViewById(ResourceIds.childNameText);
        gradeView = (TextView)findViewById(ResourceIds.gradeText);
        orgzView = (TextView)findViewById(ResourceIds.schoolNameText);
        photoView = (ImageView)findViewById(ResourceIds.studentPhoto);

        backButton = (Button)findViewById(ResourceIds.backButton);
        homeButton = (Button)findViewById(ResourceIds.homeButton);
        listView = (ListView)findViewById(ResourceIds.nurseVisitList);

        // LANGUAGE ////////

        SharedPreferences pref = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        String labelTitle = pref.getString("HealthNurseVisits", "Nurse Visits");
        String labelGBGrade = pref.getString("GBGrade", "Grade");
        String labelNavHealth = pref.getString("NavHealth", "Health");
        String labelHome = pref.getString("Home", "Home");

        String labelMyName = pref.getString("MyName", "Name");
        String labelPermID = pref.getString("iOS_PermID", "PermID");
        String labelGender = pref.getString("iOS_Gender", "Gender");
        String labelCurrentSchool = pref.getString("iOS_CurrentSchool", "Current School");

        String labelLoadingPleaseWait = pref.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
        String labelHealthNurseVisits = pref.getString("HealthNurseVisits", "Nurse Visits");
        String labelTimeIn = pref.getString("iOS_HealthTimeIn", "Time In");
        String labelTimeOut = pref.getString("iOS_HealthTimeOut", "Time Out");


        //  TITLE
        titleView.setText(labelHealthNurseVisits);

        // This is only a placeholder; it is overwritten below as label, colon and grade extra, for
        // example "Grade:5".
        gradeView.setText(labelGBGrade);

        //  BUTTONS
        backButton.setText(labelNavHealth);
        homeButton.setText(labelHome);

        //  LABELS
        myNameLabel = labelMyName;
        permIdLabel = labelPermID;
        genderLabel = labelGender;
        gradeLabel = labelGBGrade;
        schoolLabel = labelCurrentSchool;

        loadingText = labelLoadingPleaseWait;

        //  LIST
        timeInLabel = labelTimeIn;
        timeOutLabel = labelTimeOut;

        extras = getIntent().getExtras();

        childNameView.setText(extras.getString("ChildName"));

        gradeView.setText(gradeLabel + ":" + extras.getString("Grade"));

        orgzView.setText(extras.getString("OrgzName"));

        //  CONNECTION-INFO
        username = extras.getString("username");
        password = extras.getString("password");
        urlString = extras.getString("urlstring");

        String encodedImage = extras.getString("Image");
        // Missing or empty photo data falls back to the bundled default photo. Either way the
        // bitmap passes through getCircularBitmap.
        if (encodedImage == null || encodedImage.equalsIgnoreCase("")) {
            BitmapDrawable draw = (BitmapDrawable) ContextCompat.getDrawable(
                    getBaseContext(), DrawableIds.defaultStudentPhoto);
            Bitmap bitmap = draw.getBitmap();
            photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
        }
        else {
            // Flag 0 is Base64.DEFAULT. decodeByteArray returns null for bytes that are not an
            // image.
            byte[] imageAsBytes = Base64.decode(encodedImage, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
        }

        //  OPTIONS
        showNurseVisits = true;
        showConditions = false ;
        showImmunizations = false ;

        // Not cancelable, so the list cannot be used until the handler dismisses the dialog. The
        // loading caption is its title.
        progressDialog = ProgressDialog.show(HealthNurseVisitActivity.this, loadingText, "", true, false);
        progressDialog.show();
        new Thread(new Runnable() {

            public void run() {
                response = wsConnection.getStudentHealthInfo(
                        extras.getInt("ChildId"), username, password,
                        showConditions, showNurseVisits, showImmunizations, urlString);

                // Posted after response is written, so the handler sees the complete reply.
                handler.sendEmptyMessage(0);
            }
        }).start();


        ///////////////


        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Finishing returns to whichever screen started this one, such as the health menu.
                finish();
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing navigation screen in the task and
                // closes everything above it, including this screen.
                intent = new Intent(HealthNurseVisitActivity.this, NavigationActivity.class);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });


        //////////////

        homeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Same pattern as the photo, but it returns to the student list.
                intent = new Intent(HealthNurseVisitActivity.this, StudentListActivity.class);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });



    }

    /*******************************************************************************************/
    /******************************* Handler ***************************************************/
    /*******************************************************************************************/

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onDestroy sets the dialog to null, so a late reply is ignored instead of updating a
            // destroyed screen.
            if (progressDialog == null) {
                return;
            }

            // Success is recognised only by the StudentHealthData element appearing anywhere in
            // the reply.
            if (response.indexOf("<StudentHealthData ") > -1 ) {

                // The parser returns a raw List, which is given to the adapter together with the
                // row layout and the extras.
                List structs = dataClient.parseNurseVisits(response);
                NurseVisitListAdapter adapter = new NurseVisitListAdapter(HealthNurseVisitActivity.this, LayoutIds.nurseVisitRow, structs, extras);
                listView.setAdapter(adapter);
                registerForContextMenu(listView);
            }
            else if (response.indexOf("<Exception>The operation timed out") > -1 ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HealthNurseVisitActivity.this);
                builder.setTitle("Error");
                builder.setMessage("The Network is unavailable.");

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The OK button only closes the alert; the screen stays open with an empty
                        // list.
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
            }

            else if (response.indexOf("<Exception>") > -1 && response.indexOf("(position:START_TAG <html>") > -1 ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HealthNurseVisitActivity.this);
                builder.setTitle("Error");
                builder.setMessage("School District Server is unavailable.");

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
            }


            // Reached on every branch, including a reply that matches none of the checks; such a
            // reply leaves the list empty and shows no alert.
            progressDialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        // The dialog is closed and nulled, and then queued messages are removed. A reply posted
        // later still finds the null and returns early.
        AppUtils.dismissProgressDialog(progressDialog);
        progressDialog = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
