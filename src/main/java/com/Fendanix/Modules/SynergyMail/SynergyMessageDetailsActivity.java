/*
 * Drives a single message screen. onCreate pulls credentials, localized strings and the selected
 * message, lays out the rows and body, and wires each button either to a menu listener class in
 * this package or to a request method here. Those listener classes call back into moveToFolder and
 * markOrDelete, and read yesText, noText and moveToTrashPrompt from this activity. Reply and
 * forward run through openReplyOrForward, then sendWithCallback, and the composer's answer returns
 * through onActivityResult. The message object from AppUtils is shared with the listeners, and
 * markOrDelete changes its read flag in place.
 */
package com.Fendanix.Modules.SynergyMail;

import documents.DocumentDownloadHandler;

import menu.ActionMenu;
import menu.OptionItem;

import mail.Attachment;
import mail.MailDataHandler;
import mail.MailEntry;
import mail.MailEnvelope;
import mail.MailMessage;
import mail.MailRecipient;
import mail.ListItemView;
import mail.Assignment;

import app.meeting.VideoCallResponse;

import app.schedule.AppUtils;
import app.schedule.ParmsBuilder;
import app.schedule.XmlResponseParser;

import app.logging.Logger;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the message held by AppUtils.getSelectedMessage() and runs its actions (mark, move, delete,
 * attachment, meeting, reply) as web service calls on worker threads. Each worker stores the reply
 * in response and posts a code to handler. Handler then updates the screen on the UI thread. When
 * the message changes, the RESULT extra "refresh" is returned to the caller.
 */
public class SynergyMessageDetailsActivity extends Activity {

    /**
     * deletable comes from the "Deletable" extra and is true when the extra is absent; false hides
     * the delete button. onCreate sets loaded to false.
     */
    boolean deletable, loaded;
    /**
     * response is a single field, so a second request started before the first reply is handled
     * overwrites it, and handler then reads the later reply for both codes. When sessionToken is
     * non-empty, LinkSpan appends it to links. whichScreen is null unless the "Whichscreen" extra
     * was given; a non-null value changes the back and folder buttons and hides several actions.
     */
    String userName, password, urlString, response, whichScreen, sessionToken = "", loadingText;
    /**
     * attachmentIndex remembers the attachment last passed to downloadAttachment, so
     * onRequestPermissionsResult can retry it.
     */
    int childId, attachmentIndex;

    /**
     * The request code sendWithCallback uses to open the composer, so only
     * composer results reach the refresh check in onActivityResult.
     */
    private final int requestCompose = 1;
    /**
     * Request code for the signature editor; onActivityResult does not act on it.
     */
    private final int requestSignature=2;


    /**
     * One parser serves both the attachment replies and the meeting replies in handler.
     */
    XmlResponseParser parser = new XmlResponseParser();
    /**
     * extras is the launching intent's bundle. It is forwarded to every screen opened from here,
     * and request XML reads ChildId from it.
     */
    Bundle extras;

    /**
     * launchIntent holds the last intent built for the composer, folder list or signature screen.
     * sendWithCallback later starts whatever it holds when the mail-app route returns false.
     */
    Intent launchIntent;
    WsConnection connection;

    // Handles web service results: 100 attachment, 112 video meeting, 200 move, 300 delete, 0 read state
    Handler handler = new Handler() {
        // The no-argument Handler constructor binds to the looper of the thread that creates the
        // activity, which is the UI thread. Worker threads can therefore post codes here, and this
        // code may touch views.
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);

            Logger.log(response);
            // Delete also posts 300, so move and delete replies share this block. Either success
            // text closes the screen with a refresh result; the error texts only show a dialog.
            // Every other code continues to the branches further down.
            if (msg.what == moveWhat || msg.what == markWhat) {
                if (response.contains("Message Moved") || response.contains("org.ksoap2.serialization.SoapObject cannot be cast to org.ksoap2.serialization.SoapPrimitive")) {

                    // getIntent() is reused as the result intent, so the caller gets the launch
                    // extras plus RESULT=refresh.
                    Intent intent = getIntent();
                    intent.putExtra("RESULT", "refresh");
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (response.contains("<Exception>The operation timed out")) {
                    // The error checks run in this order, so a timeout reply is reported as a
                    // network problem even if it also contains other exception text.
                    AlertDialog.Builder alert = new AlertDialog.Builder(SynergyMessageDetailsActivity.this);
                    alert.setTitle("Error");
                    alert.setMessage("The Network is unavailable.");

                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    alert.create().show();
                } else if (response.contains("<Exception>")&&response.contains("position:START_TAG <html>")) {

                    // This case is an exception reply whose text shows the XML parser met an
                    // <html> start tag, meaning an HTML page came back; it is reported as the
                    // district server being unavailable.
                    AlertDialog.Builder alert = new AlertDialog.Builder(SynergyMessageDetailsActivity.this);
                    alert.setTitle("Error");
                    alert.setMessage("School District Server is not available.");
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.cancel();

                        }
                    });

