/*
 * Shows the health landing screen for one student. The header (name, grade, school and photo)
 * comes from the intent extras, and the captions come from the MY_LANGUAGE preferences. A
 * background thread fetches the student's health data while a non-cancelable progress dialog is
 * shown. When the fetch ends, the thread posts message 0 to the handler, which runs on the UI
 * thread and either fills the list with a menu adapter or shows an error. The response field is
 * the only state the two threads share, and it is written before the message is sent.
 */
package com.JallaVex.ParentVUE.Health;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import app.health.MainMenuAdapter;
import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class HealthMainActivity extends Activity {

    WsConnection wsConnection;

    TextView titleView, childNameView, gradeView, orgzView;

    ImageView photoView;
    Button backButton, homeButton;

    ListView listView;
    /**
     * Written by the fetch thread and read by the handler. It holds the raw service reply, which
     * the handler searches for the StudentHealthData element.
     */
    String response;

    XmlResponseParser dataClient = new XmlResponseParser();

    Bundle extras;
    Intent intent;
    ProgressDialog progressDialog;
    String loadingText;

    String username, password, urlString;
    /**
     * Read from the extras with getBoolean, so a missing flag counts as false. The same three
     * values go both to the service call and to the menu adapter.
     */
    Boolean showHealthConditions, showImmunizations, showNurseVisits;

    public String myNameLabel;
    public String permIdLabel;
    public String genderLabel;
    public String gradeLabel;
    public String schoolLabel;

    public String nurseVisitsLabel;
    public String immunizationsLabel;
    public String conditionsLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.healthMain);

        wsConnection = new WsConnection(this);

        titleView = (TextView)findViewById(ResourceIds.titleText);
        childNameView = (TextView)findViewById(ResourceIds.childNameText);
        gradeView = (TextView)findViewById(ResourceIds.gradeText);

        orgzView = (TextView)findViewById(ResourceIds.schoolNameText);
        photoView = (ImageView)findViewById(ResourceIds.studentPhoto);

        backButton = (Button)findViewById(ResourceIds.backButton);
        homeButton = (Button)findViewById(ResourceIds.homeButton);

        listView = (ListView)findViewById(ResourceIds.healthMenuList);

        // LANGUAGE ////////

        SharedPreferences pref = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        // Each caption falls back to its English default when the language preferences lack the
        // key.
        String labelNavHealth = pref.getString("NavHealth", "Health");
        String labelGBGrade = pref.getString("GBGrade", "Grade");
        String labelNavigation = pref.getString("Navigation", "Navigation");
        String labelHome = pref.getString("Home", "Home");

        String labelMyName = pref.getString("MyName", "Name");
        String labelPermID = pref.getString("iOS_PermID", "PermID");
        String labelGender = pref.getString("iOS_Gender", "Gender");
        String labelCurrentSchool = pref.getString("iOS_CurrentSchool", "Current School");

        String labelLoadingPleaseWait = pref.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");


        String labelNurseVisits = pref.getString("HealthNurseVisits", "Nurse Visits");
        String labelImmunizations = pref.getString("HealthImmunizations", "Immunizations");
        String labelConditions = pref.getString("HealthHealthConditions", "Health Conditions");

        //  TITLE
        titleView.setText(labelNavHealth);

        // This is only a placeholder; the grade text is overwritten once the grade extra is read
        // below.
        gradeView.setText(labelGBGrade);

        //  BUTTONS
        backButton.setText(labelNavigation);
        homeButton.setText(labelHome);

        //  LABELS
        myNameLabel = labelMyName;
        permIdLabel = labelPermID;
        genderLabel = labelGender;
        gradeLabel = labelGBGrade;
        schoolLabel = labelCurrentSchool;

        loadingText = labelLoadingPleaseWait;

        //  LIST
        nurseVisitsLabel = labelNurseVisits;
        immunizationsLabel = labelImmunizations;
        conditionsLabel = labelConditions;

        extras = getIntent().getExtras();

        childNameView.setText(extras.getString("ChildName"));

        // Joins the label and the value with a colon. For example, label "Grade" and extra "5"
        // give "Grade:5".
        gradeView.setText(gradeLabel + ":" + extras.getString("Grade") );


        orgzView.setText(extras.getString("OrgzName"));

        String encodedImage = extras.getString("Image");
        // A null or empty image falls back to the bundled default photo. Both branches go through
        // getCircularBitmap, so the photo is always shown round.
        if (encodedImage == null || encodedImage.equalsIgnoreCase("")) {
            BitmapDrawable draw = (BitmapDrawable) ContextCompat.getDrawable(
                    getBaseContext(), DrawableIds.defaultStudentPhoto);
            Bitmap bitmap = draw.getBitmap();
            photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
        }
        else {
            // Flag 0 is Base64.DEFAULT. BitmapFactory returns null rather than throwing when the
            // bytes are not a valid image.
            byte[] imageAsBytes = Base64.decode(encodedImage, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
        }



        //  CONNECTION-INFO
        username = extras.getString("username");
        password = extras.getString("password");
        urlString = extras.getString("urlstring");

        //  OPTIONS
        showHealthConditions = extras.getBoolean("ShowHealthConditionsFlag");
        showImmunizations = extras.getBoolean("ShowHealthImmunizationsFlag");
        showNurseVisits = extras.getBoolean("ShowHealthNurseVisitFlag");

        // The last argument, false, makes the dialog non-cancelable, so a back press cannot close
        // it before the handler dismisses it. The loading caption is its title.
        progressDialog = ProgressDialog.show(HealthMainActivity.this, labelLoadingPleaseWait, "", true, false);
        progressDialog.show();
        new Thread(new Runnable() {

            public void run() {
                // Runs off the UI thread because it is a network request. The flags are passed in
                // the order conditions, nurse visits, immunizations, the same order the handler
                // gives the adapter.
                response = wsConnection.getStudentHealthInfo(
                        extras.getInt("ChildId"), username, password,
                        showHealthConditions, showNurseVisits, showImmunizations, urlString);

                // Because the message is sent only after response is assigned, the handler always
                // reads a finished reply. The message content itself is unused.
                handler.sendEmptyMessage(0);
            }
        }).start();


        ///////////////


        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Both the back button and the photo simply finish this screen.
                finish();
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                finish();

            }
        });


        //////////////

        homeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // FLAG_ACTIVITY_CLEAR_TOP brings an existing student list to the front and closes
                // the screens above it in the task. The current extras are passed along.
                intent = new Intent(HealthMainActivity.this, StudentListActivity.class);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        // NOTIFICATIONS
        Bundle data = getIntent().getExtras();
        String notificationKey = data.getString("NotificationKey");
        String notificationArguments = data.getString("NotificationArguments");
        String notificationStudentGU = data.getString("NotificationStudentGU");

        // Only a launch that carries a notification key is checked for a direct jump to nurse
        // visits.
        if (notificationKey != null) {
            Boolean launchNurseVisits = getIntent().getBooleanExtra("LaunchNurseVisit", false);

            if (launchNurseVisits) {
                // Resetting the extra on this activity's own intent keeps a later read of that
                // intent from opening the nurse visit screen a second time.
                getIntent().putExtra("LaunchNurseVisit", false);
                // Only key "4" leads to nurse visits; any other key leaves the user on this menu.
                if (notificationKey.equalsIgnoreCase("4")){

                    // Removed from the bundle handed to the nurse visit screen, so that screen
                    // does not receive the notification message id.
                    extras.remove("NotificationMessageID");

                    intent = new Intent(this, HealthNurseVisitActivity.class);
                    intent.putExtras(extras);
                    startActivityForResult(intent, 0);
                }
            }
        }


    }

    /*******************************************************************************************/
    /******************************* Handler ***************************************************/
    /*******************************************************************************************/

    Handler handler = new Handler() {
        // Runs on the main thread, because the Handler was created along with the activity.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onDestroy nulls the dialog, so a reply that arrives after the screen is gone returns
            // here without touching its views.
            if (progressDialog == null) {
                return;
            }

            // A reply that contains the StudentHealthData element counts as success. Only the
            // element's presence is checked; the adapter is built from the extras and the three
            // show flags.
            if (response.indexOf("<StudentHealthData ") > -1 ) {

                MainMenuAdapter adapter = new MainMenuAdapter(HealthMainActivity.this, extras, showHealthConditions, showNurseVisits, showImmunizations);
                listView.setAdapter(adapter);
                registerForContextMenu(listView);
            }
            else {
                // Any other reply text, such as an exception message, goes to the shared error
                // dialog.
                AppUtils.showErrorDialog(response, HealthMainActivity.this);
            }

            // Dismissed on both branches, so the screen is not left blocked behind the dialog.
            progressDialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        // Closing and nulling the dialog and then removing queued messages means a fetch that ends
        // later either has its message dropped or finds the null and returns early.
        AppUtils.dismissProgressDialog(progressDialog);
        progressDialog = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
