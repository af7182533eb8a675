/*
 * Shows a student's class schedule. onCreate fills the header from the intent extras, then a
 * worker thread fetches schedule XML through WsConnection and messages responseHandler, which
 * parses it on the main thread, builds the term menu and picks a list adapter. Tapping the title
 * area opens a menu of those terms. switchTerm looks up the chosen term's period and section
 * indexes, refetches on another thread and hands the reply to refreshHandler, which rebuilds the
 * terms and adapter the same way. The threads and handlers share state through fields such as
 * responseXml, terms, periods, details, termSchedule and isFirstTerm, so each handler may run only
 * after its thread has stored responseXml.
 */
package com.JallaVex.ParentVUE;

import menu.ActionMenu;
import menu.OptionItem;

import app.meeting.ScheduleInfo;

import app.schedule.AppUtils;
import app.schedule.ClassScheduleAdapter;
import app.schedule.ClassScheduleAdapter2;
import app.schedule.EventSection;
import app.schedule.LabelValue;
import app.schedule.Record;
import app.schedule.ScheduleParser;
import app.schedule.ScheduleResponse;
import app.schedule.SettingsState;
import app.schedule.TermInfo;
import app.schedule.XmlResponseParser;

import mail.MailMessage;
import mail.MailRecipient;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import androidx.core.content.ContextCompat;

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
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;
import com.JallaVex.Ws.WsConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ClassScheduleActivity extends Activity
{
    WsConnection connection;
    /**
     * Raw XML from the last web-service call; written by a worker thread and read by whichever
     * handler that thread then messages.
     */
    String responseXml;
    String username;
    String password;
    String urlString;
    String selectedTerm;
    /**
     * Position in terms of the entry last picked in switchTerm.
     */
    int selectedIndex;
    /**
     * Today's schedule from the first load. The refresh path reads it but never replaces it, so
     * the Today entry survives term switches.
     */
    EventSection termSchedule;
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    XmlResponseParser parser = new XmlResponseParser();
    /**
     * True while the Today view is shown and false for a term view; it decides between the day
     * grid adapter and the term list adapter. The first load sets it from whether today's schedule
     * exists. switchTerm sets it only when index 0 is picked and today's schedule exists.
     */
    boolean isFirstTerm = true;
    /**
     * TermInfo items from the parser's term lists; their indexes become the period id sent on a
     * term switch.
     */
    List periods;
    /**
     * Parsed term details: their sections supply the course id, and their description is sent as
     * the student id.
     */
    Record details;

    public String teacherLabel;
    public String roomLabel;
    public String periodLabel;
    public String loadingText;
    public String staffLabel;
    public String timeLabel;

    String courseId;
    String periodId;
    String periodName;
    String courseName;
    /**
     * Menu entries in display order: the optional Today entry, then every period, then detail
     * sections whose names are not already listed.
     */
    List terms;

    /**
     * Loop counter used by switchTerm's worker thread.
     */
    int currentIndex;
    String todayDate;
    String todayLabel;

    ClassScheduleAdapter2 listAdapter;
    ClassScheduleAdapter gridAdapter;
    ScheduleInfo scheduleMeeting;

    TextView selectedTermView;
    ListView listView;
    Bundle extras;
    SettingsState settings;
    Intent navIntent;
    ProgressDialog progressDialog;

    Button navigationButton;
    Button homeButton;

    TextView childNameView;
    ImageView childImageView;
    TextView orgNameView;
    TextView gradeView;

    TextView titleView;

    RelativeLayout classRoot;

/**
 * Built while the activity is constructed on the main thread, so handleMessage runs there and may
 * touch views once the worker thread has stored responseXml.
 */
Handler responseHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Process the return Xml string here.
        ScheduleResponse response = parser.parseResult(responseXml);
        // Branches on markers in the raw text, tried in order; a reply matching none of them only
        // gets the progress dialog dismissed.
        if (responseXml.indexOf("<StudentClassSchedule") > -1) {
            //get termLabel
            selectedTerm = responseXml.substring(responseXml.indexOf("TermIndexName=") + 15, responseXml.indexOf(">"));
            selectedTerm = selectedTerm.replace("\"","");
            selectedTermView = (TextView) findViewById(ResourceIds.classTitle);
            selectedTermView.setText(selectedTerm);
            AppUtils.setSelectedTerm(selectedTerm);

            ScheduleParser scheduleParser = parser.parseSchedule(responseXml);
            //set classlist returned.
            List mList = scheduleParser.getClassLists();
            AppUtils.setClassList(mList);
            //set the term lists
            periods = scheduleParser.getTermLists();
            //set todayschedules
            termSchedule = scheduleParser.getTodaySchedule();
            // The Today view is the starting one only when the parser found a schedule for today.
            isFirstTerm = termSchedule != null;

            // Heading choice: today's schedule title, or today's date when that title is empty;
            // with no today schedule, the student schedule value, else today's date.
            if(termSchedule != null) {
                if(!termSchedule.getTitle().isEmpty()) {
                    selectedTerm = termSchedule.getTitle();
                } else {
                    selectedTerm = todayDate;
                }
            } else if (scheduleParser.studentSchedule != null) {
                selectedTerm = scheduleParser.studentSchedule.getValue();
            } else {
                selectedTerm = todayDate;
            }

            selectedTermView.setText(todayLabel + " (" + selectedTerm + ")");
            AppUtils.setSelectedTerm(selectedTerm);

            terms = new ArrayList();
            details = parser.parseTermDetails(responseXml);

            // The Today entry goes first with index -1, which is why switchTerm treats position 0
            // as Today when termSchedule exists.
            if(termSchedule != null) {
                TermInfo todayTerm = new TermInfo();
                todayTerm.setTermName(todayLabel + " (" + selectedTerm + ")");
                todayTerm.setTermIndex("-1");
                terms.add(todayTerm);
            }
            List periods1 = periods;
            if (periods1 != null) {
                Iterator iterator = periods1.iterator();
                while (iterator.hasNext()) {
                    TermInfo info = (TermInfo) iterator.next();
                    terms.add(info);
                    // When several periods share the selected name, the last one wins.
                    if (info.getTermName().equalsIgnoreCase(selectedTerm)) {
                        periodId = info.getTermIndex();
                        periodName = info.getTermName();
                    }
                }
            }

            // Stays null unless a detail section matches the selected term.
            List children = null;
            if (details != null) {
                List sections = details.sections;
                Iterator iterator2 = sections.iterator();
                while (iterator2.hasNext()) {
                    TermInfo info2 = (TermInfo) iterator2.next();
                    boolean isFind = false;
                    // Case-insensitive name check, so a section already listed as a period is not
                    // added twice; a matching section still sets the course fields below even when
                    // not added.
                    Iterator iterator3 = terms.iterator();
                    while (true) {
                        if (!iterator3.hasNext()) {
                            break;
                        } else {
                            TermInfo info3 = (TermInfo) iterator3.next();
                            if (info3.getTermName().equalsIgnoreCase(info2.getTermName())) {
                                isFind = true;
                                break;
                            }
                        }
                    }

                    if (!isFind) {
                        terms.add(info2);
                    }
                    if (info2.getTermName().equalsIgnoreCase(selectedTerm)) {
                        courseId = info2.getTermIndex();
                        courseName = info2.getTermName();
                        children = details.children;
                    }
                }
            }

            AppUtils.setTermList(terms);
            BaseAdapter adapter = null;

            // A term view uses ClassScheduleAdapter2 with the matched section's children and end
            // date when the details carry an end date, otherwise with no children and an empty end
            // date. The Today view gets the grid adapter only when today has items and settings
            // were loaded.
            if (!isFirstTerm) {
                if (details != null && details.endDate != null) {
                    listAdapter = new ClassScheduleAdapter2(ClassScheduleActivity.this, 2, mList, children, orgNameView.getText().toString(), details.endDate);
                } else {
                    listAdapter = new ClassScheduleAdapter2(ClassScheduleActivity.this, 1, mList, null, orgNameView.getText().toString(), "");
                }
                adapter = listAdapter;
            } else if (termSchedule != null && termSchedule.getItems() != null && !termSchedule.getItems().isEmpty() && settings != null) {
                gridAdapter = new ClassScheduleAdapter(ClassScheduleActivity.this, termSchedule.getItems(), scheduleMeeting, true);
                adapter = gridAdapter;
            }

            // With no adapter chosen the list keeps whatever it showed before.
            if (adapter != null) {
                listView.setAdapter(adapter);
                registerForContextMenu(listView);
            }
            //show alert dialog for messages
            if (!response.getErrorMessage().isEmpty()) {
                AppUtils.showMessageDialog("ParentVUE", response.getErrorMessage(), ClassScheduleActivity.this);
            }
        } else if (responseXml.indexOf("<Exception>The operation timed out") > -1) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ClassScheduleActivity.this);
            alertDialogBuilder.setTitle("Error");
            String errorString = "The Network is unavailable.";
            alertDialogBuilder.setMessage(errorString);

            alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

            final AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        } else if (responseXml.indexOf("<Exception>") > -1 && responseXml.indexOf("(position:START_TAG <html>") > -1) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ClassScheduleActivity.this);
            alertDialogBuilder.setTitle("Error");
            String errorString = "School District Server is unavailable.";
            alertDialogBuilder.setMessage(errorString);

            alertDialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            final AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        } else if (responseXml.indexOf("<RT_ERROR") > -1) {
            // Same offset pattern as the term label: 15 skips ERROR_MESSAGE= and its quote, and
            // the -1 drops the character before the first '>'; for ERROR_MESSAGE="No access"> this
            // gives No access.
            selectedTerm = responseXml.substring(responseXml.indexOf("ERROR_MESSAGE=") + 15, responseXml.indexOf(">") - 1);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ClassScheduleActivity.this);
            alertDialogBuilder.setTitle("Message");
            String errorString = selectedTerm;
            alertDialogBuilder.setMessage(errorString);

            alertDialogBuilder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirming opens the navigation screen with the same extras and
                            // finishes this activity.
                            navIntent = new Intent(ClassScheduleActivity.this, NavigationActivity.class);
                            navIntent.putExtras(extras);

                            startActivity(navIntent);
                            dialog.cancel();
                            finish();
                        }
                    });

            final AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        }

        // Runs after every branch, so the spinner never outlives the reply.
        AppUtils.dismissProgressDialog(progressDialog);
    }

};

