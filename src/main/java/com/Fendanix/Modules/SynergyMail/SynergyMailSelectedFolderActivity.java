/*
 * Shows one mail folder as a list and pages its messages in from a web service, 20 at a time.
 * onCreate takes the folder from AppUtils and the credentials from the intent extras, builds the
 * list, and either shows the cached messages or starts loadFolderPage. loadFolderPage and
 * loadMessageBody each run their request on a new thread, store the raw reply in a field and post
 * code 1005 or 1008 to handler. On the main thread, handler parses that reply and updates the
 * folder, the adapter and AppUtils, or it shows an alert. The skip, loading and cancelled fields
 * are shared by the scroll listener, the loaders and handler, and a child screen that returns a
 * refresh result restarts paging from the first page.
 */
package com.Fendanix.Modules.SynergyMail;

import mail.MailEntry;
import mail.MailMessage;
import mail.MailDataHandler;
import mail.MailType;
import mail.MessageBodyParser;
import mail.MessageListAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.StringKeys;
import resources.ResourceIds;
import resources.LayoutIds;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Expects AppUtils to hold a folder, and the launching intent to carry extras with username,
 * password, urlstring and ChildId, before onCreate runs. onCreate reads the folder's name, type
 * and messages without a null check.
 */
public class SynergyMailSelectedFolderActivity extends Activity {
    WsConnection wsConnection;
    TextView titleView;
    ListView listView;
    Intent nextIntent;
    Button mailBoxButton;
    Button actionButton;
    ImageButton composeButton;
    /**
     * An empty code leaves the LanguageCode element out of every request that loadFolderPage and
     * loadMessageBody build.
     */
    String languageCode = "";

    // Message list
    MessageListAdapter adapter;
    /**
     * The folder on screen. When a first page arrives it is replaced by the parsed entry with the
     * same name and type. Later pages are appended to its messages list.
     */
    MailEntry folder;
    /**
     * Holds only the most recent dialog. Each load overwrites the field, and both handler and
     * onDestroy dismiss whatever it holds at that moment.
     */
    ProgressDialog progressDialog;
    XmlResponseParser mailService = new XmlResponseParser();
    int resultCount = 0;

    // User information
    String username;
    String password;
    String urlString;

