/*
 * Shows one student's health conditions in a list. onCreate fills the header from intent extras
 * and localized labels, then puts up a modal progress dialog. It then starts a worker thread that
 * calls WsConnection.getStudentHealthInfo, stores the reply in responseXml and posts an empty
 * message to responseHandler. The handler runs on the main thread, sorts the reply by substring,
 * and either binds the parsed conditions through ConditionListAdapter or shows an error alert.
 * onDestroy nulls progressDialog and drops queued messages, so a reply that arrives after that is
 * ignored.
 */
package com.JallaVex.ParentVUE.Health;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.ParentVUE.NavigationActivity;
import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import app.health.ConditionListAdapter;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

import java.util.List;

public class HealthConditionActivity extends Activity {

	TextView childNameView, gradeView, organizationView, titleView, startDateView, endDateView, conditionCodeView;
	/**
	 * responseXml is written by the worker thread and read only in responseHandler, after the
	 * message that the worker posts.
	 */
	String responseXml, userName, password, urlString, loadingMessage;
	Button backButton, homeButton;
	ImageView photoView;
	ListView healthList;
	ProgressDialog progressDialog;
	WsConnection connection;
	Bundle extras;
	XmlResponseParser dataService = new XmlResponseParser();
	Intent navigationIntent;
	/**
	 * These public fields hold localized label text from preferences, not the student's own name,
	 * id, gender or school.
	 */
	public String studentName, permId, gender, gradeLabel, currentSchool, comments;
	/**
	 * Request flags for getStudentHealthInfo, set once in onCreate before the worker starts, so
	 * the thread reads their final values.
	 */
	Boolean includeArchived, includeAll, includeHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(LayoutIds.health_condition);

		connection = new WsConnection(this);
		titleView=(TextView)findViewById(ResourceIds.title_text);
		childNameView = (TextView)findViewById(ResourceIds.child_name_text);
		gradeView = (TextView)findViewById(ResourceIds.grade_text);
		organizationView = (TextView)findViewById(ResourceIds.organization_text);
		photoView = (ImageView)findViewById(ResourceIds.student_photo);
		backButton=(Button)findViewById(ResourceIds.back_button);
		homeButton=(Button)findViewById(ResourceIds.home_button);
		startDateView=(TextView)findViewById(ResourceIds.start_date_text);
		endDateView=(TextView)findViewById(ResourceIds.end_date_text);
        conditionCodeView=(TextView)findViewById(ResourceIds.condition_code_text);
		healthList=(ListView)findViewById(ResourceIds.condition_list);
		
		
		// Each label falls back to its English default when its key is absent from the
		// "MY_LANGUAGE" preferences.
		SharedPreferences settings = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String title=settings.getString("HealthConditionSummary","Health Condition Summary");
		String grade=settings.getString("GBGrade","Grade");
		String health=settings.getString("NavHealth","Health");
		String home=settings.getString("Home","Home");
		String myName=settings.getString("MyName","Name");
		String permId=settings.getString("iOS_PermID","PermID");
		String gender=settings.getString("iOS_Gender","Gender");
	    String curSchool=settings.getString("iOS_CurrentSchool","Current School");
	    String loading=settings.getString("iOS_LoadingPleaseWait","Loading... Please Wait");
	    String startDate=settings.getString("iOS_HealthStartDate","Start Date");
	    String endDate=settings.getString("iOS_HealthEndDate","End Date");
	    String conditionCode=settings.getString("iOS_HealthConditionCode","Condition Code");
        String cmnts=settings.getString("GRDComments","Comments");
		
		titleView.setText(title);
		gradeView.setText(grade);
		backButton.setText(health);
		homeButton.setText(home);
		
		studentName = myName;
		this.permId = permId;
		this.gender = gender;
		gradeLabel = grade;
		currentSchool = curSchool;
		loadingMessage = loading;
		comments = cmnts;
		
		// The caller must start this screen with extras, since every later read uses this bundle:
		// ChildName, Grade, OrgzName, credentials, urlstring, Image and ChildId.
		extras=getIntent().getExtras();
		childNameView.setText(extras.getString("ChildName"));
		// Replaces the bare label set above with label, colon and value, so "Grade" and "5" give
		// "Grade:5".
		gradeView.setText(gradeLabel + ":" + extras.getString("Grade"));
		organizationView.setText(extras.getString("OrgzName"));
		startDateView.setText(startDate);
		endDateView.setText(endDate);
		conditionCodeView.setText(conditionCode);
		