/**
 * Handles the reply to switchTerm. It rebuilds the term list like responseHandler but keeps
 * termSchedule from the first load and shows no error dialogs.
 */
Handler refreshHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Unlike responseHandler, the dialog is dismissed before the reply is parsed.
        AppUtils.dismissProgressDialog(progressDialog);
        // Process the return Xml string here.
        parser.parseResult(responseXml);

        //clear data
        listView.removeAllViewsInLayout();
        ScheduleParser scheduleParser = parser.parseSchedule(responseXml);
        //set classlist map from response
        List mList = scheduleParser.getClassLists();
        AppUtils.setClassList(mList);
        //set term lists
        periods = scheduleParser.getTermLists();

        details = parser.parseTermDetails(responseXml);

        terms = new ArrayList();
        details = parser.parseTermDetails(responseXml);

        // The Today entry is rebuilt from the first load's schedule, labelled with its title or
        // today's date.
        if(termSchedule != null) {
            TermInfo todayTerm = new TermInfo();
            if(!termSchedule.getTitle().isEmpty()) {
                todayTerm.setTermName(todayLabel + " (" + termSchedule.getTitle() + ")");
            } else {
                todayTerm.setTermName(todayLabel + " (" + todayDate + ")");
            }
            todayTerm.setTermIndex("-1");
            terms.add(todayTerm);

        }
        // A term view takes its heading from the student schedule value, or empty when absent; the
        // Today view uses the title or today's date. An empty result then falls back to the
        // details name in a term view, or to today's date.
        if(termSchedule != null || !isFirstTerm) {
            if(!isFirstTerm) {
                selectedTerm = scheduleParser.studentSchedule != null ? scheduleParser.studentSchedule.getValue() : "";
            } else {
                if(!termSchedule.getTitle().isEmpty()) {
                    selectedTerm = termSchedule.getTitle();
                } else {
                    selectedTerm = todayDate;
                }
            }
        }
        if(selectedTerm.isEmpty()) {
            if(!isFirstTerm) {
                if(details != null) {
                    selectedTerm = details.name;
                } else {
                    selectedTerm = todayDate;
                }
            } else {
                selectedTerm = todayDate;
            }
        }

        // A null periods list is treated as empty.
        for(TermInfo temp : periods != null ? (List<TermInfo>) periods : new ArrayList<TermInfo>()) {
            terms.add(temp);
            if(temp.getTermName().equalsIgnoreCase(selectedTerm)) {
                periodId = temp.getTermIndex();
                periodName = temp.getTermName();
            }
        }

        List<TermInfo> onlyForAdd = null;
        if(details != null) {
            for(TermInfo temp : (List<TermInfo>) details.sections) {
                boolean isFind = false;
                // Same case-insensitive duplicate check as the first load; scanning past the first
                // match gives the same outcome.
                for(TermInfo t1 : (List<TermInfo>) terms) {
                    if(t1.getTermName().equalsIgnoreCase(temp.getTermName())) {
                        isFind = true;
                    }
                }
                if(!isFind) {
                    terms.add(temp);
                }

                if(temp.getTermName().equalsIgnoreCase(selectedTerm)) {
                    courseId = temp.getTermIndex();
                    courseName = temp.getTermName();
                    onlyForAdd = details.children;
                }
            }
        }

        AppUtils.setTermList(terms);
        BaseAdapter adapter = null;
        // Same adapter choice as the first load, except the grid adapter does not require
        // settings.
        if(!isFirstTerm) {
            if(details != null && details.endDate != null) {
                listAdapter = new ClassScheduleAdapter2(ClassScheduleActivity.this, 2, mList, onlyForAdd, orgNameView.getText().toString(), details.endDate);
            } else {
                listAdapter = new ClassScheduleAdapter2(ClassScheduleActivity.this, 1, mList, null, orgNameView.getText().toString(), "");
            }
            adapter = listAdapter;
        } else if (termSchedule != null && termSchedule.getItems() != null && !termSchedule.getItems().isEmpty()) {
            gridAdapter = new ClassScheduleAdapter(ClassScheduleActivity.this, termSchedule.getItems(), scheduleMeeting, true);
            adapter = gridAdapter;

        }

        if(adapter != null) {
            listView.setAdapter(adapter);
            registerForContextMenu(listView);
        }

    }

};

