/*
 * Lets a user give reasons, an optional note and an optional file for a student's past absences,
 * and sends them to a web service. onCreate reads the caller's intent extras and localized
 * strings, fills the header and builds the absence list from the report that
 * settings.getSelectedMode() returns. The save button runs submitAbsenceReport, which checks the
 * input, builds one XML listing per day that has a reason, and calls the service on a worker
 * thread. That thread writes the reply into the response field and posts message 110, and the
 * main-thread handler reads response and shows the outcome.
 */
package com.Fendanix.Modules.FutureAttendance.PastAttendance;

import request.DatesResult;

import attendance.AttendanceDay;
import attendance.AttendanceReport;
import attendance.FilterAdapter;

import mail.Attachment;

import app.schedule.AppUtils;
import app.schedule.ParmsBuilder;
import app.schedule.SettingsState;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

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
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.Fendanix.Modules.AssignmentDropBox.GB_AssignmentDropBox_AddDocs_Activity;
import com.Fendanix.Modules.FutureAttendance.FutureAttendance_MainActivity;
import com.JallaVex.Ws.WsConnection;

import java.io.File;
import java.util.Calendar;

/**
 * Holds the views, localized strings and request state of the screen. response, progressDialog,
 * attachment and extras are shared between the click handlers, the worker thread and the result
 * callbacks.
 */
public class PastAttendance_MainActivity extends Activity {

    /**
     * One parser instance serves the handler for both the dates reply and the error reply.
     */
    XmlResponseParser parser=new XmlResponseParser();
    /**
     * Written by the worker thread in submitAbsenceReport and read by the handler after message
     * 110 arrives. It starts as an empty string.
     */
    String response="";

    WsConnection wsConnection;
    TextView childNameText,gradeText,schoolNameText,titleText;

    TextView pastAbsencesLabel;
    TextView noteLabel;
    Calendar startCalendar= Calendar.getInstance();
    Calendar endCalendar= Calendar.getInstance();
    /**
     * The intent's extras Bundle, kept for the whole screen. launchAttachmentPicker and the
     * report-for-today button add keys to it and pass it on, so each later launch carries every
     * key added before.
     */
    Bundle extras;
    ImageView studentPhoto;
    EditText noteEdit;

    Button closeButton,saveButton,navigationButton;

    TextView reasonLabel,periodsLabel,dateLabel;
    Button reportForTodayButton;

    SharedPreferences languagePrefs;

    SettingsState settings;
    /**
     * Texts for the outcome dialog built in the handler. The single or multiple form is chosen
     * from the accepted and denied counts of the reply.
     */
    String alreadySubmittedText,alreadySubmittedMultipleText,contactSchoolText,contactSchoolMultipleText,requestAcceptedText,requestAcceptedMultipleText;

    TextView attachmentText;
    Attachment attachment;
    RelativeLayout optionalSectionLayout;
    ImageView viewAttachmentButton;
    ImageView removeAttachmentButton;


    /**
     * attachmentSelected decides whether a tap on attachmentText opens the picker or the chosen
     * file. It turns true in onActivityResult and false when the remove button is tapped.
     */
    boolean serverStatus,attachmentSelected=false;
    String attachmentFileName; //attachment filename.
    /**
     * Shown by the save button. It is dismissed by the handler, or by submitAbsenceReport when it
     * stops early; on the missing-reason path that happens only once Ok is tapped.
     */
    ProgressDialog progressDialog;


    /**
     * Credentials and service address come from the caller's extras and are passed unchanged to
     * callWebService.
     */
    String username,password,url;

    FilterAdapter adapter;
    ListView absenceList;
    String base64Content; //encoded Base64 file contents.
    String documentXml; //XML DATA for attached file.

    String reportForTodayText,missingReasonText,navigationText;
    String enterNotesText,startDateText,pastAbsencesMessage;
    String savedText,periodsHeaderText,errorText,unableToSaveText,reportAbsencesText,dateText,periodsText;
    String saveText,closeText;
    String uploadNoteText,noteText;
    String selectReasonText;
    /**
     * Holds the caller's "Whichscreen" extra. When it is non-null, the navigation button shows the
     * back text and a dates reply sets RESULT_OK before the screen finishes.
     */
    String whichScreen;


