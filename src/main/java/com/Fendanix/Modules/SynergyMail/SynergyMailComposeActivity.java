/*
 * Composes one mail message held in a MailMessage: the subject and body are edited here, while
 * recipients and attachments are picked in child activities, after which the rows are redrawn from
 * the message lists. onCreate loads localized labels and login values, binds the views and
 * listeners, and draws the rows through refreshRecipientLists. That method runs again after each
 * child result and each removal. Send, draft save and discard all go through postMessageAsync,
 * which builds one XML request, calls the web service on a worker thread and passes the reply to
 * responseHandler through the response field. The handler then shows a dialog or finishes with a
 * refresh result.
 */
package com.Fendanix.Modules.SynergyMail;

import response.ErrorResponse;

import menu.ActionMenu;
import menu.OptionItem;

import app.logging.Logger;

import mail.Attachment;
import mail.ListItemView;
import mail.MailDataHandler;
import mail.MailMessage;
import mail.MailRecipient;
import mail.SectionInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.Fendanix.Modules.AssignmentDropBox.GB_AssignmentDropBox_AddDocs_Activity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.SettingsState;
import app.schedule.ParmsBuilder;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Most state lives in package-private fields set in onCreate. The web service reply crosses from
 * the worker thread to responseHandler through the response field.
 */
