/*
 * Shows one child's header and message list and routes the user's choices to other screens.
 * onCreateView reads credentials, the service URL and the child details from the fragment
 * arguments, and parses the shared child list. If the server is marked unavailable, it shows that
 * child's stored items at once; otherwise it fetches messages on a background thread. Each fetch
 * runs on a plain Thread that writes responseXml and then posts a numeric code to handler. The
 * handler dismisses the progress dialog and branches on that code: 50 for the list load, 1005 for
 * the mail request from openSection, and 10 for a single message from openMessage. Results from
 * the detail activities come back through onActivityResult, which prunes deleted items or reloads
 * the list.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.logging.Logger;

import com.Fendanix.Modules.SynergyMail.SynergyMessageDetailsActivity;
import com.JallaVex.ParentVUE.EventsActivity;
import com.JallaVex.ParentVUE.Messages.MessagesActivity;
import com.JallaVex.ParentVUE.Messages.MessagesDetailsActivity;
import com.JallaVex.Ws.WsConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.messages.MessageListing;
import app.schedule.AppUtils;
import app.schedule.EventItem;
import app.schedule.EventsAdapter;
import app.schedule.ItemGroup;
import app.schedule.MenuAdapter;
import app.schedule.MessageResponse;
import app.schedule.SettingsState;
import app.schedule.XmlResponseParser;

import mail.MailDataHandler;
import mail.MailEntry;
import mail.MailMessage;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.lang.reflect.Type;
import java.util.List;

public class MessageListFragment extends Fragment {


    TextView titleView;
    TextView childNameView;
    TextView gradeView;
    TextView schoolView;
    ImageView photoView;
    Button doneButton;
    ListView messageList;
    ImageButton closeButton;
    /**
     * Index into children taken from the "ChildId" argument; showMessageList and handler cast the
     * entry at this index to SettingsState, so the index must fall within the parsed list.
     */
    int selectedChildIndex;
    ListAdapter listAdapter;
    boolean serverOk;
    String username;
    String password;
    String serviceUrl;
    String messageRequestXml;
    Intent pendingIntent;
    Bundle arguments;
    EventsActivity activity;
    String languageCode;
    XmlResponseParser dataClient = new XmlResponseParser();
    /**
     * Written by the worker threads and read by handler after the message is posted; each request
     * overwrites the previous response.
     */
    String responseXml;
    List children;
    ProgressDialog progressDialog;
    /**
     * Remembered by openMessage so the code-10 branch and onActivityResult can find the matching
     * listing and event.
     */
    String selectedMessageId;
    WsConnection wsConnection;
    MailEntry parentSettings;
    SettingsState studentRecord;
    /**
     * Set by openSection and passed as the "Deletable" extra when the mail details screen opens.
     */
    boolean deletable;
    /**
     * Serves both as the handler code for a single-message fetch and as the request code for the
     * message details activity, so onActivityResult recognizes that screen's return.
     */
    final int detailsRequestCode = 10;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void showMessageList()
    {
        // Builds the list from items the parsed child record already holds, with no network call.
        // It is used when the server is marked unavailable, when the response does not support
        // listings, and after returning from message details.
        listAdapter = new EventsAdapter(this, activity, LayoutIds.event_item, ((SettingsState) children.get(selectedChildIndex)).getItems());
        messageList.setAdapter(listAdapter);
        registerForContextMenu(messageList);
    }

    private void loadStudentData()
    {
        // ProgressDialog.show creates and displays an indeterminate, non-cancelable dialog;
        // handler dismisses it when the response arrives.
        progressDialog = ProgressDialog.show(getActivity(), "Loading... Please Wait", "", true, false);
        progressDialog.show();
        Thread t = new Thread(new Runnable() {
            public void run() {
                // Runs off the main thread because the web call blocks; the response is parsed
                // later in handler.
                responseXml = wsConnection.getPXPMessages(0, username, password, serviceUrl);
                handler.sendEmptyMessage(50);
            }
        });
        t.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.messageListLayout, container, false);

        activity = (EventsActivity) getActivity();
        // One connection is created per view and reused by every fetch this fragment starts.
        wsConnection = new WsConnection(activity);


        SharedPreferences prefs = activity.getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
        // Holds an empty string when no language was chosen; it is sent as-is in the mail request
        // built by openSection.
        languageCode = prefs.getString("SELECTED_LANGUAGE_CODE", "");
        String doneLabel = prefs.getString("iOS_Done", "Done");

        studentRecord = AppUtils.getSettingsState();
        parentSettings = AppUtils.getMailEntry();

        titleView = (TextView) view.findViewById(ResourceIds.headerId);
        childNameView = (TextView) view.findViewById(ResourceIds.childNameId);
        gradeView = (TextView) view.findViewById(ResourceIds.gradeId);
        schoolView = (TextView) view.findViewById(ResourceIds.schoolId);
        photoView = (ImageView) view.findViewById(ResourceIds.photoId);
        doneButton = (Button) view.findViewById(ResourceIds.doneId);
        messageList = (ListView) view.findViewById(ResourceIds.messageListId);
        closeButton = (ImageButton) view.findViewById(ResourceIds.closeId);

        // The same bundle is reused as extras for every screen this fragment starts, so keys added
        // later, such as "Deletable", travel along too.
        arguments = getArguments();
        childNameView.setText(arguments.getString("ChildName"));
        gradeView.setText("Grade:" + arguments.getString("Grade"));
        schoolView.setText(arguments.getString("OrgzName"));
        doneButton.setText(doneLabel);
        username = arguments.getString("username");
        password = arguments.getString("password");
        serviceUrl = arguments.getString("urlstring");

        String imageStr = arguments.getString("Image");
        if (imageStr != null && !imageStr.equalsIgnoreCase("")) {
            Bitmap bm;
            byte[] imageAsBytes = Base64.decode(imageStr, Base64.DEFAULT);
            bm = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            photoView.setImageBitmap(AppUtils.getCircularBitmap(bm));
        } else {

            Bitmap defaultImg = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), DrawableIds.defaultPhoto)).getBitmap();
            photoView.setImageBitmap(AppUtils.getCircularBitmap(defaultImg));
        }

        serverOk = arguments.getBoolean("serverStatus");
        AppUtils.setServerStatus(serverOk);
        children = dataClient.parseContextList(AppUtils.getChildListXml(), activity);
        selectedChildIndex = arguments.getInt("ChildId");

        // With the server marked unavailable, cached items are shown only if at least one child
        // was parsed; otherwise a live fetch fills the list once handler runs.
        if(!AppUtils.getServerStatus()) {
            if (children.size() > 0) {
                showMessageList();
            }
        }
        else
            loadStudentData();


        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result Intent with RESULT_OK tells the caller the screen closed
                // normally.
                pendingIntent = new Intent();
                activity.setResult(Activity.RESULT_OK, pendingIntent);
                getActivity().finish();
            }
        });

        return view;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs on that thread and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            // Dismissing first means every response code, including errors, closes the dialog
            // opened by the request; the field is cleared so a later message does not dismiss it
            // twice.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (msg.what == 50) {
                MessageResponse messageResponse = dataClient.parseMessageResponse(responseXml);

                // A non-empty error text stops processing and is shown in a dialog instead of the
                // list.
                if(!messageResponse.getError().isEmpty())
                {
                    AppUtils.showMessageDialog("ParentVUE", messageResponse.getError(), getActivity());
                    return;
                }

                if( messageResponse.isSupporting())
                {
                    List messageList = null;
                    // The listing group is picked by matching its title, ignoring case, against
                    // the selected child's school name; the first match wins.
                    for (ItemGroup element : (List<ItemGroup>) messageResponse.getListings())
                        if (((SettingsState) children.get(selectedChildIndex)).getSchoolName().equalsIgnoreCase(element.getTitle())) {
                            messageList = element.getItems();
                            break;
                        }


                    // If no group matches or the group is empty, the current adapter is left in
                    // place.
                    if (messageList != null && !messageList.isEmpty()) {
                        listAdapter = new MenuAdapter(MessageListFragment.this, messageList);
                        MessageListFragment.this.messageList.setAdapter(listAdapter);
                        registerForContextMenu(MessageListFragment.this.messageList);
                    }
                }
                else {

                        showMessageList();
                }
            }
            else if(responseXml!=null && msg.what == 1005){

                   Logger.log(responseXml);
                    // Only responses containing the mail data root element are parsed; anything
                    // else is only logged.
                    if (responseXml.contains("<SynergyMailDataXML"))
                    {
                        MailDataHandler response =  dataClient.parseMailData(responseXml, "");
                        AppUtils.setMailData(response);
                        List<MailEntry>folders = response.getFolders();

                        if(folders!= null && !folders.isEmpty() && folders.get(0).messages != null && !folders.get(0).messages.isEmpty()) {
                            // Opens the first message of the first folder, when that folder
                            // holds at least one message.
                            MailMessage message = (MailMessage) folders.get(0).messages.get(0);
                            AppUtils.setSelectedMessage(message);



                            pendingIntent = new Intent(activity, SynergyMessageDetailsActivity.class);
                            // The shared arguments bundle gains these keys before being copied
                            // into the intent. Request code 51 lets onActivityResult reload the
                            // list when that screen returns RESULT_OK.
                            arguments.putBoolean("Deletable", deletable);
                            arguments.putString("Whichscreen","EventsRegularTab");
                            pendingIntent.putExtras(arguments);
                            startActivityForResult(pendingIntent, 51);
                        }

                }
            }
            else if(msg.what==detailsRequestCode) {
                // This branch first looks for the listings root. Failing that, it checks in order
                // for a timeout exception, an HTML page in place of XML, and an RT_ERROR element,
                // and shows a matching dialog; a response matching none of these shows nothing.
                if (responseXml.contains("<PXPMessagesData")) {
                    List<MessageListing> messageListings = dataClient.parseMessageListings(responseXml);
                    // Message ids are compared ignoring case. The first match opens the details
                    // screen and then flags the child item whose code equals the same id.
                    for (MessageListing item : messageListings)
                        if (item.getMessageId().equalsIgnoreCase(selectedMessageId)) {
                            AppUtils.setMessageListing(item);
                            pendingIntent = new Intent(activity, MessagesDetailsActivity.class);
                            pendingIntent.putExtras(arguments);
                            startActivityForResult(pendingIntent, detailsRequestCode);

                            List<EventItem> events = ((SettingsState)children.get(selectedChildIndex)).getItems();




                            for(EventItem event: events)
                            {
                                if(event.getCode()!=null && event.getCode().equalsIgnoreCase(selectedMessageId))
                                {
                                    event.setFlagged(true);
                                    break;

                                }
                            }

                            // Returning here skips the "not found" toast, which is reached only
                            // when no listing id matches.
                            return;
                        }

                    Toast.makeText(activity, "Message not found, Log out and log back in to refresh events.", Toast.LENGTH_SHORT).show();

                } else if (responseXml.contains("<Exception>The operation timed out")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Error");
                    alertDialogBuilder.setMessage("The Network is unavailable.");
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else if (responseXml.contains("<Exception>") && responseXml.contains("position:START_TAG <html>")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Error");
                    alertDialogBuilder.setMessage("School District Server is not available.");
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else if (responseXml.contains("<RT_ERROR")) {
                    // Extracts the text between the quote after ERROR_MESSAGE= and the character
                    // just before the first '>'. For <RT_ERROR ERROR_MESSAGE="Bad">, the attribute
                    // name starts at 10, so the start is 25 ('B'); the first '>' is at 29, so the
                    // end is 28, giving "Bad".
                    String message = responseXml.substring(responseXml.indexOf("ERROR_MESSAGE=") + 15, responseXml.indexOf(">") - 1);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Error");
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        }
    };


    public void openMessageDetails(MessageListing item) {

        // The listing is handed over through AppUtils, not the intent; only the arguments bundle
        // is attached.
        AppUtils.setMessageListing(item);

        pendingIntent = new Intent(activity, MessagesDetailsActivity.class);
        pendingIntent.putExtras(arguments);
        // Started on the activity, so the result for request code 0 goes to the activity's
        // onActivityResult rather than this fragment's.
        activity.startActivityForResult(pendingIntent, 0);
    }

    /**
     * An empty title does nothing. Known module titles, compared ignoring case, are handed back to
     * the activity by name, and "Messages" starts a mail data request. Any other non-empty title
     * returns to the school calendar module.
     */
    public void openSection(String title, String code, boolean deleteable) {
        deletable = deleteable;
        if (title.length() > 0) {

            if (title.equalsIgnoreCase("StudentInfo")) {
                activity.returnWithModule("StudentInfo");
            } else if (title.equalsIgnoreCase("Attendance")) {
                activity.returnWithModule("Attendance");
            } else if (title.equalsIgnoreCase("Health")) {
                activity.returnWithModule("Health");
            } else if (title.equalsIgnoreCase("Discipline")) {
                activity.returnWithModule("Discipline");
            } else if (title.equalsIgnoreCase("ClassSchedule")) {
                activity.returnWithModule("ClassSchedule");
            } else if (title.equalsIgnoreCase("Grades")) {
                activity.returnWithModule("Grades");
            } else if (title.equalsIgnoreCase("Conference")) {
                activity.returnWithModule("Conference");
            } else if (title.equalsIgnoreCase("GB")) {
                activity.returnWithModule("GB");
            } else if (title.equalsIgnoreCase("Messages")) {
                // Messages screen - synergymail values

                String studId = String.valueOf(studentRecord.getIndexValue());
                // The request body carries the selected student's index value, the code passed in
                // as the message person id, and the language code.
                messageRequestXml = "<Parms><ChildIntID>" + studId + "</ChildIntID><MessagePersonGU>" + code
                        + "</MessagePersonGU><LanguageCode>" + languageCode
                        + "</LanguageCode></Parms>";


                progressDialog = ProgressDialog.show(getActivity(), "Loading... Please Wait", "", true, false);
                progressDialog.show();


                Thread t = new Thread(new Runnable() {
                    public void run() {
                        // Code 1005 makes handler open the first message of the first mail folder.
                        responseXml = wsConnection.callWebService(username, password, serviceUrl, messageRequestXml, "true", "SynergyMailGetData");
                        handler.sendEmptyMessage(1005);
                    }
                });
                t.start();
            } else//school events
            {
                activity.returnWithModule("SchoolCalendar");
            }
        }
    }


    public void openMessage(String messageId) {
        // A null id opens the full messages screen with no network call; otherwise every message
        // is fetched again, and handler searches the result for this id.
        if (messageId != null) {
            progressDialog = ProgressDialog.show(getActivity(), "Loading... Please Wait", "", true, false);
            progressDialog.show();
            selectedMessageId = messageId;
            Thread t = new Thread(new Runnable() {
                public void run() {
                    responseXml = wsConnection.getPXPMessages(0, username, password, serviceUrl);
                    handler.sendEmptyMessage(detailsRequestCode);
                }
            });
            t.start();
        } else {
            pendingIntent = new Intent(activity, MessagesActivity.class);
            pendingIntent.putExtras(arguments);
            startActivity(pendingIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // Only returns from the message details screen (code 10) and the mail details screen (code
        // 51) are handled here.
        if(requestCode==detailsRequestCode)
        {

            if(data!=null) {
                Bundle b = data.getExtras();

                // When the details screen reports a deletion, the first item whose code matches
                // selectedMessageId is removed from the child's items. Breaking right after the
                // remove keeps the for-each iterator from advancing over the changed list.
                if (b != null && b.getBoolean("DeleteMessage", false)) {


                    List<EventItem> events = ((SettingsState)children.get(selectedChildIndex)).getItems();

                    for(EventItem event: events)
                    {
                        if(event.getCode()!=null && event.getCode().equalsIgnoreCase(selectedMessageId))
                        {
                            ((SettingsState)children.get(selectedChildIndex)).getItems().remove(event);
                            break;

                        }
                    }

                    Gson gson = new Gson();
                    String json = data.getStringExtra("MessageData");
                    Type type = new TypeToken<MessageResponse>() {
                    }.getType();

                }
            }

            // Runs on every return with code 10, whether or not a message was deleted, so the list
            // is rebuilt from the current items.
            showMessageList();
        }

        else if (requestCode == 51) {
            if (resultCode == Activity.RESULT_OK)
            {
                // The list is reloaded only on RESULT_OK; any other result leaves it as it is.
                loadStudentData();
            }
        }
    }

}
