/*
 * Presents the acknowledgment records from AppUtils.getSList() one at a time. For each one the
 * user can open an attached document, sign through AcknowledgmentSignActivity, answer yes or no,
 * or skip, and each answer is posted to the web service. showRecord fills the screen and picks the
 * credentials for the current record. submitAcknowledgment applies the view and signature rules
 * before sending, and updateHandler then moves to the next record or finishes after the last.
 * Network calls run on background threads that store the reply in the shared response field and
 * then message a main-thread Handler, which reads it; openDocument with documentHandler follows
 * the same pattern for downloads.
 */
package com.Fendanix.Modules.Acknowledgment;

import documents.DocumentDownloadHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.JallaVex.Ws.WsConnection;
import com.google.gson.Gson;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;
import app.schedule.ParmsBuilder;

import resources.LayoutIds;
import resources.ResourceIds;

import app.logging.Logger;

import java.io.File;
import java.util.List;

public class AcknowledgmentActivity extends Activity {
    TextView titleView;
    TextView rangeView;
    TextView descriptionView;
    TextView viewDocLabel;
    TextView viewDocLinkView;
    TextView signatureTitleView;
    TextView signatureView;
    TextView yesButton;
    TextView noButton;
    TextView skipButton;
    TextView noteView;

    RelativeLayout viewDocLayout;
    RelativeLayout signatureLayout;

    /**
     * Turns a download reply into a DocumentDownloadHandler inside documentHandler.
     */
    XmlResponseParser transcriptLoader = new XmlResponseParser();
    Bundle extras;
    /**
     * Raw list of AcknowledgmentData items, cast one at a time in showRecord and indexed by
     * recordIndex.
     */
    List records;
    AcknowledgmentData currentRecord;
    /**
     * Single slot shared by both worker threads; each handler reads it only after its thread has
     * sent the message, so the thread's write comes first.
     */
    String response;
    ProgressDialog loadDialog;
    /**
     * These credentials start empty and are replaced in showRecord according to the current
     * record's source; both network calls and the sign screen extras use whatever values they hold
     * at that moment.
     */
    String username = "";
    String password = "";
    String urlString = "";
    /**
     * Position in records of the record on screen; it only increases, through skip or after a
     * submit reply.
     */
    int recordIndex = 0;
    ProgressDialog submitDialog;

    WsConnection connection;
    /**
     * Arguments of the last openDocument call, kept so the worker thread and
     * onRequestPermissionsResult can read them.
     */
    String ackGu = "";
    String fileName = "";
    String languageCode = "";
    String documentGu = "";

