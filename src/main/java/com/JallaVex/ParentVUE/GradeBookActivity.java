/*
 * Shows a child's gradebook: onCreate fills the header from the intent extras and from localized
 * strings in the "MY_LANGUAGE" preferences, then fetches the gradebook on a background thread. The
 * fetched XML lands in the shared response field, and gradeHandler, on the main thread, parses it
 * into courses and reporting periods, publishes them through AppUtils and fills the list. Picking
 * a period or course from a popup clears the list, fetches again with the chosen period index or
 * course id, and hands the result to reloadHandler. Tapping a course copies its first mark's
 * assignments into AppUtils and opens the tabbed screen or the assignment screen, passing along
 * the extras bundle.
 */
package com.JallaVex.ParentVUE;

import menu.ActionMenu;
import menu.OptionItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Fendanix.Modules.GradeBookTabs.GradeBookMainTabFragmentActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.CardInfo;
import app.schedule.GradeBookAdapter;
import app.schedule.GradeBookCourse;
import app.schedule.GradebookHandler;
import app.schedule.IdName;
import app.schedule.SettingsState;
import app.schedule.StandardGroup;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class GradeBookActivity extends Activity 
{
	/**
	 * 0 when the first response contains Type="Standards", 1 otherwise; only gradeHandler sets it,
	 * and it is passed to the adapter and to the tabbed screen.
	 */
	int gradeBookType;
	/**
	 * reportingPeriods holds CardInfo items and gradeItems holds GradeBookCourse items; both come
	 * from the parsed gradebook and are also pushed to AppUtils.
	 */
	List reportingPeriods, gradeItems;
	/**
	 * Settings state whose IdName entries feed the course popup; it also decides in onCreate
	 * whether the course subtitle and arrow are shown.
	 */
	SettingsState courseCatalog;
	GradebookHandler reportData;
	GradeBookAdapter gradeAdapter;
	/**
	 * Makes the blocking gradebook request; it is called only from the worker threads started
	 * below.
	 */
	WsConnection wsConnection;
	ListView gradeListView;
	RelativeLayout periodLayout;
	ImageView photoView;
	ListAdapter listAdapter;
	Button homeButton, navigationButton;
	TextView childNameView, gradeView, periodLabel, orgNameView ,messageView, 
	periodTextView, subtitleView;
	
	Intent intent;
	/**
	 * Localized labels read in onCreate; loadingMessage is the title of every progress dialog.
	 */
	public String loadingMessage, teacherLabel, roomLabel, periodLabel2;
	/**
	 * response is written by a worker thread just before it posts a message, and the handler reads
	 * it after that message arrives, so each handler sees the latest fetch.
	 */
	String userName, password, urlString, response, periodName,periodType,
	noGradesMessage, cancelLabel,reportingPeriodsXml;
	
	boolean isLoaded = false;
	
	
	/**
	 * The launching intent's extras; Sel_Item, SelectedPeriod and gradeBookType are added to this
	 * same bundle before it is passed to later screens.
	 */
	Bundle extras;
	ImageView arrowImage;
	/**
	 * Shared by every fetch; each new load replaces it, and the handlers and onDestroy dismiss
	 * whichever one is current.
	 */
	ProgressDialog progressDialog;
	XmlResponseParser dataParser = new XmlResponseParser();
	CardInfo reportingPeriod;
	IdName currentCourse;
	List idNames;
	/**
	 * selectedCourseId is sent with every request and is empty on the first load;
	 * selectedCourseName starts as the OrgzName extra and is matched against entry ids in
	 * showCoursePicker.
	 */
	String selectedCourseId="",selectedCourseName="";	
	/**
	 * Rebuilt each time either popup is opened.
	 */
	ActionMenu choicePopup;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(LayoutIds.grade_book);
        wsConnection= new WsConnection(this);
        // Child name, grade, org name and photo are inside the child_info view, so they are looked
        // up from it rather than from the whole activity.
        View childinfo=findViewById(ResourceIds.child_info);
		childNameView= (TextView)childinfo.findViewById(ResourceIds.child_name);
		gradeView= (TextView)childinfo.findViewById(ResourceIds.child_grade);
		periodLabel= (TextView)findViewById(ResourceIds.screen_title);
		orgNameView= (TextView)childinfo.findViewById(ResourceIds.org_name);	    
		messageView= (TextView)findViewById(ResourceIds.message_text);
		photoView= (ImageView)childinfo.findViewById(ResourceIds.child_photo);
		homeButton= (Button)findViewById(ResourceIds.home_button);
		navigationButton= (Button)findViewById(ResourceIds.navigation_button);
		periodTextView= (TextView)findViewById(ResourceIds.period_text);
		subtitleView= (TextView)findViewById(ResourceIds.course_text);
		arrowImage= (ImageView)findViewById(ResourceIds.arrow_image);
		// The course_selector view is stored as periodLayout and opens the course picker; the
		// period_selector view is courseView and opens the period picker.
		periodLayout= (RelativeLayout)findViewById(ResourceIds.course_selector);
		RelativeLayout courseView= (RelativeLayout)findViewById(ResourceIds.period_selector);
		courseCatalog= AppUtils.getSettingsState();
		// The arrow stays hidden unless the settings check below finds entries.
		arrowImage.setVisibility(View.INVISIBLE);
		// Subtitle and arrow are shown only when the settings hold at least one entry; if the
		// check throws, for example because no settings state exists, the exception is swallowed
		// and the arrow stays hidden.
		try
		{
			if (courseCatalog.getEntries()!=null && courseCatalog.getEntries().size()>0)
			{
				
				subtitleView.setVisibility(View.VISIBLE);
				arrowImage.setVisibility(View.VISIBLE);
			}
			else
			{
				subtitleView.setVisibility(View.INVISIBLE);
				arrowImage.setVisibility(View.INVISIBLE);	
			}
		}
		catch(Exception ex)
		{
			
		}
		gradeListView= (ListView)findViewById(ResourceIds.grade_list);
		// The extras bundle must be present; every later read and the outgoing intents depend on
		// it.
		extras=getIntent().getExtras();
		childNameView.setText(extras.getString("ChildName"));	
		orgNameView.setText(extras.getString("OrgzName"));		
		messageView.setText("");	
		userName=extras.getString("username");
		password=extras.getString("password");
		urlString=extras.getString("urlstring");
		subtitleView.setText(extras.getString("OrgzName"));
		selectedCourseName=extras.getString("OrgzName");
		// Each label uses the stored localized string and falls back to the English default when
		// the key is missing.
		SharedPreferences settings=getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		
		String navigation=settings.getString("Navigation", "Navigation");
		
		String gradeBook, home=settings.getString("Home", "Home"); 
		gradeBook=settings.getString("NavGradeBook", "Grade Book");
		String teacher=settings.getString("Teacher", "Teacher");
		String room=settings.getString("Room", "Room");
		String period =settings.getString("Period", "Period");
		String loading=settings.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		String grade = settings.getString("GBGrade", "Grade");
		noGradesMessage= settings.getString("iOS_NoGradesPosted", "No Grades Posted");
		cancelLabel=settings.getString("MyCancel", "Cancel");
		
		navigationButton.setText(navigation);
     	homeButton.setText(home);
     	periodLabel.setText(gradeBook);
     	teacherLabel=teacher;
     	roomLabel=room;
     	periodLabel2=period;
     	loadingMessage=loading;
     	// The label and value are joined with a colon, so "Grade" and an extra of 5 give
     	// "Grade:5".
     	gradeView.setText(grade+":"+extras.getString("Grade"));
     	String encodedImage=extras.getString("Image");
     	// When there is no Image extra, the bundled default photo is used; otherwise the Base64
     	// text is decoded into a bitmap. Either way, AppUtils turns it into a circular image.
     	if(encodedImage==null || encodedImage.equalsIgnoreCase(""))
     	{
	     	Drawable icon =  ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_photo);	
	     	Bitmap bmp =((BitmapDrawable)icon).getBitmap();
	     	photoView.setImageBitmap(AppUtils.getCircularBitmap(bmp));
     	}
     	else
     	{
     		byte[] encodeByte=Base64.decode(encodedImage, Base64.DEFAULT);	
     		Bitmap bmp =BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
     		photoView.setImageBitmap(AppUtils.getCircularBitmap(bmp));
     	}
     	// Final copies, so the anonymous Runnable can capture the credentials and URL.
     	final String a = userName;
		final String b = password;
		final String c = urlString;
     	// An indeterminate dialog that the user cannot cancel; it stays up until gradeHandler
     	// dismisses it.
     	progressDialog = ProgressDialog.show(this, loadingMessage, "", true, false);    	
		progressDialog.show();
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{					  
				// Runs off the main thread; no period index is passed, and the course id is still
				// empty on this first load.
				response = wsConnection.getGradebook(extras.getInt("ChildId"), a, b, "", selectedCourseId, c);
				// gradeHandler was created with the activity on the main thread, so this message
				// moves the UI work back onto that thread.
				gradeHandler.sendEmptyMessage(0);            		            		
			}
		}).start();
     	
     	
     	courseView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				showPeriodPicker(v);			
				
			}
		});
     	
     	// With an empty settings list, the course selector is shrunk to 1 pixel high instead of
     	// being removed, so views laid out relative to it keep their anchor.
     	if(courseCatalog!=null && courseCatalog.getEntries()!=null)
		{
			if(courseCatalog.getEntries().isEmpty() == true)
			{
		         
		         RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) periodLayout.getLayoutParams();
		         params.height = 1;
		         periodLayout.setLayoutParams(params);
		         
			}
		}
		periodLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				showCoursePicker(v);	
				
			}
		});
		
		gradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
     	{
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) 
            {            		            		
            	// Reads the list AppUtils got from the most recent handler run, so position lines
            	// up with the adapter's rows.
            	gradeItems=AppUtils.getCourseList();
            	
            	List assignments = ((GradeBookCourse) gradeItems.get(position)).getEntries();
            	
            	// The assignments of the first mark, the one the next screen shows first.
            	if(assignments.size()>0)
            		AppUtils.setAssignmentList(((StandardGroup) assignments.get(0)).getItems());
            	
            	List categories = null;
            	// categories stays null when the course has no marks, and that case opens the
            	// assignment screen.
            	if(assignments.size()>0)
            	{
            		categories= ((StandardGroup) assignments.get(0)).getCategories();
            	}
            	
            	if(categories!=null)
            	{
            		// The tabbed screen opens only in tabbed mode and when the first mark has at
            		// least one category; it uses request code 1, and the assignment screen uses
            		// 0.
            		if(AppUtils.isTabbedGradeBook()==true && categories.size()>0)
            		{
	            		AppUtils.setSelectedItems(((StandardGroup) assignments.get(0)).getItems());
	            		AppUtils.setCategoryList(categories);
	            		intent=new Intent(GradeBookActivity.this,GradeBookMainTabFragmentActivity.class);
	            		// These keys go into the shared extras bundle, so they are also carried by
	            		// later intents from this screen, such as home and photo.
	            		extras.putInt("Sel_Item",position);
	            		extras.putString("SelectedPeriod", periodTextView.getText().toString());
	            		extras.putInt("gradeBookType",gradeBookType);
	            		intent.putExtras(extras);
	            		startActivityForResult(intent, 1);
            		}
            		else
            		{
            			intent=new Intent(GradeBookActivity.this,AssignmentActivity.class);               		            		
                		extras.putInt("Sel_Item",position);
                		extras.putString("SelectedPeriod", periodTextView.getText().toString());
                		intent.putExtras(extras);
                		startActivityForResult(intent, 0);
            		}
            	}
            	else
            	{
            		intent=new Intent(GradeBookActivity.this,AssignmentActivity.class);               		            		
            		extras.putInt("Sel_Item",position);
            		extras.putString("SelectedPeriod", periodTextView.getText().toString());
            		intent.putExtras(extras);
            		startActivityForResult(intent, 0);		            		
            	} 
            }
     	});
     	homeButton.setOnClickListener(new View.OnClickListener() 
     	{			
    		@Override
    		public void onClick(View v) 
    		{
    			// CLEAR_TOP brings back a StudentListActivity already in the task and closes the
    			// screens above it.
    			intent=new Intent(GradeBookActivity.this,StudentListActivity.class);
    			intent.putExtras(extras);
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(intent);		
    		}
		});
     	photoView.setOnClickListener(new View.OnClickListener() 
     	{			
    		@Override
    		public void onClick(View v) 
    		{
    			// Opens the navigation screen the same way, clearing the screens above an existing
    			// instance.
    			intent=new Intent(GradeBookActivity.this,NavigationActivity.class);
    			intent.putExtras(extras);
    			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(intent);		
    		}
		});
     	navigationButton.setOnClickListener(new View.OnClickListener() 
    	{			
    		@Override
    		public void onClick(View v) 
    		{
    			// The navigation button only closes this screen.
    			finish();
    			
    		    			
    		}
		});
     	
   }    
    /**
     * Handles the first fetch. It tests the response text in this order: gradebook, timeout, HTML
     * error page, RT_ERROR. Other text shows nothing, and the progress dialog is dismissed at the
     * end on every path.
     */
    Handler gradeHandler = new Handler() 
    {
    	@Override
    	public void handleMessage(Message msg) 
    	{			
    		super.handleMessage(msg);
    		
    		if(response.indexOf("<Gradebook")>-1)
    		{
    			{
	    		    reportData=dataParser.parseGradebook(response);
	            	periodType=response.substring(response.indexOf("Type="),response.indexOf(">")+1);
	            	// The Type attribute decides the list style for this load and for all later
	            	// reloads, because reloadHandler never recomputes it.
	            	if(response.indexOf("Type=\"Standards\"")>-1)
	            		gradeBookType=0;
	            	else
	            		gradeBookType=1;
	            	
	            	if(response.indexOf("<ReportingPeriods>")>-1)
	            	{
	            		// 19 is the length of "</ReportingPeriods>", so the kept substring
	            		// includes the closing tag.
	            		reportingPeriodsXml=response.substring(response.indexOf("<ReportingPeriods>"), response.indexOf("</ReportingPeriods>")+19);
	            	}
	            	
	            	// The period's header holds its name and its tooltip holds its end date; both
	            	// are used in the display text below.
	            	reportingPeriod=reportData.reportingPeriod;
	            	periodName=reportingPeriod.getHeader();
	            	gradeItems=reportData.getCourses();
	            	reportingPeriods=reportData.getReportPeriods(); 
	            	// A null course list shows the localized no-grades message, but processing
	            	// continues and the period text is still updated.
	            	if(gradeItems==null)
	            	{
	            		AlertDialog.Builder builder = new AlertDialog.Builder(GradeBookActivity.this);
	            		builder.setTitle("Message");
	            		builder.setMessage(noGradesMessage);
	            		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            		@Override
	            		public void onClick(DialogInterface dialog, int which) {
	            		dialog.cancel();
	            		}
	            		});
	            		AlertDialog alert = builder.create();
	            		alert.show();
	            	}
	            	// Published to AppUtils so the list click handler and the next screens read
	            	// the same lists as this screen.
	            	AppUtils.setReportPeriodList(reportingPeriods);
	            	AppUtils.setCourseList(gradeItems);
	            	reportingPeriod.getFooter();
	            	String endOnDate=reportingPeriod.getTooltip();
	            	SharedPreferences settings=getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
	            	String endingDateString=settings.getString("GRDEndingOn", "ending on")+" ";
	            	// With header "Quarter 1" and tooltip T, this gives "Quarter 1 (ending on T)";
	            	// selectPeriod later cuts such text at "(" to get the header back.
	            	String displayDate= periodName+" ("+endingDateString+endOnDate+")";
	            		            	
	            	
	            	periodTextView.setText(displayDate);
	            	
            		AppUtils.setSelectedPeriodText(displayDate);
            	
	            	if(gradeBookType==0)
	            	{
	            		// The adapter gets the gradebook type, the course list and the child's
	            		// displayed name; the list is registered for a context menu after the
	            		// adapter is set.
	            		gradeAdapter= new GradeBookAdapter(GradeBookActivity.this,gradeBookType, gradeItems,childNameView.getText().toString());
	            		listAdapter = (ListAdapter)gradeAdapter;  
	            		gradeListView.setAdapter(gradeAdapter); 
	            		registerForContextMenu(gradeListView);
	            	}
	            	else
	            	{
	            		gradeAdapter= new GradeBookAdapter(GradeBookActivity.this,gradeBookType, gradeItems,childNameView.getText().toString());
	            		listAdapter = (ListAdapter)gradeAdapter;  
	            		gradeListView.setAdapter(gradeAdapter); 
	            		registerForContextMenu(gradeListView);	            		
	            	}
    			}                   	
    		}
    		else if(response.indexOf("<Exception>The operation timed out")>-1)
		        {
		        	AlertDialog.Builder builder = new AlertDialog.Builder(GradeBookActivity.this);
		            builder.setTitle("Error");
		    		builder.setMessage("The Network is unavailable.");
		    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    		@Override
		    		public void onClick(DialogInterface dialog, int which) {
		    		dialog.cancel();
		    		}
		    		});
		    		AlertDialog alert = builder.create();
		    		alert.show();
		        }
		        else if(response.indexOf("<Exception>")>-1 && response.indexOf("(position:START_TAG <html>")>-1)
		        {
		        	AlertDialog.Builder builder = new AlertDialog.Builder(GradeBookActivity.this);
		            builder.setTitle("Error");
		    		builder.setMessage("School District Server is unavailable.");
		    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    		@Override
		    		public void onClick(DialogInterface dialog, int which) {
		    		dialog.cancel();
		    		}
		    		});
		    		AlertDialog alert = builder.create();
		    		alert.show();
		        }
		        else if(response.indexOf("<RT_ERROR")>-1)
		        {
		        	// Keeps the text between ERROR_MESSAGE=" (14 characters plus the opening
		        	// quote, hence +15) and the closing quote before the first ">". For
		        	// <RT_ERROR ERROR_MESSAGE="Bad login"> this gives Bad login. The attribute
		        	// must come before the first ">" in the response.
		        	String message= response.substring(response.indexOf("ERROR_MESSAGE=")+ 15, response.indexOf(">")-1);
		        	
		        	AlertDialog.Builder builder = new AlertDialog.Builder(GradeBookActivity.this);
		            builder.setTitle("Error");
		    		builder.setMessage(message);
		    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    		@Override
		    		public void onClick(DialogInterface dialog, int which) {
		    		dialog.cancel();	
		    		}
		    		});
		    		AlertDialog alert = builder.create();
		    		alert.show();
		        }
    		
    		// Reached on every branch, including responses that match none of the cases above.
    		AppUtils.dismissProgressDialog(progressDialog);
    	}
    
    };
    /**
     * Handles reloads after a period or course change. Unlike gradeHandler, it does not check for
     * timeout text: a response without RT_ERROR is parsed only if it contains "<Gradebook".
     */
    Handler reloadHandler = new Handler() 
    {
    	@Override
    	public void handleMessage(Message msg) 
    	{			
    		super.handleMessage(msg);
    		// Dismisses the dialog first, so it is closed even on the early returns below.
    		AppUtils.dismissProgressDialog(progressDialog);
    		
    		if(response.indexOf("<RT_ERROR")>-1)
            {
            	// On an error the period list is emptied in place, so the period picker offers no
            	// entries until a later load succeeds.
            	if(reportingPeriods!=null)
            		reportingPeriods.clear();	
            	periodTextView.setText("");
            	// As in gradeHandler, this drops the one character before the first ">". For
            	// <RT_ERROR ERROR_MESSAGE="Bad login"> this gives Bad login.
            	String message= response.substring(response.indexOf("ERROR_MESSAGE=")+15, response.indexOf(">")-1);
            	AlertDialog.Builder builder = new AlertDialog.Builder(GradeBookActivity.this);
                builder.setTitle("Error");
        		builder.setMessage(message);
        		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int which) {
        		dialog.cancel();
        		}
        		});
        		AlertDialog alert = builder.create();
        		alert.show();
        		return;
            }
    		// Responses that are neither an error nor a gradebook end here without a message,
    		// leaving the list that selectPeriod or selectCourse already cleared.
    		if(response.indexOf("<Gradebook")==-1)
    			return;
    		if(response.indexOf("<ReportingPeriods>")>-1)
        	{
        		reportingPeriodsXml=response.substring(response.indexOf("<ReportingPeriods>"), response.indexOf("</ReportingPeriods>")+19);
        	}  
        		reportData=dataParser.parseGradebook(response);
        		gradeItems=reportData.getCourses();	            	
        		reportingPeriods=reportData.getReportPeriods();
        		if(gradeItems==null)
            	{
            		AlertDialog.Builder builder = new AlertDialog.Builder(GradeBookActivity.this);
            		builder.setTitle("Message");
            		builder.setMessage(noGradesMessage);
            		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            		@Override
            		public void onClick(DialogInterface dialog, int which) {
            		dialog.cancel();
            		}
            		});
            		AlertDialog alert = builder.create();
            		alert.show();
            	}
        		// The lists are published to AppUtils before the adapter is rebuilt, as in
        		// gradeHandler, so taps on the new rows find matching data.
        		AppUtils.setCourseList(gradeItems);
        		AppUtils.setReportPeriodList(reportingPeriods);
        		AppUtils.setCourseList(gradeItems);
        		reportingPeriod=reportData.reportingPeriod;
        		periodName=reportingPeriod.getHeader();
        		String endOnDate=reportingPeriod.getTooltip();
        		SharedPreferences settings=getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
            	String endingDateString=settings.getString("GRDEndingOn", "ending on")+" ";
            	// Uses the same "header (ending on date)" format as the first load, so the period
            	// picker and selectPeriod can parse it.
            	String displayDate= periodName+" ("+endingDateString+endOnDate+")";
            	periodTextView.setText(displayDate);
            	if(gradeBookType==0)
            	{
            		gradeAdapter= new GradeBookAdapter(GradeBookActivity.this,gradeBookType, gradeItems,childNameView.getText().toString());
            		listAdapter = (ListAdapter)gradeAdapter;  
            		gradeListView.setAdapter(gradeAdapter); 
            		registerForContextMenu(gradeListView);
            	}
            	else
            	{
            		gradeAdapter= new GradeBookAdapter(GradeBookActivity.this,gradeBookType, gradeItems,childNameView.getText().toString());
            		listAdapter = (ListAdapter)gradeAdapter;  
            		gradeListView.setAdapter(gradeAdapter); 
            		registerForContextMenu(gradeListView);
            	}
        	 
    	}
    };
    /**
     * Builds the period popup with one item per reporting period, labeled "header (ending on
     * tooltip)" and given its list position as id. The labels are built twice: first all together
     * for AppUtils to measure, then one by one as popup items. Choosing one passes its label text
     * to selectPeriod.
     */
    protected void showPeriodPicker(View view)
	{
		choicePopup= new ActionMenu(this);

		List listTest = new ArrayList();
		if(reportingPeriods!=null)
		{
			for(int i=0;i<reportingPeriods.size();i++)
			{
				CardInfo CardInfoValueObject=(CardInfo)reportingPeriods.get(i);
				SharedPreferences settings=getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
	        	String endingDateString=settings.getString("GRDEndingOn", "ending on")+" ";
	        	String displayName= CardInfoValueObject.getHeader()+" ("+endingDateString+CardInfoValueObject.getTooltip()+")";
	        	listTest.add(displayName);				
			}			
		}		
		// Gets the complete label list before any item is added to the popup.
		AppUtils.measureMaxTextWidth(this, listTest,false);
		if(reportingPeriods!=null)
		{
			for(int i=0;i<reportingPeriods.size();i++)
			{
				CardInfo CardInfoValueObject=(CardInfo)reportingPeriods.get(i);
				SharedPreferences settings=getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
	        	String endingDateString=settings.getString("GRDEndingOn", "ending on")+" ";
	        	String displayName= CardInfoValueObject.getHeader()+" ("+endingDateString+CardInfoValueObject.getTooltip()+")";				
				choicePopup.addItem(new OptionItem(i, displayName));				
			}
		}
		choicePopup.setListener(new ActionMenu.ActionMenuListener() 
		{
			@Override
			public void onItemSelected(ActionMenu actionMenu, int index, int itemid)
			{
				OptionItem menuItem = actionMenu.getItem(index);
				selectPeriod(menuItem.getTitle());											
			}
		});
		choicePopup.show(view);
	}
	protected void showCoursePicker(View view)
	{
		// Without a settings state or entry list, no popup is shown.
		if(courseCatalog==null || courseCatalog.getEntries()==null)
			return;
		idNames= courseCatalog.getEntries();	
		
		choicePopup= new ActionMenu(this);
		
		 // isPresent ends true only if some entry id matches selectedCourseName, ignoring case; an
		 // empty list leaves it true.
		 Boolean isPresent = true;
		 for(int k=0; k<idNames.size(); k++)
	     {
			currentCourse = (IdName)idNames.get(k);
			if(currentCourse.getId().equalsIgnoreCase(selectedCourseName))
			{
				isPresent = true;
				break;
			}
			else
			{
				isPresent = false;
				continue;
			}
	     }
		 
		 // the current selection is shown first when it is missing from the list
		 if (isPresent == false)
		 {
			 // The added entry has selectedCourseName as its id and an empty name, so choosing it
			 // sends an empty course id.
			 currentCourse = new IdName();
			 currentCourse.setName("");
			 currentCourse.setId(selectedCourseName);
			 idNames.add(0, currentCourse);
		 }
		List listTest = new ArrayList();
		for(int i=0;i<idNames.size();i++)
		{
			currentCourse= (IdName)idNames.get(i);
			// Entries with an empty id are skipped in both passes, for the measurement and for the
			// popup items.
			if(!currentCourse.getId().isEmpty())
        		listTest.add(currentCourse.getId());
        }		
		AppUtils.measureMaxTextWidth(this, listTest,false);
		for(int i=0;i<idNames.size();i++)
		{
			currentCourse= (IdName)idNames.get(i);
			if(!currentCourse.getId().isEmpty())
			{
        		final String displayName=currentCourse.getId();
            
    			// The item id is the entry's index i in idNames, which selectCourse uses to look
    			// the entry up again.
    			choicePopup.addItem(new OptionItem(i, displayName));	
			}
		}
		choicePopup.setListener(new ActionMenu.ActionMenuListener() 
		{
			@Override
			public void onItemSelected(ActionMenu actionMenu, int index, int itemid)
			{
				OptionItem menuItem = actionMenu.getItem(index);
				// Passes the item's id, its index in the settings entry list (entries with an
				// empty id are not offered, so the popup position can differ).
				selectCourse(menuItem.getTitle(),itemid);	
			}
		});
		choicePopup.show(view);
	}
	/**
	 * Expects a label in the picker's format. The trimmed text before "(" is the header, so
	 * "Quarter 1 (ending on T)" gives "Quarter 1"; a label with no "(" makes substring throw.
	 */
	public void selectPeriod(String selectedPeriodString)
	{		
		
		final String courseTitle= selectedPeriodString.substring(0, selectedPeriodString.indexOf("(")).trim();
		
		periodTextView.setText(selectedPeriodString);
		// The old rows and adapter data are cleared, and a new progress dialog is shown, before
		// the fetch starts.
		gradeListView.removeAllViewsInLayout();
		if(gradeAdapter != null)
			gradeAdapter.clear(); //clear adapter list
		progressDialog= ProgressDialog.show(this, loadingMessage, "", true, false);
		progressDialog.show();
		
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{	
				// Index of the first period whose header matches, ignoring case; if none matches
				// it stays 0, so the first period is requested. It is sent as a decimal string,
				// such as "2".
				int period=0;
				for(int i=0;i<reportingPeriods.size();i++)
				{					
					CardInfo reportPeriod=(CardInfo)reportingPeriods.get(i);					
                	if(courseTitle.equalsIgnoreCase(reportPeriod.getHeader()))
                	{
                		period= i;   
                		break;
                	}					
				}  
          		// Uses the username and password from the intent, as the first load does.
          		response = wsConnection.getGradebook(extras.getInt("ChildId"), userName, password, period+"", selectedCourseId, urlString);
		           reloadHandler.sendEmptyMessage(0);                	            		            		
			}
		}).start();
		
		
		// Stores the label in AppUtils right away, before the fetch finishes.
		AppUtils.setSelectedPeriodText(selectedPeriodString);
	}
	/**
	 * index must be a position in the full settings entry list. The entry's id is shown as the
	 * label, and its name is sent to the server as the course id.
	 */
	public void selectCourse(String selectedCourseString,int index)
	{		
		
		
		
		SettingsState ListcourseCatalog = AppUtils.getSettingsState();	
		List idNames=ListcourseCatalog.getEntries();
		
		orgNameView.setText(selectedCourseString);
		subtitleView.setText(selectedCourseString);
		IdName courseIdName = (IdName) idNames.get(index);
		
		 // Kept in the field, so later period reloads also ask for this course.
		 selectedCourseId = courseIdName.getName();
		  
		gradeListView.removeAllViewsInLayout();  
		if(gradeAdapter != null)
			gradeAdapter.clear(); //clear adapter list
		progressDialog= ProgressDialog.show(this, loadingMessage, "", true, false);
		progressDialog.show();
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{	
				
          		// No period index is sent, so only the course changes for this request.
          		response = wsConnection.getGradebook(extras.getInt("ChildId"), userName, password, "", selectedCourseId, urlString);
		           reloadHandler.sendEmptyMessage(0);                	            		            		
			}
		}).start();
		
	}
	
    @Override
	protected void onDestroy()
	{
    	// Dismisses any dialog still showing, so it does not outlive the activity's window.
    	AppUtils.dismissProgressDialog(progressDialog);
		super.onDestroy();
	}


}