public class SynergyMailComposeActivity extends Activity implements View.OnFocusChangeListener {
    EditText bodyEdit;
    /**
     * The recipient list the search was last opened for: 1 To, 2 CC, 3 BCC. It is handed to
     * SynergyMailSearchActivity as the RecipientSelected extra.
     */
    int recipientSelected;
    /**
     * The extras bundle of the launching intent. openAttachmentPicker and openRecipientSearch add
     * keys to this same bundle and pass it on, so a key put for one child activity stays in the
     * bundle for every later one.
     */
    Bundle extras;
    /**
     * The expanded height of the CC and BCC rows and labels. It is copied from the BCC scroll's
     * layout height before any row is collapsed to zero, and is used whenever those rows are
     * expanded again.
     */
    int baseHeight;
    /**
     * The web service client, created in onCreate and used only from the worker thread that
     * postMessageAsync starts.
     */
    WsConnection connection;
    String loadingText;
    /**
     * Login values read from the launching intent. They are passed unchanged to every web service
     * call, and through the extras bundle to child activities.
     */
    String username;
    String password;
    String urlString;
    HorizontalScrollView ccScroll;
    HorizontalScrollView bccScroll;
    HorizontalScrollView toScroll;
    GridLayout ccLayout;
    GridLayout bccLayout;
    GridLayout toLayout;
    GridLayout attachmentsLayout;
    HorizontalScrollView attachmentsScroll;
    TextView attachmentsLabelView;
    /**
     * The message being composed. Its recipient lists, attachments and GUs are read both when the
     * rows are drawn and when the request is built.
     */
    MailMessage message;
    /**
     * True while the CC and BCC rows are collapsed. It starts true and is cleared in onCreate when
     * the message already has CC or BCC recipients. After that, ccButton can only clear it and
     * never sets it back.
     */
    boolean ccHidden = true;
    /**
     * The state of the current touch on any of the four scroll rows, shared by all of their
     * listeners: 0 after down, 2 after move, 3 after cancel and 1 after up. A tap is an up that
     * arrives while the state is still 0.
     */
    int touchState;
    ImageButton ccAddButton;
    ImageButton bccAddButton;
    ImageButton toAddButton;
    ImageButton attachButton;
    TextView bccSectionLabel;
    TextView ccSectionLabel;
    TextView toLabel;
    /**
     * Mail data from AppUtils. Its personGu is sent as the sender, and its subjectAsElement flag
     * chooses between element and attribute encoding both in the request and in each recipient.
     */
    MailDataHandler settings;
    EditText subjectEdit;
    Intent searchIntent;
    String discardText;
    String saveDraftText;
    String blankSubjectWarning;
    String emptyMessageWarning;
    String yesText;
    String noText;
    Button ccButton;
    TextView titleView;
    TextView composeTitleView;
    TextView subjectLabel;
    Button cancelButton;
    Button sendButton;
    /**
     * The raw reply of the last web service call. The worker thread writes it before posting to
     * responseHandler, which then reads it.
     */
    String response;
    XmlResponseParser responseParser = new XmlResponseParser();
    /**
     * Shown while a request runs. It is dismissed by responseHandler, or by onDestroy if the
     * activity goes away first.
     */
    ProgressDialog progressDialog;
    /**
     * Request code of the recipient search, used by openRecipientSearch and checked in
     * onActivityResult.
     */
    private final int searchRequestCode = 1;
    /**
     * The handler is created with no Looper argument in a field initializer, so it is bound to the
     * thread that constructs the activity, and handleMessage runs there. The checks run in a fixed
     * order and the first match ends the method. Only a reply that matches none of the four text
     * checks is parsed.
     */
    Handler responseHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Logger.log(SynergyMailComposeActivity.this.response);
            // The dialog is dismissed before any check, so it closes whether the call succeeded or
            // failed.
            AppUtils.dismissProgressDialog(SynergyMailComposeActivity.this.progressDialog);
            // A reply containing this exact exception text is treated like success: the caller
            // gets RESULT set to refresh with RESULT_OK, and the screen closes.
            if (SynergyMailComposeActivity.this.response.contains("<Exception>org.ksoap2.serialization.SoapObject cannot be cast to org.ksoap2.serialization.SoapPrimitive</Exception>")) {
                Intent intent = SynergyMailComposeActivity.this.getIntent();
                intent.putExtra("RESULT", "refresh");
                SynergyMailComposeActivity.this.setResult(RESULT_OK, intent);
                SynergyMailComposeActivity.this.finish();
                return;
            }
            // A timeout shows a network message and keeps the activity open, so the subject, body
            // and recipients are still there for another try.
            if (SynergyMailComposeActivity.this.response.contains("<Exception>The operation timed out")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SynergyMailComposeActivity.this);
                builder.setTitle("ParentVUE");
                builder.setMessage("The Network is unavailable.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
                return;
            }
            // An exception that mentions an html start tag means the reply was a web page rather
            // than the expected XML. It is reported as the server being unavailable.
            if (SynergyMailComposeActivity.this.response.contains("<Exception>") && SynergyMailComposeActivity.this.response.contains("position:START_TAG <html>")) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(SynergyMailComposeActivity.this);
                builder2.setTitle("ParentVUE");
                builder2.setMessage("School District Server is not available.");
                builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder2.create().show();
                return;
            }
            // The error text is taken from just after ERROR_MESSAGE=" up to the character before
            // the first >. For the reply <RT_ERROR ERROR_MESSAGE="Bad">, ERROR_MESSAGE= starts at
            // 10, so the text starts at 25. The first > is at 29, so substring(25, 28) gives Bad.
            if (SynergyMailComposeActivity.this.response.contains("<RT_ERROR")) {
                String str = SynergyMailComposeActivity.this.response;
                String substring = str.substring(str.indexOf("ERROR_MESSAGE=") + 15, SynergyMailComposeActivity.this.response.indexOf(">") - 1);
                AlertDialog.Builder builder3 = new AlertDialog.Builder(SynergyMailComposeActivity.this);
                builder3.setTitle("ParentVUE");
                builder3.setMessage(substring);
                builder3.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder3.create().show();
                return;
            }
            // A reply without any of those markers is parsed. A non-empty error message is shown
            // in a dialog and the screen stays open.
            ErrorResponse errorResponse = SynergyMailComposeActivity.this.responseParser.parseErrorResponse(SynergyMailComposeActivity.this.response);
            if (!errorResponse.message.isEmpty()) {
                AppUtils.showMessageDialog("ParentVUE", errorResponse.message, SynergyMailComposeActivity.this);
                return;
            }
            // On success the launching intent is returned with RESULT set to refresh and
            // RESULT_OK, so the caller can reload its list, and the activity finishes.
            Intent intent2 = SynergyMailComposeActivity.this.getIntent();
            intent2.putExtra("RESULT", "refresh");
            SynergyMailComposeActivity.this.setResult(RESULT_OK, intent2);
            SynergyMailComposeActivity.this.finish();
        }
    };

    /**
     * Two request codes are handled: searchRequestCode for the recipient search, and 107 for
     * GB_AssignmentDropBox_AddDocs_Activity, which openAttachmentPicker starts. Any other code is
     * ignored.
     */
    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != searchRequestCode) {
            // The picked file becomes a new attachment with an empty GU, type PDF and the FileName
            // extra as its name, and data must not be null here. buildAttachmentXml later reads
            // the file by that name from the download folder.
            if (requestCode == 107 && resultCode == RESULT_OK) {
                String fileName = data.getExtras().getString("FileName");
                Attachment attachment = new Attachment();
                attachment.attachmentGu = "";
                attachment.type = "PDF";
                attachment.documentName = fileName;
                this.message.attachments.add(attachment);
                // Redraws every row, including the attachment row that now holds the new item.
                refreshRecipientLists();
                return;
            }
            return;
        }
        // Nothing is read from data after a search. The rows are simply redrawn from this.message,
        // and a cancelled search leaves them as they were.
        if (resultCode == RESULT_OK) {
            refreshRecipientLists();
        }
    }

    /**
     * The order of steps matters here. The layout is set before findViewById, and the labels are
     * loaded before they are applied. baseHeight is read before any row is collapsed.
     * refreshRecipientLists runs last, once every view and listener is in place.
     */
    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(LayoutIds.synergy_mail_compose);
        this.connection = new WsConnection(this);
        // Labels come from the MY_LANGUAGE preferences. Each lookup falls back to its English
        // default when the key is absent.
        SharedPreferences sharedPreferences = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        String loadingMessage = sharedPreferences.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
        String cancelText = sharedPreferences.getString(StringKeys.mailCancel, "Cancel");
        String composeText = sharedPreferences.getString(StringKeys.mailCompose, "Compose");
        String toText = sharedPreferences.getString(StringKeys.mailTo, "To");
        String attachmentsText = sharedPreferences.getString(StringKeys.mailAttachments, "Attachments");
        String subjectText = sharedPreferences.getString(StringKeys.mailSubject, "Subject");
        String sendText = sharedPreferences.getString(StringKeys.mailSend, "Send");
        this.discardText = sharedPreferences.getString(StringKeys.mailDiscardMessageTitle, "Discard message");
        this.saveDraftText = sharedPreferences.getString(StringKeys.mailSaveAsDraft, "Save As Draft");
        this.blankSubjectWarning = sharedPreferences.getString(StringKeys.mailBlankSubjectText, "Are you sure you want to send this message with a blank subject?");
        this.emptyMessageWarning = sharedPreferences.getString(StringKeys.mailBlankSubjectAndBodyText, "You must enter text in the subject or body.");
        this.yesText = sharedPreferences.getString("Yes", "Yes");
        this.noText = sharedPreferences.getString("No", "No");
        this.loadingText = loadingMessage;
        // The launching intent must carry extras holding username, password and urlstring. They
        // are copied into fields and passed unchanged to each request.
        Bundle extras = getIntent().getExtras();
        this.extras = extras;
        this.username = extras.getString("username");
        this.password = this.extras.getString("password");
        this.urlString = this.extras.getString("urlstring");
        this.titleView = (TextView) findViewById(ResourceIds.title_view);
        this.composeTitleView = (TextView) findViewById(ResourceIds.compose_title_view);
        this.subjectLabel = (TextView) findViewById(ResourceIds.subject_label);
        this.cancelButton = (Button) findViewById(ResourceIds.cancel_button);
        this.sendButton = (Button) findViewById(ResourceIds.send_button);
        this.toLayout = (GridLayout) findViewById(ResourceIds.to_layout);
        this.ccLayout = (GridLayout) findViewById(ResourceIds.cc_layout);
        this.bccLayout = (GridLayout) findViewById(ResourceIds.bcc_layout);
        this.attachmentsLayout = (GridLayout) findViewById(ResourceIds.attachments_layout);
        this.toScroll = (HorizontalScrollView) findViewById(ResourceIds.to_scroll);
        this.bccScroll = (HorizontalScrollView) findViewById(ResourceIds.bcc_scroll);
        this.ccScroll = (HorizontalScrollView) findViewById(ResourceIds.cc_scroll);
        this.attachmentsScroll = (HorizontalScrollView) findViewById(ResourceIds.attachments_scroll);
        this.toAddButton = (ImageButton) findViewById(ResourceIds.to_add_button);
        this.ccAddButton = (ImageButton) findViewById(ResourceIds.cc_add_button);
        this.bccAddButton = (ImageButton) findViewById(ResourceIds.bcc_add_button);
        this.attachButton = (ImageButton) findViewById(ResourceIds.attach_button);
        this.bccSectionLabel = (TextView) findViewById(ResourceIds.bcc_section_label);
        this.ccSectionLabel = (TextView) findViewById(ResourceIds.cc_section_label);
        this.toLabel = (TextView) findViewById(ResourceIds.to_label);
        this.attachmentsLabelView = (TextView) findViewById(ResourceIds.attachments_label);
        this.bodyEdit = (EditText) findViewById(ResourceIds.body_edit);
        this.subjectEdit = (EditText) findViewById(ResourceIds.subject_edit);
        this.ccButton = (Button) findViewById(ResourceIds.cc_button);
        this.cancelButton.setText(cancelText);
        this.sendButton.setText(sendText);
        this.composeTitleView.setText(composeText);
        this.subjectLabel.setText(subjectText);
        this.attachmentsLabelView.setText(attachmentsText);
        this.toLabel.setText(toText);
        // The body hint joins the localized compose label with a fixed suffix.
        this.bodyEdit.setHint(composeText + " Synergy Mail");
        this.subjectEdit.setHint(subjectText);
        Bundle extras2 = getIntent().getExtras();
        this.extras = extras2;
        // The message is taken from AppUtils, not from the intent. Every later read or edit of
        // recipients and attachments goes through this one object.
        MailMessage mailMessage = AppUtils.getComposeMessage();
        this.message = mailMessage;
        String bodyHtml = mailMessage.messageText;
        // The stored subject and body are HTML and are rendered into styled text. A null value
        // leaves its field empty.
        if (bodyHtml != null) {
            this.bodyEdit.setText(Html.fromHtml(bodyHtml));
        }
        String subjectHtml = this.message.subject;
        if (subjectHtml != null) {
            this.subjectEdit.setText(Html.fromHtml(subjectHtml));
        }
        // This must be read before the collapse below sets the heights to zero; otherwise
        // baseHeight would be 0 and expanding would show nothing.
        this.baseHeight = this.bccScroll.getLayoutParams().height;
        // The subject starts focused and is highlighted directly, because the focus listeners are
        // installed only further down.
        this.subjectEdit.requestFocus();
        this.subjectEdit.setBackgroundResource(DrawableIds.field_focused_background);
        this.settings = AppUtils.getMailData();
        // The button label mentions BCC only when the mail settings allow BCC.
        if (AppUtils.getMailSettings().showBcc) {
            this.ccButton.setText("CC/BCC");
        } else {
            this.ccButton.setText("CC");
        }
        // A message that already has CC or BCC recipients opens with those rows expanded, so its
        // existing entries are visible.
        if (this.message.ccRecipients.size() > 0 || this.message.bccRecipients.size() > 0) {
            this.ccHidden = false;
        }
        if (this.ccHidden) {
            // Collapsing is done by zero height, not GONE. The add buttons are set INVISIBLE
            // so they keep their space.
            this.bccScroll.getLayoutParams().height = 0;
            this.bccScroll.requestLayout();
            this.bccSectionLabel.getLayoutParams().height = 0;
            this.bccSectionLabel.requestLayout();
            this.ccScroll.getLayoutParams().height = 0;
            this.ccScroll.requestLayout();
            this.ccSectionLabel.getLayoutParams().height = 0;
            this.ccSectionLabel.requestLayout();
            this.bccAddButton.setVisibility(View.INVISIBLE);
            this.ccAddButton.setVisibility(View.INVISIBLE);
        } else if (!AppUtils.getMailSettings().showBcc) {
            this.bccScroll.getLayoutParams().height = 0;
            this.bccScroll.requestLayout();
            this.bccSectionLabel.getLayoutParams().height = 0;
            this.bccSectionLabel.requestLayout();
            this.bccAddButton.setVisibility(View.INVISIBLE);
        }
        // The three add buttons open the search with list codes 1 To, 2 CC and 3 BCC.
        this.toAddButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SynergyMailComposeActivity.this.openRecipientSearch(1);
            }
        });
        this.ccAddButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SynergyMailComposeActivity.this.openRecipientSearch(2);
            }
        });
        this.bccAddButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SynergyMailComposeActivity.this.openRecipientSearch(3);
            }
        });
        // A touch that goes down and up without moving counts as a tap on the row
        this.toScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // The action codes are the MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel.
                // Returning false leaves the event to the scroll view, so scrolling still works.
                if (action == 0) {
                    SynergyMailComposeActivity.this.touchState = 0;
                } else if (action != 1) {
                    if (action != 2) {
                        if (action == 3) {
                            SynergyMailComposeActivity.this.touchState = 3;
                        }
                    } else {
                        SynergyMailComposeActivity.this.touchState = 2;
                    }
                } else {
                    // Only an up with no move or cancel since the down counts as a tap, so
                    // dragging the row to scroll does not open the search. For example, down then
                    // up opens it, while down, move, up only scrolls.
                    if (SynergyMailComposeActivity.this.touchState == 0) {
                        SynergyMailComposeActivity.this.openRecipientSearch(1);
                    }
                    SynergyMailComposeActivity.this.touchState = 1;
                }
                return false;
            }
        });
        // Uses the same tap rule as the To row, opening the search for the CC list.
        this.ccScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == 0) {
                    SynergyMailComposeActivity.this.touchState = 0;
                } else if (action != 1) {
                    if (action != 2) {
                        if (action == 3) {
                            SynergyMailComposeActivity.this.touchState = 3;
                        }
                    } else {
                        SynergyMailComposeActivity.this.touchState = 2;
                    }
                } else {
                    if (SynergyMailComposeActivity.this.touchState == 0) {
                        SynergyMailComposeActivity.this.openRecipientSearch(2);
                    }
                    SynergyMailComposeActivity.this.touchState = 1;
                }
                return false;
            }
        });
        // Uses the same tap rule, opening the search for the BCC list.
        this.bccScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == 0) {
                    SynergyMailComposeActivity.this.touchState = 0;
                } else if (action != 1) {
                    if (action != 2) {
                        if (action == 3) {
                            SynergyMailComposeActivity.this.touchState = 3;
                        }
                    } else {
                        SynergyMailComposeActivity.this.touchState = 2;
                    }
                } else {
                    if (SynergyMailComposeActivity.this.touchState == 0) {
                        SynergyMailComposeActivity.this.openRecipientSearch(3);
                    }
                    SynergyMailComposeActivity.this.touchState = 1;
                }
                return false;
            }
        });
        // Uses the same tap rule, but a tap on the attachment row opens the file picker instead of
        // the search.
        this.attachmentsScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == 0) {
                    SynergyMailComposeActivity.this.touchState = 0;
                } else if (action != 1) {
                    if (action != 2) {
                        if (action == 3) {
                            SynergyMailComposeActivity.this.touchState = 3;
                        }
                    } else {
                        SynergyMailComposeActivity.this.touchState = 2;
                    }
                } else {
                    if (SynergyMailComposeActivity.this.touchState == 0) {
                        SynergyMailComposeActivity.this.openAttachmentPicker();
                    }
                    SynergyMailComposeActivity.this.touchState = 1;
                }
                return false;
            }
        });
        // Expands the CC row, and the BCC row when it is allowed, back to baseHeight. This works
        // one way only: afterwards the button shrinks to zero size, and ccHidden is never set true
        // again.
        this.ccButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (SynergyMailComposeActivity.this.ccHidden) {
                    SynergyMailComposeActivity.this.ccHidden = false;
                    if (AppUtils.getMailSettings().showBcc) {
                        SynergyMailComposeActivity.this.bccScroll.getLayoutParams().height = SynergyMailComposeActivity.this.baseHeight;
                        SynergyMailComposeActivity.this.bccScroll.requestLayout();
                        SynergyMailComposeActivity.this.bccSectionLabel.getLayoutParams().height = SynergyMailComposeActivity.this.baseHeight;
                        SynergyMailComposeActivity.this.bccSectionLabel.requestLayout();
                        SynergyMailComposeActivity.this.bccAddButton.setVisibility(View.VISIBLE);
                    }
                    SynergyMailComposeActivity.this.ccScroll.getLayoutParams().height = SynergyMailComposeActivity.this.baseHeight;
                    SynergyMailComposeActivity.this.ccScroll.requestLayout();
                    SynergyMailComposeActivity.this.ccSectionLabel.getLayoutParams().height = SynergyMailComposeActivity.this.baseHeight;
                    SynergyMailComposeActivity.this.ccSectionLabel.requestLayout();
                    SynergyMailComposeActivity.this.ccAddButton.setVisibility(View.VISIBLE);
                    SynergyMailComposeActivity.this.ccButton.getLayoutParams().height = 0;
                    SynergyMailComposeActivity.this.ccButton.getLayoutParams().width = 0;
                    SynergyMailComposeActivity.this.ccButton.requestLayout();
                }
            }
        });
        this.attachButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SynergyMailComposeActivity.this.openAttachmentPicker();
            }
        });
        // Send goes through validation, unlike the draft and discard choices in the cancel menu.
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SynergyMailComposeActivity.this.validateAndSend(false, false);
            }
        });
        // Cancel opens a two-item menu. The item ids 0 and 1 match the indexes that the listener
        // checks below.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                ActionMenu actionMenu = new ActionMenu(view.getContext());
                ArrayList arrayList = new ArrayList();
                arrayList.add(SynergyMailComposeActivity.this.saveDraftText);
                arrayList.add(SynergyMailComposeActivity.this.discardText);
                AppUtils.measureMaxTextWidth(SynergyMailComposeActivity.this, arrayList, false);
                actionMenu.addItem(new OptionItem(0, (String) arrayList.get(0)));
                actionMenu.addItem(new OptionItem(1, (String) arrayList.get(1)));
                actionMenu.setListener(new ActionMenu.ActionMenuListener() {
                    @Override // menu.ActionMenu.ActionMenuListener
                    public void onItemSelected(ActionMenu actionMenu2, int i, int i2) {
                        actionMenu2.selectItem(i);
                        // Saving a draft posts with saveDraft true and skips validation. The
                        // screen stays open until responseHandler finishes it.
                        if (i == 0) {
                            SynergyMailComposeActivity.this.sendMessage(true, false);
                            return;
                        }
                        if (i == 1) {
                            // A message with a person GU is posted with discard true, so the
                            // request marks it deleted. A message with an empty GU just closes.
                            // personGu must not be null here.
                            if (SynergyMailComposeActivity.this.message.personGu.length() > 0) {
                                SynergyMailComposeActivity.this.sendMessage(false, true);
                            } else {
                                SynergyMailComposeActivity.this.finish();
                            }
                        }
                    }
                });
                actionMenu.show(view);
            }
        });
        // The subject and body fields each swap between the focused and normal background as focus
        // moves.
        this.subjectEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override // android.view.View.OnFocusChangeListener
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    SynergyMailComposeActivity.this.subjectEdit.setBackgroundResource(DrawableIds.field_focused_background);
                } else {
                    SynergyMailComposeActivity.this.subjectEdit.setBackgroundResource(DrawableIds.field_normal_background);
                }
            }
        });
        this.bodyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override // android.view.View.OnFocusChangeListener
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    SynergyMailComposeActivity.this.bodyEdit.setBackgroundResource(DrawableIds.field_focused_background);
                } else {
                    SynergyMailComposeActivity.this.bodyEdit.setBackgroundResource(DrawableIds.field_normal_background);
                }
            }
        });
        // Draws the To row, the attachment row and, when expanded, the CC and BCC rows from the
        // message.
        refreshRecipientLists();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // Closes a progress dialog that is still showing, so it does not outlive the activity's
        // window.
        AppUtils.dismissProgressDialog(this.progressDialog);
        super.onDestroy();
    }

    /**
     * Sets both fields' backgrounds from a single event, and only the view that gained focus is
     * highlighted. For example, the body gaining focus gives body focused and subject normal. Any
     * focus loss sets both fields to normal.
     */
    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        EditText editText = this.subjectEdit;
        if (view == editText && hasFocus) {
            editText.setBackgroundResource(DrawableIds.field_focused_background);
        } else {
            editText.setBackgroundResource(DrawableIds.field_normal_background);
        }
        EditText editText2 = this.bodyEdit;
        if (view == editText2 && hasFocus) {
            editText2.setBackgroundResource(DrawableIds.field_focused_background);
        } else {
            editText2.setBackgroundResource(DrawableIds.field_normal_background);
        }
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5 is handled here. On grant the picker is reopened. An empty result
        // array counts as denied.
        if (requestCode != 5) {
            return;
        }
        // Only the first grant result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAttachmentPicker();
        } else {
            // On denial the picker is not opened, and a long toast explains how to enable storage
            // access.
            Toast.makeText(this, "Storage Permission: In order to use attachments, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An empty title is replaced by the app's fixed title, and title must not be null. The dialog
     * has a single Ok button that just closes it.
     */
    void showAlert(String title, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title.length() == 0) {
            builder.setTitle("ParentVUE");
        } else {
            builder.setTitle(title);
        }
        builder.setMessage(text);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * A draft save and a discard both skip validation. A real send needs text in the
     * subject or the body, and a body-only message asks for confirmation before it is sent.
     */
    void validateAndSend(boolean saveDraft, boolean discard) {
        if (saveDraft) {
            sendMessage(saveDraft, discard);
            return;
        }
        if (discard) {
            sendMessage(saveDraft, discard);
            return;
        }
        // Neither a draft save nor a discard reaches this point. At least one field must hold text
        // for the message to be sent.
        if (this.bodyEdit.getText().length() > 0 || this.subjectEdit.getText().length() > 0) {
            // A subject is present, so the message is sent at once without a prompt.
            if (this.subjectEdit.getText().length() > 0) {
                sendMessage(saveDraft, discard);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("ParentVUE");
            builder.setMessage(this.blankSubjectWarning);
            // Yes sends the message as a normal send with both flags false. No only closes the
            // prompt and keeps the compose screen as it was.
            builder.setPositiveButton(this.yesText, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    try {
                        SynergyMailComposeActivity.this.sendMessage(false, false);
                    } catch (Exception unused) {
                    }
                }
            });
            builder.setNegativeButton(this.noText, new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            builder.create().show();
            return;
        }
        // Both fields are empty: an alert asks for a subject or a body, and nothing is sent.
        showAlert("", this.emptyMessageWarning);
    }

    /**
     * Every post path, whether send, draft or discard, reaches postMessageAsync through here.
     */
    void sendMessage(boolean saveDraft, boolean discard) {
        postMessageAsync(saveDraft, discard);
    }

    /**
     * Puts Measure, ChildName, OrgzName and launchedFromSynergyMail into the shared extras, so the
     * picker also receives the login values. Its result arrives in onActivityResult under code
     * 107.
     */
    void openAttachmentPicker() {
        Intent intent = new Intent(this, GB_AssignmentDropBox_AddDocs_Activity.class);
        this.extras.putString("Measure", "File");
        this.extras.putString("ChildName", AppUtils.getSettingsState().getTitleText());
        this.extras.putString("OrgzName", AppUtils.getSettingsState().getCodeText());
        this.extras.putBoolean("launchedFromSynergyMail", true);
        intent.putExtras(this.extras);
        startActivityForResult(intent, 107);
    }

    /**
     * A code other than 1, 2 or 3 leaves recipientSelected at its previous value, and that value
     * is still sent. The result comes back to onActivityResult under searchRequestCode.
     */
    void openRecipientSearch(int recipientType) {
        if (recipientType == 1) {
            this.recipientSelected = 1;
        } else if (recipientType == 2) {
            this.recipientSelected = 2;
        } else if (recipientType == 3) {
            this.recipientSelected = 3;
        }
        this.searchIntent = new Intent(this, SynergyMailSearchActivity.class);
        this.extras.putInt("RecipientSelected", this.recipientSelected);
        this.searchIntent.putExtras(this.extras);
        startActivityForResult(this.searchIntent, searchRequestCode);
    }

    /**
     * Builds one RecipientXML element. recipientType is To, CC or BCC. GroupUserTypes
     * is 4 when recipientList is "Students" in any case and 1 otherwise. The value is also stored
     * back on the recipient.
     */
    public String buildRecipientXml(MailRecipient mailRecipient, String recipientType) {
        // Example: a To recipient with no section gives the open tag, then its details, then an
        // empty RecipientSectionList element, then the closing RecipientXML tag.
        SectionInfo sectionInfo;
        String sectionXml = "";
        // The section element goes into the recipient's RecipientSectionList
        if (mailRecipient != null && (sectionInfo = mailRecipient.sectionInfo) != null) {
            // Only the course name is escaped. The other section values are inserted as they are.
            sectionXml = String.format("<RecipientSection SectionGU=\"%s\" Teacher=\"%s\" Period=\"%s\" Term=\"%s\" SectionID=\"%s\" CourseID=\"%s\" Course=\"%s\" Room=\"%s\"/>", sectionInfo.sectionGu, sectionInfo.teacher, sectionInfo.period, sectionInfo.term, sectionInfo.sectionId, sectionInfo.courseId, AppUtils.escapeXml(sectionInfo.course, false), mailRecipient.sectionInfo.room);
        }
        // Example: a recipientList of "students" gives 4 and "Teachers" gives 1. A null list also
        // gives 1, because equalsIgnoreCase returns false for null, even though that list is later
        // written as Teachers.
        String groupUserTypes = String.format("%d", Integer.valueOf("Students".equalsIgnoreCase(mailRecipient.recipientList) ? 4 : 1));
        mailRecipient.groupUserTypes = groupUserTypes;
        String recipientXml;
        // With subjectAsElement the details go into child elements after the open tag; otherwise
        // they are attributes of the tag. Both forms wrap the details in CDATA and escape only
        // details2.
        if (this.settings.subjectAsElement) {
            String personGu = mailRecipient.personGu;
            String recipientList = mailRecipient.recipientList;
            // A missing list name is sent as Teachers. groupUserTypes above was already computed
            // from the original value.
            if (recipientList == null) {
                recipientList = "Teachers";
            }
            String openTag = String.format("<RecipientXML GU=\"%s\" RecipientList=\"%s\" GroupUserTypes=\"%s\" RecipientType=\"%s\" OrganizationYearGU=\"%s\" >", personGu, recipientList, groupUserTypes, recipientType, mailRecipient.organizationYearGu);
            // A null detail becomes empty text rather than an empty CDATA section.
            String details1 = mailRecipient.details1;
            if (details1 == null) {
                details1 = "";
            } else {
                details1 = String.format("<![CDATA[%s]]>", details1);
            }
            String details2 = mailRecipient.details2;
            if (details2 == null) {
                details2 = "";
            } else {
                details2 = String.format("<![CDATA[%s]]>", AppUtils.escapeXml(details2, false));
            }
            recipientXml = String.format("%s <Details1Element>%s</Details1Element> <Details2Element>%s</Details2Element>", openTag, details1, details2);
        } else {
            String personGu = mailRecipient.personGu;
            String recipientList = mailRecipient.recipientList;
            if (recipientList == null) {
                recipientList = "Teachers";
            }
            recipientXml = String.format("<RecipientXML GU=\"%s\" RecipientList=\"%s\" GroupUserTypes=\"%s\" Details1=\"%s\" Details2=\"%s\" RecipientType=\"%s\" OrganizationYearGU=\"%s\" >", personGu, recipientList, groupUserTypes, mailRecipient.details1 == null ? "" : String.format("<![CDATA[%s]]>", mailRecipient.details1), mailRecipient.details2 == null ? "" : String.format("<![CDATA[%s]]>", AppUtils.escapeXml(mailRecipient.details2, false)), recipientType, mailRecipient.organizationYearGu);
        }
        // Each recipient carries a RecipientSectionList, empty unless it has a section.
        return String.format("%s<RecipientSectionList>%s</RecipientSectionList></RecipientXML>", recipientXml, sectionXml);
    }

    /**
     * The file is looked up under
     * Downloads/ParentVUE, and that folder is created if missing. The encoded value of its
     * absolute path goes into Base64Code.
     */
    private String buildAttachmentXml(String attachmentGu, String fileName, String type) {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file is read from the download folder that openAttachment also uses below API 30,
        // and it is looked up by its document name alone.
        String base64 = AppUtils.readFileAsBase64(new File(file, fileName).getAbsolutePath());
        if (type.length() == 0) {
            type = "";
        }
        if (attachmentGu.length() == 0) {
            attachmentGu = "";
        }
        // When the file cannot be read, base64 is null and an empty string is returned, so that
        // attachment adds nothing to the request.
        if (base64 != null) {
            return String.format("<AttachmentXML SmAttachmentGU=\"%s\" DocumentName=\"%s\" Type=\"%s\">  <Base64Code>%s</Base64Code> </AttachmentXML>", attachmentGu, fileName, type, base64);
        }
        return "";
    }

    /**
     * Draft: SystemFolder 2, IsItDraft true. Discard:
     * SystemFolder 1, MarkAsDeleteRecord true, IsItDraft true. Send: SystemFolder 1, IsItDraft
     * false.
     */
    public void postMessageAsync(boolean saveDraft, boolean discard) {
        // childInfo supplies the childIntID that is appended to the request after the body.
        SettingsState childInfo = AppUtils.getSettingsState();
        ParmsBuilder parmsBuilder = new ParmsBuilder();
        MailMessage mailMessage = this.message;
        if (mailMessage != null) {
            parmsBuilder.addAttribute("SmMessageGU", mailMessage.messageGu);
            parmsBuilder.addAttribute("SmMessagePersonGU", this.message.personGu);
        }
        // The body is turned back into HTML from its styled text, the reverse of the Html.fromHtml
        // used in onCreate, so any styling in the field is sent as HTML markup.
        String html = Html.toHtml(this.bodyEdit.getText());
        parmsBuilder.addAttribute("SenderPersonGU", this.settings.personGu);
        MailDataHandler mailDataHandler = this.settings;
        // Element mode wraps the body and subject in CDATA without escaping them, while attribute
        // mode escapes both. buildRecipientXml reads the same settings flag, so recipients and
        // message fields always use the same mode.
        if (mailDataHandler.subjectAsElement) {
            parmsBuilder.addEntry("MessageTextElement", String.format("<![CDATA[%s]]>", html), true);
            parmsBuilder.addEntry("SubjectElement", String.format("<![CDATA[%s]]>", this.subjectEdit.getText().toString()), true);
        } else {
            parmsBuilder.addAttribute("MessageText", AppUtils.escapeXml(html, false));
            parmsBuilder.addAttribute("Subject", AppUtils.escapeXml(this.subjectEdit.getText().toString(), false));
        }
        // discard is checked only when saveDraft is false, so a call with both flags true is saved
        // as a draft.
        if (saveDraft) {
            parmsBuilder.addAttribute("SystemFolder", "2");
            parmsBuilder.addAttribute("IsItDraft", "true");
        } else {
            parmsBuilder.addAttribute("SystemFolder", "1");
            if (discard) {
                parmsBuilder.addAttribute("MarkAsDeleteRecord", "true");
                parmsBuilder.addAttribute("IsItDraft", "true");
            } else {
                parmsBuilder.addAttribute("IsItDraft", "false");
            }
        }
        // The recipients of one list are joined by newlines. For example, two To recipients give
        // xmlA, a newline, then xmlB; an empty list gives an empty string.
        String toRecipientsXml = "";
        for (MailRecipient mailRecipient : (List<MailRecipient>) this.message.toRecipients) {
            String recipientXml = buildRecipientXml(mailRecipient, "To");
            if (toRecipientsXml.length() == 0) {
                toRecipientsXml = recipientXml;
            } else {
                toRecipientsXml = String.format("%s\n%s", toRecipientsXml, recipientXml);
            }
        }
        String ccRecipientsXml = "";
        for (MailRecipient mailRecipient : (List<MailRecipient>) this.message.ccRecipients) {
            String recipientXml = buildRecipientXml(mailRecipient, "CC");
            if (ccRecipientsXml.length() == 0) {
                ccRecipientsXml = recipientXml;
            } else {
                ccRecipientsXml = String.format("%s\n%s", ccRecipientsXml, recipientXml);
            }
        }
        String bccRecipientsXml = "";
        for (MailRecipient mailRecipient : (List<MailRecipient>) this.message.bccRecipients) {
            String recipientXml = buildRecipientXml(mailRecipient, "BCC");
            if (bccRecipientsXml.length() == 0) {
                bccRecipientsXml = recipientXml;
            } else {
                bccRecipientsXml = String.format("%s\n%s", bccRecipientsXml, recipientXml);
            }
        }
        String attachmentsXml = "";
        // Each attachment file is read and encoded here, before the worker thread starts, so the
        // full request is already in memory when the call begins.
        for (Attachment attachment : (List<Attachment>) this.message.attachments) {
            String attachmentXml = buildAttachmentXml(attachment.attachmentGu, attachment.documentName, attachment.type);
            if (attachmentsXml.length() == 0) {
                attachmentsXml = attachmentXml;
            } else {
                attachmentsXml = String.format("%s\n%s", attachmentsXml, attachmentXml);
            }
        }
        // All three recipient lists share one ToListings element, separated by spaces, and each
        // entry's RecipientType attribute tells them apart. The attachments go in
        // AttachmentListings, and childIntID comes from the settings index value.
        final String xmlWithBody = parmsBuilder.toXmlWithBody("SynergyEmailListing", String.format(" <ToListings>%s %s %s</ToListings><AttachmentListings>%s</AttachmentListings>", toRecipientsXml, ccRecipientsXml, bccRecipientsXml, attachmentsXml == null ? "" : attachmentsXml), "<childIntID>" + childInfo.getIndexValue() + "</childIntID>");
        // The logged request includes the message text and the full encoded content of every
        // attachment.
        Logger.log(xmlWithBody);
        // Copied into final locals so the worker thread's Runnable can capture them.
        final String userName = this.username;
        final String userPassword = this.password;
        final String serverUrl = this.urlString;
        // The dialog is indeterminate and cannot be cancelled, so the user cannot act again until
        // responseHandler dismisses it.
        this.progressDialog = ProgressDialog.show(this, this.loadingText, "", true, false);
        this.progressDialog.show();
        // Runs the blocking web call off the UI thread. response is assigned before
        // sendEmptyMessage, so the handler reads the new reply.
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SynergyMailComposeActivity synergyMailComposeActivity = SynergyMailComposeActivity.this;
                synergyMailComposeActivity.response = synergyMailComposeActivity.connection.callWebService(userName, userPassword, serverUrl, xmlWithBody, "true", "UpdateSynergyMailMessage");
                SynergyMailComposeActivity.this.responseHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Redraws all four rows with list codes 1 To, 2 CC, 3 BCC and 4 attachments, the same codes
     * that removeRecipient takes. While the CC area is expanded, its heights are reset to
     * baseHeight, and the BCC heights too when BCC is allowed.
     */
    public void refreshRecipientLists() {
        populateRecipientRow(this.toLayout, this.message.toRecipients, 1);
        if (!this.ccHidden) {
            if (AppUtils.getMailSettings().showBcc) {
                this.bccScroll.getLayoutParams().height = this.baseHeight;
                this.bccScroll.requestLayout();
                this.bccSectionLabel.getLayoutParams().height = this.baseHeight;
                this.bccSectionLabel.requestLayout();
            }
            this.ccScroll.getLayoutParams().height = this.baseHeight;
            this.ccScroll.requestLayout();
            this.ccSectionLabel.getLayoutParams().height = this.baseHeight;
            this.ccSectionLabel.requestLayout();
        }
        // The CC and BCC rows are filled even while collapsed; they only have zero height.
        populateRecipientRow(this.ccLayout, this.message.ccRecipients, 2);
        populateRecipientRow(this.bccLayout, this.message.bccRecipients, 3);
        populateAttachmentRow(this.attachmentsLayout, this.message.attachments, 4);
    }

    /**
     * Shows at most two cells. The first is the first recipient, and the second summarises
     * everything after it. For example, 5 recipients show the first one and "and 4 more". The cell
     * type is 5 for the summary and type otherwise.
     */
    public void populateRecipientRow(GridLayout gridLayout, List list, int type) {
        // The old cells are removed first, so repeated refreshes do not stack new cells on top of
        // the previous ones.
        gridLayout.removeAllViews();
        int size = list.size();
        // Example: one recipient gives one column, none gives no columns, and seven still give two
        // columns.
        if (list.size() > 2) {
            size = 2;
        }
        gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        gridLayout.setColumnCount(size);
        gridLayout.setRowCount(1);
        int column = 0;
        for (int index = 0; index < size; index++) {
            MailRecipient mailRecipient = (MailRecipient) list.get(index);
            View listItemView;
            if (index == 1) {
                // The second cell summarises the remaining recipients
                MailRecipient moreRecipient = new MailRecipient();
                // Counts every recipient after the first, so three recipients read "and 2 more".
                moreRecipient.details1 = String.format("and %d more", Integer.valueOf(list.size() - 1));
                listItemView = new ListItemView(this, moreRecipient, null, true, index, 5, null, null, this);
            } else {
                listItemView = new ListItemView(this, mailRecipient, null, false, index, type, null, null, this);
            }
            gridLayout.addView(listItemView, index);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            // The margins are in pixels. Each cell sits in its own column of the single row.
            layoutParams.rightMargin = 8;
            layoutParams.topMargin = 3;
            layoutParams.setGravity(Gravity.CENTER);
            layoutParams.columnSpec = GridLayout.spec(column);
            layoutParams.rowSpec = GridLayout.spec(0);
            listItemView.setLayoutParams(layoutParams);
            column++;
        }
    }

    /**
     * Adds one cell per attachment with no cap, so a long list widens the single row. Each cell
     * gets the attachment as its third argument and a null recipient, the reverse of
     * populateRecipientRow.
     */
    public void populateAttachmentRow(GridLayout gridLayout, List list, int type) {
        gridLayout.removeAllViews();
        int size = list.size();
        gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        gridLayout.setColumnCount(size);
        gridLayout.setRowCount(1);
        int column = 0;
        for (int index = 0; index < size; index++) {
            View listItemView = new ListItemView(this, null, (Attachment) list.get(index), false, index, type, null, null, this);
            gridLayout.addView(listItemView, index);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.rightMargin = 8;
            layoutParams.topMargin = 3;
            layoutParams.setGravity(Gravity.CENTER);
            layoutParams.columnSpec = GridLayout.spec(column);
            layoutParams.rowSpec = GridLayout.spec(0);
            listItemView.setLayoutParams(layoutParams);
            column++;
        }
    }

    /**
     * index must be valid for message.attachments. An empty document name does nothing.
     */
    public void openAttachment(int index) {
        Attachment attachment = (Attachment) this.message.attachments.get(index);
        if (attachment.documentName.length() > 0) {
            int sdkInt = Build.VERSION.SDK_INT;
            String mimeType = "*/*";
            // From API 30 the file is looked up under the Download subfolder of the first storage
            // volume and shared through a content URI. The folder is not created on this path.
            if (sdkInt > 29) {
                StorageManager storageManager = (StorageManager) getSystemService("storage");
                StorageVolume storageVolume = storageManager.getStorageVolumes().get(0);
                File downloadDir = new File(storageVolume.getDirectory() + "/Download/ParentVUE");
                File attachmentFile = new File(downloadDir, attachment.documentName);
                String extension = attachment.documentName.substring(attachmentFile.getName().lastIndexOf(".") + 1);
                String extensionMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (extensionMimeType != null) {
                    mimeType = extensionMimeType;
                }
                // The authority is the package name plus .provider, so a FileProvider with that
                // authority must be declared. FLAG_GRANT_READ_URI_PERMISSION lets the viewer read
                // the URI.
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", attachmentFile);
                // Any failure to start a viewer, such as no app for the type, is caught and shown
                // as an error dialog.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, mimeType);
                    startActivity(intent);
                    // On success the method ends here, so the code below runs only up to API 29.
                    return;
                } catch (Exception unused) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Error");
                    builder.setMessage("No program or app found to open attached file");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                        }
                    });
                    builder.create().show();
                    return;
                }
            }
            // An empty VmPolicy turns off every VM policy check for the process from here on,
            // including the one that reports exposed file URIs.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            // Below API 30 the public Downloads subfolder is used, and it is created if missing.
            // It is the same folder that buildAttachmentXml reads.
            File publicDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
            if (!publicDownloadDir.exists()) {
                publicDownloadDir.mkdirs();
            }
            File file = new File(publicDownloadDir, attachment.documentName);
            String extension = attachment.documentName.substring(file.getName().lastIndexOf(".") + 1);
            String viewerMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (viewerMimeType == null) {
                viewerMimeType = mimeType;
            }
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // API 24 to 29 use a content URI from FileProvider, and lower levels use a plain
                // file URI.
                if (sdkInt >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file), viewerMimeType);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), viewerMimeType);
                }
                startActivity(intent);
            } catch (Exception unused) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Error");
                builder.setMessage("No program or app found to open attached file");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * index is the index within the list, and listType selects the list: 1 To, 2 CC, 3 BCC, 4 attachments.
     * These are the same codes used when the rows are drawn.
     */
    public void removeRecipient(int index, int listType) {
        // An index past the end of the chosen list, or a listType outside 1 to 4, removes nothing,
        // but the rows are still redrawn.
        if (listType == 1) {
            if (this.message.toRecipients.size() > 0) {
                MailMessage mailMessage = this.message;
                if (mailMessage.toRecipients.size() > index) {
                    mailMessage.toRecipients.remove(index);
                }
            }
        } else if (this.message.ccRecipients.size() > 0 && listType == 2) {
            MailMessage mailMessage2 = this.message;
            if (mailMessage2.ccRecipients.size() > index) {
                mailMessage2.ccRecipients.remove(index);
            }
        } else if (this.message.bccRecipients.size() > 0 && listType == 3) {
            MailMessage mailMessage3 = this.message;
            if (mailMessage3.bccRecipients.size() > index) {
                mailMessage3.bccRecipients.remove(index);
            }
        } else if (this.message.attachments.size() > 0 && listType == 4) {
            MailMessage mailMessage4 = this.message;
            if (mailMessage4.attachments.size() > index) {
                mailMessage4.attachments.remove(index);
            }
        }
        // The redraw shows the removal. A removed attachment is also left out of the next request,
        // since postMessageAsync reads the same list.
        refreshRecipientLists();
    }
}