    // Result of the web service call
    String dataResponse;
    /**
     * dataResponse and this field are written on the request threads and read in handler once the
     * matching code arrives. Each keeps its last reply until the next request of its kind
     * overwrites it.
     */
    String messageBodyResponse;
    /**
     * Set only in onDestroy. After that, request threads that have not yet called the service skip
     * the call, and handler drops any reply that still arrives.
     */
    boolean cancelled = false;
    /**
     * Set before each load and cleared when handler processes a 1005 or 1008 reply. onCreate and
     * the scroll listener check it so a second folder request is not started while one is
     * outstanding.
     */
    boolean loading = false;
    /**
     * The number of messages requested so far, sent as Skip. It is 0 before the first page, then
     * 20, 40 and so on, because handler adds 20 after each parsed page.
     */
    int skip = 0;
    Bundle extras;
    String loadingMessage;
    /**
     * Built with the no-argument constructor during activity construction, so it runs on the main
     * thread's looper, and the alerts and adapter changes below happen on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the cancelled check so the dialog closes even when the reply is
            // dropped.
            AppUtils.dismissProgressDialog(progressDialog);
            if (cancelled) {
                return;
            }
            // Folder data loaded
            if (null != dataResponse && msg.what == 1005) {
                // Cleared for any folder response, including error responses.
                loading = false;

                Logger.log(dataResponse);
                // Only a reply that holds the mail data root element is parsed. Any other 1005
                // reply falls through to the error checks below.
                if (dataResponse.contains("<SynergyMailDataXML")) {
                    // The parsed data is stored globally through AppUtils, so other screens see
                    // the same folders and messages.
                    MailDataHandler mailDataHandler = mailService.parseMailData(dataResponse, folder.gu);
                    AppUtils.setMailData(mailDataHandler);

                    // Update the folder list
                    if (skip < 20) {
                        // The loop variable shadows the field. Matching is by name and type, both
                        // compared without regard to case, and the first match wins.
                        for (MailEntry folder : mailDataHandler.getFolders()) {
                            if (folder.name.equalsIgnoreCase(SynergyMailSelectedFolderActivity.this.folder.name)
                                    && folder.type.equalsIgnoreCase(SynergyMailSelectedFolderActivity.this.folder.type)) {
                                AppUtils.setMailEntry(folder);
                                SynergyMailSelectedFolderActivity.this.folder = folder;
                                break;
                            }
                        }
                        // Out here, folder refers to the field again. The new adapter is therefore
                        // built on the matched entry, or on the previous folder when no parsed
                        // entry matched.
                        adapter = new MessageListAdapter(SynergyMailSelectedFolderActivity.this,
                                LayoutIds.messageRowLayout, folder, extras);
                        listView.setAdapter(adapter);
                    } else {
                        // A later page is added to the messages already shown.
                        for (MailEntry parsed : mailDataHandler.getFolders()) {
                            // Only the first folder that matches by name and type contributes. Its
                            // messages go to the end of the current list, and the adapter built on
                            // this folder is told to redraw.
                            if (parsed.name.equalsIgnoreCase(folder.name) && parsed.type.equalsIgnoreCase(folder.type)) {
                                folder.messages.addAll(parsed.messages);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    // The step is 20 however many messages came back. For example, a folder of 27
                    // messages loads 20, skip becomes 20, the next page adds 7 and skip becomes
                    // 40. Since at most 27 rows exist, the scroll test never reaches 40 and no
                    // further page is requested.
                    skip = skip + 20;
                } else if (dataResponse.contains("<Exception>The operation timed out")) {
                    // A timeout reported inside the reply is shown as a network alert. The Ok
                    // button only closes the dialog.
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(SynergyMailSelectedFolderActivity.this);
                    alert_box.setTitle("Error");
                    alert_box.setMessage("The Network is unavailable.");
                    alert_box.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert_box.create().show();
                } else if (dataResponse.contains("<Exception>") && dataResponse.contains("position:START_TAG <html>")) {
                    // An exception that mentions an html start tag is shown as the server being
                    // unavailable.
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(SynergyMailSelectedFolderActivity.this);
                    alert_box.setTitle("Error");
                    alert_box.setMessage("School District Server is not available.");
                    alert_box.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert_box.create().show();
                } else if (dataResponse.contains("<RT_ERROR") && AppUtils.getServerStatus()) {
                    // The text runs from one character past "ERROR_MESSAGE=" up to one character
                    // before the first ">" in the whole reply. For <RT_ERROR ERROR_MESSAGE="Bad">,
                    // the "=" is followed by the quote at 24, so the text starts at 25. The ">" is
                    // at 29, so the end is 28, and the result is "Bad". When
                    // AppUtils.getServerStatus() is false, no alert is shown.
                    String error = dataResponse.substring(dataResponse.indexOf("ERROR_MESSAGE=") + 15, dataResponse.indexOf(">") - 1);
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(SynergyMailSelectedFolderActivity.this);
                    alert_box.setTitle("Synergy Mail");
                    alert_box.setMessage(error);
                    alert_box.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert_box.create().show();
                }
            }
            // Message body loaded
            else if (null != messageBodyResponse && msg.what == 1008) {
                // Cleared here as well, because the folder loaders and the body loader share one
                // flag.
                loading = false;

                Logger.log(messageBodyResponse);
                // The body reply must hold the message body root element. Otherwise the same three
                // error checks as for folder replies apply.
                if (messageBodyResponse.contains("<SynergyMailMessageBodyXML")) {
                    MessageBodyParser txtParser = mailService
                            .parseMessageBody(messageBodyResponse);

                    // Only a reply that parses to exactly one message is applied. Zero or several
                    // messages leave everything unchanged and open no screen.
                    if (txtParser.getMessages().size() == 1) {
                        MailMessage message = (MailMessage) txtParser.getMessages().get(0);

                        // Replace the original message
                        if (folder != null) {
                            for (Object entry : folder.messages) {
                                MailMessage existing = (MailMessage) entry;
                                // The message is matched by messageGu without regard to case, and
                                // the search stops at the first match.
                                if (existing.messageGu.equalsIgnoreCase(message.messageGu)) {
                                    // The body fields are copied only once per message. A message
                                    // whose body was loaded before keeps its current text, but it
                                    // still becomes the selected message.
                                    if (!existing.bodyLoaded) {
                                        existing.messageText = message.messageText;
                                        existing.originalSubjectText = message.originalSubjectText;
                                        existing.originalMessageText = message.originalMessageText;
                                        existing.originalLanguageDescription = message.originalLanguageDescription;
                                        existing.originalLanguageCode = message.originalLanguageCode;
                                        existing.bodyLoaded = true;
                                    }
                                    // showMessageScreen runs after this loop even when no entry
                                    // matched. In that case it acts on whatever message was
                                    // selected earlier.
                                    AppUtils.setSelectedMessage(existing);
                                    break;
                                }
                            }
                        }

                        // Display the page
                        showMessageScreen();
                    }
                } else if (messageBodyResponse.contains("<Exception>The operation timed out")) {
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(SynergyMailSelectedFolderActivity.this);
                    alert_box.setTitle("Error");
                    alert_box.setMessage("The Network is unavailable.");
                    alert_box.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert_box.create().show();
                } else if (messageBodyResponse.contains("<Exception>") && messageBodyResponse.contains("position:START_TAG <html>")) {
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(SynergyMailSelectedFolderActivity.this);
                    alert_box.setTitle("Error");
                    alert_box.setMessage("School District Server is not available.");
                    alert_box.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert_box.create().show();
                } else if (messageBodyResponse.contains("<RT_ERROR") && AppUtils.getServerStatus()) {
                    // Same extraction as for folder replies. With AppUtils.getServerStatus()
                    // false, the error is not shown.
                    String error = messageBodyResponse.substring(messageBodyResponse.indexOf("ERROR_MESSAGE=") + 15, messageBodyResponse.indexOf(">") - 1);
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(SynergyMailSelectedFolderActivity.this);
                    alert_box.setTitle("Synergy Mail");
                    alert_box.setMessage(error);
                    alert_box.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert_box.create().show();
                }
            } else if (null != dataResponse && !dataResponse.contains("<Update>Message updated.</Update>")) {
                // Any other response that is not an update confirmation
                if (dataResponse.contains("<Exception>The operation timed out")) {
                    // This branch runs for any message that matched neither branch above while
                    // dataResponse is set, and it ignores a reply holding the update confirmation.
                    // For example, a 1008 message that arrives with messageBodyResponse null lands
                    // here and checks the last folder reply.
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(SynergyMailSelectedFolderActivity.this);
                    alert_box.setTitle("Error");
                    alert_box.setMessage("The Network is unavailable.");
                    alert_box.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert_box.create().show();
                } else if (dataResponse.contains("<Exception>") && dataResponse.contains("position:START_TAG <html>")) {
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(SynergyMailSelectedFolderActivity.this);
                    alert_box.setTitle("Error");
                    alert_box.setMessage("School District Server is not available.");
                    alert_box.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert_box.create().show();
                } else if (dataResponse.contains("<RT_ERROR")) {
                    // Unlike the two branches above, this one shows the server error without
                    // checking AppUtils.getServerStatus(), and it uses the title "Error".
                    String error = dataResponse.substring(dataResponse.indexOf("ERROR_MESSAGE=") + 15, dataResponse.indexOf(">") - 1);
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(SynergyMailSelectedFolderActivity.this);
                    alert_box.setTitle("Error");
                    alert_box.setMessage(error);
                    alert_box.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert_box.create().show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.selectedFolderLayout);
        wsConnection = new WsConnection(this);

        // Get the controls
        titleView = findViewById(ResourceIds.titleText);
        mailBoxButton = findViewById(ResourceIds.mailBoxButton);
        actionButton = findViewById(ResourceIds.actionButton);
        composeButton = findViewById(ResourceIds.composeButton);

        // Get the language file, update button text
        SharedPreferences pref1 = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        pref1.getString("NavMessagesDetails", "Details");
        String mailBox = pref1.getString(StringKeys.mailMailBox, "MailBox");
        pref1.getString("Home", "Home");
        String loadingText = pref1.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
        pref1.getString(StringKeys.mailClose, "Close");
        String inbox = pref1.getString(StringKeys.mailInbox, "Inbox");
        String sent = pref1.getString(StringKeys.mailSent, "Sent");
        String drafts = pref1.getString(StringKeys.mailDrafts, "Drafts");
        String trash = pref1.getString(StringKeys.mailTrash, "Trash");
        String outbox = pref1.getString(StringKeys.mailOutbox, "Outbox");
        String alerts = pref1.getString(StringKeys.mailSystemMessages, "Alerts");
        loadingMessage = loadingText;
        // An empty value means no language was chosen, and requests then carry no LanguageCode
        // element.
        languageCode = pref1.getString("SELECTED_LANGUAGE_CODE", "");
        mailBoxButton.setText(mailBox);

        // ListView
        listView = findViewById(ResourceIds.messageList);

        // Get data from the previous activity
        extras = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so the caller must supply
        // them.
        username = extras.getString("username");
        password = extras.getString("password");
        urlString = extras.getString("urlstring");

        // Select the folder
        folder = AppUtils.getMailEntry();

        // Update the title
        if (folder.name.equalsIgnoreCase("Inbox")) {
            // The checks run in order. "Archive" is shown with the trash label, while the alerts
            // and outbox folders are recognised by type rather than name. Any other folder shows
            // its own name.
            titleView.setText(inbox);
        } else if (folder.name.equalsIgnoreCase("Sent")) {
            titleView.setText(sent);
        } else if (folder.name.equalsIgnoreCase("Draft")) {
            titleView.setText(drafts);
        } else if (folder.name.equalsIgnoreCase("Archive")) {
            titleView.setText(trash);
        } else if (folder.type.equalsIgnoreCase("ALERTS")) {
            titleView.setText(alerts);
        } else if (folder.type.equalsIgnoreCase("Outbox")) {
            titleView.setText(outbox);
        } else {
            titleView.setText(folder.name);
        }

        // The list is built from the cached folder straight away, so cached messages appear before
        // any request finishes.
        adapter = new MessageListAdapter(SynergyMailSelectedFolderActivity.this, LayoutIds.messageRowLayout, folder, extras);
        listView.setAdapter(adapter);
        resultCount = 0;
        // A folder handed over with its first page (the mailbox loads it) pages on from the second.
        if (folder.messages.size() > 0) skip = 20;
        // Fetches only when the cached folder has no messages. Otherwise the adapter shows what is
        // already held.
        if (folder.messages.size() == 0 && !loading) {
            // onCreate sets the flag itself because the scroll listener tests it before a reply
            // can clear it.
            loading = true;
            loadFolderPage();
        }

        mailBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result goes back on the launching intent, so the caller receives
                // RESULT=refresh with RESULT_OK.
                Intent intent = getIntent();
                intent.putExtra("RESULT", "refresh");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // Compose button
        if ((!AppUtils.isComposeRestricted() && AppUtils.getMailType() == MailType.Compose)) {
        } else {
            // Setting the width to 0 collapses the button unless compose is unrestricted and the
            // mail type is Compose. The click listener is still attached either way.
            composeButton.getLayoutParams().width = 0;
        }
        composeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Display the compose screen
                openCompose(true);
            }
        });

        // Load more messages when the list is scrolled to the end
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // With skip at 20, a next page starts once the last visible row index plus one reaches
            // 20, that is, when row 20 of the list is on screen. While skip is 0, the first page
            // is still pending and scrolling starts nothing.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next 20 messages
                if (skip != 0 && firstVisibleItem + visibleItemCount >= skip) {
                    // The message count check keeps an empty folder from paging on scroll. That
                    // case is left to the load in onCreate.
                    if (!cancelled && !loading && folder.messages.size() > 0) {
                        loading = true;
                        loadFolderPage();
                    }
                }
            }
        });
    }

    /**
     * Fills AppUtils' compose message and opens the compose screen with request code 2. With blank
     * false, AppUtils must already hold a selected message whose recipient and attachment lists
     * are not null, because each list is copied with new ArrayList.
     */
    void openCompose(boolean blank) {
        nextIntent = new Intent(SynergyMailSelectedFolderActivity.this, SynergyMailComposeActivity.class);
        nextIntent.putExtras(extras);
        // With blank true this is a blank message whose body is two line breaks followed by
        // the signature. Otherwise the selected message is copied field by field.
        MailMessage composeMessage = new MailMessage();
        // The lists start empty so the compose screen never receives null lists for a blank
        // message.
        composeMessage.toRecipients = new ArrayList<>();
        composeMessage.ccRecipients = new ArrayList<>();
        composeMessage.bccRecipients = new ArrayList<>();
        composeMessage.attachments = new ArrayList<>();
        MailMessage msg = AppUtils.getSelectedMessage();
        // This default needs AppUtils.getMailData() to be set, even when blank is false and the
        // text is replaced just below.
        composeMessage.messageText = String.format("<BR><BR>%s", AppUtils.getMailData().newSignature);
        if (!blank) {
            // A draft keeps its own text, with no signature added. Its messageGu and folder are
            // copied too, so the compose screen gets the draft's identity.
            composeMessage.messageText = String.format("%s", msg.messageText);
            composeMessage.subject = String.format("%s", msg.subject);
            // Fresh lists are made so edits on the compose screen do not change the selected
            // message's own lists.
            composeMessage.toRecipients = new ArrayList<>(msg.toRecipients);
            composeMessage.ccRecipients = new ArrayList<>(msg.ccRecipients);
            composeMessage.bccRecipients = new ArrayList<>(msg.bccRecipients);
            composeMessage.allRecipients = new ArrayList<>(msg.allRecipients);
            composeMessage.attachments = new ArrayList<>(msg.attachments);
            composeMessage.date = msg.date;
            composeMessage.isDraft = msg.isDraft;
            composeMessage.fromFormattedName = msg.fromFormattedName;
            composeMessage.size = msg.size;
            composeMessage.count = msg.count;
            composeMessage.priority = msg.priority;
            composeMessage.folder = msg.folder;
            composeMessage.messageGu = msg.messageGu;
            composeMessage.personGu = msg.personGu;
            composeMessage.fromPersonGu = msg.fromPersonGu;
            composeMessage.category = msg.category;
        }
        AppUtils.setComposeMessage(composeMessage);
        startActivityForResult(nextIntent, 2);
    }

