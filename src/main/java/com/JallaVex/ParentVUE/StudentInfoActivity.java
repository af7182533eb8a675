/*
 * Shows one student's profile screen. The header text, name, grade, school and photo come from the
 * launching intent's extras and from localized strings. The full record is fetched from the web
 * service on a background thread. Each fetch stores its raw reply in the shared response field and
 * posts a message to the main-thread handler, and the message's what code says why the fetch ran.
 * The handler parses the reply, stores the record in AppUtils, shows only the buttons whose URLs
 * are present and fills the list; for a fetch started by a button it also opens that button's
 * target, and error replies become alert dialogs.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.SettingsState;
import app.schedule.StudentInfoAdapter;
import app.schedule.StudentRecord;
import app.schedule.XmlResponseParser;

import com.Fendanix.Modules.StudentInfoEdit.PXPStudentInfoEditActivity;
import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;
import com.JallaVex.Ws.WsConnection;

import mail.MailMessage;
import mail.MailRecipient;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import java.util.ArrayList;

public class StudentInfoActivity extends Activity {
    /**
     * Record parsed from the latest successful reply. It is replaced on every reply that contains
     * a StudentInfo element and is also handed to AppUtils and to the list adapter.
     */
    StudentRecord studentInfo;

    /**
     * Launching intent's extras, read once in onCreate and passed on to every screen started from
     * here. The portal path puts credential and screen keys into this same bundle, so intents
     * built from it afterwards carry those keys too.
     */
    Bundle extras;
    Intent intent;
    XmlResponseParser parser = new XmlResponseParser();
    /**
     * Raw reply of the most recent fetch, written by a worker thread and read by the handler once
     * the message arrives. Each fetch overwrites it, so the handler parses whichever reply was
     * stored last.
     */
    String response;
    /**
     * Non-cancelable spinner shown during each fetch. The handler returns early when this is null,
     * which is how replies arriving after onDestroy are ignored.
     */
    ProgressDialog progressDialog;
    WsConnection wsConnection;
    String username, password, urlString;
    String progressTitle;

    TextView titleView, nameView, gradeView, schoolView;
    ImageView photoView;
    Button emergencyButton, additionalInfoButton, button504, iepButton, portalButton, homeButton, studentListButton, editButton;

    /**
     * Number to dial once call permission is granted; it is dialled only when it is non-null and
     * non-empty.
     */
    String callNumber;

    /**
     * Public label strings assigned in onCreate from the localized values read there.
     */
    public String studentInfoTitle, studentName, permId, gender, grade, homeAddress, lastNameGoesBy, nickName, birthDate, email, phone,
            homeLanguage, currentSchool, homeRoomTeacher, homeRoomTeacherEmail, homeRoom;
    public String physicianName, hospitalName, hospitalPhone, dentistName, dentistOffice, dentistPhone;
    public String homePhone, workPhone, otherPhone, counselorName, lockerInfo, lockerInfoLabel;
    public String sendEmailLabel, emailLabel, documentsLabel;
    ListView infoList;

    /**
     * Created on the main thread while the activity is constructed, so messages posted by the
     * worker threads are handled on the UI thread, where views may be touched. msg.what says which
     * action started the fetch: 0 is the initial load, 1 the IEP button, 2 the 504 button and 3
     * the portal button.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // onDestroy sets the dialog to null, so this drops a reply that arrives after the
            // screen is gone instead of touching its views.
            if (progressDialog == null) {
                return;
            }

            // A reply containing a StudentInfo element counts as success. Any other reply goes
            // through the error checks below, and a reply matching none of them only dismisses the
            // spinner.
            if (response.indexOf("<StudentInfo") > -1){
                studentInfo = parser.parseEmergencyContacts(response);

                //store the parsed record
                AppUtils.setStudentRecord(studentInfo);

                //show Additional button.
                additionalInfoButton.setVisibility(View.VISIBLE);

                //show 504 button when a 504 url is present
                if (studentInfo.getShowFrontLine504Url().length() > 0) {
                    button504.setVisibility(View.VISIBLE);
                    // Only the 504 button's fetch sends what 2, so the browser opens only when
                    // that tap started this fetch. For example, an initial load (what 0) with a
                    // non-empty 504 URL just shows the button.
                    if (msg.what == 2) {
                        String urlString = studentInfo.getShowFrontLine504Url();
                        // Builds a selector intent for the browser app category and attaches the
                        // URL as its data, so the page opens in a browser app rather than inside
                        // this screen.
                        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                        intent.setData(Uri.parse(urlString));
                        startActivity(intent);
                    }
                } else
                    button504.setVisibility(View.INVISIBLE);

                //show IEP button when an IEP url is present
                if (studentInfo.getShowFrontLineSpedUrl().length() > 0) {
                    iepButton.setVisibility(View.VISIBLE);
                    // Same pattern as the 504 branch: what 1 comes only from the IEP button's
                    // fetch, and the URL is read from the freshly parsed record.
                    if (msg.what == 1) {
                        String iepUrl = studentInfo.getShowFrontLineSpedUrl();
                        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                        intent.setData(Uri.parse(iepUrl));
                        startActivity(intent);
                    }
                } else
                    iepButton.setVisibility(View.INVISIBLE);

                //show portal button when a portal url is present
                if (studentInfo.getShowFrontLineParentPortalUrl().length() > 0) {
                    portalButton.setVisibility(View.VISIBLE);
                    // what 3 comes from the portal button. The portal opens in WebViewOnlyActivity
                    // rather than a browser, and nothing opens when AppUtils has no settings
                    // state.
                    if (msg.what == 3) {
                        SettingsState settingsState = AppUtils.getSettingsState();
                        if (settingsState != null) {
                            intent = new Intent(StudentInfoActivity.this, WebViewOnlyActivity.class);
                            extras.putString("username", username);
                            extras.putString("password", password);
                            extras.putString("urlstring", urlString);
                            // The settings state's school name travels under the studentGU key,
                            // and the target screen reads which page to show from the whichScreen
                            // value.
                            extras.putString("studentGU", settingsState.getSchoolName());
                            extras.putString("whichScreen", "FRONTLINEPORTAL");
                            intent.putExtras(extras);
                            startActivityForResult(intent, 0);
                        }
                    }
                } else
                    portalButton.setVisibility(View.INVISIBLE);

                // The adapter receives the whole record, and the list is rebuilt on every
                // successful reply, including those started by the three URL buttons.
                StudentInfoAdapter studentInfoAdapter = new StudentInfoAdapter(StudentInfoActivity.this, LayoutIds.student_info_row, studentInfo);
                infoList.setAdapter(studentInfoAdapter);
                // Registers the list for a long-press context menu each time a record is shown.
                registerForContextMenu(infoList);

            }
            else if (response.indexOf("<Exception>The operation timed out") > -1){
                // Checked before the generic exception case below, so a timeout reply always gets
                // the network message.
                AlertDialog.Builder builder = new AlertDialog.Builder(StudentInfoActivity.this);
                builder.setTitle("Error");
                builder.setMessage("The Network is unavailable.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else if (response.indexOf("<Exception>") > -1 && response.indexOf("(position:START_TAG <html>") > -1){
                AlertDialog.Builder builder = new AlertDialog.Builder(StudentInfoActivity.this);
                builder.setTitle("Error");
                builder.setMessage("School District Server is unavailable.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else if (response.indexOf("<RT_ERROR") > -1){
                // Extracts the attribute value by fixed offsets. Adding 15 skips the 14 characters
                // of ERROR_MESSAGE= plus the opening quote, and pos2-1 drops the closing quote
                // that sits just before the first closing bracket. For a tag RT_ERROR with
                // ERROR_MESSAGE="Bad login" followed directly by its bracket, the message shown is
                // Bad login.
                int pos1 = response.indexOf("ERROR_MESSAGE=");
                int pos2 = response.indexOf(">");
                String errorMessage = response.substring(pos1+15, pos2-1);

                AlertDialog.Builder builder = new AlertDialog.Builder(StudentInfoActivity.this);
                builder.setTitle("Error");
                builder.setMessage(errorMessage);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            // Reached on every path after the null check, so the non-cancelable spinner closes
            // once any reply is handled.
            progressDialog.dismiss();
        }
    };

    /**
     * Prepares a one-recipient draft addressed to the homeroom teacher when isTeacher is true,
     * otherwise to the counselor, and opens the compose screen with request code 1000. The message
     * goes through AppUtils, while the intent carries only the shared extras.
     */
    public void openComposeMail(StudentRecord student, String software, boolean isTeacher) {
        // The subject reuses the name shown in the header, so it reads RE: followed by the child
        // name from the extras.
        String subjectText = String.format("RE: %s", nameView.getText().toString());

        Intent intent = new Intent(StudentInfoActivity.this, SynergyMailComposeActivity.class);
        intent.putExtras(extras);

        MailMessage message = new MailMessage();
        // All four lists start empty so none is null; only toRecipients is filled below.
        message.toRecipients = new ArrayList<MailRecipient>();
        message.ccRecipients = new ArrayList<>();
        message.bccRecipients = new ArrayList<>();
        message.attachments = new ArrayList<>();

        // The body starts with two HTML line breaks, then the software text, another break and the
        // saved mail signature.
        String body = String.format("<BR><BR>%s<BR>%s", software, AppUtils.getMailSettings().signature);
        message.messageText = body;

        //Recipient
        MailRecipient recipient = new MailRecipient();
        recipient.recipientType = "To";
        recipient.recipientList = "Teachers";
        recipient.groupId = "0";
        // The organization year comes from the extras. The fixed Teachers list and group 0 are
        // used for both the teacher and the counselor case.
        recipient.organizationYearGu = extras.getString("OrgYearGU");

        //homeroom teacher or counselor
        if (isTeacher){
            recipient.personGu = student.getHomeRoomTchStaffGu();
            recipient.details2 = "Teacher";
            recipient.details1 = student.getHomeRoomTch();
        }
        else{
            recipient.personGu = student.getCounselorStaffGu();
            recipient.details2 = "Counselor";
            recipient.details1 = student.getCounselorName();
        }
        message.toRecipients.add(recipient);

        message.subject = subjectText;
        // The draft is stored in AppUtils before the activity starts; the message object itself is
        // never put into the intent.
        AppUtils.setComposeMessage(message);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.student_info);

        //init wsConnection
        wsConnection = new WsConnection(this);

        titleView = (TextView) findViewById(ResourceIds.student_info_title);
        nameView = (TextView) findViewById(ResourceIds.child_name);
        gradeView = (TextView) findViewById(ResourceIds.grade_text);
        schoolView = (TextView) findViewById(ResourceIds.school_name);
        photoView = (ImageView) findViewById(ResourceIds.student_photo);
        emergencyButton = (Button) findViewById(ResourceIds.emergency_button);
        // homeButton is bound to the navigation_button view and labelled Navigation, while
        // studentListButton is bound to home_button and labelled Home. The click handlers below
        // follow these fields, not the view IDs.
        homeButton = (Button) findViewById(ResourceIds.navigation_button);
        studentListButton = (Button) findViewById(ResourceIds.home_button);
        additionalInfoButton = (Button) findViewById(ResourceIds.additional_info_button);
        button504 = (Button) findViewById(ResourceIds.open_504_button);
        iepButton = (Button) findViewById(ResourceIds.open_iep_button);
        portalButton = (Button) findViewById(ResourceIds.open_portal_button);
        infoList = (ListView) findViewById(ResourceIds.student_info_list);

        editButton = (Button) findViewById(ResourceIds.edit_info_button);

        emergencyButton.setVisibility(View.INVISIBLE);

        //get localized labels
        SharedPreferences myLanguage = getSharedPreferences("MY_LANGUAGE", Activity.MODE_PRIVATE);

        // Each lookup returns its English default when the MY_LANGUAGE preferences lack the key.
        studentInfoTitle = myLanguage.getString("NavStudentInfo", "Student Info");
        String gradeString = myLanguage.getString("GBGrade", "Grade");
        String navigationString = myLanguage.getString("Navigation", "Navigation");
        String homeString = myLanguage.getString("Home", "Home");
        String emergencyString = myLanguage.getString("iOS_Emergency", "Emergency");

        String studentNameString = myLanguage.getString("MyName", "Name");
        String permIdString = myLanguage.getString("iOS_PermID", "PermID");
        String genderString = myLanguage.getString("iOS_Gender", "Gender");
        String homeAddressString = myLanguage.getString("MyHomeAddress", "Home Address");
        String lastNameString = myLanguage.getString("iOS_LastNameGoesBy", "LastName Goes By");
        String nickNameString = myLanguage.getString("iOS_NickName", "NickName");
        String birthDateString = myLanguage.getString("iOS_BirthDate", "BirthDate");
        String emailString = myLanguage.getString("iOS_email", "Email");
        String phoneString = myLanguage.getString("iOS_Phone", "Phone");
        String homeLanguageString = myLanguage.getString("iOS_HomeLanguage", "Home Language");
        String currentSchoolString = myLanguage.getString("iOS_CurrentSchool", "Current School");
        String homeRoomTeacherString = myLanguage.getString("iOS_HomeRoomTeacher", "HomeRoom Teacher");
        String homeRoomTeacherEmailString = myLanguage.getString("iOS_HomeRoomTeacherEmail", "HomeRoom Teacher Email");
        String homeRoomString = myLanguage.getString("iOS_HomeRoom", "Home Room");
        String physicianNameString = myLanguage.getString("iOS_PhysicianName", "Physician Name");
        String hospitalNameString = myLanguage.getString("iOS_HospitalName", "Hospital Name");
        String hospitalPhoneString = myLanguage.getString("iOS_HospitalPhone", "Hospital Phone");
        String dentistNameString = myLanguage.getString("iOS_DentistName", "Dentist Name");
        String dentistOfficeString = myLanguage.getString("iOS_DentistOffice", "Dentist Office");
        String dentistPhoneString = myLanguage.getString("iOS_DentistPhone", "Dentist Phone");
        String loadingString = myLanguage.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");

        String homePhoneString = myLanguage.getString("iOS_HomePhone", "Home Phone");
        String workPhoneString = myLanguage.getString("iOS_WorkPhone", "Work Phone");
        String otherPhoneString = myLanguage.getString("iOS_OtherPhone", "Other Phone");
        String counselorNameString = myLanguage.getString("CounselorName", "Counselor Name");

        String additionalInfoString = myLanguage.getString("IOS_ADDITIONAL_INFORMATION", "Additional Information");
        String editString = myLanguage.getString("STUDENTEDITINFORMATION", "Edit Information");
        String iepButtonTitle = myLanguage.getString("OpenIEP", "Open IEP");
        String button504Title = myLanguage.getString("Open504", "Open 504");
        String portalButtonTitle = myLanguage.getString("OpenFrontlinePortal", "Open Portal");

        lockerInfo = myLanguage.getString("IOS_LOCKERINFO", "Locker Info");
        // These three take their keys and defaults from StringKeys rather than from literals.
        lockerInfoLabel = myLanguage.getString(StringKeys.lockerInfoLabelKey, StringKeys.lockerInfoLabelDefault);
        sendEmailLabel = myLanguage.getString("ForgotSendEmail", "Send Email");
        emailLabel = myLanguage.getString(StringKeys.emailLabelKey, StringKeys.emailLabelDefault);
        documentsLabel = myLanguage.getString(StringKeys.documentsLabelKey, StringKeys.documentsLabelDefault);

        //set text for views
        titleView.setText(studentInfoTitle);
        gradeView.setText(gradeString);
        homeButton.setText(navigationString);
        studentListButton.setText(homeString);
        additionalInfoButton.setText(additionalInfoString);
        editButton.setText(editString);
        button504.setText(button504Title);
        iepButton.setText(iepButtonTitle);
        portalButton.setText(portalButtonTitle);
        emergencyButton.setText(emergencyString);

        // The local label values are copied into the public fields so they stay available after
        // onCreate returns.
        studentName = studentNameString;
        permId = permIdString;
        gender = genderString;
        grade = gradeString;
        homeAddress = homeAddressString;
        lastNameGoesBy = lastNameString;
        nickName = nickNameString;
        birthDate = birthDateString;
        email = emailString;
        phone = phoneString;
        homeLanguage = homeLanguageString;

        currentSchool = currentSchoolString;
        homeRoomTeacher = homeRoomTeacherString;
        homeRoomTeacherEmail = homeRoomTeacherEmailString;
        homeRoom = homeRoomString;
        physicianName = physicianNameString;
        hospitalName = hospitalNameString;
        hospitalPhone = hospitalPhoneString;
        dentistName = dentistNameString;
        dentistOffice = dentistOfficeString;
        dentistPhone = dentistPhoneString;

        homePhone = homePhoneString;
        workPhone = workPhoneString;
        otherPhone = otherPhoneString;
        counselorName = counselorNameString;

        progressTitle = loadingString;

        //read data from the intent extras and set data to views
        extras = getIntent().getExtras();
        // Extras are read here without a null check, so the launching intent must carry extras.
        nameView.setText(extras.getString("ChildName"));
        // The grade line is the localized label, a colon and the raw value, for example Grade:5.
        gradeView.setText(grade + ":" + extras.getString("Grade"));
        schoolView.setText(extras.getString("OrgzName"));

        //get the server settings
        username = extras.getString("username");
        password = extras.getString("password");
        urlString = extras.getString("urlstring");
        // Final copies so the anonymous Runnables below can capture the credentials and URL.
        final String user = username;
        final String pass = password;
        final String url = urlString;

        // Stays hidden until the handler parses a record.
        additionalInfoButton.setVisibility(View.INVISIBLE);

        boolean showEditInfo = extras.getBoolean("AllowStudentInfoEdit");
        // The edit button shows only when AccessGU is non-empty and AllowStudentInfoEdit is true.
        // AllowStudentInfoEditDisabled then keeps it visible but disabled and greyed, and a
        // missing boolean reads as false.
        if (extras.getString("AccessGU").length() > 0 && showEditInfo)
        {
            editButton.setVisibility(View.VISIBLE);

            boolean disableEditInfo = extras.getBoolean("AllowStudentInfoEditDisabled");
            if (disableEditInfo) {
                editButton.setEnabled(false);
                editButton.setTextColor(Color.parseColor("#A9A9A9"));
                editButton.setBackgroundResource(DrawableIds.disabled_button_background);
            }
        }
        else
            editButton.setVisibility(View.INVISIBLE);

        //Image
        String imageString = extras.getString("Image");
        // A null or empty image string falls back to the placeholder icon, and both branches crop
        // the bitmap to a circle through AppUtils.
        if (imageString == null || imageString.equalsIgnoreCase("")){
            Drawable imageDrawable = ContextCompat.getDrawable(getBaseContext(), DrawableIds.icon_duck_qmark_orange);
            Bitmap imageBitmap = ((BitmapDrawable) imageDrawable).getBitmap();
            photoView.setImageBitmap(AppUtils.getCircularBitmap(imageBitmap));
        }
        else {
            // The image extra is Base64 text, and the decoded bytes go straight to BitmapFactory.
            byte[] encodeByte = Base64.decode(imageString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
        }

        //retrieve the student info by network call
        progressDialog = ProgressDialog.show(this, progressTitle, "", true, false);
        progressDialog.show();
        // Network work runs off the main thread. what 0 tells the handler to fill the screen
        // without opening any URL.
        new Thread(new Runnable() {
            public void run() {
                response = wsConnection.getStudentInfo(extras.getInt("ChildId"), user, pass, url);
                handler.sendEmptyMessage(0);
            }
        }).start();

        //edit button click
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(StudentInfoActivity.this, PXPStudentInfoEditActivity.class);
                intent.putExtras(extras);
                startActivityForResult(intent, 0);
            }
        });

        //emergency button click
        emergencyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(StudentInfoActivity.this, EmergencyActivity.class);
                intent.putExtras(extras);
                startActivityForResult(intent, 0);
            }
        });

        //home button click
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only closes this screen, returning to whatever launched it.
                finish();
            }
        });

        //photo click
        photoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(StudentInfoActivity.this, NavigationActivity.class);
                // If a NavigationActivity is already in the task, CLEAR_TOP removes every activity
                // above it, this one included, before delivering the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        //student list button click
        studentListButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same CLEAR_TOP behaviour, this time returning to the student list.
                intent = new Intent(StudentInfoActivity.this, StudentListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        //Additional button click
        additionalInfoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                intent = new Intent(StudentInfoActivity.this, StudentAdditionalInfoActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        //iep button click
        iepButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each URL button refetches the record instead of using the stored one, so it
                // opens the URL from the latest reply. Code 1 marks the IEP button.
                progressDialog = ProgressDialog.show(StudentInfoActivity.this, progressTitle, "", true, false);
                progressDialog.show();
                new Thread(new Runnable() {
                    public void run() {
                        response = wsConnection.getStudentInfo(extras.getInt("ChildId"), user, pass, url);
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            }
        });

        //504 button click
        button504.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code 2 marks the 504 button, so the handler opens the 504 URL once the fresh
                // record is parsed.
                progressDialog = ProgressDialog.show(StudentInfoActivity.this, progressTitle, "", true, false);
                progressDialog.show();
                new Thread(new Runnable() {
                    public void run() {
                        response = wsConnection.getStudentInfo(extras.getInt("ChildId"), user, pass, url);
                        handler.sendEmptyMessage(2);
                    }
                }).start();
            }
        });

        //portalButton click
        portalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code 3 marks the portal button, which the handler answers by starting
                // WebViewOnlyActivity.
                progressDialog = ProgressDialog.show(StudentInfoActivity.this, progressTitle, "", true, false);
                progressDialog.show();
                new Thread(new Runnable() {
                    public void run() {
                        response = wsConnection.getStudentInfo(extras.getInt("ChildId"), user, pass, url);
                        handler.sendEmptyMessage(3);
                    }
                }).start();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // Only request code 9 is handled, and any other code falls through without effect.
        switch (requestCode) {
            case 9: { // Permission for Call.
                // An empty result array is treated the same as a denial and shows the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callNumber != null && callNumber.length() > 0) {
                        AppUtils.callPhoneNumber(callNumber, StudentInfoActivity.this);
                    }
                } else
                    Toast.makeText(this, "Call Permission: In order to use this feature, please enable call option in Android App permission.", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog first, then nulls the field so a reply still in flight hits the
        // handler's null check. Removing all callbacks and messages also drops replies that were
        // already posted.
        AppUtils.dismissProgressDialog(progressDialog);
        progressDialog = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