		userName=extras.getString("username");
		password=extras.getString("password");
		urlString=extras.getString("urlstring");
		
		// A non-empty Base64 photo is decoded and shown, and a null or "" value falls back to
		// default_photo. Both paths pass through AppUtils.getCircularBitmap.
		String imageBase64=extras.getString("Image");
		if(imageBase64!=null && !imageBase64.equalsIgnoreCase("")){
			byte[] decodedString = Base64.decode(imageBase64, Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			photoView.setImageBitmap(AppUtils.getCircularBitmap(decodedByte));
		}else{
			// The cast needs default_photo to resolve to a BitmapDrawable; any other drawable type
			// throws ClassCastException here.
			BitmapDrawable bmd = (BitmapDrawable) ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_photo);
			Bitmap bm = bmd.getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(bm));
		}
		
		final String user = userName;
		final String pass = password;
		final String url = urlString;
		includeAll = false;
		includeArchived = true;
		includeHistory = false;
		// The last two arguments make the dialog indeterminate and non-cancelable, so only
		// responseHandler or onDestroy closes it.
		progressDialog = ProgressDialog.show(this, loadingMessage, "", true, false);
		progressDialog.show();
		// Fetch the health data off the UI thread; the handler fills the list
		new Thread(new Runnable(){
			public void run(){
				// Runs on the worker so this call does not block the main thread; ChildId reads as
				// 0 if the extra is missing.
				responseXml = connection.getStudentHealthInfo(extras.getInt("ChildId"), user, pass, includeArchived, includeAll, includeHistory, url);
				// The message carries no data. The handler reads responseXml, which is assigned
				// just before this send.
				responseHandler.sendEmptyMessage(0);
			}
		}).start();
		
		backButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// FLAG_ACTIVITY_CLEAR_TOP: if NavigationActivity is already in the task, the screens above
		// it, this one included, are closed.
		photoView.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				navigationIntent = new Intent(HealthConditionActivity.this, NavigationActivity.class);
                navigationIntent.putExtras(extras);
				navigationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(navigationIntent);
			}
		});
		
		homeButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				navigationIntent = new Intent(HealthConditionActivity.this, StudentListActivity.class);
				navigationIntent.putExtras(extras);
				navigationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(navigationIntent);
			}
		});
	}

	/**
	 * Created in a field initializer while the activity is built on the main thread, so it binds
	 * to the main Looper and may touch views.
	 */
	Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// onDestroy sets progressDialog to null, so a reply that comes after the screen is
			// gone returns here without touching views.
			if(progressDialog == null){
				return;
			}
			// Only the first match acts. "<StudentHealthData " means data; a timeout exception
			// means no network; an exception that also holds "(position:START_TAG <html>" means
			// the server sent HTML. Any other reply shows nothing and leaves the list empty.
			if(responseXml.indexOf("<StudentHealthData ") > -1){	
				List items = dataService.parseHealthConditions(responseXml);
				ConditionListAdapter adapter = new ConditionListAdapter(HealthConditionActivity.this, LayoutIds.health_condition_item, items, extras);
				healthList.setAdapter(adapter);
				registerForContextMenu(healthList);
			}else if(responseXml.indexOf("<Exception>The operation timed out") > -1){
				AlertDialog.Builder builder = new AlertDialog.Builder(HealthConditionActivity.this);
				builder.setTitle("Error");
				builder.setMessage("The Network is unavailable.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int which) 
					           {
					        	   dialog.cancel();
					           }
					       });
				AlertDialog alert11 = builder.create();
				alert11.show();
			}else if((responseXml.indexOf("<Exception>") > -1) && (responseXml.indexOf("(position:START_TAG <html>") > -1)){
				AlertDialog.Builder builder = new AlertDialog.Builder(HealthConditionActivity.this);
				builder.setTitle("Error");
				builder.setMessage("School District Server is unavailable.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int which) 
					           {
					        	   dialog.cancel();
					           }
					       });
				AlertDialog alert11 = builder.create();
				alert11.show();
			}
			// Reached on every branch, including an unmatched reply, so the dialog closes once a
			// reply is handled.
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onDestroy() {
		// The null is what the handler checks in order to skip late replies.
		AppUtils.dismissProgressDialog(progressDialog);
		progressDialog = null;
		// Drops a message that is still queued; a send from the worker after this point is still
		// delivered, but the null check stops it.
		responseHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