    /**
     * Chooses the screen for the message that AppUtils currently holds as selected. The handler
     * calls it after a body reply, and it requires a selected message to be set.
     */
    public void showMessageScreen() {
        AppUtils.getMailEntry();
        // A draft opens in the compose screen as a copy (request 2). Any
        // other message opens the details screen (request 1). Both codes are handled in
        // onActivityResult.
        if (AppUtils.getSelectedMessage().isDraft) {
            openCompose(false);
        } else {
            nextIntent = new Intent(SynergyMailSelectedFolderActivity.this, SynergyMessageDetailsActivity.class);
            nextIntent.putExtras(extras);
            startActivityForResult(nextIntent, 1);
        }
    }

    /**
     * Must be called on the main thread, because it shows a dialog. The request itself runs on a
     * new thread, and its reply reaches handler as code 1005. Callers set loading to true first.
     */
    private void loadFolderPage() {
        // The credentials and URL are copied into final locals so the thread reads the values held
        // at call time.
        final String user = username;
        final String pass = password;
        final String url = urlString;
        extras = getIntent().getExtras();
        // ProgressDialog.show already displays the dialog. It is indeterminate and not cancelable,
        // so only handler or onDestroy closes it.
        progressDialog = ProgressDialog
                .show(SynergyMailSelectedFolderActivity.this, loadingMessage, "", true, false);
        progressDialog.show();

        // Load the next 20 messages
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If onDestroy has already run, no request is made and no message is posted.
                if (!cancelled) {
                    final String parms;
                    // A folder with a non-empty gu sends that gu. Otherwise its type is sent
                    // inside the FolderGU element.
                    if (folder != null && folder.gu.length() > 0) {
                        // Folder has a GU
                        if (languageCode.length() > 0) {
                            // Locale.US keeps the numbers in ASCII digits. For example, ChildId 3
                            // with skip 40 produces <ChildIntID>3</ChildIntID> and
                            // <Skip>40</Skip><Take>20</Take>. Bundle.getInt yields 0 when ChildId
                            // is missing.
                            parms = String.format(Locale.US,
                                    "<Parms><ChildIntID>%d</ChildIntID><LanguageCode>%s</LanguageCode>" +
                                            "<GetCountsOnly>false</GetCountsOnly><LoadMessageBody>false</LoadMessageBody><FolderGU>%s</FolderGU>" +
                                            "<Skip>%d</Skip><Take>%d</Take></Parms>", extras.getInt("ChildId"), languageCode, folder.gu, skip, 20);
                        } else {
                            parms = String.format(Locale.US,
                                    "<Parms><ChildIntID>%d</ChildIntID>" +
                                            "<GetCountsOnly>false</GetCountsOnly><LoadMessageBody>false</LoadMessageBody><FolderGU>%s</FolderGU>" +
                                            "<Skip>%d</Skip><Take>%d</Take></Parms>", extras.getInt("ChildId"), folder.gu, skip, 20);
                        }
                    } else {
                        if (languageCode.length() > 0) {
                            parms = String.format(Locale.US,
                                    "<Parms><ChildIntID>%d</ChildIntID><LanguageCode>%s</LanguageCode>" +
                                            "<GetCountsOnly>false</GetCountsOnly><LoadMessageBody>false" +
                                            "</LoadMessageBody><FolderGU>%s</FolderGU><Skip>%d</Skip><Take>%d</Take></Parms>",
                                    extras.getInt("ChildId"), languageCode, folder.type, skip, 20);
                        } else {
                            parms = String.format(Locale.US,
                                    "<Parms><ChildIntID>%d</ChildIntID><GetCountsOnly>false</GetCountsOnly>" +
                                            "<LoadMessageBody>false</LoadMessageBody><FolderGU>%s</FolderGU><Skip>%d</Skip><Take>%d</Take></Parms>",
                                    extras.getInt("ChildId"), folder.type, skip, 20);
                        }
                    }
                    // Load the data
                    dataResponse = wsConnection
                            .callWebService(user, pass, url, parms, "true", "SynergyMailGetData");
                    // The reply is stored before the message is posted, so handler reads the new
                    // value.
                    handler.sendEmptyMessage(1005);
                }
            }
        }).start();
    }

    /**
     * Fetches the body of the message or messages named by messageGus and posts code 1008 to
     * handler, which opens the message screen. Must be called on the main thread for the dialog.
     */
    public void loadMessageBody(final String messageGus) {
        // The credentials come from the intent extras, as in loadFolderPage.
        final String user = username;
        final String pass = password;
        extras = getIntent().getExtras();
        progressDialog = ProgressDialog
                .show(SynergyMailSelectedFolderActivity.this, loadingMessage, "", true, false);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // With messageGus null, no request is made and no message is posted. This check
                // replaces the cancelled check used in loadFolderPage.
                if (messageGus != null) {
                    final String parms;
                    if (languageCode.length() > 0) {
                        parms = String.format(Locale.US,
                                "<Parms><ChildIntID>%d</ChildIntID><LanguageCode>%s</LanguageCode>" +
                                        "<SmMessageGUs>%s</SmMessageGUs>" +
                                        "<SupportingMessageTextElement>true</SupportingMessageTextElement></Parms>",
                                extras.getInt("ChildId"), languageCode, messageGus);
                    } else {
                        parms = String.format(Locale.US,
                                "<Parms><ChildIntID>%d</ChildIntID>" +
                                        "<SmMessageGUs>%s</SmMessageGUs>" +
                                        "<SupportingMessageTextElement>true</SupportingMessageTextElement></Parms>",
                                extras.getInt("ChildId"), messageGus);
                    }

                    // Load the data
                    messageBodyResponse = wsConnection.callWebService(user, pass, urlString, parms, "true", "SynergyMailGetMessageBody");
                    // Posted after messageBodyResponse is written, so handler sees this reply.
                    handler.sendEmptyMessage(1008);
                }
            }
        }).start();
    }

    /**
     * Request 1 comes from the details screen and request 2 from the compose screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK, the child must put a RESULT extra in its data intent, because
                // the value is compared without a null check.
                final String response = data.getStringExtra("RESULT");
                if (response.equalsIgnoreCase("refresh")) {
                    // A refresh resets skip to 0, so the reply takes the first-page path in
                    // handler and rebuilds the adapter instead of appending. Any other result
                    // leaves the list as it is.
                    resultCount = 0;
                    skip = 0;
                    cancelled = false;
                    loading = true;
                    loadFolderPage();
                    return;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra("RESULT", "refresh");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Setting cancelled first means any reply still in flight is dropped by handler, once that
        // reply has dismissed its dialog.
        cancelled = true;
        AppUtils.dismissProgressDialog(progressDialog);
        super.onDestroy();
    }
}