/**
 * Expects intent extras with the child's details, credentials and server URL; getExtras is used
 * without a null check, so the activity must be started with extras.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(LayoutIds.class_schedule);

    connection= new WsConnection(ClassScheduleActivity.this);
    settings = AppUtils.getSettingsState();
    listView = (ListView) findViewById(ResourceIds.class_listview);
    View childView = findViewById(ResourceIds.child_view);
    //get labels
    SharedPreferences preferences = this.getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
    String navText = preferences.getString("Navigation", "Navigation");
    String homeText = preferences.getString("Home", "Home");
    preferences.getString("iOS_Change", "Change");
    preferences.getString("NavClassSchedule", "Class Schedule");
    String teacherText = preferences.getString("Teacher", "Teacher");
    String roomText = preferences.getString("Room", "Room");
    String periodText = preferences.getString("Period", "Period");
    String loadingText = preferences.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
    String gradeText = preferences.getString("GBGrade", "Grade");
    String staffText = preferences.getString("AdditionalStaffName", "Additional Staff");
    String pageTitle = preferences.getString("NavClassSchedule", "Class Schedule");
    String timeText = preferences.getString("Time", "Time");
    todayLabel = preferences.getString("iOS_CalToday", "Today");
    preferences.getString("MyCancel", "Cancel");

    childNameView = (TextView) childView.findViewById(ResourceIds.child_name);
    gradeView = (TextView) childView.findViewById(ResourceIds.grade);
    orgNameView = (TextView) childView.findViewById(ResourceIds.orgs_name);

    childImageView = (ImageView) childView.findViewById(ResourceIds.child_image);
    titleView = (TextView) findViewById(ResourceIds.class_title);
    navigationButton = (Button) findViewById(ResourceIds.ClassNavBack);
    homeButton = (Button) findViewById(ResourceIds.classHome);
    selectedTermView = (TextView) findViewById(ResourceIds.classTitle);
    classRoot = (RelativeLayout) findViewById(ResourceIds.classTitleLayout);
    extras = getIntent().getExtras();
    Gson gson = new Gson();
    // ScheduleMeeting arrives as JSON and is read into a ScheduleInfo with Gson; it is later
    // handed to the grid adapter and stays null when absent.
    if(extras.getString("ScheduleMeeting") != null) {
    Type configType = new TypeToken<ScheduleInfo>() {
    }.getType();
    scheduleMeeting = gson.fromJson(extras.getString("ScheduleMeeting"), configType);
}

    childNameView.setText(extras.getString("ChildName"));
    orgNameView.setText(extras.getString("OrgzName"));

    username = extras.getString("username");
    password = extras.getString("password");
    urlString = extras.getString("urlstring");

    navigationButton.setText(navText);
    homeButton.setText(homeText);

    titleView.setText(pageTitle);

    teacherLabel = teacherText;
    roomLabel = roomText;
    periodLabel = periodText;
    this.loadingText = loadingText;
    gradeView.setText(gradeText + ":" + extras.getString("Grade"));
    staffLabel = staffText;

    timeLabel = timeText;

    // Today's date in MM/dd/yyyy form, used in the Today label when today's schedule has no title.
    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("MM/dd/yyyy");
    todayDate = sdf.format(Calendar.getInstance().getTime());

    // Lists the current terms in order, so a menu position equals the index in terms; picking one
    // calls switchTerm with that name.
    classRoot.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<String> termsString = new ArrayList<String>();
            ActionMenu actionMenu = new ActionMenu(v.getContext());
            for ( TermInfo temp: (List<TermInfo>) terms
            ) {
                termsString.add(temp.getTermName());
            }

            AppUtils.measureMaxTextWidth(ClassScheduleActivity.this, termsString, false);
            for (int j = 0; j < termsString.size(); j++) {
                OptionItem item = new OptionItem(j, termsString.get(j));
                actionMenu.addItem(item);
            }
            actionMenu.setListener(new ActionMenu.ActionMenuListener() {
                @Override
                public void onItemSelected(ActionMenu actionMenu, int position, int id) {
                    OptionItem item = actionMenu.getItem(position);
                    selectedTermView.setText(item.getTitle());
                    switchTerm(item.getTitle());
                }
            });

            actionMenu.show(v);
        }
    });

    String imageString = extras.getString("Image");
    // A missing or empty Image extra falls back to the bundled avatar; otherwise the extra is
    // Base64-decoded into a bitmap. Either way the picture is cropped to a circle.
    if(imageString == null || imageString.equalsIgnoreCase("")) {
        Bitmap childImage = ((BitmapDrawable) ContextCompat.getDrawable(getBaseContext(), DrawableIds.avatar)).getBitmap();
        Bitmap roundBitmap = AppUtils.getCircularBitmap(childImage);
        childImageView.setImageBitmap(roundBitmap);
    } else {
        byte[] data = Base64.decode(imageString, Base64.DEFAULT);
        Bitmap childImage = BitmapFactory.decodeByteArray(data, 0, data.length);
        Bitmap roundBitmap = AppUtils.getCircularBitmap(childImage);
        childImageView.setImageBitmap(roundBitmap);
    }

    //getting data from web service and put them into listview.
    final String username = this.username;
    // Copied into final locals so the worker thread can capture them.
    final String password = this.password;
    final String url = this.urlString;
    // Modal and not cancelable, so the user waits until a handler dismisses it.
    progressDialog = ProgressDialog.show(this, this.loadingText, "", true, false);
    progressDialog.show();

    Thread thread = new Thread(new Runnable(){
        @Override
        public void run() {
            // The first load sends empty period, course and student ids; the reply goes to
            // responseHandler.
            responseXml = connection.getStudentClassList(extras.getInt("ChildId"), username, password,"",url,false,"","");
            responseHandler.sendEmptyMessage(0);

        }
    });

    thread.start();

    navigationButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });

    childImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the navigation screen over this one without finishing it.
            navIntent = new Intent(ClassScheduleActivity.this, NavigationActivity.class);
            navIntent.putExtras(extras);

            startActivity(navIntent);
        }
    });

    homeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            navIntent = new Intent(ClassScheduleActivity.this, StudentListActivity.class);
            navIntent.putExtras(extras);
            // CLEAR_TOP returns to an existing student list and closes the activities above it.
            navIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(navIntent);
        }
    });
}

/**
 * Reloads the schedule for the entry of terms whose name matches term case-insensitively. The
 * label and the remembered term change at once. The lookup and the network call run on a worker
 * thread, and refreshHandler applies the reply.
 */
