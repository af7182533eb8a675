/*
 * Shows one student's gradebook assignments grouped by due date, with today's date always present
 * as a group. onCreate fills the student header from the intent extras and starts a gradebook
 * request on a worker thread. The worker stores the raw reply in responseXml and signals
 * responseHandler, which either parses it or shows an error. buildAssignmentGroups turns the
 * parsed gradebook into date groups under the current sort and filter state. refreshList and the
 * sort button rebuild through it directly, while selectReportingPeriod and the student menu
 * re-request and reach it through responseHandler. The extras Bundle is updated in place when the
 * student changes and is forwarded to the screens this one opens.
 */
package com.JallaVex.ParentVUE.GBDailyAssignment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.logging.Logger;

import com.JallaVex.ParentVUE.AssignDetailsActivity;
import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import app.assignments.AssignmentGroup;
import app.assignments.AssignmentListAdapter;

import app.schedule.AppUtils;
import app.schedule.AssignmentItem;
import app.schedule.CardInfo;
import app.schedule.GradeBookCourse;
import app.schedule.GradebookHandler;
import app.schedule.SettingsState;
import app.schedule.StandardGroup;
import app.schedule.XmlResponseParser;

import menu.ActionMenu;
import menu.OptionItem;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GBDailyAssignmentActivity extends Activity
{
	/**
	 * Intent extras read in onCreate; changed in place when another student is chosen, then passed
	 * on to the details and home screens.
	 */
	Bundle extras;
	Button homeButton;
	Button navigationButton;
	WsConnection connection;
	ImageButton sortButton;
	ImageButton courseButton;
	SettingsState selectedStudent;
	TextView nameText;
	TextView gradeText;
	TextView schoolText;
	ImageView photoView;
	TextView headerText;
	ProgressDialog progressDialog;
	TextView changeText;
	TextView pageTitleText;
	CardInfo currentPeriod; 
	String periodName;
	GradebookHandler gradebook;
	/**
	 * courses and reportingPeriods stay null until the first gradebook reply is parsed by
	 * responseHandler.
	 */
	List courses;
	List reportingPeriods;
  RelativeLayout studentSwitcher;
	ExpandableListView listView;
	/**
	 * Date groups rebuilt by buildAssignmentGroups; the same list is handed to AppUtils and to the
	 * adapter.
	 */
	private ArrayList groups;
	Intent intent;
	String password;
	String userName;
	String serviceUrl;
	Dialog dialog;
	String cancelText;
	String noGradesMessage;
	XmlResponseParser parser = new XmlResponseParser();
	boolean isLoading = false;
	public String loadingMessage;
	/**
	 * Raw reply written by a worker thread and read by responseHandler once the empty message
	 * arrives.
	 */
	String responseXml;
	/**
	 * Index of today's group after the latest sort, used to scroll the list there.
	 */
	int selectedGroupIndex;
	/**
	 * 0 when the gradebook type is Standards, otherwise 1.
	 */
	int viewMode;
	/**
	 * missingOnly and filterText are the two filters applied by buildAssignmentGroups; an empty
	 * filterText means all courses.
	 */
	boolean missingOnly;
	String filterText = "";
	boolean sortDescending = false;

  /**
   * Publishes the course list to AppUtils and opens a FilterDialog. courses is null until a
   * gradebook reply has been handled. The shared dialog field is reassigned here, so the cancel
   * button dismisses this dialog.
   */
  protected void showCourseDialog()
  {
    AppUtils.setCourseList(courses);
   	dialog = new app.dialogs.FilterDialog(this);
		dialog.setContentView(LayoutIds.selectionDialog);
    dialog.show();
    
    Button cancelBtn = (Button) dialog.findViewById(ResourceIds.cancelButton);
    cancelBtn.setText(cancelText);
    cancelBtn.setOnClickListener(new android.view.View.OnClickListener() 
    {
      @Override
      public void onClick(View arg0) 
      {
        dialog.dismiss();
      }		
    });			
    
  }

	/**
	 * Opens the reporting-period dialog, an EndingOnDialog, after publishing the period list to
	 * AppUtils; like showCourseDialog it reuses the shared dialog field.
	 */
	protected void showStudentDialog()
  {
    AppUtils.setReportPeriodList(reportingPeriods);
   	dialog = new app.dialogs.EndingOnDialog(this);
		dialog.setContentView(LayoutIds.selectionDialog);
    
     dialog.show();
     
     Button cancelBtn = (Button) dialog.findViewById(ResourceIds.cancelButton);    
     cancelBtn.setText(cancelText);
     cancelBtn.setOnClickListener(new android.view.View.OnClickListener() 
     {
			@Override
			public void onClick(View arg0)  
			{
				dialog.dismiss();
			}		
		});			
     
  }
	
	/**
	 * Requests the gradebook for the period whose header the chosen text starts with, on a worker
	 * thread, and lets responseHandler show the result.
	 */
	public void selectReportingPeriod(String selectedPeriod)
	{
	  headerText.setText(selectedPeriod);
	 	// Indeterminate and not cancelable; the worker dismisses it once the reply is stored.
	 	progressDialog = ProgressDialog.show(GBDailyAssignmentActivity.this, loadingMessage, "", true, false);
		progressDialog.show();
	
		final String TS = selectedPeriod;
		Thread t = new Thread(new Runnable()
    {
      public void run()
      {
      	int pid = 0;
      	int bestLength = -1;
      	// pid is the index of the first period with the longest header that is a prefix of the chosen
      	// text, so trailing text after the header still matches. If none matches, period 0 is requested.
      	// With headers "Q1" and "Q10" in that order, choosing "Q10" picks "Q10".
      	for (int I=0; I<reportingPeriods.size(); I++)
      	{
      		var CInfo = (CardInfo)reportingPeriods.get(I);
      		if (TS.startsWith(CInfo.getHeader()) && CInfo.getHeader().length() > bestLength)
      		{
      			pid = I;
      			bestLength = CInfo.getHeader().length();
      		}
      	}
      	
      	// The index goes to the service as text, so 2 becomes "2". The child id is read from
      	// extras, so it follows a student switch.
      	responseXml = connection.getGradebook(extras.getInt("ChildId"), userName, password, pid + "", "", serviceUrl);  		
        progressDialog.dismiss();
        responseHandler.sendEmptyMessage(0);
      }
    });
    t.start();
    // Runs right away on the calling thread; responseHandler later replaces the header with the
    // period named in the reply.
    AppUtils.setHeaderTitle(selectedPeriod);
	}

  /**
   * Courses takes priority: when it is true, all filters are cleared. Otherwise a true Missing
   * keeps only missing items. When both are false, T0 must equal a course's title-score-room key,
   * ignoring case. Missing is unboxed only when Courses is false, so it must then be non-null.
   */
  public void refreshList(String T0, boolean Courses, Boolean Missing)
  {
  	missingOnly = false;
  	filterText = "";
  	if (Courses)
  		filterText = "";
  	else if (Missing)
  		missingOnly = true;
  	else
  		filterText = T0;
  	// Clears the current rows before the groups are rebuilt from the stored gradebook.
  	listView.removeAllViewsInLayout();
		buildAssignmentGroups();
		final AssignmentListAdapter adapter = new AssignmentListAdapter(this, groups);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
		listView.setAdapter(adapter);
		// Expands each group so every assignment is visible, then scrolls to today's group.
		for (int I=0; I<adapter.getGroupCount(); I++)
			listView.expandGroup(I);
		listView.setSelectedGroup(selectedGroupIndex);
  }
  
  /**
   * Groups every assignment of the parsed gradebook by its date text, after the course and missing
   * filters, and records where today's group ends up. gradebook must already be parsed, so this is
   * only valid after the first reply.
   */
  public void buildAssignmentGroups() 
  {
    groups = new ArrayList();
    var Today = new Date();
    SimpleDateFormat SB0 = new SimpleDateFormat("MM/dd/yyyy");
    String DS0 = SB0.format(Today);
    // Today's group is added first and starts empty, so the search below finds it before any other
    // group. Items dated today in the exact MM/dd/yyyy text join it rather than creating a
    // duplicate.
    AssignmentGroup TAG = new AssignmentGroup();
    TAG.date = Today;
    TAG.dateText = DS0;
    groups.add(TAG);
    AssignmentGroup group = null;
    AssignmentGroup tempGroup;
    for (int I = 0; I < gradebook.getCourses().size(); I++)
    {
      var Classes = (GradeBookCourse)gradebook.getCourses().get(I);
      // Key a course filter must equal, ignoring case; for title Math, score X and room 101 the
      // key is "Math-X-101".
      String SI0 = Classes.getCourseTitle() + "-" + Classes.getScore() + "-" + Classes.getRoom();
      if ((filterText.length() > 0) && (!SI0.toUpperCase().contentEquals(filterText.toUpperCase())))
      	continue;
      for (int D0 = 0; D0 < Classes.getStandardGroups().size(); D0++)
      {
        StandardGroup standardGroup = (StandardGroup)Classes.getStandardGroups().get(D0);
        for (int J = 0; J < standardGroup.getItems().size(); J++)
        {
          AssignmentItem assignmentItem = (AssignmentItem)standardGroup.getItems().get(J);
          // Course fields are copied onto each item before the missing filter, so skipped items
          // are tagged too; teacherName takes the value of getScore.
          assignmentItem.courseTitle = Classes.getCourseTitle();
          assignmentItem.teacherId = Classes.getTeacherId();
          assignmentItem.teacherName = Classes.getScore();
          assignmentItem.period = Classes.getCourseName2();
          if (missingOnly)
          {
          	// Only items whose status reads missing, in any letter case, pass.
          	if (!assignmentItem.getStatus().toLowerCase().contentEquals("missing"))
          		continue;
          }
          boolean newGroup = true;
          
          // Linear search by exact date text; on a match, group is left pointing at it.
          for (int L = 0; L < groups.size(); L++)
          {
            tempGroup = (AssignmentGroup)groups.get(L);
            if (assignmentItem.getDate().contentEquals(tempGroup.dateText))
            {
              newGroup = false;
              group = tempGroup;
              break;
            }
          }

          // group is non-null whenever a match was found, so this branch runs exactly when no
          // group has this date yet.
          if (newGroup || group == null)
          {
            group = new AssignmentGroup();
            group.dateText = assignmentItem.getDate();
            try
            {
            	// The parsed date supports the sort; text in another format leaves the date unset.
            	group.date = SB0.parse(assignmentItem.getDate().toString());
            }
            catch (ParseException e)
            {
            	// the group keeps no date when the text does not parse
            }
            group.items.add(assignmentItem);
            groups.add(group);
          }
          else if (group != null)
          {
            group.items.add(assignmentItem);
          }
        }
      }
    }
    // Uses the groups' natural ordering, or its reverse when the sort button chose descending.
    if (sortDescending == true)
      Collections.sort(groups, Collections.reverseOrder());
    else
      Collections.sort(groups);
    
    AppUtils.setAssignmentGroups(groups);
    selectedGroupIndex = 0;
    // Today's group is always in the list, so the search always finds it; if today's group sorts
    // second, the index becomes 1.
    for (int I = 0; I < groups.size(); I++)
    {
      if (DS0.equalsIgnoreCase(((AssignmentGroup)groups.get(I)).dateText))
      {
      	selectedGroupIndex = I;
      	break;
      }
    }
  }
  		
	/**
	 * Fills the header from extras, sets localized labels, wires the controls and starts the first
	 * gradebook request. The list stays empty until responseHandler handles the reply.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);		
		setContentView(LayoutIds.dailyAssignments);
		connection = new WsConnection(this);
		homeButton = (Button) findViewById(ResourceIds.homeButton); 		
		navigationButton = (Button) findViewById(ResourceIds.navigationButton);		
		headerText = (TextView) findViewById(ResourceIds.headerText);		
		nameText = (TextView) findViewById(ResourceIds.nameText);
		gradeText = (TextView) findViewById(ResourceIds.gradeText);
		schoolText = (TextView) findViewById(ResourceIds.schoolText);
		photoView = (ImageView) findViewById(ResourceIds.photoView);
		changeText = (TextView) findViewById(ResourceIds.changeText);
		sortButton = (ImageButton) findViewById(ResourceIds.sortButton);
		courseButton = (ImageButton) findViewById(ResourceIds.courseButton);
		listView = (ExpandableListView)findViewById(ResourceIds.listView);
    studentSwitcher = (RelativeLayout) findViewById(ResourceIds.studentSwitcher);
  	pageTitleText = (TextView) findViewById(ResourceIds.pageTitleText);	
		extras = getIntent().getExtras();
		nameText.setText(extras.getString("ChildName"));
		gradeText.setText("Grade: " + extras.getString("Grade"));
		schoolText.setText(extras.getString("OrgzName"));
		userName = extras.getString("username");
		password = extras.getString("password"); 
		serviceUrl = extras.getString("urlstring");		  
    // A missing or empty photo falls back to the default drawable; otherwise the Base64 text is
    // decoded to a bitmap. Both paths crop the image to a circle.
    String ImageValue = extras.getString("Image");
    if (ImageValue == null || ImageValue.equalsIgnoreCase(""))
    {
    	Bitmap bMap = ((BitmapDrawable)ContextCompat.getDrawable(this.getBaseContext(), DrawableIds.defaultPhoto)).getBitmap();
    	photoView.setImageBitmap(AppUtils.getCircularBitmap(bMap));
    }
    else
    {
      byte[] decodedString = Base64.decode(ImageValue, Base64.DEFAULT);
      Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
      photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
    }
		
		// Labels come from the MY_LANGUAGE preferences, with the English text as the fallback for
		// each missing key.
		SharedPreferences LabelsByLanguage = getSharedPreferences("MY_LANGUAGE",Context.MODE_PRIVATE);
		String NavigationText = LabelsByLanguage.getString("Navigation", "Navigation");
		String HomeText = LabelsByLanguage.getString("Home", "Home");
		LabelsByLanguage.getString("iOS_DailyAssignments", "Daily Assignment");
		LabelsByLanguage.getString("Teacher", "Teacher");
		LabelsByLanguage.getString("Room", "Room");
		LabelsByLanguage.getString("Period", "Period");
		String LoadingText = LabelsByLanguage.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		LabelsByLanguage.getString("GBGrade", "Grade");	
		noGradesMessage = LabelsByLanguage.getString("iOS_NoGradesPosted", "No Grades Posted");	
		cancelText = LabelsByLanguage.getString("MyCancel", "Cancel");	
		String AssignmentsTitle = LabelsByLanguage.getString("iOS_DailyAssignments", "Daily Assignment");
		String ChangeText = LabelsByLanguage.getString("iOS_Change", "Change");
			
		navigationButton.setText(NavigationText);
		homeButton.setText(HomeText);
		loadingMessage = LoadingText;
    pageTitleText.setText(AssignmentsTitle);
    changeText.setText(ChangeText);

		// Copies captured by the worker threads here and in the student menu.
		final String loginName = userName;
		final String loginPassword = password;
		final String loginUrl = serviceUrl;
	 	progressDialog = ProgressDialog.show(GBDailyAssignmentActivity.this, loadingMessage, "", true, false);
		progressDialog.show();
	
    Thread t = new Thread(new Runnable()
    {
      public void run()
      {
      	// The first request passes an empty period, unlike selectReportingPeriod, which passes an
      	// index.
      	responseXml = connection.getGradebook(extras.getInt("ChildId"), loginName, loginPassword, "", "", loginUrl);
        responseHandler.sendEmptyMessage(0);
      }
    });
    t.start();

		// Tapping this area opens the reporting-period dialog.
		studentSwitcher.setOnClickListener(new OnClickListener()
    {
      public void onClick(final View V)
      {
        showStudentDialog();
      }        
    });
    
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
    {
     @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
      {
        // Positions are looked up in the list AppUtils received from the last
        // buildAssignmentGroups, which is the same list the adapter shows.
        final List<AssignmentGroup> groups =AppUtils.getAssignmentGroups();
        final AssignmentGroup group = groups.get(groupPosition) ;
        AssignmentItem item = (AssignmentItem) group.getItems().get(childPosition);
        AppUtils.setAssignmentItem(item);
			intent = new Intent(GBDailyAssignmentActivity.this, AssignDetailsActivity.class);
        String Title = "";
        // Standards gradebooks title the details screen with the course only; others prefix the
        // period, as in "3: Biology".
        if (AppUtils.getGradebookType().equalsIgnoreCase("Standards"))
        	Title = item.courseTitle;
        else
        	Title = item.period + ": " + item.courseTitle;
        // extras is the shared Bundle, so these keys stay set for later intents too.
        extras.putString("Title", Title);
        extras.putInt("AssItemSelected", childPosition);
        intent.putExtras(extras);
        startActivityForResult(intent, 0);
        return true;
      }      
    });            
    
		// Toggles the order and its icon, then rebuilds the list while keeping the current course
		// and missing filters.
		sortButton.setOnClickListener(new OnClickListener() 
		{
	    public void onClick(final View v)
	    {
	    	if (sortDescending == true)
	    	{
	    		sortDescending = false;
	    		sortButton.setBackgroundResource(DrawableIds.sortAscending);
	    	}
	    	else
	    	{
	    		sortDescending = true;
	    		sortButton.setBackgroundResource(DrawableIds.sortDescending);
	    	}
	    	
	    	listView.removeAllViewsInLayout();
    		buildAssignmentGroups();
    		AssignmentListAdapter adapter = new AssignmentListAdapter(GBDailyAssignmentActivity.this, groups);
    		listView.setAdapter(adapter);
    		registerForContextMenu(listView);
    		
    		listView.setAdapter(adapter);
    		for (int I=0; I<adapter.getGroupCount(); I++)
    			listView.expandGroup(I);
    		listView.setSelectedGroup(selectedGroupIndex);
	    };
		});			     

		courseButton.setOnClickListener(new OnClickListener() 
		{
	    public void onClick(final View v)
	    {
	    	showCourseDialog();
	    };
		});			
		
		// Returns to the student list, closing any screens above it if it is already in the task.
		homeButton.setOnClickListener(new OnClickListener() 
		{
	    public void onClick(final View v)
	    {
	      intent = new Intent(GBDailyAssignmentActivity.this, StudentListActivity.class);
	      intent.putExtras(extras);
	      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      startActivity(intent);
	    };
		});			

		// Closes this screen and returns to whatever opened it.
		navigationButton.setOnClickListener(new OnClickListener() 
		{
	    public void onClick(final View v)
	    {
	      finish();
	    };
		});			

    // students in account
    List students = AppUtils.getStudentList();

		changeText.setOnClickListener(new OnClickListener() 
		{
	    public void onClick(final View v)
	    {
	    	// Menu ids run from 0 in list order, so the selected position matches the student's
	    	// index.
	    	ActionMenu mActionMenu = new ActionMenu(v.getContext());
	    	int I = 0;
	      List snames = new ArrayList();
	      for (int i = 0; i < students.size(); i++)
	        snames.add(((SettingsState)students.get(i)).getName());
	      AppUtils.measureMaxTextWidth(GBDailyAssignmentActivity.this, snames, false);
	      for (SettingsState S : (List<SettingsState>)students)
	      	mActionMenu.addItem(new OptionItem(I++, S.getName()));     
	    	
	    	mActionMenu.setListener(new ActionMenu.ActionMenuListener()
	    	{
					@Override
					public void onItemSelected(ActionMenu menu, int which, int id)
					{
						OptionItem item = menu.getItem(which);
			    	nameText.setText(item.getTitle());
            SettingsState S = (SettingsState)students.get(which);
            selectedStudent = S;
            // The period reload and the details screen read the child from extras.
            extras.putInt("ChildId", selectedStudent.getChildId());
            extras.putString("ChildName", selectedStudent.getName());
            extras.putString("Grade", selectedStudent.getGrade());
            extras.putString("OrgzName", selectedStudent.getCodeText());
            extras.putString("Image", selectedStudent.getPhoto());
            nameText.setText(selectedStudent.getName());
            gradeText.setText("Grade: " + selectedStudent.getGrade());
            schoolText.setText(selectedStudent.getCodeText());
            String strBase64 = selectedStudent.getPhoto();
            // Same photo handling as in onCreate.
            if (strBase64 == null || strBase64.equalsIgnoreCase(""))
            {
            	Bitmap bMap = ((BitmapDrawable)ContextCompat.getDrawable(getBaseContext(), DrawableIds.defaultPhoto)).getBitmap();
            	photoView.setImageBitmap(AppUtils.getCircularBitmap(bMap));
            }
            else
            {
              byte[] decodedString = Base64.decode(strBase64, Base64.DEFAULT);
              Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
              photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
            }
            // Records the new student in AppUtils, then reloads the gradebook with no period, as
            // on first load.
            AppUtils.setSettingsState(selectedStudent);
          	progressDialog = ProgressDialog.show(GBDailyAssignmentActivity.this, loadingMessage, "", true, false);
        		progressDialog.show();
          	Thread t = new Thread(new Runnable()
            {
              public void run()
              {
              	// Reuses the stored login; only the child id changes, taken from the selected
              	// student.
              	responseXml = connection.getGradebook(selectedStudent.getChildId(), loginName, loginPassword, "", "", loginUrl);
        		    responseHandler.sendEmptyMessage(0);
              }
            });
            t.start();
					}        
	    	});
	    	
		    mActionMenu.show(v);
	    };
		});			
	}
	
  /**
   * Handles the empty message a worker posts after storing responseXml, which must be non-null
   * here. Picks a branch by what the reply contains: a gradebook, a timeout, an html page or a
   * service error. Only the first match runs, and the timeout test comes before the generic
   * html-page test.
   */
  Handler responseHandler = new Handler() 
  {
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      Logger.log(responseXml);
      if (responseXml.contains("<Gradebook"))
      {
      	// Clearing filterText makes a fresh gradebook show all courses; missingOnly keeps its
      	// value.
      	filterText = "";
        gradebook = parser.parseGradebook(responseXml);
        currentPeriod = gradebook.reportingPeriod;
        periodName = currentPeriod.getHeader();
        courses = gradebook.getCourses();
        reportingPeriods = gradebook.getReportPeriods();

        if (AppUtils.getGradebookType().equalsIgnoreCase("Standards"))
        	viewMode = 0;
        else
        	viewMode = 1;

        // A non-empty gradebook message is shown in an alert, and the list is still built behind
        // it.
        if (AppUtils.getGradebookMessage().length() > 0)
      	{
        	AlertDialog.Builder builder = new AlertDialog.Builder(GBDailyAssignmentActivity.this);
        	builder.setTitle("Message");
        	builder.setMessage(AppUtils.getGradebookMessage());
        	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        	{
        		public void onClick(DialogInterface dialog, int which)
        		{
        			dialog.cancel();
        		}
        	});
        	AlertDialog alert = builder.create();
        	alert.show();
      	}        
        
        AppUtils.setReportPeriodList(reportingPeriods);
        AppUtils.setCourseList(courses);
        currentPeriod.getFooter();
        String toolTipText = currentPeriod.getTooltip();
       	SharedPreferences LabelsByLanguage = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
    		String EndingOn = LabelsByLanguage.getString("GRDEndingOn", "ending on") + " ";
    		// With period Q2 and tooltip T, the header becomes "Q2 (ending on T)".
    		String headerTitle = periodName + " (" + EndingOn + toolTipText + ")";	
        if (AppUtils.getDistrictNameSafe().length() > 0)
        	progressDialog.dismiss();
        headerText.setText(headerTitle);
    		AppUtils.setHeaderTitle(headerTitle);

        // Rebuilds the groups from the new gradebook and expands them, as refreshList does.
        buildAssignmentGroups();
        AssignmentListAdapter adapter = new AssignmentListAdapter(GBDailyAssignmentActivity.this, groups);
        listView.setAdapter(adapter);
        registerForContextMenu(listView);
        listView.setAdapter(adapter);
        for (int I=0; I<adapter.getGroupCount(); I++)
        	listView.expandGroup(I);
          listView.setSelectedGroup(selectedGroupIndex);
      }
      else if (responseXml.indexOf("<Exception>The operation timed out") > -1)
      {
      	AlertDialog.Builder builder = new AlertDialog.Builder(GBDailyAssignmentActivity.this);
      	builder.setTitle("Error");
      	builder.setMessage("The Network is unavailable.");
      	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
        { 
      		public void onClick(DialogInterface dialog, int which) 
      		{ 
      			dialog.cancel(); 
      		} 
      	});
      	AlertDialog alert = builder.create();
      	alert.show();
      }
     	else if (responseXml.indexOf("<Exception>") > -1 && responseXml.indexOf("(position:START_TAG <html>") > -1)
      {
      	AlertDialog.Builder builder = new AlertDialog.Builder(GBDailyAssignmentActivity.this);
      	builder.setTitle("Error");
      	builder.setMessage("School District Server is not available.");
      	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
        { 
      		public void onClick(DialogInterface dialog, int which) 
      		{ 
      			dialog.cancel(); 
      		}  
      	});
      	AlertDialog alert = builder.create();
      	alert.show();
      }
      else if (responseXml.indexOf("<RT_ERROR") > -1)
      {
      	// message text runs from after ERROR_MESSAGE=" up to the quote before the first '>'
      	int messageStart = responseXml.indexOf("ERROR_MESSAGE=") + 15;
      	// Worked example for <RT_ERROR ERROR_MESSAGE="Bad">: the name starts at 10, so messageStart = 25,
      	// the first character after the opening quote. The first '>' is at 29, so messageEnd = 28, the
      	// closing quote, and the message is "Bad". The first '>' in the whole response must close
      	// this tag after the message, or substring throws.
      	int messageEnd = responseXml.indexOf(">") - 1;
      	String message = responseXml.substring(messageStart, messageEnd);
      	
      	AlertDialog.Builder builder = new AlertDialog.Builder(GBDailyAssignmentActivity.this);
      	builder.setTitle("Error");
      	builder.setMessage(message);
      	builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
        { 
      		public void onClick(DialogInterface dialog, int which) 
      		{ 
      			dialog.cancel(); 
      		} 
      	});
      	AlertDialog alert = builder.create();
      	alert.show();
      }

      // Every branch, including a reply that matches none, ends by dismissing the progress dialog.
      progressDialog.dismiss();
    }
  };

}
