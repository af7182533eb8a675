/*
 * Lets a user report an upcoming absence for a student: pick a start date and an optional end date
 * inside an allowed window, choose a reason, optionally attach a document and add a note, then
 * send it all to a web service. onCreate reads credentials and display data from the launching
 * intent's extras and localized strings from shared preferences, then wires the views to date
 * pickers, a reason menu and attachment handlers. Submitting validates the input, base64-encodes
 * any attachment into an XML fragment and calls the service on a background thread. The reply is
 * stored in responseText and passed to responseHandler on the main thread, which turns it into an
 * error, summary or success dialog. The attachment is chosen in a separate activity and comes back
 * through onActivityResult.
 */
package com.Fendanix.Modules.FutureAttendance;

import request.AllFilterItem;

import request.DatesResult;

import attendance.AttendanceReport;

import menu.ActionMenu;

import menu.OptionItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.Fendanix.Modules.AssignmentDropBox.GB_AssignmentDropBox_AddDocs_Activity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.SettingsState;
import app.schedule.ParmsBuilder;
import app.schedule.XmlResponseParser;

import mail.Attachment;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;
import resources.StringKeys;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FutureAttendance_MainActivity extends Activity {

    /**
     * Created in onCreate and used only from the worker thread that submitAbsenceRequest starts.
     */
    WsConnection callWebService;
    XmlResponseParser responseParser = new XmlResponseParser();

    /**
     * Holds the launching intent's extras. openAttachmentPicker adds keys to this same bundle and
     * forwards it, so those keys stay in it afterwards.
     */
    Bundle dataExtras;
    String serviceUrl;
    String userName;
    String password;
    /**
     * Comes from the "Whichscreen" extra. When it is non-null, the cancel button shows the back
     * label, and the summary dialog's OK button sets RESULT_OK before finishing.
     */
    String whichScreen;
    SettingsState settings;
    String alreadySubmittedMessage, multipleMessage, contactSchoolMessage,
            contactSchoolMultipleMessage, acceptedMessage, acceptedMultipleMessage,
            instructionsMessage,
            startDateLabel, savedMessage, endDateLabel, selectReasonLabel, closeLabel, saveLabel, uploadNoteLabel, noteLabel,
            unableToSaveMessage, errorTitle, missingStartDateMessage, missingReasonMessage,
            navigationLabel, reportAbsencesTitle, enterNotesMessage, reportPastLabel;
    boolean serverStatus;

    SharedPreferences MyLanguagePreference;

    TextView titleView, childNameView, gradeView, orgNameView;
    ImageView imageView;

    TextView startDateView, endDateView, reasonView, attachmentNameView, instructionsView,
            startDateLabelView, endDateLabelView, reasonLabelView, noteLabelView;
    ImageView openAttachmentView, removeAttachmentView;

    EditText editText;
    Button backBtn, btnSubmit, cancelBtn, saveButton, closeButton, pastReportButton;
    RelativeLayout relLayout;

    /**
     * Both calendars start at the moment the activity is constructed. The pickers change only
     * year, month and day, so the time of day from construction stays in them and shows up in
     * getTimeInMillis.
     */
    final Calendar startDate = Calendar.getInstance();
    final Calendar endDate = Calendar.getInstance();

    /**
     * Null until the user picks from the reason menu. submitAbsenceRequest reads reasonGu only
     * after checking that reasonView has text, and the menu listener sets both together.
     */
    AllFilterItem selectedReason;
    /**
     * Created lazily in onActivityResult and kept after removal with its fields emptied. A
     * non-empty documentName is the test that both submitAbsenceRequest and openAttachment use.
     */
    Attachment attachment;
    int REQUEST_CODE = 10;
    /**
     * Decides what a tap on the attachment name does: false opens the picker, true opens the
     * chosen file.
     */
    boolean attachmentSelected = false;
    String attachmentFileName;
    String base64Attachment;
    String documentXml;
    ProgressDialog progressDialog;

    /**
     * The worker thread writes this before it posts message 110, and responseHandler reads it on
     * the main thread.
     */
    String responseText = "";

    final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startDate.set(Calendar.YEAR, year);
            startDate.set(Calendar.MONTH, monthOfYear);
            startDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateStartDateLabel();
            // Only the label is cleared and endDate keeps its old value. Submission reads the
            // label, so an empty one sends an empty EndDate. Example: with the end set to day 10,
            // moving the start to day 12 clears the end label.
            if (endDateView.length() > 0 && endDate.before(startDate)) {
                endDateView.setText("");
            }
        }
    };

    /**
     * No check against startDate is needed here, because the end picker's minimum date is taken
     * from startDate when it opens.
     */
    final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endDate.set(Calendar.YEAR, year);
            endDate.set(Calendar.MONTH, monthOfYear);
            endDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateEndDateLabel();
        }
    };

    /**
     * Launches the document chooser activity and passes the current extras plus fixed flags. The
     * chosen file name comes back in onActivityResult under REQUEST_CODE.
     */
    private void openAttachmentPicker() {
        Intent intent = new Intent(this, GB_AssignmentDropBox_AddDocs_Activity.class);
        dataExtras.putString("Measure", "File");
        dataExtras.putString("ChildName", AppUtils.getSettingsState().getTitleText());
        dataExtras.putString("OrgzName", AppUtils.getSettingsState().getCodeText());

        dataExtras.putBoolean("launchedFromSynergyMail", true);
        dataExtras.putBoolean("DoNotEditFileName", true);

        intent.putExtras(dataExtras);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Opens the selected file in an external viewer. It does nothing when no attachment is set or
     * its name was emptied by the remove button.
     */
    private void openAttachment() {
        if (attachment != null && attachment.documentName.length() > 0) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The file is looked up by documentName in a subfolder of the public Downloads
            // directory, which is created if absent. The file's own existence is not checked.
            File downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");

            if (!downloadPath.exists()) {
                downloadPath.mkdirs();
            }
            File file = new File(downloadPath, attachment.documentName);
            // The extension comes from attachmentFileName, which onActivityResult sets to the same
            // value as documentName. Example: "note.pdf" gives "pdf". With no dot, lastIndexOf
            // returns -1, so substring(0) yields the whole name.
            String ext = attachmentFileName.substring(attachmentFileName.lastIndexOf(".") + 1);

            Uri apkURI = null;
            if(Build.VERSION.SDK_INT >= 24) // FileProvider gives a content:// Uri instead of a file:// Uri
            {
                // The authority is the package name plus ".provider" and must match a FileProvider
                // that the app declares for this path.
                apkURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            }
            else
            {
                apkURI = Uri.fromFile(file);
            }

            String type = mime.getMimeTypeFromExtension(ext);
            if(type == null)
                type = "*/*";
            try {
                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                myIntent.setDataAndType(apkURI, type);
                // Without this flag the receiving app could not read the content Uri.
                myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(myIntent);
            } catch (Exception e) {
                // Reached when starting the viewer throws, for example when no installed activity
                // handles the intent. The dialog texts are fixed English rather than the localized
                // strings.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Error");
                alertDialogBuilder.setMessage("No program or app found to open attached file");
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * Formats endDate as MM/DD/YYYY. Calendar.MONTH is zero-based, hence the +1, and the "00"
     * pattern pads single digits. Example: month index 2 and day 5 give "03/05/" followed by the
     * year. submitAbsenceRequest sends this label text as EndDate.
     */
    private void updateEndDateLabel() {
        DecimalFormat f = new DecimalFormat("00");
        String month = f.format(Double.valueOf(endDate.get(Calendar.MONTH)+1));
        String day = f.format(Double.valueOf(endDate.get(Calendar.DAY_OF_MONTH)));
        endDateView.setText(month + "/" + day + "/" + endDate.get(Calendar.YEAR));
    }

    /**
     * Same MM/DD/YYYY formatting as updateEndDateLabel, applied to startDate. The label text is
     * what is submitted as StartDate.
     */
    private void updateStartDateLabel() {
        DecimalFormat f = new DecimalFormat("00");
        String month = f.format(Double.valueOf(startDate.get(Calendar.MONTH)+1));
        String day = f.format(Double.valueOf(startDate.get(Calendar.DAY_OF_MONTH)));
        startDateView.setText(month + "/" + day + "/" + startDate.get(Calendar.YEAR));
    }

    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity, the
     * main thread. Substring checks on responseText are tried in order and the first match wins.
     * Only when none of the markers match is msg.what consulted.
     */
    Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Dismisses the spinner that the submit button opened, whichever branch follows.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A timeout, an exception raised while parsing an HTML page, or an RT_ERROR element
            // all show the raw response through AppUtils.showErrorDialog and stop there.
            if (responseText.indexOf("<Exception>The operation timed out") > -1) {
                AppUtils.showErrorDialog(responseText, FutureAttendance_MainActivity.this);
                return;
            } else if (responseText.indexOf("<Exception>") > -1 && responseText.indexOf("(position:START_TAG <html>") > -1) {
                AppUtils.showErrorDialog(responseText, FutureAttendance_MainActivity.this);
                return;

            } else if (responseText.indexOf("<RT_ERROR") > -1) {
                AppUtils.showErrorDialog(responseText, FutureAttendance_MainActivity.this);
                return;
            } else if (responseText.indexOf("<RequestResult") > -1) {
                // A RequestResult reply carries counts and date lists of accepted and denied days.
                // If parsing yields a null result, no dialog is shown.
                DatesResult results = responseParser.parseDatesResponse(responseText).result;
                String msg1 = "";

                if(results != null) {
                    // A non-empty server error message wins over the counts and leaves the
                    // activity open.
                    if(results.getErrorMessage().length()>0) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FutureAttendance_MainActivity.this);
                        alertDialogBuilder.setTitle("Error");
                        alertDialogBuilder.setMessage(results.getErrorMessage()).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                    else {
                        // The text is built from an accepted part followed by a denied part.
                        // Singular or plural strings are chosen by count, and each part is
                        // followed by its date list. Example: accepted 1 and denied 2 give
                        // acceptedMessage, the accepted dates, a blank line, multipleMessage and
                        // the denied dates.
                        if (results.getAcceptedCount() == 0) {
                            if (results.getDeniedCount() == 1) {
                                msg1 =  alreadySubmittedMessage + "\n"
                                        + results.getDeniedDates();
                            } else if (results.getDeniedCount() > 1) {
                                msg1 =  multipleMessage + "\n"
                                        + results.getDeniedDates();
                            }
                        } else if (results.getAcceptedCount() == 1) {
                            msg1 =  acceptedMessage + "\n"
                                    + results.getAcceptedDates();
                            if(results.getDeniedCount() == 1) {
                                msg1 += "\n \n" +  alreadySubmittedMessage + "\n"
                                     + results.getDeniedDates();
                            } else if (results.getDeniedCount() > 1) {
                                msg1 += "\n \n" + multipleMessage + "\n"
                                        + results.getDeniedDates();
                            }
                        } else if (results.getAcceptedCount() > 1) {
                            msg1 =  acceptedMultipleMessage + "\n"
                                    + results.getAcceptedDates();
                            if(results.getDeniedCount() == 1) {
                                msg1 += "\n \n" + alreadySubmittedMessage + "\n"
                                     + results.getDeniedDates();
                            } else if (results.getDeniedCount() > 1) {
                                msg1 += "\n \n" + multipleMessage + "\n"
                                        + results.getDeniedDates();
                            }
                        }
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FutureAttendance_MainActivity.this);
                        alertDialogBuilder.setTitle("ParentVue");

                        // If either count is above 1, the plural contact text is appended.
                        // Otherwise a count of 1 picks the singular one. When both counts are 0,
                        // neither condition holds and the dialog shows only its title.
                        if (results.getAcceptedCount() > 1 || results.getDeniedCount() > 1)
                            alertDialogBuilder.setMessage(msg1 + "\n \n" + contactSchoolMultipleMessage);
                        else if(results.getAcceptedCount() == 1 || results.getDeniedCount() == 1)
                            alertDialogBuilder.setMessage(msg1 + "\n \n" + contactSchoolMessage);


                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Only sets a result when launched with "Whichscreen". The
                                // activity finishes after OK either way.
                                if (whichScreen != null) {
                                    Intent returnIntent = new Intent();
                                    setResult(RESULT_OK, returnIntent);
                                }
                                finish();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
            }
            else if (msg.what == 110) {
                // Message 110 is the one the submit thread posts. The error text is parsed from
                // the same responseText.
                String absenceData = responseParser.parseErrorResponse(responseText).message;
                // An empty parsed message, or one containing that ksoap2 cast text, is treated as
                // a successful save. Any other message shows the error title with
                // unableToSaveMessage followed by the raw response.
                if (!absenceData.isEmpty() && !absenceData.contains("org.ksoap2.serialization.SoapObject cannot be cast to org.ksoap2.serialization.SoapPrimitive")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FutureAttendance_MainActivity.this);
                    alertDialogBuilder.setTitle(errorTitle);
                    alertDialogBuilder.setMessage(unableToSaveMessage + responseText)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FutureAttendance_MainActivity.this);
                    alertDialogBuilder.setTitle("Success");
                    alertDialogBuilder.setMessage(savedMessage)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Closing happens only after the user acknowledges the success
                                    // dialog, and no result is set.
                                    finish();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }
            }
        }
    };

    /**
     * Validates the form, builds the request XML and sends it on a new thread. It is called from
     * the submit button after the progress dialog is already showing, so every early return must
     * dismiss that dialog.
     */
    void submitAbsenceRequest() {

        // Copied into final locals so the anonymous Runnable below can use them.
        final String userName = this.userName;
        final String password = this.password;
        final String URL = this.serviceUrl;

        // Checks run in a fixed order: start date, then reason, then the note rule. For the first
        // two, the progress dialog stays up until the user taps OK.
        if(startDateView.length() == 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("ParentVUE");
            alertDialogBuilder.setMessage(missingStartDateMessage).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
            return;
        } else if(reasonView.length() == 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("ParentVUE");
            alertDialogBuilder.setMessage(missingReasonMessage).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
            return;
        }

        // Runs on the main thread before the note check, so a form later rejected for its note has
        // still read and encoded the file.
        if (attachment != null && attachment.documentName.length() > 0) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            File downloadPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");

            if (!downloadPath.exists()) {
                downloadPath.mkdirs();
            }

            File file = new File(downloadPath, attachment.documentName);
            final String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            final String type = mime.getMimeTypeFromExtension(ext);

            // The whole file is read into one base64 string and embedded in an XML attribute, so
            // memory use grows with file size.
            base64Attachment = AppUtils.readFileAsBase64(file.toString());
            String typeString = type;
            if(typeString == null)
                typeString = "*/*";
            documentXml = "<DocumentData StudentGU=\""
                        + settings.getSchoolName()
                        + "\" FileName=\""
                        + AppUtils.escapeXml(attachmentNameView.getText().toString(), false)
                        + "\" DocType=\""
                        + typeString
                        + "\" Base64Code=\""
                        + base64Attachment
                        + "\" />";
        }
        final String noteText = editText.getText().toString().trim();
        // When settings require a note, the trimmed text must have at least 3 characters. Example:
        // "  ok " trims to "ok", length 2, and is rejected. The progress dialog is dismissed at
        // once here.
        if (settings.isNoteRequired() && (noteText.isEmpty() || noteText.length() < 3)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showMessageDialog("ParentVUE", enterNotesMessage, FutureAttendance_MainActivity.this);
            return;
        }

        // The note is XML-escaped before use, and an empty note is sent as an empty string.
        String note = "";
        if(!noteText.isEmpty())
            note = AppUtils.escapeXml(noteText, false);


        // The StartDate and EndDate values are the MM/DD/YYYY label texts, not the Calendar
        // objects. An unselected end date therefore goes as an empty string.
        final ParmsBuilder params = new ParmsBuilder();
        params.addAttribute("AGU", settings.getNoteText());
        params.addAttribute("StartDate", startDateView.getText().toString());
        params.addAttribute("EndDate", endDateView.getText().toString());
        params.addAttribute("AbsReasonGU", selectedReason.reasonGu);
        params.addAttribute("Note", note.toString());

        new Thread(new Runnable() {
            @Override
            public void run() {

                // With an attachment, the DocumentData element built above becomes the body of
                // AbsenceReportListing. Otherwise the body is empty.
                if (attachment != null && attachment.documentName.length() > 0) {
                    documentXml = params.toXmlWithBody("AbsenceReportListing", documentXml, "");

                } else {
                    documentXml = "";
                    documentXml = params.toXmlWithBody("AbsenceReportListing", "", "");
                }

                // A blocking network call, which is why it runs off the main thread. Its reply
                // text is stored before the handler is notified.
                responseText = callWebService.callWebService(userName,
                        password,
                        URL,
                        documentXml,
                        "true",
                        "SaveStudentAbsenceData");
                // Always posts 110, whether the call succeeded or not. responseHandler sorts out
                // the outcome from responseText.
                responseHandler.sendEmptyMessage(110);
            }
        }).start();
    }

    /**
     * Finishes without setting a result. Both the back key and backBtn come through here.
     */
    public void closeActivity() {
        FutureAttendance_MainActivity.this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's request with RESULT_OK is handled, and a cancelled pick leaves the
        // current attachment unchanged. data must carry extras holding "FileName".
        if( requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            attachmentFileName = data.getExtras().getString("FileName");
            if(attachment == null)
                attachment = new Attachment();
            attachment.attachmentGu = "";
            // The type is always "PDF", whatever the chosen file is.
            attachment.type = "PDF";
            attachment.documentName = attachmentFileName;
            attachmentNameView.setText(attachmentFileName);
            // Showing the open and remove icons and setting attachmentSelected turns later taps on
            // the name into "open file" instead of "pick file".
            openAttachmentView.setVisibility(View.VISIBLE);
            removeAttachmentView.setVisibility(View.VISIBLE);
            attachmentSelected = true;
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.futureAttendanceMain);

        // The service connection is bound to this activity as its context.
        callWebService = new WsConnection(FutureAttendance_MainActivity.this);

        titleView = findViewById(ResourceIds.titleText);
        childNameView = (TextView) findViewById(ResourceIds.childName);
        gradeView = (TextView) findViewById(ResourceIds.gradeText);
        orgNameView = findViewById(ResourceIds.orgName);
        imageView = findViewById(ResourceIds.studentImage);
        startDateView = findViewById(ResourceIds.startDateText);

        endDateView = findViewById(ResourceIds.endDateText);
        reasonView = findViewById(ResourceIds.reasonText);
        editText = findViewById(ResourceIds.noteEdit);
        // backBtn and closeButton are the same view, and so are btnSubmit and saveButton, because
        // each pair uses one resource id. Later setText and listener calls apply to that single
        // view.
        backBtn = findViewById(ResourceIds.closeButton);
        btnSubmit = findViewById(ResourceIds.saveButton);
        cancelBtn = findViewById(ResourceIds.navigationButton);
        relLayout = findViewById(ResourceIds.relLayout);
        attachmentNameView = findViewById(ResourceIds.attachmentName);
        openAttachmentView = findViewById(ResourceIds.openAttachment);
        removeAttachmentView = findViewById(ResourceIds.removeAttachment);
        instructionsView = findViewById(ResourceIds.instructionsText);
        startDateLabelView = findViewById(ResourceIds.startDateLabel);
        endDateLabelView = findViewById(ResourceIds.endDateLabel);
        reasonLabelView = findViewById(ResourceIds.reasonLabel);
        noteLabelView = findViewById(ResourceIds.noteLabel);
        saveButton = findViewById(ResourceIds.saveButton);
        closeButton = findViewById(ResourceIds.closeButton);
        pastReportButton = findViewById(ResourceIds.reportPastButton);

        // Localized strings stored by language. Each has an English default
        // for when a key is missing.
        MyLanguagePreference = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        String gradeMessage = MyLanguagePreference.getString("GBGrade", "Grade");
        alreadySubmittedMessage = MyLanguagePreference.getString("AttAbsenceAlreadySubmitted", "Absence request already submitted for date");
        multipleMessage = MyLanguagePreference.getString("AttAbsenceAlreadySubmittedMultipleDays", "Absence request already submitted for dates");
        contactSchoolMessage = MyLanguagePreference.getString("AttAbsenceContactSchoolMessage", "Please contact the school if you would like to modify the requested day.");
        contactSchoolMultipleMessage = MyLanguagePreference.getString("AttAbsenceContactSchoolMessageMultipleDays", "Please contact the school if you would like to modify the requested days.");
        acceptedMessage = MyLanguagePreference.getString("AttAbsenceRequestAccepted", "Absence request submitted for date");
        acceptedMultipleMessage = MyLanguagePreference.getString("AttAbsenceRequestAcceptedMultipleDays", "Absence request submitted for dates");
        instructionsMessage = MyLanguagePreference.getString("ReportAbsencesInstructions", "Please select the day(s) for which the student will be absent, enter a reason for the absence, then click submit.");

        startDateLabel = MyLanguagePreference.getString("RptAbs_StartDate", "Start Date");
        
        savedMessage = MyLanguagePreference.getString("RptAbs_Saved", "Saved Absence Request.");
        endDateLabel = MyLanguagePreference.getString("RptAbs_EndDate", "End Date (optional)");
        selectReasonLabel = MyLanguagePreference.getString("RptAbs_SelectAReason", "Select A Reason");
        saveLabel = MyLanguagePreference.getString("RptAbs_Save", "Save");
        closeLabel = MyLanguagePreference.getString("RptAbs_Close", "Close");
        uploadNoteLabel = MyLanguagePreference.getString("RptAbs_UploadNote", "Upload Doctor's Note");
        noteLabel = MyLanguagePreference.getString("RptAbs_Note", "Note");
        unableToSaveMessage = MyLanguagePreference.getString("RptAbs_ErrUnableToSave", "Unable to Save");
        errorTitle = MyLanguagePreference.getString("RptAbs_Error", "Error");
        missingStartDateMessage = MyLanguagePreference.getString("RptAbs_ErrMissingDate", "Please enter a start date.");
        missingReasonMessage = MyLanguagePreference.getString("RptAbs_ErrMissingReason", "Please enter a reason.");
        navigationLabel = MyLanguagePreference.getString("Navigation", "Navigation");
        reportAbsencesTitle = MyLanguagePreference.getString("RptAbs_ReportAbsences", "Report Absences");
        enterNotesMessage = MyLanguagePreference.getString("RptAbs_EnterNotes", "Please enter notes");
        reportPastLabel = MyLanguagePreference.getString("Abs_ReportPast", "Report Past");
        String backLabel = MyLanguagePreference.getString(StringKeys.mailBack, "Back");

        // The launching intent must carry extras. Without them dataExtras is null and the next
        // getString throws.
        dataExtras = getIntent().getExtras();
        userName = dataExtras.getString("username");
        password = dataExtras.getString("password");
        serviceUrl = dataExtras.getString("urlstring");
        serverStatus = dataExtras.getBoolean("serverStatus");
        whichScreen = dataExtras.getString("Whichscreen");
        // Passes the server status from the extras into the shared AppUtils state.
        AppUtils.setServerStatus(serverStatus);

        childNameView.setText(dataExtras.getString("ChildName"));
        gradeView.setText(gradeMessage + ":" + dataExtras.getString("Grade"));
        orgNameView.setText(dataExtras.getString("OrgzName"));

        // The shared settings provide the advance-day limit, reasons, note rule, school info and
        // attachment metadata used throughout.
        settings = AppUtils.getSettingsState();


        String image = dataExtras.getString("Image");
        // Fills the start label with the construction-time date, so the start-date check in
        // submitAbsenceRequest normally passes without the user opening the picker.
        updateStartDateLabel();

        // A non-empty "Image" extra is decoded from base64 into a bitmap. Otherwise the default
        // drawable is used, and both are shown cropped to a circle.
        if (image != null && !image.equalsIgnoreCase("")) {
            Bitmap decodedByte;
            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imageView.setImageBitmap(AppUtils.getCircularBitmap(decodedByte));
        } else {
            Bitmap defaultBitmap = ((BitmapDrawable)ContextCompat.getDrawable(getBaseContext(), DrawableIds.defaultStudentImage)).getBitmap();
            imageView.setImageBitmap(AppUtils.getCircularBitmap(defaultBitmap));
        }

        // Without school info, the layout's height is set to 0 to collapse that section.
        if (!settings.hasSchoolInfo()) {

            ViewGroup.LayoutParams params = relLayout.getLayoutParams();
            params.height = 0;
        }

        if (!TextUtils.isEmpty(settings.schoolInfo)) {
            // School info is rendered as HTML. When it is empty, the localized default
            // instructions are shown instead.
            instructionsView.setText(Html.fromHtml(settings.schoolInfo, Html.FROM_HTML_MODE_COMPACT));
        }else {
            instructionsView.setText(instructionsMessage);
        }

        startDateLabelView.setText(startDateLabel);
        endDateLabelView.setText(endDateLabel);
        reasonLabelView.setText(selectReasonLabel);
        attachmentNameView.setText(uploadNoteLabel);
        noteLabelView.setText(noteLabel);
        saveButton.setText(saveLabel);
        closeButton.setText(closeLabel);
        pastReportButton.setText(reportPastLabel);

        AttendanceReport report = settings.getAttendanceReport();
        // The past-report button is hidden when there is no report or it has no days. INVISIBLE
        // keeps its space in the layout.
        if(report == null || report.getDays().size() == 0) {
            pastReportButton.setVisibility(View.INVISIBLE);
        }

        if(whichScreen ==null) {
            cancelBtn.setText(navigationLabel);
        } else {
            cancelBtn.setText(backLabel);
        }

        titleView.setText(reportAbsencesTitle);
        editText.setHint(noteLabel);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before validation runs, and it is not cancelable.
                // submitAbsenceRequest and responseHandler are responsible for dismissing it.
                progressDialog = ProgressDialog.show(FutureAttendance_MainActivity.this, "Loading..", "", true, false);
                progressDialog.show();
                submitAbsenceRequest();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current startDate. Its range runs from now to now plus
                // the advance-day setting. Example: "14" allows days up to 14 days after today.
                DatePickerDialog datePickerDialog = new DatePickerDialog(FutureAttendance_MainActivity.this, startDateListener, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
                Date today = new Date();
                final Calendar min = Calendar.getInstance();
                min.setTime(today);
                final Calendar max = Calendar.getInstance();
                max.setTime(today);
                // Integer.parseInt throws NumberFormatException if the setting is not a plain
                // integer.
                max.add(Calendar.DATE, Integer.parseInt(settings.getAdvanceDays()));
                // The lower bound is the current instant minus 10000 milliseconds.
                datePickerDialog.getDatePicker().setMinDate(min.getTimeInMillis() - 10000);
                datePickerDialog.getDatePicker().setMaxDate(max.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The end picker opens on the start date rather than on endDate.
                DatePickerDialog datePickerDialog = new DatePickerDialog(FutureAttendance_MainActivity.this, endDateListener,
                        startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                        startDate.get(Calendar.DAY_OF_MONTH));
                Date today = new Date();
                final Calendar max = Calendar.getInstance();
                max.setTime(today);
                max.add(Calendar.DATE, Integer.parseInt(settings.getAdvanceDays()));

                // The lower bound comes from startDate's full timestamp, including its time of
                // day, minus 10000 milliseconds. The upper bound uses the same advance-day limit
                // as the start picker.
                datePickerDialog.getDatePicker().setMinDate(startDate.getTimeInMillis() - 10000);
                datePickerDialog.getDatePicker().setMaxDate(max.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        reasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMenu actionMenu = new ActionMenu(v.getContext());
                List<String> items = new ArrayList<>();
                for(AllFilterItem item: settings.getOtherItems()) {
                    items.add(item.description);
                }
                // Measures the widest reason text before the menu is built.
                AppUtils.measureMaxTextWidth(FutureAttendance_MainActivity.this, items, false);
                int index = 0;
                for(AllFilterItem item: settings.getOtherItems()) {
                    // Each option's id is its position in getOtherItems(), which lets the listener
                    // map itemId straight back to the list. This relies on the list keeping its
                    // order while the menu is open.
                    OptionItem option = new OptionItem(index, item.description);
                    actionMenu.addItem(option);
                    index++;
                }
                actionMenu.setListener(new ActionMenu.ActionMenuListener() {
                    @Override
                    public void onItemSelected(ActionMenu menu, int itemId, int index) {
                        OptionItem selectedItem = menu.getItem(itemId);
                        // The label and selectedReason are set together, and submitAbsenceRequest
                        // reads selectedReason.reasonGu.
                        FutureAttendance_MainActivity.this.reasonView.setText(selectedItem.getTitle());
                        selectedReason = settings.getOtherItems().get(itemId);
                    }
                });

                actionMenu.show(v);
            }
        });

        attachmentNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first tap opens the picker. After a file is chosen, taps open the file
                // instead.
                if (!attachmentSelected) {
                    openAttachmentPicker();
                } else {
                    openAttachment();
                }
            }
        });

        openAttachmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAttachment();
            }
        });

        removeAttachmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The attachment object stays, but its documentName is emptied. That fails the
                // non-empty checks in submitAbsenceRequest and openAttachment, so the file is no
                // longer sent or opened.
                attachmentSelected = false;
                attachment.attachmentGu = "";
                attachment.type = "";
                attachment.documentName = "";
                attachmentNameView.setText(uploadNoteLabel);
                removeAttachmentView.setVisibility(View.INVISIBLE);
                openAttachmentView.setVisibility(View.INVISIBLE);
            }
        });

        pastReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets RESULT_CANCELED explicitly before finishing, so the caller sees a cancelled
                // result from this button.
                FutureAttendance_MainActivity.this.setResult(Activity.RESULT_CANCELED);
                FutureAttendance_MainActivity.this.finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5 is handled. When permission is granted, the picker opens; when it is
        // refused, a toast explains how to enable storage access.
        switch (requestCode) {
            case 5: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAttachmentPicker();
                } else {
                    Toast.makeText(FutureAttendance_MainActivity.this, "Storage Permission: In order to use attachments, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