    /**
     * Localized texts loaded once in onCreate; parentName instead changes per record in
     * showRecord.
     */
    String parentName, loadingText, acknowledgementTitle, signatureLabel, missingFieldMessage, viewDocumentMessage, viewDocumentText, signPrompt, yesLabel, noLabel, cancelLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.activity_acknowledgment);

        connection = new WsConnection(this);

        titleView = (TextView) findViewById(ResourceIds.title_text);
        rangeView = (TextView) findViewById(ResourceIds.header_text);
        descriptionView = (TextView) findViewById(ResourceIds.description_text);
        viewDocLabel = (TextView) findViewById(ResourceIds.view_doc_label);
        viewDocLinkView = (TextView) findViewById(ResourceIds.view_doc_link);
        signatureTitleView = (TextView) findViewById(ResourceIds.signature_title);
        signatureView = (TextView) findViewById(ResourceIds.signature_text);
        yesButton = (TextView) findViewById(ResourceIds.yes_button);
        noButton = (TextView) findViewById(ResourceIds.no_button);
        skipButton = (TextView) findViewById(ResourceIds.skip_button);
        noteView = (TextView) findViewById(ResourceIds.note_text);

        viewDocLayout = (RelativeLayout) findViewById(ResourceIds.view_doc_layout);
        signatureLayout = (RelativeLayout) findViewById(ResourceIds.signature_layout);

        // MY_LANGUAGE holds localized strings keyed by name; each lookup falls back to the English
        // default when its key is absent.
        SharedPreferences languagePrefs = getSharedPreferences(
                "MY_LANGUAGE", Context.MODE_PRIVATE);
        loadingText = languagePrefs.getString(
                "iOS_LoadingPleaseWait", "Loading... Please Wait");

        String signature = languagePrefs.getString(
                "Signature", "Signature");
        signatureLabel = signature;

        String strMissingFields = languagePrefs.getString(
                "ErrRequiredField", "Missing Required Field ");
        missingFieldMessage = strMissingFields;

        String stringDocumentNotViewed = languagePrefs.getString(
                "ErrDocumentNotViewed",
                "Please view the entire document before continuing");
        viewDocumentMessage = stringDocumentNotViewed;

        String strAcknowledgement = languagePrefs.getString(
                "Acknowledgement", "Acknowledgement");
        acknowledgementTitle = strAcknowledgement;

        String strToViewThisDocumentClickHere = languagePrefs.getString(
                "ACK_TOViewThisDocumentClickHere",
                "To view this document, click here");
        viewDocumentText = strToViewThisDocumentClickHere;

        String strToSignPleaseTypeYourFullName = languagePrefs.getString(
                "ACK_ToSingPleaseTypeFullName",
                "To sign, please type in your full name:");
        signPrompt = strToSignPleaseTypeYourFullName;

        String stringYes = languagePrefs.getString("Yes", "Yes");
        yesLabel = stringYes;

        String stringNo = languagePrefs.getString("No", "No");
        noLabel = stringNo;

        String strCancel = languagePrefs.getString("MyCancel", "Cancel");
        cancelLabel = strCancel;

        signatureTitleView.setText(signature);

        // Extras must be read before showRecord, which takes the credentials from them.
        extras = getIntent().getExtras();
        records = AppUtils.getSList();

        // When the list is null or empty no record is shown and currentRecord stays null.
        if (records != null && records.size() > 0) {
            showRecord(recordIndex);
        }

        // Yes and No try to submit directly with an empty language value; submitAcknowledgment may
        // open the view or sign dialog instead.
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitAcknowledgment("Y", "");
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitAcknowledgment("N", "");
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // On the last record skip closes the screen; otherwise it advances without sending
                // anything. Example: with 3 records and recordIndex 2, finish() runs.
                if (recordIndex == records.size() - 1) {
                    finish();
                } else {
                    recordIndex++;
                    showRecord(recordIndex);
                }
            }
        });

        viewDocLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Downloads always use language code "00" from this screen.
                openDocument(currentRecord.personAtcDocGu, currentRecord.pxpCfgAckGu, currentRecord.docFileName, "00");
            }
        });

        signatureView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When requireDownload is set, signing is blocked until documentHandler has set
                // docWasViewed.
                if (currentRecord.requireDownload && !currentRecord.docWasViewed) {
                    showViewDialog();
                } else {
                    // The record travels to the sign screen as Gson JSON and is rebuilt there;
                    // request code 10 is what onActivityResult expects.
                    Gson gson = new Gson();
                    Bundle newextras = new Bundle();
                    String myJson = gson.toJson(currentRecord);
                    Intent intent = new Intent(AcknowledgmentActivity.this,
                            AcknowledgmentSignActivity.class);

                    newextras.putString("username", username);
                    newextras.putString("password", password);
                    newextras.putString("urlstring", urlString);
                    // The sign screen shows this name and copies it into the signature box when
                    // tapped.
                    newextras.putString("Parent Formatted Name", parentName);

                    newextras.putString("acknowledgmentRecord", myJson);

                    intent.putExtras(newextras);
                    startActivityForResult(intent, 10);
                }
            }
        });
    }

    /**
     * Shown by submitAcknowledgment when a signature is required and empty. The positive button
     * opens the sign screen with the same extras and request code as tapping the signature field.
     */
    private void showSignDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                AcknowledgmentActivity.this);
        alertDialogBuilder.setTitle("ParentVUE");
        // set dialog message
        alertDialogBuilder
                .setMessage(missingFieldMessage + ": " + signatureLabel)
                .setPositiveButton("Sign Acknowledgement",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Gson gson = new Gson();
                                Bundle newextras = new Bundle();
                                String myJson = gson.toJson(currentRecord);
                                Intent intent = new Intent(
                                        AcknowledgmentActivity.this,
                                        AcknowledgmentSignActivity.class);

                                newextras.putString("username", username);
                                newextras.putString("password", password);
                                newextras.putString("urlstring", urlString);
                                newextras.putString("Parent Formatted Name",
                                        parentName);

                                newextras.putString("acknowledgmentRecord",
                                        myJson);

                                intent.putExtras(newextras);
                                startActivityForResult(intent, 10);

                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(cancelLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // just close the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Shown when the record requires a download that has not been viewed yet; the positive button
     * starts the download.
     */
    private void showViewDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                AcknowledgmentActivity.this);
        alertDialogBuilder.setTitle("ParentVUE");

        // set dialog message
        alertDialogBuilder
                .setMessage(viewDocumentMessage)
                .setPositiveButton("View Document",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                openDocument(currentRecord.personAtcDocGu, currentRecord.pxpCfgAckGu, currentRecord.docFileName, "00");

                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(cancelLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // just close the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Stores the arguments in fields, shows a progress dialog that cannot be cancelled, and
     * fetches the document on a new thread.
     */
    void openDocument(final String docGU, final String pxpCfgAckGU, final String fName,
                      final String langCode) {
        this.ackGu = pxpCfgAckGU;
        this.fileName = fName;
        this.languageCode=langCode;
        this.documentGu = docGU;
        loadDialog = ProgressDialog.show(this, loadingText, "", true, false);
        loadDialog.show();

        Thread splashThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String requestXml = null;


                // A non-empty DocumentGU selects the document directly; otherwise the request
                // names the acknowledgment and file. Example: documentGu "" gives the
                // PxpCfgAckGU/FileName form.
                if (documentGu != null && documentGu.length() > 0)

                    requestXml = "<Parms><DocumentGU>"
                            + documentGu
                            + "</DocumentGU> <Languagecode>"
                            + languageCode + "</Languagecode></Parms>";
                else requestXml = "<Parms><PxpCfgAckGU>" + ackGu
                        + "</PxpCfgAckGU><FileName>" + fileName
                        + "</FileName><Languagecode>" + languageCode
                        + "</Languagecode></Parms>";
                response = connection.getContentOfAttachedDoc(username, password, urlString, requestXml);
                // Code 104 is the only value documentHandler acts on after its error checks.
                documentHandler.sendEmptyMessage(104);
            }
        });
        splashThread.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and may touch views and dialogs.
     */
    Handler documentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadDialog.dismiss();
            // The error checks run in order on the raw reply text: timeout, an HTML body inside an
            // exception, then RT_ERROR. Any match shows the whole reply and leaves docWasViewed
            // unchanged.
            if (response.indexOf("<Exception>The operation timed out") > -1) {
                AppUtils.showErrorDialog(response, AcknowledgmentActivity.this);
            } else if (response.indexOf("<Exception>") > -1 && response.indexOf("(position:START_TAG <html>") > -1) {
                AppUtils.showErrorDialog(response, AcknowledgmentActivity.this);
            } else if (response.indexOf("<RT_ERROR") > -1) {
                AppUtils.showErrorDialog(response, AcknowledgmentActivity.this);
            } else if (msg.what == 104) {
                DocumentDownloadHandler document = transcriptLoader.parseWithContext(AcknowledgmentActivity.this, response);
                if (document != null && document.document != null) {
                    // An empty filePath opens nothing, but the record still counts as viewed
                    // below.
                    if (document.document.filePath.length() > 0) {
                        // Reset the VM policy so the downloaded file can be passed to a viewer
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());

                        File myFile = new File(document.document.filePath);
                        Uri photoURI = null;
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        String extension = MimeTypeMap.getFileExtensionFromUrl(myFile.getName());
                        String type = mime.getMimeTypeFromExtension(extension);
                        if (type == null) {
                            type = "*/*";
                        }
                        try {
                            // From API 24 the file is shared as a content URI through the
                            // FileProvider with authority packageName + ".provider"; older
                            // versions pass a file URI. The read-grant flag lets the chosen viewer
                            // open it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", myFile);
                            } else {
                                photoURI = Uri.fromFile(myFile);
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(photoURI, type);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } catch (Exception e) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcknowledgmentActivity.this);
                            alertDialogBuilder.setTitle("Error");
                            // set dialog message
                            alertDialogBuilder
                                    .setMessage("No program or app found to open attached file")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // show it
                            alertDialog.show();
                        }
                    }
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcknowledgmentActivity.this);
                    alertDialogBuilder.setTitle("Error");
                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Transcript is not available")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();
                }
                // Set after any reply that passed the error checks, whether or not a document was
                // parsed or opened; this unlocks signing and submitting for the record.
                currentRecord.docWasViewed = true;
            }
        }
    };

    /**
     * Rebuilds every field of the screen from the record at the given index, so nothing from the
     * previous record stays visible except values this method does not set.
     */
    void showRecord(int recordIndex) {
        currentRecord = (AcknowledgmentData) records.get(recordIndex);


        if (currentRecord != null) {
            // INVISIBLE keeps the button's space, so the layout does not shift between records.
            if (currentRecord.hideNoButton) {
                noButton.setVisibility(View.INVISIBLE);
            } else {
                noButton.setVisibility(View.VISIBLE);
            }
            if (currentRecord.hideSkipButton) {
                skipButton.setVisibility(View.INVISIBLE);
            } else {
                skipButton.setVisibility(View.VISIBLE);
            }

            TextView ifView = (TextView) findViewById(ResourceIds.sign_prompt_text);
            ifView.setText(signPrompt);

            // The signature text is cleared in both branches so an earlier record's signature
            // never satisfies the empty check in submitAcknowledgment.
            if (currentRecord.showSignature) {
                signatureView.setText("");
                signatureLayout.setVisibility(View.VISIBLE);
            } else {
                signatureView.setText("");
                signatureLayout.setVisibility(View.INVISIBLE);
            }

            viewDocLinkView.setText("");
            viewDocLabel.setText(viewDocumentText);

            // docFileName must be non-null; an empty name hides the whole document row.
            if (currentRecord.docFileName.length() > 0) {
                viewDocLinkView.setText(currentRecord.docFileName);
                viewDocLayout.setVisibility(View.VISIBLE);
                viewDocLabel.setVisibility(View.VISIBLE);
            } else {
                viewDocLabel.setVisibility(View.INVISIBLE);
                viewDocLayout.setVisibility(View.INVISIBLE);
            }
            titleView.setText(currentRecord.name);

            // Example: childHeader "H" and childName "N" show "H-N"; a null or empty header shows
            // just "N".
            if (currentRecord.childHeader != null && currentRecord.childHeader.length() > 0) {
                rangeView.setText(currentRecord.childHeader + "-" + currentRecord.childName);
            } else {
                rangeView.setText(currentRecord.childName);
            }
            descriptionView.setText(currentRecord.content);

            if (currentRecord.yesButtonOverride != null && currentRecord.yesButtonOverride.length() > 0) {
                yesButton.setText(currentRecord.yesButtonOverride);
            } else {
                yesButton.setText(yesLabel);
            }

            if (currentRecord.noButtonOverride != null && currentRecord.noButtonOverride.length() > 0) {
                noButton.setText(currentRecord.noButtonOverride);
            } else {
                noButton.setText(noLabel);
            }

            if (currentRecord.skipButtonOverride != null && currentRecord.skipButtonOverride.length() > 0) {
                skipButton.setText(currentRecord.skipButtonOverride);
            } else {
                // This default is fixed text, not read from the language preferences.
                skipButton.setText("Skip");
            }
            // Only null removes the note; an empty contentHeader still leaves the view visible.
            if (currentRecord.contentHeader != null) {
                noteView.setVisibility(View.VISIBLE);
                noteView.setText(currentRecord.contentHeader);
            } else {
                noteView.setVisibility(View.GONE);
            }

            // Credentials come from the extras that match the record's source. A null or unmatched
            // source keeps the previous record's values, or the empty strings for the first
            // record. The keys urlstring1 and urlstring2 are the ones the login screen puts.
            if (currentRecord.getSource() != null) {
                if (currentRecord.getSource().equalsIgnoreCase("FirstURL")) {
                    username = extras.getString("username");
                    password = extras.getString("password");
                    urlString = extras.getString("urlstring");
                    parentName = extras.getString("Parent Formatted Name");

                } else if (currentRecord.getSource().equalsIgnoreCase(
                        "SecondURL")) {
                    username = extras.getString("username1");
                    password = extras.getString("password1");
                    urlString = extras.getString("urlstring1");
                    parentName = extras
                            .getString("Parent Formatted Name 1");

                } else if (currentRecord
                        .getSource().equalsIgnoreCase("ThirdURL")) {
                    username = extras.getString("username2");
                    password = extras.getString("password2");
                    urlString = extras.getString("urlstring2");
                    parentName = extras
                            .getString("Parent Formatted Name 2");

                }

            }
        }
    }

    /**
     * option is "Y" or "N", from the buttons or from the sign screen's Answer extra. The dialog
     * checks return early and discard the partly built parameters.
     */
    void submitAcknowledgment(String option, String language) {
        ParmsBuilder builder = new ParmsBuilder();
        // PxpCfgAckGU takes precedence; PersonAtcDocGU is sent only when it is empty, and neither
        // is sent when both are empty.
        if (currentRecord.pxpCfgAckGu.length() > 0) {
            builder.addAttribute("PxpCfgAckGU", currentRecord.pxpCfgAckGu);
        } else if (currentRecord.personAtcDocGu.length() > 0) {
            builder.addAttribute("PersonAtcDocGU", currentRecord.personAtcDocGu);

        }

        // The view check comes before the signature check, so a record that needs both asks for
        // the document first.
        if (currentRecord.requireDownload && currentRecord.docWasViewed == false) {
            showViewDialog();
            return;
        }

        if (currentRecord.showSignature
                && signatureView.getText().toString().isEmpty()) {
            showSignDialog();
            return;
        }

        if (!TextUtils.isEmpty(currentRecord.studentGu)) {
            builder.addAttribute("StudentGU", currentRecord.studentGu);
        }

        // The language value goes out even when it is empty, as it is from every caller here.
        builder.addAttribute("langDocGU", language);
        builder.addAttribute("ButtonIndex", option);
        builder.addAttribute("SignatureText", AppUtils.escapeXml(signatureView.getText().toString(), false));

        // Wraps the added attributes in an AckUpdateListing request.
        final String updateListing = builder.toXml("AckUpdateListing", "");
        Logger.log(updateListing);

        // This dialog is dismissed in updateHandler whatever the reply.
        submitDialog = ProgressDialog.show(this, loadingText, "", true, false);
        submitDialog.show();

        Thread splashThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The reply is stored for updateHandler, which runs after message 0.
                response = connection.callWebService(username, password, urlString, updateListing, "true", "UpdateParentAcknowledgementResponse");
                updateHandler.sendEmptyMessage(0);
            }
        });
        splashThread.start();
    }

    /**
     * Every reply advances to the next record, whether it is a success, an error or something
     * else.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            submitDialog.dismiss();
            // A reply containing <StudentDocuments counts as success. An RT_ERROR shows an
            // extracted message, and any other reply shows nothing.
            if (response.indexOf("<StudentDocuments") > -1) {
                // successful update, nothing to report
            } else if (response.indexOf("<RT_ERROR") > -1) {
                // The start is the index of the 14-character ERROR_MESSAGE= key plus 15, skipping
                // one character after the '='. The end is one character before the first '>' in
                // the reply.
                AppUtils.showErrorDialog(response.substring(
                                response.indexOf("ERROR_MESSAGE=") + 15,
                    response.indexOf(">") - 1),
                            AcknowledgmentActivity.this);
            }

            // Same advance rule as skip: the last record finishes the screen.
            if (recordIndex == records.size() - 1) {
                finish();
            } else {
                recordIndex++;
                showRecord(recordIndex);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When code 5 is granted, the last download is retried with the arguments
                    // stored by openDocument.
                    openDocument(documentGu, ackGu, fileName, languageCode);

                } else {
                    Toast.makeText(AcknowledgmentActivity.this, "Storage Permission: In order to view  attached files, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10 with RESULT_OK continues; a cancelled sign screen leaves the record as
        // it was.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                String signature = data.getStringExtra("signature");
                String option = data.getStringExtra("Answer");

                // The signature must be in the view before submitting, because
                // submitAcknowledgment's empty check and SignatureText both read it.
                signatureView.setText(signature);

                submitAcknowledgment(option, "");

            }
        }
    }

    /**
     * Back does nothing, so the screen closes only by skipping or answering past the last record.
     */
    @Override
    public void onBackPressed() {

    }
}