public void switchTerm(final String term) {
    selectedTermView.setText(term);
    if(listAdapter != null) {
        // Empties the shown term list so old classes disappear while loading.
        listAdapter.clear();
    }
    progressDialog = ProgressDialog.show(this, loadingText, "", true, false);
    progressDialog.show();

    Thread thread = new Thread(new Runnable(){
        @Override
        public void run() {
            TermInfo info = null;
            for(currentIndex = 0; currentIndex < terms.size(); currentIndex++) {
                info = (TermInfo) terms.get(currentIndex);
                if(!term.equalsIgnoreCase(info.getTermName())) {
                } else {
                    selectedIndex = currentIndex;
                    if(selectedIndex == 0 && termSchedule != null) {
                        isFirstTerm = true;
                    } else {
                        isFirstTerm = false;
                    }

                    break;
                }
            }

            // Reset first so a name that matches no period or section sends empty ids, just as the
            // first load does.
            periodId = "";
            periodName = "";
            courseId = "";
            courseName = "";
            String studentId = "";
            if(info != null) {
                for (TermInfo temp : periods != null ? (List<TermInfo>) periods : new ArrayList<TermInfo>()
                ) {
                    if (temp.getTermName().equalsIgnoreCase(info.getTermName())) {
                        periodId = temp.getTermIndex();
                        periodName = temp.getTermName();
                        break;
                    }
                }

                if (details != null) {
                    for (TermInfo temp : (List<TermInfo>) details.sections) {
                        if (temp.getTermName().equalsIgnoreCase(info.getTermName())) {
                            courseId = temp.getTermIndex();
                            courseName = temp.getTermName();
                            // The details description is sent as the student id, only when a
                            // section matches.
                            studentId = details.description;
                            break;
                        }
                    }
                }

            }

            responseXml = connection.getStudentClassList(extras.getInt("ChildId"), username, password, periodId+"", urlString, false, courseId,studentId);

            refreshHandler.sendEmptyMessage(0);

        }
    });

    thread.start();

    //remember the selected term
    AppUtils.setSelectedTerm(term);

}