    /**
     * Starts the file picker screen with request code 10, which onActivityResult matches to store
     * the chosen file name. The keys are written into the shared extras Bundle, so they stay in it
     * for later launches too.
     */
    private void launchAttachmentPicker() {
        Intent i = new Intent(this, GB_AssignmentDropBox_AddDocs_Activity.class);
        extras.putString("Measure", "File");
        extras.putString("ChildName", AppUtils.getSettingsState().getTitleText());
        extras.putString("OrgzName", AppUtils.getSettingsState().getCodeText());

        extras.putBoolean("launchedFromSynergyMail", true);
        extras.putBoolean("DoNotEditFileName", true);

        i.putExtras(extras);
        startActivityForResult(i, 10);
    }

    /**
     * Opens the chosen file in another app. It does nothing when there is no attachment or its
     * name is empty, which is the state the remove button leaves.
     */
    private void openAttachment() {
        if (attachment != null && attachment.documentName.length() > 0) {
            // Replaces the current VmPolicy with one built with no detections. The change applies
            // to the whole process, not only to this call.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());


            MimeTypeMap myMime = MimeTypeMap.getSingleton();

            // The file is looked up by name in a fixed folder under the public Downloads
            // directory. The folder is created when absent, but the file itself is not checked
            // for.
            File extStore = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + "ParentVUE");
            if (!extStore.exists()) {
                extStore.mkdirs();
            }
            File newFile = new File(extStore, attachment.documentName);

            File file = newFile;
            // The extension is the text after the last dot, so "note.pdf" gives "pdf". With no
            // dot, lastIndexOf returns -1, the substring starts at 0 and the whole name is used.
            String fileExtension = attachmentFileName.substring(attachmentFileName.lastIndexOf(".") + 1);

            Uri uri = null;
            // Only releases from 24 on use FileProvider. The authority must equal the provider
            // declared in the manifest, or getUriForFile throws.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }


            String type = myMime.getMimeTypeFromExtension(fileExtension);
            if (type == null) {
                type = "*/*";
            }

            // startActivity throws when no installed app handles the view intent. The dialog below
            // reports that instead of letting the exception end the screen.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, type);
                // The read grant lets the receiving app open the content URI that FileProvider
                // returns.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (Exception e) {

                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("Error");
                builder2.setMessage("No program or app found to open attached file");

                builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                    }
                });
                builder2.create().show();
            }

        }
    }


    // Shows the web service response on the main thread
    private final Handler handler= new Handler(Looper.getMainLooper()) {


        // The branches are tried in order and the first match wins. A timeout, an exception with
        // an HTML start tag, an RT_ERROR element and a RequestResult element are each checked
        // before msg.what, so message 110 reaches the last branch only when the reply has none of
        // these markers.
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Dismissed first so the progress dialog does not stay over the error or result
            // dialog.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            // type collects the dialog text. When both counts are zero it stays empty, no message
            // is set below, and the dialog shows only its title and button.
            String type="";
            if(response.indexOf("<Exception>The operation timed out")>-1){
                AppUtils.showErrorDialog(response,PastAttendance_MainActivity.this);

            }else if((response.indexOf("<Exception>")>-1) && (response.indexOf("(position:START_TAG <html>")>-1) ){
                AppUtils.showErrorDialog(response,PastAttendance_MainActivity.this);

            }else if((response.indexOf("<RT_ERROR")>-1)){
                AppUtils.showErrorDialog(response,PastAttendance_MainActivity.this);


            }else if(response.indexOf("<RequestResult")>-1) {

                // The parsed result supplies the accepted and denied counts and dates used below.
                // A null result skips the dialog altogether, leaving only the dismissed progress
                // dialog.
                DatesResult result = parser.parseDatesResponse(response).result;


                if (result != null) {


                    // Worked example: one accepted and two denied dates give the accepted-single
                    // text and its date, then a line holding one space, then the
                    // already-submitted-multiple text and the denied dates.
                    if (result.getAcceptedCount() == 0) {
                        if (result.getDeniedCount() == 1) {
                            type = alreadySubmittedText + "\n" + result.getDeniedDates();

                        } else if (result.getDeniedCount() > 1) {
                            type = alreadySubmittedMultipleText + "\n" + result.getDeniedDates();

                        }
                    } else if (result.getAcceptedCount() == 1) {
                        type = requestAcceptedText + "\n" + result.getAcceptedDates();
                        if (result.getDeniedCount() == 1) {
                            type += "\n" + " " + "\n" + alreadySubmittedText + "\n" + result.getDeniedDates();
                        } else if (result.getDeniedCount() > 1) {
                            type += "\n" + " " + "\n" + alreadySubmittedMultipleText + "\n" + result.getDeniedDates();
                        }

                    } else if (result.getAcceptedCount() > 1) {
                        type = requestAcceptedMultipleText + "\n" + result.getAcceptedDates();
                        if (result.getDeniedCount() == 1) {
                            type += "\n" + " " + "\n" + alreadySubmittedText + "\n" + result.getDeniedDates();
                        } else if (result.getDeniedCount() > 1) {
                            type += "\n" + " " + "\n" + alreadySubmittedMultipleText + "\n" + result.getDeniedDates();
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(PastAttendance_MainActivity.this);
                    builder.setTitle("ParentVue");


                    // The multiple contact text wins whenever either count exceeds one. In the
                    // example above (accepted 1, denied 2), contactSchoolMultipleText is appended.
                    if ((result.getAcceptedCount() > 1) || (result.getDeniedCount() > 1)) {
                        builder.setMessage(type + "\n \n" + contactSchoolMultipleText);
                    } else if ((result.getAcceptedCount() == 1) || (result.getDeniedCount() == 1)) {
                        builder.setMessage(type + "\n \n" + contactSchoolText);

                    }

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            // RESULT_OK is set only when this screen was opened with the
                            // Whichscreen extra. Either way the screen then finishes.
                            if (whichScreen != null) {
                                Intent resultIntent = new Intent();

                                setResult(Activity.RESULT_OK, resultIntent);
                            }

                            finish();
                        }
                    });
                    builder.create().show();

                }//eof result!=null

            }else if(msg.what==110){

                // Any reply reaching here is handed to parseErrorResponse. An empty message, or
                // one containing the cast-exception text checked below, counts as a successful
                // save.
                String msgparsed=parser.parseErrorResponse(response).message;
                if(msgparsed.isEmpty()

                        || msgparsed.contains("org.ksoap2.serialization.SoapObject cannot be cast to org.ksoap2.serialization.SoapPrimitive")

                        ){

                    // On success the Ok button also finishes the screen. The error dialog below
                    // leaves the screen open and shows the raw reply after the unable-to-save
                    // text.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PastAttendance_MainActivity.this);
                    builder.setTitle("Success");
                    builder.setMessage(savedText);// "Saved Absence Request."
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();
                            finish();
                        }

                    });
                    builder.create().show();
                }else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(PastAttendance_MainActivity.this);
                    builder.setTitle(errorText);
                    builder.setMessage(unableToSaveText + response);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();
                        }
                    });
                    builder.create().show();
                }
            }


        }
    };

    /**
     * Validates the input, builds the request XML and sends it off the main thread. With no
     * selected report it only dismisses the progress dialog, and each validation failure returns
     * before any request is made.
     */
    void submitAbsenceReport(){

        // Local final copies let the anonymous Runnable below capture the values as they are at
        // the moment of the save.
        final String username=this.username;
        final String password=this.password;
        final String url=this.url;


        // This is the same report that onCreate used to build the list; its days are read here for
        // their reasons.
        AttendanceReport report=settings.getSelectedMode();
        if(report!=null){

            int dayslength=0;

            //count the days that have no reason selected.
            for(int i1=0;i1<report.getDays().size();i1++){
                AttendanceDay day=(AttendanceDay) report.getDays().get(i1);
                // A day counts as lacking a reason when it has no standard or its reasonGu is
                // empty.
                if((day.getStandard()==null) || (day.getStandard().reasonGu.isEmpty())) {
                    dayslength++;
                }


            }
            //no day has a reason selected, so show the error message.
            if(dayslength>=report.getDays().size()){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("ParentVUE");
                builder.setMessage(missingReasonText);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                        // On this path the progress dialog stays up until Ok is tapped.
                        if(progressDialog!=null){
                            progressDialog.dismiss();
                        }

                    }
                });
                builder.create().show();
                return;
            }


            // A note is demanded only when settings.requiresReason() is true. The note is trimmed
            // first, so "  ab  " becomes "ab" and is refused for being under three characters.
            if(settings.requiresReason()){
                //a note of at least 3 characters is required to save.
                String min_Chars=enterNotesText;

                String note=noteEdit.getText().toString().trim();
                if((note.isEmpty()) || ( note.length() < 3 ) ){
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    AppUtils.showMessageDialog("ParentVUE", min_Chars, this);
                    return;
                }



            }

            // An attachment counts only when its name is non-empty, which rules out the state the
            // remove button leaves behind.
            boolean hasAttachment = attachment!=null && !TextUtils.isEmpty(attachment.documentName);

            if(hasAttachment){

                // The same process-wide VmPolicy replacement as in openAttachment.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());


                MimeTypeMap myMime = MimeTypeMap.getSingleton();

                File extStore= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" +"ParentVUE");
                if(!extStore.exists()){extStore.mkdirs();}
                File newFile = new File(extStore, attachment.documentName);

                File file =newFile;

                String type = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));

                // The whole file is read into one Base64 string that goes into an XML attribute,
                // so the request grows with the file size.
                base64Content = AppUtils.readFileAsBase64(file.toString());


                if(type==null) { type="*/*";  }

                // Only the file name goes through escapeXml. The name is taken from
                // attachmentText, which onActivityResult set to the document name.
                documentXml = "<DocumentData StudentGU=\"" + settings.getSchoolName() + "\" FileName=\"" + AppUtils.escapeXml(attachmentText.getText().toString(), false) + "\" DocType=\"" +
                        type + "\" Base64Code=\"" + base64Content + "\" />";

            }
            // The note is read again here because the earlier check runs only when a reason is
            // required.
            String note=noteEdit.getText().toString().trim();
            String escapedNote;


            // A blank note is sent as an empty Note attribute.
            if(!TextUtils.isEmpty(note)) {
                escapedNote = AppUtils.escapeXml(note, false);
            }else{
                escapedNote="";
            }

            String strCode;
            StringBuilder dayXML=new StringBuilder();
            //for each day with a reason...
            for(int i=0;i<report.getDays().size();i++){
                AttendanceDay day=(AttendanceDay) report.getDays().get(i);

                if((day.getStandard()!=null) && (!day.getStandard().reasonGu.isEmpty()) ) {
                    strCode=String.format("<AbsenceReportListing AGU=\"%s\" StartDate=\"%s\" EndDate=\"%s\" AbsReasonGU=\"%s\" Note=\"%s\">",settings.getNoteText(),day.getDate(),day.getDate(),day.getStandard().reasonGu,escapedNote);//note is already XML encoded
                    if(hasAttachment) {
                        strCode += documentXml;
                    }
                    strCode+="</AbsenceReportListing>";
                    dayXML.append(strCode);
                }

            }

            // The listings are joined without separators inside one AbsenceReportListings element.
            // That element is passed to toXmlWithBody as the body for AbsenceReportPastList.
            String strApp=String.format("<AbsenceReportListings>%s</AbsenceReportListings>",dayXML);
            String requestXml = new ParmsBuilder().toXmlWithBody("AbsenceReportPastList", strApp, "");


            // callWebService blocks, so it runs on a new thread. The reply is stored in the shared
            // response field before message 110 is sent, which is the order the handler relies on.
            new Thread(new Runnable() {

                public void run() {

                    response=wsConnection.callWebService(username, password, url, requestXml, "true", "SaveStudentAbsenceData");
                    handler.sendEmptyMessage(110);

                }
            }).start();


        }else if(progressDialog!=null){
            // With no selected report, nothing is sent and only the progress dialog is removed.
            progressDialog.dismiss();
        }
    }


    /**
     * Finishes without setting a result, so a caller waiting on this screen receives
     * RESULT_CANCELED.
     */
    public void closeScreen()
    {

        this.finish();


    }

    /**
     * Back goes through closeScreen, so it behaves like the close button.
     */
    @Override
    public void onBackPressed() {

        closeScreen();

    }

    /**
     * For request code 5, a granted permission opens the picker and any other answer shows the
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 5: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    launchAttachmentPicker();
                } else {


                    Toast.makeText(PastAttendance_MainActivity.this, "Storage Permission: In order to use attachments, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();

                }
                return;
            }

        }}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Case 10 is the picker started by launchAttachmentPicker. Case 10001 is the future
        // attendance screen started by the report-for-today button.
        switch (requestCode){
            case 10 :
                if(resultCode == RESULT_OK){
                    // The Attachment is created on first use and reused after a removal, which
                    // only clears its fields.
                    if (attachment == null) {
                        attachment = new Attachment();
                    }

                    Bundle extras = data.getExtras();
                    // attachmentFileName and attachment.documentName get the same value.
                    // openAttachment reads the extension from the first and the path from the
                    // second.
                    attachmentFileName = extras.getString("FileName");
                    attachment.attachmentGu ="";
                    // submitAbsenceReport does not read this field; the MIME type it sends is
                    // worked out again from the file name.
                    attachment.type = "PDF";
                    attachment.documentName = attachmentFileName;

                    attachmentText.setText(attachment.documentName);
                    viewAttachmentButton.setVisibility(View.VISIBLE);
                    removeAttachmentButton.setVisibility(View.VISIBLE);
                    // From here on, a tap on attachmentText opens the file instead of the picker.
                    attachmentSelected=true;
                }
                break;



            case 10001:
                // Any result other than RESULT_CANCELED from that screen closes this one as well,
                // without setting a result here.
                if (resultCode != RESULT_CANCELED){finish();}
                break;

        }
    }


    /**
     * The screen expects to be started with extras holding the credentials, url and student
     * details. getIntent().getExtras() is used without a null check, so a launch without extras
     * fails when the first key is read.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.new_pastabsenceaddnote);
        AttendanceReport report = null;

        boolean isDaily = false;
        wsConnection=new WsConnection(this);
        titleText= findViewById(ResourceIds.title_text);
        childNameText= findViewById(ResourceIds.child_name_text);
        gradeText= findViewById(ResourceIds.grade_text);
        schoolNameText= findViewById(ResourceIds.school_name_text);
        studentPhoto= findViewById(ResourceIds.student_photo);
        noteEdit= findViewById(ResourceIds.note_edit);
        closeButton= findViewById(ResourceIds.close_button);
        saveButton= findViewById(ResourceIds.save_button);
        reportForTodayButton= findViewById(ResourceIds.report_for_today_button);
        navigationButton= findViewById(ResourceIds.navigation_button);

        optionalSectionLayout = findViewById(ResourceIds.optional_section_layout);
        attachmentText = findViewById(ResourceIds.attachment_text);
        viewAttachmentButton = findViewById(ResourceIds.view_attachment_button);
        removeAttachmentButton = findViewById(ResourceIds.remove_attachment_button);
        pastAbsencesLabel = findViewById(ResourceIds.past_absences_label);
        noteLabel = findViewById(ResourceIds.note_label);
        absenceList = findViewById(ResourceIds.absence_list);
        reasonLabel = findViewById(ResourceIds.reason_label);
        periodsLabel = findViewById(ResourceIds.periods_label);
        dateLabel = findViewById(ResourceIds.date_label);

        // Each label comes from the MY_LANGUAGE preferences, and the English default is used when
        // a key is absent.
        languagePrefs=getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        String Grade = languagePrefs.getString("GBGrade", "Grade");
        alreadySubmittedText = languagePrefs.getString("AttAbsenceAlreadySubmitted", "Absence request already submitted for date");
        alreadySubmittedMultipleText = languagePrefs.getString("AttAbsenceAlreadySubmittedMultipleDays", "Absence request already submitted for dates");
        contactSchoolText = languagePrefs.getString("AttAbsenceContactSchoolMessage", "Please contact the school if you would like to modify the requested day.");
        contactSchoolMultipleText = languagePrefs.getString("AttAbsenceContactSchoolMessageMultipleDays", "Please contact the school if you would like to modify the requested days.");
        requestAcceptedText = languagePrefs.getString("AttAbsenceRequestAccepted", "Absence request submitted for date");
        requestAcceptedMultipleText = languagePrefs.getString("AttAbsenceRequestAcceptedMultipleDays", "Absence request submitted for dates");

        reportForTodayText = languagePrefs.getString("Abs_ReportForToday", "Report For Today");
        periodsText = languagePrefs.getString("Abs_Periods", "Period(s)");
        pastAbsencesMessage = languagePrefs.getString("Abs_PastAbsencesMesage", "@STUDENT_FIRST_NAME@ has past absences. Please submit absence reasons for the following absences.");
        startDateText = languagePrefs.getString("RptAbs_StartDate", "Start Date");
        savedText = languagePrefs.getString("RptAbs_Saved", "Saved Absence Request.");
        dateText = languagePrefs.getString("Date", "Date");
        periodsHeaderText = languagePrefs.getString("Abs_Periods", "Period(s)");
        selectReasonText = languagePrefs.getString("RptAbs_SelectAReason", "Select A Reason");
        saveText = languagePrefs.getString("RptAbs_Save", "Save");
        closeText = languagePrefs.getString("RptAbs_Close", "Close");
        uploadNoteText = languagePrefs.getString("RptAbs_UploadNote", "Upload Doctor's Note");
        noteText = languagePrefs.getString("DocumentNote", "Note");
        missingReasonText = languagePrefs.getString("RptAbs_ErrMissingReason", "Please enter a reason.");

        unableToSaveText = languagePrefs.getString("RptAbs_ErrUnableToSave", "Unable to Save");
        errorText = languagePrefs.getString("RptAbs_Error", "Error");
        navigationText = languagePrefs.getString("Navigation", "Navigation");
        reportAbsencesText = languagePrefs.getString("RptAbs_ReportAbsences", "Report Absences");
        enterNotesText = languagePrefs.getString("RptAbs_EnterNotes", "Please enter notes");

        languagePrefs.getString("GBNotes", "Notes");
        String backText = languagePrefs.getString(StringKeys.mailBack,"Back");
        extras = getIntent().getExtras();
        username = extras.getString("username");
        password = extras.getString("password");
        url = extras.getString("urlstring");
        serverStatus = extras.getBoolean("serverStatus");
        whichScreen = extras.getString("Whichscreen");

        AppUtils.setServerStatus(serverStatus);
        childNameText.setText(extras.getString("ChildName"));
        // Example: with the grade label "Grade" and a "Grade" extra of "5", the text is "Grade:5".
        String gradestr= Grade+":" + extras.getString("Grade");
        gradeText.setText(gradestr);
        schoolNameText.setText(extras.getString("OrgzName"));

        settings = AppUtils.getSettingsState();
        String ImageString = extras.getString("Image");
        Bitmap originalbitmap;

        // A non-empty "Image" extra is decoded from Base64 with flag 0, the default; otherwise the
        // bundled default photo is used. Both paths go through getCircularBitmap.
        if (ImageString != null && !ImageString.equalsIgnoreCase("")) {

            byte[] decodedByte = Base64.decode(ImageString, 0);

            originalbitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
            Bitmap roundbitmap = AppUtils.getCircularBitmap(originalbitmap);
            studentPhoto.setImageBitmap(roundbitmap);

        } else {


            originalbitmap = ((BitmapDrawable)ContextCompat.getDrawable(getBaseContext(),  DrawableIds.default_student_photo)).getBitmap();
            Bitmap roundbitmap = AppUtils.getCircularBitmap(originalbitmap);
            studentPhoto.setImageBitmap(roundbitmap);

        }//eof if-else


        //hide the optional section if it is not supported
        if(!settings.hasOptionalSection()){
            // Setting the height to 0 collapses the section rather than removing it, so it keeps
            // its place in the layout but takes no space.
            optionalSectionLayout.getLayoutParams().height=0;
        }

        attachmentText.setText(uploadNoteText);
        noteLabel.setText(noteText);

        saveButton.setText(saveText);
        closeButton.setText(closeText);

        // The navigation button shows the back text when a caller passed Whichscreen. Both forms
        // simply finish the screen.
        if(whichScreen==null) {
            navigationButton.setText(navigationText);
        }else{
            navigationButton.setText(backText);
        }

        titleText.setText(reportAbsencesText);
        noteEdit.setHint(noteText);

        String happ;
        // The placeholder is filled from settings.getFilterText(). If the loaded text has no
        // placeholder, it is used unchanged.
        happ = pastAbsencesMessage.replace("@STUDENT_FIRST_NAME@", settings.getFilterText());
        pastAbsencesLabel.setText(happ);

        reportForTodayButton.setText(reportForTodayText);
        dateLabel.setText(dateText);
        periodsLabel.setText(periodsText);
        reasonLabel.setText(selectReasonText);

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

               closeScreen();
            }});

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is not cancelable, so it stays up until submitAbsenceReport or the
                // handler dismisses it.
                progressDialog=ProgressDialog.show(PastAttendance_MainActivity.this,"Loading..","",true,false);
                progressDialog.show();
                submitAbsenceReport();
            }});

        reportForTodayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Whichscreen is set to PAST_ATTENDANCE in the shared extras before the launch.
                // Request code 10001 lets onActivityResult close this screen when that one returns
                // anything other than RESULT_CANCELED.
                Intent i2=new Intent(PastAttendance_MainActivity.this,FutureAttendance_MainActivity.class);
                extras.putString("Whichscreen","PAST_ATTENDANCE");
                i2.putExtras(extras);
                startActivityForResult(i2, 10001);
            }});

        navigationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The same label acts as the picker button until a file is chosen, and after that as a way
        // to open the file.
        attachmentText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (!attachmentSelected) {
                    launchAttachmentPicker();
                } else {
                    openAttachment();
                }
            }
        });

        viewAttachmentButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                openAttachment();
            }
        });

        // Clears the fields instead of discarding the object, so hasAttachment and openAttachment
        // see an empty name and skip the file. The label returns to the upload prompt.
        removeAttachmentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attachmentSelected = false;
                attachment.attachmentGu = "";
                attachment.type = "";
                attachment.documentName = "";

                attachmentText.setText(uploadNoteText);
                removeAttachmentButton.setVisibility(View.INVISIBLE);
                viewAttachmentButton.setVisibility(View.INVISIBLE);
            }
        });


        // A report whose first day has the period "Daily" (in any case) hides the periods header
        // and tells the adapter it is a daily report. Only the first day is checked.
        report = settings.getSelectedMode();
        if ((report != null && report.getDays() != null) && (report.getDays().size()>0) && (((AttendanceDay) report.getDays().get(0)).getPeriod().equalsIgnoreCase("Daily"))) {
            periodsLabel.setVisibility(View.GONE);
            isDaily = true;
        }


        // The adapter gets the same settings object that submitAbsenceReport later reads the
        // report from.
        adapter = new FilterAdapter(this, settings, isDaily);


        absenceList.setAdapter(adapter);

    }

}