                    alert.create().show();

                } else if (response.contains("<RT_ERROR")) {

                    // Takes the text between ERROR_MESSAGE= and the first '>', dropping a quote at
                    // each end. The +15 skips the 14 characters of ERROR_MESSAGE= plus the opening
                    // quote, and the -1 steps back over the closing quote. Example: <RT_ERROR
                    // ERROR_MESSAGE="No access"> yields No access. This expects the first '>' in
                    // the reply to close this tag.
                    int index = response.indexOf("ERROR_MESSAGE=") + 15;
                    int lastIndex = response.indexOf(">") - 1;
                    String message = response.substring(index, lastIndex);

                    AlertDialog.Builder alert = new AlertDialog.Builder(SynergyMessageDetailsActivity.this);
                    alert.setTitle("Error");
                    alert.setMessage(message);
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.cancel();

                        }
                    });

                    alert.create().show();

                }
            }

            // Attachment download reply. Every other code except 200 and 300, which the block
            // above handles, goes to the else branch.
            else if (msg.what == 100) {


                // When the parse yields null, no document or an empty filePath, nothing opens;
                // only the progress dialog is dismissed at the end.
                DocumentDownloadHandler obj = parser.parseWithContext(SynergyMessageDetailsActivity.this, response);
                if (obj != null && obj.document != null && obj.document.filePath.length() > 0) {

                    // Installing a VM policy built with no detections replaces any earlier one.
                    // This turns StrictMode VM checks off for the rest of the process, including
                    // the check on exposed file Uris.
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    Uri arg1 = null;

                    // From API 24 on, both branches build a content Uri with the authority
                    // getPackageName() + ".provider". getUriForFile throws
                    // IllegalArgumentException when no FileProvider with that authority covers
                    // document.path.
                    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.Q) {
                        // This branch covers every level up to Android 10 (API 29). Below API 24
                        // it hands out a plain file Uri; from API 24 on it uses the FileProvider
                        // Uri.
                        File targetFile = new File(obj.document.filePath);

                        // Set suitable MIME type by declaring "*/*"
                        String type = "*/*";
                        // Set MIME type based on file path
                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        String mimeTypeString = myMime.getMimeTypeFromExtension(obj.document.fileName.substring(targetFile.getName().lastIndexOf(".") + 1));

                        if (android.os.Build.VERSION.SDK_INT >= 24) {
                            arg1 = FileProvider.getUriForFile(getApplicationContext(),
                                    getPackageName() + ".provider", targetFile);
                        } else {
                            arg1 = Uri.fromFile(targetFile);
                        }

                        if (mimeTypeString != null) {
                            type = mimeTypeString;
                        }
                        try {
                            // Open file with user selected application


                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(arg1, type);
                            // The read grant lets the receiving app open the content Uri; addFlags
                            // keeps any flags already on the intent.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // startActivity throws ActivityNotFoundException when no installed app
                            // handles the type; the catch turns that into the dialog below.
                            startActivity(intent);
                        } catch (Exception e) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(
                                    SynergyMessageDetailsActivity.this);

                            builder1.setTitle("Error");
                            builder1.setMessage("No program or app found to open attached file");
                            builder1.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {

                                            dialog.cancel();
                                        }
                                    });

                            builder1.create().show();
                        }


                    } else {
                        // API 30 and above always use the FileProvider Uri.
                        File targetFile = new File(obj.document.filePath);
                        String type = "*/*";
                        // getting mime type from selected file
                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                        String mimeTypeString = myMime.getMimeTypeFromExtension(obj.document.fileName.substring(targetFile.getName().lastIndexOf(".") + 1));

                        Uri path = Uri.fromFile(targetFile);

                        if (mimeTypeString != null) {
                            type = mimeTypeString;
                        }

                        Uri url = FileProvider.getUriForFile(getApplicationContext()
                                , getPackageName() + ".provider", targetFile);

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);

                            // setFlags replaces every intent flag with the read grant alone.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            intent.setDataAndType(url, type);
                            startActivity(intent);
                        } catch (Exception e) {

                            AlertDialog.Builder builder1 = new AlertDialog.Builder(
                                    SynergyMessageDetailsActivity.this);

                            builder1.setTitle("Error");
                            builder1.setMessage("No program or app found to open attached file");
                            builder1.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {

                                            dialog.cancel();
                                        }
                                    });

                            builder1.create().show();

                        }
                    }

                }
            } else {

                if (msg.what == meetingWhat) {

                    // A non-null reply always ends inside this block with its own dismiss and
                    // return, so the shared dismiss at the end of handleMessage is skipped for it.
                    String sessionResponse = response;

                    if (sessionResponse != null) {

                        // The parsed reply carries an error message, a success flag, and mobile
                        // and web join links. The error text is checked first, then the flag.
                        VideoCallResponse messageResponse = parser
                                .parseMeetingResponse(sessionResponse);
                        if (!messageResponse.getErrorMessage().isEmpty()) {
                            AppUtils.showMessageDialog("ParentVUE", messageResponse.getErrorMessage(), SynergyMessageDetailsActivity.this);
                            AppUtils.dismissProgressDialog(progressDialog);
                            return;
                        }

                        if (!messageResponse.isSuccess()) {
                            AppUtils.showMessageDialog("ParentVUE", messageResponse.getMessage(), SynergyMessageDetailsActivity.this);
                            AppUtils.dismissProgressDialog(progressDialog);
                            return;
                        }

                        // The mobile link is tried first. resolveActivity returns null when no
                        // installed app can handle it, and then the same intent is reused with the
                        // web link.
                        Intent zoomIntent = new Intent(Intent.ACTION_VIEW);
                        zoomIntent.setData(Uri.parse(messageResponse.getMobileUri()));

                        // Verify the Zoom app can respond to the Intent
                        if (zoomIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(zoomIntent);
                            AppUtils.dismissProgressDialog(progressDialog);
                            return;
                        }

                        // App not found; launch browser
                        Toast.makeText(SynergyMessageDetailsActivity.this, "Zoom has not been installed, opening browser...", Toast.LENGTH_SHORT).show();
                        zoomIntent.setData(Uri.parse(messageResponse.getWebUri()));
                        startActivity(zoomIntent);
                        AppUtils.dismissProgressDialog(progressDialog);
                        return;
                    }
                }

                // Reached for code 0. The caller is told to refresh, but this screen
                // stays open.
                Intent intent = getIntent();
                intent.putExtra("RESULT", "refresh");
                setResult(RESULT_OK, intent);

                ImageView unreadFlag = (ImageView) findViewById(ResourceIds.unreadFlag);
                unreadFlag.setVisibility(View.INVISIBLE);
                MailMessage message = AppUtils.getSelectedMessage();
                if (!message.read) {
                    unreadFlag.setVisibility(View.VISIBLE);
                } else {
                    unreadFlag.setVisibility(View.INVISIBLE);
                }

                // A reply containing the update text is the success case and needs nothing more
                // here. The error cases below match those in the move block above.
                if (response.contains("<Update>Message updated.</Update>")) {

                } else if (response.contains("<Exception>The operation timed out")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(SynergyMessageDetailsActivity.this);
                    alert.setTitle("Error");
                    alert.setMessage("The Network is unavailable.");

                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    alert.create().show();
                } else if (response.contains("<Exception>")&&response.contains("position:START_TAG <html>")) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(SynergyMessageDetailsActivity.this);
                    alert.setTitle("Error");
                    alert.setMessage("School District Server is not available.");
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.cancel();

                        }
                    });

                    alert.create().show();

                } else if (response.contains("<RT_ERROR")) {

                    // Same extraction as in the move block: the quoted ERROR_MESSAGE value, ending
                    // before the first '>'.
                    int index = response.indexOf("ERROR_MESSAGE=") + 15;
                    int lastIndex = response.indexOf(">") - 1;
                    String errorMessage = response.substring(index, lastIndex);

                    AlertDialog.Builder alert = new AlertDialog.Builder(SynergyMessageDetailsActivity.this);
                    alert.setTitle("Error");
                    alert.setMessage(errorMessage);
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.cancel();

                        }
                    });

                    alert.create().show();

                }
            }
            // Runs on every path that does not return early, so attachment, move, delete and read
            // replies all close the progress dialog here.
            AppUtils.dismissProgressDialog(progressDialog);
        }

    };
    /**
     * Only one dialog reference is kept. Each request method replaces it with a fresh
     * ProgressDialog before starting its worker.
     */
    ProgressDialog progressDialog;

    /**
     * moveToTrashPrompt, yesText and noText are localized in onCreate. DeleteMenuListener reads
     * all three, and downloadAttachment uses yesText and noText.
     */
    String moveToTrashPrompt;

    String yesText;
    String noText;
    /**
     * headerView shows the translated-from line, translatedView the screen title, and detailView
     * the message date.
     */
    TextView headerView;
    TextView translatedView;
    TextView detailView;


    /**
     * Localized labels for the original-message table and for the two states of toggleButton.
     */
    String originalMessageLabel, showOriginalText,hideOriginalText;

    Button backButton;
    Button folderButton;
    /**
     * bodyView is bound to the subject text view and shows the subject; the message body goes to
     * the WebView.
     */
    TextView bodyView,fromLabel,toLabel;
    /**
     * Set by LinkSpan when a link in the subject is tapped.
     */
    private boolean linkClicked;

    /**
     * Click span laid over each URL in the subject text; it holds the link with the session token
     * appended.
     */
    private class LinkSpan extends ClickableSpan {

        private String url;

        public LinkSpan(String url) {
            // Example: with token abc, a URL ending in ?id=1 becomes ?id=1&T=abc. The token is
            // always joined with &, whatever the URL already contains.
            if (sessionToken.length() > 0)
                this.url = url + "&T=" + sessionToken;
            else
                this.url = url;
        }

        @Override
        public void onClick(View widget) {

            // Only records the tap; this span does not open the URL kept in url.
            linkClicked = true;
        }


    }

    /**
     * Asks SynergyMailUtils.loadRecipients about the original sender. When it posts
     * recipientsMessageWhat to the main-looper handler below, this method either hands the subject
     * and body to the mail app chosen by AppUtils.getMailType() or opens the composer through
     * launchIntent. launchIntent must already be set, which openReplyOrForward does just before
     * calling here.
     */
    private void sendWithCallback(MailRecipient recipient, final String subject, final String body) {
        final SynergyMailUtils.RecipientRequest request = new SynergyMailUtils.RecipientRequest(userName, password, urlString, recipient);
        Handler recipientsHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == SynergyMailUtils.recipientsMessageWhat) {

                    // An empty reply does nothing at all: no dialog and no composer.
                    if (request.response.length() > 0) {
                        String response = request.response;

                        if (response.contains("<Exception>The operation timed out")) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(SynergyMessageDetailsActivity.this);
                            alert.setTitle("Error");
                            alert.setMessage("The Network is unavailable.");

                            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            });
                            alert.create().show();
                        } else if (response.contains("<Exception>")&&response.contains("position:START_TAG <html>")) {

                            AlertDialog.Builder alert = new AlertDialog.Builder(SynergyMessageDetailsActivity.this);
                            alert.setTitle("Error");
                            alert.setMessage("School District Server is not available.");
                            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {

                                    dialog.cancel();

                                }
                            });

                            alert.create().show();

                        } else if (response.contains("<RT_ERROR")) {

                            int index = response.indexOf("ERROR_MESSAGE=") + 15;
                            int lastIndex = response.indexOf(">") - 1;
                            String message = response.substring(index, lastIndex);

                            AlertDialog.Builder alert = new AlertDialog.Builder(SynergyMessageDetailsActivity.this);
                            alert.setTitle("Error");
                            alert.setMessage(message);
                            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {

                                    dialog.cancel();

                                }
                            });

                            alert.create().show();

                        } else {

                            // A reply without error markers is parsed into a MailEnvelope.
                            // Something opens only when it carries an assignment with at least one
                            // recipient.
                            MailEnvelope envelope = new MailEnvelope();
                            XmlResponseParser.parseInto(envelope, response);

                            Assignment assgn = envelope.assignment;
                            if (assgn != null) {
                                if (!assgn.recipients.isEmpty()) {

                                    // launchEmailWithBody gets the first assignment recipient.
                                    // When it returns false, the in-app composer opens with
                                    // requestCompose, so its result reaches onActivityResult.
                                    if (!SynergyMailUtils.launchEmailWithBody(SynergyMessageDetailsActivity.this, AppUtils.getMailType(), (String) assgn.recipients.get(0), subject, body)) {
                                        startActivityForResult(launchIntent, requestCompose);
                                    }


                                }
                            }
                        }
                    }

                }
            }
        };

        SynergyMailUtils.loadRecipients(connection, request, childId, recipientsHandler);
    }

    /**
     * Builds a draft from the selected message: a new message when both flags are false, otherwise
     * a reply or a forward. It stores the draft with AppUtils.setComposeMessage and passes it on
     * through sendWithCallback to the original sender. reply is checked before forward, so passing
     * both as true builds a reply. message.from must hold at least one recipient, because its
     * first entry is read for the quoted header and for the callback, even for a new message.
     */
    public void openReplyOrForward(boolean reply, boolean forward) {

        launchIntent = new Intent(SynergyMessageDetailsActivity.this,  SynergyMailComposeActivity.class);

        // The composer gets the same extras this screen received.
        launchIntent.putExtras(extras);

        String TOTAL_MESSAGE = "";
        String TO = "";
        String CC = "";

        MailMessage bcomposeMessage = new MailMessage();
        bcomposeMessage.toRecipients = new ArrayList<MailRecipient>();
        bcomposeMessage.ccRecipients = new ArrayList<MailRecipient>();
        bcomposeMessage.bccRecipients = new ArrayList<MailRecipient>();
        bcomposeMessage.attachments = new ArrayList<Attachment>();

        MailMessage message = AppUtils.getSelectedMessage();

        MailDataHandler handler = AppUtils.getMailData();
        String newSignature = handler.newSignature;
        String replySignature = handler.replySignature;
        // A new message starts with two line breaks and the new-message signature. Reply and
        // forward overwrite this with the quoted text built below.
        bcomposeMessage.messageText = String.format("<BR><BR>%s",
                newSignature);

        if (reply || forward) {
            // The first To entry is written as details1, a space, then details2; later entries are
            // written as a comma, details1, a dash, then details2. Example: (A1, A2) and (B1, B2)
            // give A1 A2, B1-B2. Every CC entry uses the dash form.
            for (MailRecipient recipient : (List<MailRecipient>) message.toRecipients) {
                if (TO.length() == 0)
                    TO = String.format("%s %s", recipient.details1, recipient.details2);
                else
                    TO = String.format("%s, %s-%s", TO, recipient.details1, recipient.details2);
            }
            for (MailRecipient recipient : (List<MailRecipient>) message.ccRecipients) {
                if (CC.length() == 0)
                    CC = String.format("%s-%s", recipient.details1, recipient.details2);
                else
                    CC = String.format("%s, %s-%s", CC, recipient.details1, recipient.details2);
            }
        }

        // The quoted block is the reply signature, a rule of underscores, then From, To, an
        // optional CC line and the original text. The CC line is left out when CC is empty.
        if (CC.length() > 0)
            TOTAL_MESSAGE = String.format("<BR><BR>%s<BR><BR>%s<BR>From:%s<BR>To:%s<BR>CC:%s<BR>%s", replySignature, "______________________________", ((MailRecipient) message.from.get(0)).details1, TO,
                    CC, message.messageText);
        else
            TOTAL_MESSAGE = String.format("<BR><BR>%s<BR><BR>%s<BR>From:%s<BR>To:%s<BR><BR>%s", replySignature, "______________________________", ((MailRecipient) message.from.get(0)).details1, TO,
                    message.messageText);
        if (reply) {


            bcomposeMessage.toRecipients.addAll(message.from);
            // Prefix checks are case-sensitive. Examples: RE:Hi stays RE:Hi, FW:Hi becomes RE:Hi,
            // and Hi becomes RE:Hi.
            if (message.subject.startsWith("RE:")) {
                String Subject = String.format("%s", message.subject);
                bcomposeMessage.subject = Subject;
            } else if (message.subject.startsWith("FW:")) {
                String Subject = String.format("RE:%s", message.subject.substring(3, message.subject.length()));
                bcomposeMessage.subject = Subject;
            } else {

                bcomposeMessage.subject = String.format("RE:%s", message.subject);
            }

            // A reply keeps the original message's messageGu; a forward does not set it.
            bcomposeMessage.messageGu = message.messageGu;
            bcomposeMessage.messageText = TOTAL_MESSAGE;

        } else if (forward) {


            // A forward carries the original attachments; a reply carries none.
            bcomposeMessage.attachments.addAll(message.attachments);

            // Mirror of the reply rule: FW:Hi stays FW:Hi, RE:Hi becomes FW:Hi, and Hi becomes
            // FW:Hi.
            if (message.subject.startsWith("FW:")) {
                String Subject = String.format("%s", message.subject);
                bcomposeMessage.subject = Subject;
            } else if (message.subject.startsWith("RE:")) {
                String Subject = String.format("FW:%s", message.subject.substring(3, message.subject.length()));
                bcomposeMessage.subject = Subject;
            } else {

                bcomposeMessage.subject = String.format("FW:%s", message.subject);
            }
            bcomposeMessage.messageText = TOTAL_MESSAGE;
        }

        // The draft is stored before the recipient lookup starts. sendWithCallback passes only the
        // subject and body on to the mail app.
        AppUtils.setComposeMessage(bcomposeMessage);

        sendWithCallback((MailRecipient) message.from.get(0), bcomposeMessage.subject, bcomposeMessage.messageText);
    }

    /**
     * Sends a request to move the message with person record id into folderName, and lets handler
     * react to code moveWhat. MoveFolderMenuListener calls this with a folder label, and
     * ArchiveConfirmYesListener calls it with "Archive".
     */
    public void moveToFolder(String folderName, String id) {

        String parameters = "";

        MailMessage message = AppUtils.getSelectedMessage();

            ParmsBuilder builder = new ParmsBuilder();
            builder.addAttribute("SmMessagePersonGU", id);
            String Folder = "";

            if (message != null) {

                // Only Inbox, Sent and Archive get a FolderType, as 0, 1 and 3; any other name
                // sends no FolderType. Example: "archive" matches case-insensitively and gives
                // FolderType 3.
                if (folderName.equalsIgnoreCase("Inbox")) {
                    builder.addAttribute("FolderType", "0");

                } else if (folderName.equalsIgnoreCase("Sent")) {
                    builder.addAttribute("FolderType", "1");
                } else if (folderName.equalsIgnoreCase("Archive")) {
                    builder.addAttribute("FolderType", "3");
                }
                MailDataHandler handler = AppUtils.getMailData();
                // The first folder whose name equals folderName, ignoring case, supplies
                // SmFolderGU; with no match, that attribute is left out. When no message is
                // selected, both FolderType and SmFolderGU are skipped.
                for (MailEntry entry : handler.getFolders()) {
                    if (entry.name.equalsIgnoreCase(folderName)) {
                        Folder = entry.gu;
                        builder.addAttribute("SmFolderGU", Folder);

                        break;

                    }
                }
            }
            // FolderName is sent in every case, passed through AppUtils.escapeXml.
            builder.addAttribute("FolderName", AppUtils.escapeXml(folderName, false));

            // The child id is read from extras here, not from the childId field.
            parameters = builder.toXml("SynergyEmailMoveToFolder", "<childIntID>" + extras.getInt("ChildId") + "</childIntID>");

            Logger.log(parameters);

        final String xml =parameters;

            // The thread works from final copies of the credentials taken now.
            final String userNameCopy = userName;
            final String passwordCopy = password;
            final String urlCopy = urlString;


            // Shows an indeterminate, non-cancelable progress dialog; handler dismisses it once
            // the reply is handled.
            progressDialog = ProgressDialog.show(SynergyMessageDetailsActivity.this, loadingText, "", true, false);
            progressDialog.show();

            new Thread(new Runnable() {
                public void run() {

                    // callWebService returns the reply on this worker thread. The reply is written
                    // to response before the code is posted, so handler reads it after the write.
                    response = connection.callWebService(userNameCopy,
                            passwordCopy, urlCopy, xml, "true", "SynergyMailMoveMessageToFolder");


                    handler.sendEmptyMessage(moveWhat);
                }
            }).start();

    }

    /**
     * Sends one request that either deletes the selected message or sets its read state; for a
     * read change, it updates message.read locally before the request leaves. A delete posts
     * markWhat, so handler closes the screen on success. A read change posts 0, so the screen
     * stays open and only the unread flag and the caller's refresh result change.
     * DeleteConfirmYesListener, MarkReadMenuListener and onCreate (for an unread message) call it.
     */
    void markOrDelete(final boolean delete, boolean read) {

        MailMessage message = AppUtils.getSelectedMessage();

            ParmsBuilder builder = new ParmsBuilder();

            builder.addAttribute("SmMessagePersonGUList", message.personGu);

            // Example: delete=true gives ProcessDelete=true and MarkAsDeleteRecord=true.
            // delete=false with read=false gives ProcessRead=true and MarkAsRead=false. The read
            // argument is not used when deleting.
            builder.addAttribute(delete ? "ProcessDelete" : "ProcessRead", "true");

            if (delete) {
                builder.addAttribute("MarkAsDeleteRecord", "true");
            } else {
                if (read) {
                    // The local flag changes now, whatever the reply says, so the unread marker
                    // that handler redraws shows the requested state.
                    message.read = true;
                    builder.addAttribute("MarkAsRead", "true");
                } else {
                    message.read = false;
                    builder.addAttribute("MarkAsRead", "false");
                }
            }

            final String userNameCopy = userName;
            final String passwordCopy = password;
            final String urlCopy = urlString;
            final String xml = builder.toXml("SynergyEmailMarkList", "<childIntID>" + extras.getInt("ChildId") + "</childIntID>");
            Logger.log(xml);
            progressDialog = ProgressDialog.show(SynergyMessageDetailsActivity.this, loadingText, "", true, false);
            progressDialog.show();

            new Thread(new Runnable() {
                public void run() {

                    response = connection.callWebService(userNameCopy,
                            passwordCopy, urlCopy, xml, "true", "SynergyMailReadOrDeleteMsg");

                    if (delete) {

                        handler.sendEmptyMessage(markWhat);

                    } else {

                        handler.sendEmptyMessage(0);
                    }

                }
            }).start();
    }

    /**
     * Starts false, so the first tap on toggleButton shows the original text.
     */
    Boolean showingOriginal = false;

    /**
     * Redraws the subject and body in one of two forms. With false, it shows the translated text
     * alone. With true, it shows the translated text followed by a gray table labeled
     * originalMessageLabel that holds the original. It also sets toggleButton to the label for the
     * next tap. Both paths rebuild the subject's link spans the same way onCreate does.
     */
    public void showMessageBody(boolean originalOriginal) {

        MailMessage message = AppUtils.getSelectedMessage();

        String BODY = "";
        String SUBJECT = "";

        if (originalOriginal) {

            // In String.format, %% prints a single percent sign, so both tables get width 100%.
            BODY = String.format("<font face=\"verdana\" size=\"4\">%s <Br><br> <font face=\"verdana\" size=\"3\"> <table style =\"background-color:lightgray;\" width =\"100%%\"> <tr style =\"background-color:#363636; color: white \"> <td> <b>%s</b> </td> </tr><tr><td><i><br>%s</i></td> </tr></table></font></font>"
                    , message.messageText, originalMessageLabel, message.originalMessageText);

            SUBJECT = String.format("<font face=\"verdana\" size=\"4\">%s <Br> <br><font face=\"verdana\" size=\"3\">  <table style =\"background-color:lightgray;\" width =\"100%%\"> <tr style =\"background-color:#363636; color: white \"> <td> <b>%s</b> </td> </tr> <tr><td> <i>%s</i> </td> </tr></table> </font></font>"
                    , message.subject, originalMessageLabel, message.originalSubjectText);

            toggleButton.setText(hideOriginalText);

            WebView webview = (WebView) findViewById(ResourceIds.bodyWebView);
            webview.setBackgroundColor(0x00000000);

            if (BODY.length() > 0)

                AppUtils.loadHtml(this, webview, BODY);

            // Html.fromHtml turns anchors in the subject into URLSpans, which the loop below
            // finds.
            bodyView.setText(Html.fromHtml(SUBJECT));

            bodyView.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence sequence = bodyView.getText();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(sequence);
            URLSpan[] urls = spannableString.getSpans(0, sequence.length(), URLSpan.class);

            for (URLSpan span : urls) {
                LinkSpan clickable = new LinkSpan(span.getURL());
                int start = spannableString.getSpanStart(span);
                int end = spannableString.getSpanEnd(span);

                // A LinkSpan is added over the same range as each URLSpan; the URLSpan itself
                // stays in place.
                spannableString.setSpan(clickable, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            bodyView.setText(spannableString);

        } else {

            BODY = message.messageText;

            SUBJECT = message.subject;

            // The button now offers to show the original again.
            toggleButton.setText(showOriginalText);

            WebView webview = (WebView) findViewById(ResourceIds.bodyWebView);
            webview.setBackgroundColor(0x00000000);

            // With an empty body, the WebView is not reloaded and keeps its previous content.
            if (BODY.length() > 0)

                AppUtils.loadHtml(this, webview, message.messageText);

            bodyView.setText(Html.fromHtml(SUBJECT));
            bodyView.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence sequence = bodyView.getText();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(sequence);
            URLSpan[] urls = spannableString.getSpans(0, sequence.length(), URLSpan.class);

            for (URLSpan span : urls) {
                LinkSpan clickable = new LinkSpan(span.getURL());
                int start = spannableString.getSpanStart(span);
                int end = spannableString.getSpanEnd(span);

                spannableString.setSpan(clickable, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            bodyView.setText(spannableString);

        }


    }
    Button toggleButton;



    /**
     * Passes a refresh from the composer up to this screen's caller, then closes the screen.
     * Results for any other request code, including the signature editor and the folder list, are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCompose && resultCode == RESULT_OK) {
            // Expects the composer to put a RESULT extra whenever it returns RESULT_OK, since
            // equalsIgnoreCase is called on it directly.
            String returned = (data.getStringExtra(("RESULT")));

            if (returned.equalsIgnoreCase("refresh")) {
                Intent intent = getIntent();
                intent.putExtra("RESULT", "refresh");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    /**
     * Holds the XML for the last meeting request; the worker thread reads this field when it runs.
     */
    String meetingParams;

    /**
     * Asks GetOrJoinParentVideoMeetings for the meeting, and the reply arrives as code 112. The
     * escaped template is unescaped before sending, e.g. "&lt;Parms&gt;" becomes "<Parms>".
     */
    private void joinVideoMeeting(String caseLoadGu) {
        progressDialog = ProgressDialog.show(SynergyMessageDetailsActivity.this, loadingText, "", true, false);
        progressDialog.show();

        meetingParams = "&lt;Parms&gt;&lt;Languagecode&gt;&lt;/Languagecode&gt;&lt;VideoConfGU&gt;"
                + caseLoadGu + "&lt;/VideoConfGU&gt;&lt;/Parms&gt;";
        meetingParams = AppUtils.unescapeAngleBrackets(meetingParams);
        new Thread(new Runnable() {
            public void run() {

                // Unlike the other workers, this one reads userName, password and urlString from
                // the fields at run time rather than from copies.
                response = connection.callWebService(userName, password,
                        urlString,
                        meetingParams,
                        "true", "GetOrJoinParentVideoMeetings");

                handler.sendEmptyMessage(meetingWhat);

            }
        }).start();
    }


    /**
     * The codes the workers post. markOrDelete posts markWhat for a delete too, so deletes take
     * the move/mark block of handler.
     */
    private final int moveWhat = 200;
    private final int markWhat = 300;
    private final int meetingWhat = 112;

    /**
     * Reads the intent extras and localized strings first. Then, inside one try block, it fills
     * the translated-from header, the sender, recipient and attachment rows, the subject, the body
     * and the meeting bar from AppUtils.getSelectedMessage(), and wires every button. An exception
     * anywhere in that block is only printed, and the setup after it, including the listeners,
     * does not run. An unread message is marked read with a request as soon as it is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.messageDetails);

        // One WsConnection serves every request made from this screen.
        connection = new WsConnection(this);



        MailMessage message = AppUtils.getSelectedMessage();
        // folder is used only to choose the back button's label.
        MailEntry folder = AppUtils.getMailEntry();


        // The local names do not match the view ids. removeImageButton holds markReadButton,
        // compose holds moveButton, moveToIcon holds replyButton, and MoveImageButton holds
        // composeButton. Each gets the listener that fits its id below.
        ImageButton removeImageButton = (ImageButton) findViewById(ResourceIds.markReadButton);
        ImageButton compose = (ImageButton) findViewById(ResourceIds.moveButton);
        ImageButton signatureButton = (ImageButton) findViewById(ResourceIds.signatureButton);
        ImageButton deleteButton = (ImageButton) findViewById(ResourceIds.deleteButton);
        ImageButton moveToIcon = (ImageButton) findViewById(ResourceIds.replyButton);
        ImageButton MoveImageButton = (ImageButton) findViewById(ResourceIds.composeButton);
        ImageView unreadFlag = (ImageView) findViewById(ResourceIds.unreadFlag);
        headerView = (TextView) findViewById(ResourceIds.translatedFromText);
        toggleButton = (Button) findViewById(ResourceIds.showOriginalButton);

        detailView = (TextView) findViewById(ResourceIds.dateText);

        translatedView = (TextView) findViewById(ResourceIds.titleText);

        backButton = (Button) findViewById(ResourceIds.backButton);
        folderButton = (Button) findViewById(ResourceIds.mailboxButton);
        fromLabel = (TextView) findViewById(ResourceIds.fromLabel);
        toLabel = (TextView) findViewById(ResourceIds.toLabel);

        ImageButton goToVideoButton = (ImageButton) findViewById(ResourceIds.videoButton);
        RelativeLayout joinBar = (RelativeLayout) findViewById(ResourceIds.joinBar);
        RelativeLayout meetingBar = (RelativeLayout) findViewById(ResourceIds.meetingBar);
        TextView meetingTextView = (TextView) findViewById(ResourceIds.meetingText);


        extras = getIntent().getExtras();
        userName = extras.getString("username");
        password = extras.getString("password");
        urlString = extras.getString("urlstring");
        deletable = extras.getBoolean("Deletable", true);

        // A non-null Whichscreen switches the back button to the Back text and sends the folder
        // button to the student list. It also hides the move, signature, unread flag and mark-read
        // views.
        whichScreen = extras.getString("Whichscreen", null);
        childId = extras.getInt("ChildId");

        if (deletable) {
            deleteButton.setBackgroundResource(DrawableIds.deleteIcon);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }

        bodyView = (TextView) findViewById(ResourceIds.subjectText);

        loaded = false;


        // All visible text comes from the MY_LANGUAGE preferences, each with an English fallback
        // used when the key is missing.
        SharedPreferences preferences = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);

        String TranslatedFromText = preferences.getString("Mail_MessageTranslatedFrom", "Message Translated from language:");
        String MessageText = preferences.getString("iOS_Message", "Message");
        String MessagesButtonText = preferences.getString("NavMessages", "Messages");

        String HomeButtonText = preferences.getString("Home", "Home");
        loadingText = preferences.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");


        showOriginalText = preferences.getString("Mail_ShowOriginalText", "Show Original");
        hideOriginalText = preferences.getString("Mail_HideOriginalText", "Hide Original");
        originalMessageLabel = preferences.getString("Mail_OriginalMessage", "Original Message");
        String InboxText = preferences.getString(StringKeys.mailInbox, "Inbox");

        String MailboxText = preferences.getString(StringKeys.mailMailBox, "MailBox");

        String markAsReadText = preferences.getString(StringKeys.mailMarkAsRead, "Mark As Read");
        String markAsUnreadText = preferences.getString(StringKeys.mailMarkAsUnread, "Mark As Unread");

        String sentText = preferences.getString(StringKeys.mailSent, "Sent");

        String trashText = preferences.getString(StringKeys.mailTrash, "Trash");

        final String replyText = preferences.getString(StringKeys.mailReply, "Reply");
        final String forwardText = preferences.getString(StringKeys.mailForward, "Forward");

        final String archiveText = preferences.getString(StringKeys.mailArchive, "Archive");

        String fromText = preferences.getString(StringKeys.mailFrom, "From");
        String toText = preferences.getString(StringKeys.mailTo, "To");

        String backText = preferences.getString(StringKeys.mailBack, "Back");

        String deleteText = preferences.getString(StringKeys.mailDelete, "Delete");
        final String deleteMsgText = preferences.getString(StringKeys.mailDeleteMessagesText, "Are you sure you want to delete?");

        yesText = preferences.getString("Yes", "Yes");
        noText = preferences.getString("No", "No");

        moveToTrashPrompt = preferences.getString(StringKeys.mailMoveToTrash,
                "Would you like to move email to Trash?");

        translatedView.setText(MessageText);
        // The back button starts as Inbox, then is relabeled according to whichScreen and the
        // current folder.
        backButton.setText(InboxText);
        fromLabel.setText(fromText);
        toLabel.setText(toText);
        if (whichScreen == null) {

            if (folder != null && folder.name.length() > 0) {

                // The Archive folder is labeled with the trash text, as in the move menu. With no
                // folder entry, or one with an empty name, the label is the Messages text.
                if (folder.name.equalsIgnoreCase("Inbox"))
                    backButton.setText(InboxText);
                else if (folder.name.equalsIgnoreCase("Archive"))
                    backButton.setText(trashText);
                else
                    backButton.setText(folder.name);
            } else {
                backButton.setText(MessagesButtonText);
            }

            folderButton.setText(MailboxText);
        } else {

            backButton.setText(backText);

            folderButton.setText(HomeButtonText);
            // A width of 0 collapses composeButton without changing its visibility.
            MoveImageButton.getLayoutParams().width = 0;

            compose.setVisibility(View.INVISIBLE);
            signatureButton.setVisibility(View.INVISIBLE);
            unreadFlag.setVisibility(View.INVISIBLE);
            removeImageButton.setVisibility(View.INVISIBLE);
        }


        // When compose is restricted, the compose and reply buttons are collapsed to zero width.
        if (AppUtils.isComposeRestricted()) {

            MoveImageButton.getLayoutParams().width = 0;
            moveToIcon.getLayoutParams().width = 0;
        }

        extras = getIntent().getExtras();
        // From here on, the credentials come from AppUtils, replacing the username and password
        // read from extras above.
        userName = AppUtils.getUserName();
        password = AppUtils.getPassword();

        // The local names swap roles: layoutTo (senderGrid) receives the sender, and layoutFrom
        // (recipientGrid) receives the To list.
        final GridLayout layoutTo = (GridLayout) findViewById(ResourceIds.senderGrid);
        final GridLayout layoutFrom = (GridLayout) findViewById(ResourceIds.recipientGrid);
        final GridLayout layoutCC = (GridLayout) findViewById(ResourceIds.ccGrid);
        final GridLayout layoutBcc = (GridLayout) findViewById(ResourceIds.bccGrid);
        final GridLayout layoutAttachments = (GridLayout) findViewById(ResourceIds.attachmentGrid);
        final HorizontalScrollView scrollViewFrom = (HorizontalScrollView) findViewById(ResourceIds.fromScroll);
        final HorizontalScrollView scrollViewCC = (HorizontalScrollView) findViewById(ResourceIds.ccScroll);
        final HorizontalScrollView scrollViewBCC = (HorizontalScrollView) findViewById(ResourceIds.bccScroll);
        final TextView toLabel = (TextView) findViewById(ResourceIds.recipientLabel);

        TextView attachmentLabel = (TextView) findViewById(ResourceIds.attachmentLabel);

        try {


            // An untranslated message collapses the translated-from header and the toggle to 1
            // pixel high rather than hiding them.
            if (!message.translated) {
                headerView.setText("");
                headerView.getLayoutParams().height = 1;

                attachmentLabel.requestLayout();
                toggleButton.setText("");
                toggleButton.getLayoutParams().height = 1;
                toggleButton.requestLayout();

            } else {

                // An empty preference string falls back to a fixed English sentence and button
                // label.
                if (TranslatedFromText.length() > 0) {

                    headerView.setText(String.format("%s: %s", TranslatedFromText, message.originalLanguageDescription));
                    toggleButton.setText(showOriginalText);
                } else {

                    headerView.setText(String.format("This message is translated from: %s", message.originalLanguageDescription));

                    toggleButton.setText("Show Original");
                }

            }


            // The last argument tags each row for ListItemView: 0 for the sender, 1 for To, 2 for
            // CC, 3 for BCC and 4 for attachments. CC, BCC and attachment rows are built only when
            // non-empty.
            addRecipients(layoutTo, message.from, 0);
            addRecipients(layoutFrom, message.toRecipients, 1);

            if (message.ccRecipients.size() > 0)
                addRecipients(layoutCC, message.ccRecipients, 2);

            if (message.bccRecipients.size() > 0)
                addRecipients(layoutBcc, message.bccRecipients, 3);

            if (message.attachments.size() > 0)
                addAttachments(layoutAttachments, message.attachments, 4);


            // The shown date is the preformatted formattedDate, used only when the raw date is
            // non-empty.
            if (message.date.length() > 0)
                detailView.setText(message.formattedDate);


            if (message.subject.length() > 0) {

                // Same link rewrite as showMessageBody: each anchor in the subject gets a LinkSpan
                // carrying the session token.
                bodyView.setText(Html.fromHtml(message.subject));
                bodyView.setMovementMethod(LinkMovementMethod.getInstance());

                CharSequence sequence = bodyView.getText();
                SpannableStringBuilder spannableString = new SpannableStringBuilder(sequence);
                URLSpan[] urls = spannableString.getSpans(0, sequence.length(), URLSpan.class);

                for (URLSpan span : urls) {
                    LinkSpan clickable = new LinkSpan(span.getURL());
                    int start = spannableString.getSpanStart(span);
                    int end = spannableString.getSpanEnd(span);

                    spannableString.setSpan(clickable, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                bodyView.setText(spannableString);


                bodyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int selectionStartIndex = bodyView.getSelectionStart();
                        int selectionEndIndex = bodyView.getSelectionEnd();

                    }
                });


            } else {
                bodyView.setText("");
            }


            {
                // The body goes to a WebView with a transparent background; an empty body skips
                // loading.
                WebView tv = (WebView) findViewById(ResourceIds.bodyWebView);
                tv.setBackgroundColor(0x00000000);

                if (message.messageText.length() > 0)

                    AppUtils.loadHtml(this, tv, message.messageText);

            }

            // Opening an unread message shows the flag, then sends a mark-read request straight
            // away. When code 0 comes back, handler hides the flag and sets the refresh result.
            if (!message.read) {
                unreadFlag.setVisibility(View.VISIBLE);
                markOrDelete(false, true);
            } else {
                unreadFlag.setVisibility(View.INVISIBLE);
            }

            // Without a meeting, the meeting bar collapses to zero height and the video button is
            // hidden.
            if (!message.hasMeeting()) {

                meetingBar.getLayoutParams().height = 0;
                goToVideoButton.setVisibility(View.INVISIBLE);

            } else {

                if (message.isJoinable() && !message.isMeetingEnded()) {

                    // Converts 35 dp to pixels by screen density: density 2.0 gives 70 px. The
                    // cast truncates, so density 1.5 gives 52 px (from 52.5).
                    meetingBar.getLayoutParams().height = (int) (35 * getApplication().getBaseContext().getResources().getDisplayMetrics().density);
                    joinBar.setVisibility(View.VISIBLE);
                    goToVideoButton.setVisibility(View.VISIBLE);

                } else {


                    // A meeting that is not joinable, or has ended, keeps the bar at its laid-out
                    // height and keeps its text, but hides the join controls.
                    joinBar.setVisibility(View.INVISIBLE);
                    goToVideoButton.setVisibility(View.INVISIBLE);

                }
                meetingTextView.setText(message.meetingText());


            }


            backButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Back only closes the screen. No result is set here, though an earlier read
                    // or compose step may already have set one.
                    finish();

                }
            });

            folderButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {


                    // Without Whichscreen, this opens the mail folder list with CLEAR_TOP and the
                    // same extras. Otherwise it removes the Whichscreen key from the shared extras
                    // bundle before opening the student list, so any later intent built from
                    // extras also lacks the key.
                    if (whichScreen == null) {

                        launchIntent = new Intent(SynergyMessageDetailsActivity.this,
                                SynergyMailMainFoldersActivity.class);
                        launchIntent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        launchIntent.putExtras(extras);
                        // onActivityResult ignores request code 0.
                        startActivityForResult(launchIntent, 0);
                    } else {

                        if (extras.containsKey("Whichscreen")) {

                            extras.remove("Whichscreen");
                        }

                        Intent intent = new Intent(SynergyMessageDetailsActivity.this, StudentListActivity.class);
                        intent.putExtras(extras);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }


                }
            });


            signatureButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    launchIntent = new Intent(SynergyMessageDetailsActivity.this,
                            SynergyMailEditSignatureActivity.class);

                    launchIntent.putExtras(extras);

                    startActivityForResult(launchIntent, requestSignature);

                }
            });


            // Each menu listener gets this activity and the message object loaded here, and reads
            // fields such as folder and read only when tapped.
            removeImageButton.setOnClickListener(new MarkReadClickListener(this, markAsReadText, markAsUnreadText, message));
            // In the move menu, trashText labels the Archive entry, and archiveText is the folder
            // name that label maps back to.
            compose.setOnClickListener(new MoveFolderClickListener(this, message, trashText, sentText, archiveText));
            moveToIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {


                    final ActionMenu menuActions = new ActionMenu(arg0.getContext());


                    final ArrayList<String> arrayList = new ArrayList<String>();


                    // A message sent by the current user offers only Forward, at index 0; any
                    // other message offers Reply at 0 and Forward at 1. The selection listener
                    // checks isSentByMe again to read the index the same way.
                    if (message.isSentByMe()) {
                        arrayList.add(forwardText);
                    } else {
                        arrayList.add(replyText);
                        arrayList.add(forwardText);
                    }

                    AppUtils.measureMaxTextWidth(SynergyMessageDetailsActivity.this, arrayList, false);
                    if(message.isSentByMe()){

                        menuActions.addItem(new OptionItem(0, arrayList.get(0) ));
                    }
                    else {
                        menuActions.addItem(new OptionItem(0, arrayList.get(0) ));
                        menuActions.addItem(new OptionItem(1, arrayList.get(1) ));


                    }
                    menuActions.setListener(new ActionMenu.ActionMenuListener() {

                        @Override
                        public void onItemSelected(ActionMenu actionMenu, final int menuItemIndex, int itemId) {

                            actionMenu.selectItem(menuItemIndex);
                            if (message.isSentByMe()) {
                                switch (menuItemIndex) {

                                    case 0:


                                        openReplyOrForward(false, true);
                                        break;
                                }
                            } else {

                                switch (menuItemIndex) {

                                    case 0:


                                        openReplyOrForward(true, false);
                                        break;
                                    case 1:


                                        openReplyOrForward(false, true);
                                        break;

                                }
                            }

                        }
                    });
                    // show the popup for menu items
                    menuActions.show(arg0);


                }
            });


            // The delete menu gets deleteText for Archive messages and trashText otherwise, plus
            // deleteMsgText as the permanent-delete question.
            deleteButton.setOnClickListener(new DeleteClickListener(this, message, deleteText, trashText, deleteMsgText));

            toggleButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {


                    // Flips showingOriginal, then redraws with the new value.
                    if (showingOriginal == false)
                        showingOriginal = true;
                    else
                        showingOriginal = false;

                    showMessageBody(showingOriginal);

                }
            });

            MoveImageButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // composeButton (held in MoveImageButton) starts a new message, as neither a
                    // reply nor a forward.
                    openReplyOrForward(false, false);
                }
            });


            // finalMessage gives the click listeners below a final reference to the same message;
            // both join controls call joinVideoMeeting with its videoConfGu().
            final MailMessage finalMessage = message;
            joinBar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    joinVideoMeeting(finalMessage.videoConfGu());

                }

            });


            goToVideoButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    joinVideoMeeting(finalMessage.videoConfGu());
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {

        // Dismisses any progress dialog still showing, so it does not outlive the activity's
        // window.
        AppUtils.dismissProgressDialog(progressDialog);
        super.onDestroy();
    }

    /**
     * Lays recipients out in one row with one column per recipient, each shown as a ListItemView
     * tagged with footflag and its position i. Example: three recipients get columns 0, 1 and 2 in
     * row 0. The counter named row holds the column index.
     */
    public void addRecipients(GridLayout gridLayout, List<MailRecipient> recipients, int footflag) {
        final int size = recipients.size();


        int row = 0;

        gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        gridLayout.setColumnCount(size);
        gridLayout.setRowCount(1);


        for (int i = 0; i < size; i++) {


            ListItemView listItemView = null;
            listItemView = new ListItemView(SynergyMessageDetailsActivity.this, recipients.get(i), null, true, i, footflag, SynergyMessageDetailsActivity.this, null, null);


            gridLayout.addView(listItemView, i);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();

            // GridLayout.LayoutParams margins are in pixels, so these are 8 px right and 3 px top.
            params.rightMargin = 8;
            params.topMargin = 3;
            params.setGravity(Gravity.CENTER);
            params.columnSpec = GridLayout.spec(row++);
            params.rowSpec = GridLayout.spec(0);
            listItemView.setLayoutParams(params);


        }

    }

    /**
     * Same single-row layout as addRecipients, except that each ListItemView gets an Attachment
     * instead of a recipient and there is no top margin. The position i is passed to ListItemView
     * as well.
     */
    public void addAttachments(GridLayout gridLayout, List<Attachment> attachments, int footFlag) {
        final int size = attachments.size();


        int row = 0;

        gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        gridLayout.setColumnCount(size);
        gridLayout.setRowCount(1);


        for (int i = 0; i < size; i++) {

            Attachment attachment = attachments.get(i);

            ListItemView listItemView = null;
            listItemView = new ListItemView(SynergyMessageDetailsActivity.this, null, attachment, true, i, footFlag, SynergyMessageDetailsActivity.this, null, null);


            gridLayout.addView(listItemView, i);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();

            params.rightMargin = 8;
            params.setGravity(Gravity.CENTER);
            params.columnSpec = GridLayout.spec(row++);
            params.rowSpec = GridLayout.spec(0);
            listItemView.setLayoutParams(params);


        }

    }

    public void onLayoutChanged(int page, int recipients) {

    }


    /**
     * Asks before fetching attachment i of the selected message and remembers i in
     * attachmentIndex. On confirmation, it requests the file through SynergyMailGetAttachment, and
     * handler opens the saved file on code 100. The negative button carries yesText and starts the
     * download; the positive button carries noText and does nothing. i must be a valid index into
     * message.attachments, since get runs before the dialog appears.
     */
    public void downloadAttachment(final int i) {

        MailMessage message = AppUtils.getSelectedMessage();

        final Attachment attachment = (Attachment) message.attachments.get(i);
        attachmentIndex = i;

        AlertDialog ad = new AlertDialog.Builder(this).setTitle("Document")
                .setMessage("Download the attachment?")
                .setNegativeButton(yesText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        try {
                            // An attachment with an empty attachmentGu sends nothing and shows no
                            // progress dialog.
                            if (attachment.attachmentGu.length() > 0) {
                                final String userNameCopy = userName;
                                final String passwordCopy = password;
                                final String urlCopy = urlString;

                                // The XML is built by plain concatenation, from the child id in
                                // extras and the attachment GU as given.
                                final String xml = "<Parms><childIntID>" + extras.getInt("ChildId") + "</childIntID><SmAttachmentGU>" + attachment.attachmentGu + "</SmAttachmentGU></Parms>";
                                Logger.log(xml);
                                progressDialog = ProgressDialog.show(SynergyMessageDetailsActivity.this, loadingText, "", true, false);
                                progressDialog.show();

                                new Thread(new Runnable() {
                                    public void run() {

                                        response = connection.callWebService(userNameCopy,
                                                passwordCopy, urlCopy, xml, "true", "SynergyMailGetAttachment");


                                        handler.sendEmptyMessage(100);
                                    }
                                }).start();

                            }
                        } catch (Exception exception) {

                        }

                    }
                })
                .setPositiveButton(noText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                })

                .show();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // For code 5, a grant retries downloadAttachment for the stored attachmentIndex. A denial,
        // or empty arrays when the request was cancelled, shows a long toast instead. Other codes
        // are ignored.
        switch (requestCode) {
            case 5: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    downloadAttachment(attachmentIndex);
                } else {
                    Toast.makeText(SynergyMessageDetailsActivity.this, "Storage Permission: In order to view attachments, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();
                }

            }
        }
    }
}