/**
 * Builds a message to one teacher and opens the compose screen with request code 1000. The address
 * is teacherEmailAddress with teacherName when that is non-empty, otherwise emailRecs' value and
 * name; teacherEmailAddress must not be null. The subject is RE: child name - courseName in both
 * cases. The body is two breaks, title, a break and the mail signature.
 */
public void emailTeachers(String title, String orginString, LabelValue emailRecs, String courseName, String teacherName, String teacherEmailAddress) {

    Intent composeIntent = new Intent(this, SynergyMailComposeActivity.class);
    composeIntent.putExtras(extras);

    MailMessage composeObj = new MailMessage();
    // All four recipient lists start empty; only To gets an entry.
    composeObj.toRecipients = new ArrayList<MailRecipient>();
    composeObj.ccRecipients = new ArrayList<MailRecipient>();
    composeObj.replyToRecipients = new ArrayList<MailRecipient>();
    composeObj.bccRecipients = new ArrayList<MailRecipient>();

    final String orignMsg = String.format("<BR><BR>%s<BR>%s", title, AppUtils.getMailSettings().signature);
    composeObj.messageText = orignMsg;

    //Recipient
    MailRecipient mailRecToAdd = new MailRecipient ();
    String msgSub;
    mailRecToAdd.recipientType = "To";
    mailRecToAdd.recipientList = "Teachers";
    mailRecToAdd.groupId = "0";
    mailRecToAdd.senderId = AppUtils.getSettingsState().getUserId();

    if (!teacherEmailAddress.isEmpty()) {
        msgSub = String.format("RE: %s - %s", childNameView.getText().toString(), courseName);
        mailRecToAdd.details1 = teacherName;
        mailRecToAdd.address = teacherEmailAddress;
    } else {
        msgSub = String.format("RE: %s - %s", childNameView.getText().toString(), courseName);
        mailRecToAdd.details1 = emailRecs.getName();
        mailRecToAdd.address = emailRecs.getValue();
    }
    mailRecToAdd.details2 = "Teacher";
    composeObj.toRecipients.add(mailRecToAdd);

    composeObj.subject = msgSub;
    // The message goes to the compose screen through AppUtils rather than the intent, so it is set
    // before that screen starts.
    AppUtils.setComposeMessage(composeObj);

    startActivityForResult(composeIntent, 1000);
}

/**
 * Dismisses any progress dialog left by a pending load so it does not outlive this activity's
 * window.
 */
@Override
protected void onDestroy() {
    AppUtils.dismissProgressDialog(progressDialog);
    super.onDestroy();
}
}
