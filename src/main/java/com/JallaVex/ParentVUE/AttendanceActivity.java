/*
 * Shows one child's attendance list for a school year and links to related screens. onCreate
 * labels the header and buttons from the MY_LANGUAGE preferences and fills the child's name,
 * grade, school and rounded photo from the intent extras. It then fetches attendance on a worker
 * thread, which stores the reply in responseXml and sends message 0 to responseHandler. On the
 * main thread the handler either stores the parsed list and totals in AppUtils and binds an
 * AttendanceListAdapter, or shows an error dialog, and in every case it dismisses the progress
 * dialog. The year menu helpers reload through the same responseXml field and handler, and
 * activityDestroyed, set in onDestroy, makes the handler drop replies that arrive late.
 */
package com.JallaVex.ParentVUE;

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
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.AttendanceListAdapter;
import app.schedule.SettingsState;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import java.util.List;

public class AttendanceActivity extends Activity{
	
	
	/**
	 * These fields are package-private because YearMenuClickListener, YearSelectCallback and the
	 * two load runnables read and replace them directly. Among them are orgNameText, extras,
	 * yearData, orgName, progressDialog and responseXml.
	 */
	TextView childNameText,gradeText,attendanceTitle,schoolNameText, orgNameText;
	ImageView childPhoto;
	Button legendButton,summaryButton, homeButton,navigationButton, timeTrackerButton;
	RelativeLayout yearLayout;
	WsConnection wsConnection ; 
	Bundle extras;
	ListView attendanceList;
	Intent intent;
	/**
	 * responseXml is written by whichever worker thread last finished a load, and responseHandler
	 * reads it after that thread sends message 0.
	 */
	String username,password,urlString,responseXml;	
	String loadingMessage;
	XmlResponseParser xmlParser = new XmlResponseParser();
	SettingsState yearData;
	List yearNames;
	String orgName;
	ProgressDialog progressDialog;
	/**
	 * responseHandler checks this first; once it is true, a reply that arrives after the screen is
	 * gone touches no views.
	 */
	boolean activityDestroyed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.attendance);
		wsConnection = new WsConnection(this);
		View childDetailsView = findViewById(ResourceIds.childDetails);
		attendanceTitle = (TextView)findViewById(ResourceIds.headerTitle);
		childNameText = (TextView)childDetailsView.findViewById(ResourceIds.childName);
		gradeText = (TextView)childDetailsView.findViewById(ResourceIds.childGrade);
		schoolNameText = (TextView)childDetailsView.findViewById(ResourceIds.schoolName);
		orgNameText =  (TextView)findViewById(ResourceIds.yearName);
		childPhoto = (ImageView)childDetailsView.findViewById(ResourceIds.childPhoto);
		legendButton = (Button)findViewById(ResourceIds.legendButton);
		summaryButton = (Button)findViewById(ResourceIds.summaryButton);
		homeButton = (Button)findViewById(ResourceIds.homeButton);
		navigationButton=(Button)findViewById(ResourceIds.navigationButton);
		timeTrackerButton = (Button)findViewById(ResourceIds.timeTrackerButton);
		attendanceList=(ListView)findViewById(ResourceIds.attendanceList);
		yearLayout = (RelativeLayout) findViewById(ResourceIds.yearLayout);
		
		SharedPreferences preferences;
		// Labels come from localized strings kept in the MY_LANGUAGE preferences, and each
		// getString falls back to its English default when the key is missing.
		preferences =getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		String title = preferences.getString("NavAttendance", "Attendance");
		String legendTitle=preferences.getString("Legend", "Legend");
		String summary=preferences.getString("Summary", "Summary");
		String navigation=preferences.getString("Navigation", "Navigation");
		String home=preferences.getString("Home", "Home");
		String loadingPleaseWaitTitle = preferences.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		String labelGrade = preferences.getString("GBGrade", "Grade");
		String timeTracker = preferences.getString("TimeTracker", StringKeys.timeTracker);
		
		
		// extras is kept for the life of the screen: it supplies the child data, the credentials
		// and ChildId, and it is copied into every intent the buttons start.
		extras = getIntent().getExtras();
		attendanceTitle.setText(title);
		
		legendButton.setText(legendTitle);
		summaryButton.setText(summary);
		navigationButton.setText(navigation);
		homeButton.setText(home);
		loadingMessage = loadingPleaseWaitTitle;
		
		
		// With a Grade extra of 5 and no stored GBGrade label, this shows Grade:5.
		gradeText.setText(labelGrade+":"+extras.getString("Grade"));
		childNameText.setText(extras.getString("ChildName"));
		schoolNameText.setText(extras.getString("OrgzName"));
		
		username=extras.getString("username");
		password=extras.getString("password");
		urlString=extras.getString("urlstring");
		
		String image = extras.getString("Image");
		
		// A null or empty image falls back to the default photo. Both paths go through
		// getCircularBitmap, so the photo is always shown rounded.
		if(image==null || image.equalsIgnoreCase("")){
			BitmapDrawable b=(BitmapDrawable) ContextCompat.getDrawable(getBaseContext(),DrawableIds.defaultPhoto);
			Bitmap bitmap = b.getBitmap();
			childPhoto.setImageBitmap(AppUtils.getCircularBitmap(bitmap));

		}
		else
		{
			// The Image extra holds Base64 text, which is decoded to bytes and then to a Bitmap
			// before rounding.
			byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);

			childPhoto.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
		}
		orgNameText.setText(extras.getString("OrgzName"));
		
		// Final copies of the credentials are captured by the loader thread below and handed to
		// YearMenuClickListener for later reloads.
		final String user=username;
		final String pass=password;
		final String url=urlString;
		
		// The settings state comes from shared AppUtils state and may be null; its entries list
		// the other selectable years.
		yearData=AppUtils.getSettingsState();
		
		orgName = extras.getString("OrgzName");
		
		// Hide the year selector when there are no other years to choose from
		if(yearData != null){
		if((yearData.getEntries()==null)||(yearData.getEntries().size()==0)){
			LayoutParams layoutParams = yearLayout.getLayoutParams();
			layoutParams.height = 0;
		}
		}
		else
		{
			// With no settings state at all, the year selector is collapsed the same way as with
			// an empty entry list.
			LayoutParams layoutParams = yearLayout.getLayoutParams();
			layoutParams.height = 0;
		}
		
		if(yearData!=null){
		// The time tracker button is relabelled and made visible only when settings state exists
		// and enables it; otherwise it keeps the visibility the layout gives it.
		if(yearData.isTimeTrackerEnabled()){
			timeTrackerButton.setText(timeTracker);
			timeTrackerButton.setVisibility(View.VISIBLE);
		}
		}
		
		
		// The dialog is indeterminate and not cancelable, so the user waits until responseHandler
		// or onDestroy dismisses it.
		progressDialog=ProgressDialog.show(this, loadingMessage, " ", true, false);
		progressDialog.show();
		
		// responseXml is assigned before the message is sent, because the handler reads the field
		// rather than the message.
		new Thread(new Runnable() { 
		    public void run() { 
		    	responseXml=wsConnection.getAttendance(extras.getInt("ChildId"), user, pass, url); 	               
		 		   responseHandler.sendEmptyMessage(0);
		    } 
		  }).start();  
		
		legendButton.setOnClickListener(new OnClickListener() {
			
			

			public void onClick(View v) {
				intent= new Intent(AttendanceActivity.this,LegendsActivity.class);
				intent.putExtras(extras);
				// The legend and summary screens receive the same extras and are started with
				// request code 1.
				startActivityForResult(intent, 1);
			}
		});
		
		summaryButton.setOnClickListener(new OnClickListener() {
			
			

			public void onClick(View v) {
				
				// The summary screen depends on the attendance type last stored by
				// responseHandler: Period, in any case, opens the period summary, and any other
				// value opens the daily one.
				if(AppUtils.getAttendanceType().equalsIgnoreCase("Period")){
					
				intent= new Intent(AttendanceActivity.this,AttendSummaryActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, 1);}
				else
				{
					intent= new Intent(AttendanceActivity.this,DailyAttendSummaryactivity.class);
					intent.putExtras(extras);
					startActivityForResult(intent, 1);	
				}
			}
		});
		
		homeButton.setOnClickListener(new OnClickListener() {
			
			

			public void onClick(View v) {
				
				intent= new Intent(AttendanceActivity.this,StudentListActivity.class);
				intent.putExtras(extras);
				// CLEAR_TOP finishes the activities stacked above StudentListActivity when one is
				// already in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		childPhoto.setOnClickListener(new OnClickListener() {
			
			

			public void onClick(View v) {
				
				intent= new Intent(AttendanceActivity.this,NavigationActivity.class);
				intent.putExtras(extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		navigationButton.setOnClickListener(new OnClickListener() {
			
			

			public void onClick(View v) {
				finish();
			}
		});
		yearLayout.setOnClickListener(
				new YearMenuClickListener(AttendanceActivity.this, user, pass, url));
		
		timeTrackerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(AttendanceActivity.this, WebViewOnlyActivity.class);
				// This writes into the shared extras bundle, so whichScreen stays set for every
				// later intent built from extras.
				extras.putString("whichScreen", "TIMETRACKER");
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
		
	}
	
	// Handles the web service response once the background request finishes
	Handler responseHandler=new Handler()
	{
		// new Handler() binds to the looper of the thread that builds the activity, so this method
		// runs on the main thread and can update views.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(activityDestroyed){
				return;
			}
			// A reply containing <Attendance counts as a success. Each piece is cut from its
			// opening tag to the end of its closing tag, so a reply with
			// <TotalTardies>3</TotalTardies> gives totalTardies that whole string, tags included.
			// The code expects every total element to be present whenever <Attendance is.
			if(responseXml.indexOf("<Attendance")>(-1)){
				String attendenceXml=responseXml.substring(responseXml.indexOf("<Attendance"), responseXml.indexOf("</Attendance>")+"</Attendance>".length());
				String totalExcused=responseXml.substring(responseXml.indexOf("<TotalExcused>"), responseXml.indexOf("</TotalExcused>")+"</TotalExcused>".length());
				String totalTardies=responseXml.substring(responseXml.indexOf("<TotalTardies>"), responseXml.indexOf("</TotalTardies>")+"</TotalTardies>".length());
				String totalUnexcused=responseXml.substring(responseXml.indexOf("<TotalUnexcused>"), responseXml.indexOf("</TotalUnexcused>")+"</TotalUnexcused>".length());
				String totalActivities=responseXml.substring(responseXml.indexOf("<TotalActivities>"), responseXml.indexOf("</TotalActivities>")+"</TotalActivities>".length());
				String totalUnexcusedTardies=responseXml.substring(responseXml.indexOf("<TotalUnexcusedTardies>"), responseXml.indexOf("</TotalUnexcusedTardies>")+"</TotalUnexcusedTardies>".length());
				// parseAccountInfo must run before the getters below, which return values read
				// during this parse.
				List attendanceItems = xmlParser.parseAccountInfo(attendenceXml);
				
				String firstDate=xmlParser.getFirstName();
				String lastDate=xmlParser.getLastName();
				String orgYearGU=xmlParser.getOrganizationName();
				String periodGU = xmlParser.getUrl();
				String schListName = xmlParser.getStatus();
				
				AppUtils.setAttendanceList(attendanceItems);
				AppUtils.setTotalExcused(totalExcused);
				AppUtils.setTotalTardies(totalTardies);
				AppUtils.setTotalUnexcused(totalUnexcused);
				AppUtils.setTotalActivities(totalActivities);
				AppUtils.setTotalUnexcusedTardies(totalUnexcusedTardies);
				// The parser's getFirstName value becomes the attendance type that the summary
				// button and the adapter use.
				AppUtils.setAttendanceType(firstDate);
				AppUtils.setLastDate(lastDate);
				AppUtils.setOrgYearGu(orgYearGU);
				AppUtils.setPeriodGU(periodGU);
				
				// When getStatus returns null or empty, the year selector is collapsed for this
				// reply.
				if((schListName == null)||(schListName.isEmpty())){
					LayoutParams layoutParams = yearLayout.getLayoutParams();
					layoutParams.height = 0;
				}
				
				// The adapter reads the type, last date and period GU back from AppUtils right
				// after they are set, together with the currently selected orgName.
				AttendanceListAdapter schdAdapter =new AttendanceListAdapter(AttendanceActivity.this,attendanceItems,extras, AppUtils.getAttendanceType(),AppUtils.getLastDate(),AppUtils.getPeriodGU(), orgName);
				
				attendanceList.setAdapter(schdAdapter);
				AttendanceActivity.this.registerForContextMenu(attendanceList);
			}
			else if(responseXml.indexOf("<Exception>The operation timed out")>(-1)){
				AlertDialog.Builder alert=new AlertDialog.Builder(AttendanceActivity.this);
				alert.setTitle("Error");
				alert.setMessage("The Network is unavailable.");
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		       	{
		           public void onClick(DialogInterface dialog, int whichButton) 
		           {
		               dialog.cancel();             
		           }
	       		});
				AlertDialog alertDialog = alert.create();
		        alertDialog.show();}
			else if((responseXml.indexOf("<Exception>")>(-1))&&(responseXml.indexOf("(position:START_TAG <html>")>(-1))){
				AlertDialog.Builder alert=new AlertDialog.Builder(AttendanceActivity.this);
				alert.setTitle("Error");
				alert.setMessage("School District Server is unavailable.");
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		       	{
		           public void onClick(DialogInterface dialog, int whichButton) 
		           {
		               dialog.cancel();             
		           }
	       		});
				AlertDialog alertDialog = alert.create();
		        alertDialog.show();}
			else if(responseXml.indexOf("<RT_ERROR")>(-1))
			 {
				// The message starts one character past ERROR_MESSAGE=, which skips the opening
				// quote, and ends one character before the first > in the reply. For a reply of
				// <RT_ERROR ERROR_MESSAGE="Bad login"> this yields Bad login.
				String exceptionErrorMessage=responseXml.substring(responseXml.indexOf("ERROR_MESSAGE=")+"ERROR_MESSAGE=".length()+1, (responseXml.indexOf(">")-1));
				AlertDialog.Builder alert=new AlertDialog.Builder(AttendanceActivity.this);
				alert.setTitle("Error");
				alert.setMessage(exceptionErrorMessage);
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		       	{
		           public void onClick(DialogInterface dialog, int whichButton) 
		           {
		           dialog.cancel();
               
		           }
	       		});
				AlertDialog alertDialog = alert.create();
		        alertDialog.show();	
			 }
			// This runs for every reply, including one that matches no branch; in that case the
			// list stays as it was and no dialog appears.
			AppUtils.dismissProgressDialog(progressDialog);
		}
	};		

	
	@Override
	protected void onDestroy() {
		// The flag is set before the dialog is dismissed, so a message still queued returns early
		// instead of touching views.
		activityDestroyed = true;
		AppUtils.dismissProgressDialog(progressDialog);
		super.onDestroy();
    }
	
}
