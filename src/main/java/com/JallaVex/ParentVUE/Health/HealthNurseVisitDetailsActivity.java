/*
 * Shows the details of one nurse visit. The header comes from the intent extras and the localized
 * captions. The list shows the NurseVisitRecord held by AppUtils rather than anything in the
 * intent, so this screen makes no network request. Back closes the screen, the photo opens the
 * navigation screen and Home opens the student list. composeTeacherEmail builds a mail addressed
 * to the visit's staff member and opens the mail compose screen with it.
 */
package com.JallaVex.ParentVUE.Health;

import mail.MailRecipient;
import mail.MailMessage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;
import com.JallaVex.ParentVUE.NavigationActivity;
import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import app.health.NurseVisitDetailsAdapter;
import app.health.NurseVisitRecord;
import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;

public class HealthNurseVisitDetailsActivity extends Activity {


    WsConnection wsConnection = new WsConnection(HealthNurseVisitDetailsActivity.this);

    TextView titleView, childNameView, gradeView, orgzView;

    ImageView photoView;
    Button backButton, homeButton;

    ListView listView;

    XmlResponseParser dataClient = new XmlResponseParser();

    Bundle extras;
    Intent intent;

    /**
     * Public caption strings, all filled from MY_LANGUAGE in onCreate before the list adapter is
     * created.
     */
    public String myNameLabel;
    public String permIdLabel;
    public String genderLabel;
    public String gradeLabel;
    public String timeInLabel;
    public String timeOutLabel;
    public String schoolNameLabel;
    public String subjectiveObjectiveLabel;
    public String assessmentPlanLabel;
    public String dateLabel;
    public String referredByLabel;
    public String staffNameLabel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.healthNurseVisitDetails);

        titleView = (TextView)findViewById(ResourceIds.titleText);
        childNameView = (TextView)findViewById(ResourceIds.childNameText);
        gradeView = (TextView)findViewById(ResourceIds.gradeText);
        orgzView = (TextView)findViewById(ResourceIds.schoolNameText);
        photoView = (ImageView)findViewById(ResourceIds.studentPhoto);

        backButton = (Button)findViewById(ResourceIds.backButton);
        homeButton = (Button)findViewById(ResourceIds.homeButton);
        listView = (ListView)findViewById(ResourceIds.nurseVisitDetailList);

        // LANGUAGE ///////////////////////////////////////////////////////////////////////

        SharedPreferences pref = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        // Each caption falls back to its English default when the key is missing from the language
        // preferences.
        String labelTitle = pref.getString("HEALTHNURSEVISITDETAIL", "Nurse Visit Detail");
        String labelGBGrade = pref.getString("GBGrade", "Grade");
        String labelHealthNurseVisits = pref.getString("HealthNurseVisits", "Nurse Visits");
        String labelHome = pref.getString("Home", "Home");

        String labelMyName = pref.getString("MyName", "Name");
        String labelPermID = pref.getString("iOS_PermID", "PermID");
        String labelGender = pref.getString("iOS_Gender", "Gender");
        String labelTimeIn = pref.getString("iOS_HealthTimeIn", "Time In");
        String labelTimeOut = pref.getString("iOS_HealthTimeOut", "Time Out");

        String labelConferenceSchoolName = pref.getString("iOS_ConferenceSchoolName", "School Name");
        String labelHealthSubjectiveObjective = pref.getString("iOS_HealthSubjectiveObjective", "Subjective / Objective");
        String labelHealthAssessmentPlan = pref.getString("iOS_HealthAssessmentPlan", "Assessment / Plan");
        String labelDate = pref.getString("Date", "Date");

        // The referral and staff captions reuse the discipline keys of the language table.
        String labelReferredBy = pref.getString("iOS_DisciplineReferredBy", "Referred By");
        String labelStaffName = pref.getString("iOS_DisciplineStaffName", "Staff Name");



        //  TITLE
        titleView.setText(labelTitle);

        // This is only a placeholder; it is replaced below by label, colon and grade, for example
        // "Grade:5".
        gradeView.setText(labelGBGrade);

        // The back button is labelled with the nurse visits caption, and pressing it finishes this
        // screen.
        backButton.setText(labelHealthNurseVisits);
        homeButton.setText(labelHome);

        //  LABELS
        myNameLabel = labelMyName;
        permIdLabel = labelPermID;
        genderLabel = labelGender;
        gradeLabel = labelGBGrade;
        timeInLabel = labelTimeIn;
        timeOutLabel = labelTimeOut;

        schoolNameLabel = labelConferenceSchoolName;
        subjectiveObjectiveLabel = labelHealthSubjectiveObjective;
        assessmentPlanLabel = labelHealthAssessmentPlan;
        dateLabel = labelDate;
        referredByLabel = labelReferredBy;
        staffNameLabel = labelStaffName;


        extras = getIntent().getExtras();

        childNameView.setText(extras.getString("ChildName"));

        gradeView.setText(gradeLabel + ":" + extras.getString("Grade") );

        orgzView.setText(extras.getString("OrgzName"));

        String encodedImage = extras.getString("Image");
        // An empty or missing photo uses the bundled default. Both branches pass the bitmap
        // through getCircularBitmap.
        if (encodedImage == null || encodedImage.equalsIgnoreCase("")) {
            BitmapDrawable draw = (BitmapDrawable) ContextCompat.getDrawable(
                    getBaseContext(), DrawableIds.defaultStudentPhoto);
            Bitmap bitmap = draw.getBitmap();
            photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
        }
        else {
            // Flag 0 is Base64.DEFAULT. decodeByteArray returns null if the bytes are not an
            // image.
            byte[] imageAsBytes = Base64.decode(encodedImage, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
        }

        // The record is read from AppUtils, not from the extras, so it has to be stored there
        // before this screen starts. The adapter then lays it out with the detail row layout.
        NurseVisitRecord record = AppUtils.getNurseVisitRecord() ;

        NurseVisitDetailsAdapter adapter = new NurseVisitDetailsAdapter(HealthNurseVisitDetailsActivity.this, LayoutIds.nurseVisitDetailRow, record);
        listView.setAdapter(adapter);
        registerForContextMenu(listView);



        ///////////////


        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Finishing returns to the screen that started this one.
                finish();
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing navigation screen and closes the
                // screens above it. The extras go along so that screen still knows the student.
                intent = new Intent(HealthNurseVisitDetailsActivity.this, NavigationActivity.class);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });


        //////////////

        homeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                intent = new Intent(HealthNurseVisitDetailsActivity.this, StudentListActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes everything above an existing student list in the
                // task. Setting the flags before or after putExtras makes no difference.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(extras);

                startActivity(intent);

            }
        });






    }

    /*******************************************************************************************/
    /******************************* Handler ***************************************************/
    /*******************************************************************************************/

    static Handler emptyHandler = new Handler() {};

    /*******************************************************************************************/
    /*************************************** Email Teacher  ************************************/
    /*******************************************************************************************/

    public void composeTeacherEmail(NurseVisitRecord record, String senderName, String subject) {

        // Builds a message addressed to the staff member of the given record, then opens the
        // compose screen. The intent carries the current extras.
        Intent intent2 = new Intent(HealthNurseVisitDetailsActivity.this, SynergyMailComposeActivity.class);

        intent2.putExtras(extras);

        MailMessage message = new MailMessage();
        // All four lists start empty; only toRecipients receives an entry below.
        message.toRecipients = new ArrayList<>();
        message.ccRecipients = new ArrayList<>();
        message.bccRecipients = new ArrayList<>();
        message.attachments = new ArrayList<>();

        AppUtils.getMailSettings();
        // The body starts with two line breaks, then the sender and the district name. For
        // example, sender "Parent" and district "North" give "<BR><BR>Parent<BR>North".
        message.messageText = String.format("<BR><BR>%s<BR>%s", senderName, AppUtils.getDistrictName(this));

        MailRecipient recipient = new MailRecipient();

        // The recipient is addressed To, from the Teachers list with group 0, and is scoped to the
        // student's OrgYearGU extra. The display name and person id come from the visit record.
        recipient.recipientType = "To";
        recipient.recipientList = "Teachers";
        recipient.groupId = "0";
        recipient.organizationYearGu = extras.getString("OrgYearGU");
        recipient.details1 = record.getStaffName();
        recipient.details2 = "Teacher";
        recipient.personGu = record.getStaffGu();

        message.toRecipients.add(recipient);
        message.subject = subject;
        // The message travels through AppUtils rather than the intent, and it is stored before the
        // compose screen is started.
        AppUtils.setComposeMessage(message);
        // Request code 1000 identifies this launch to any result handling.
        startActivityForResult(intent2,1000);
    }


}
