/*
 * Shows a student's immunizations. The flow is the same as for health conditions: onCreate fills
 * the header from extras and localized labels, shows a modal progress dialog, and starts a worker
 * that calls getStudentHealthInfo. The worker posts to responseHandler, which parses the reply
 * with parseImmunizations and binds it through ImmunizationListAdapter, or shows an alert for a
 * timeout or an HTML error reply. onDestroy dismisses a visible dialog, nulls the field and clears
 * queued messages, so a late reply is ignored.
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

import app.health.ImmunizationListAdapter;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

import java.util.List;

public class HealthImmunizationActivity extends Activity {

	TextView childNameView, gradeView, organizationView, titleView;
	String responseXml, userName, password, urlString, loadingMessage;
	Button backButton, homeButton;
	ImageView photoView;
	ListView immunizationList;
	ProgressDialog progressDialog;
	WsConnection connection;
	Bundle extras;
	XmlResponseParser dataService = new XmlResponseParser();
	Intent navigationIntent;
	/**
	 * compliantText and notCompliantText hold localized compliance labels. Like the other public
	 * fields, they are label text, not student data.
	 */
	public String studentName, permId, gender, gradeLabel, currentSchool, compliantText, notCompliantText;
	/**
	 * Fixed in onCreate before the worker starts, so the thread reads their final values.
	 */
	Boolean archived, current, includeAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(LayoutIds.health_immunization);

		connection = new WsConnection(this);
		titleView=(TextView)findViewById(ResourceIds.title_text);
		childNameView = (TextView)findViewById(ResourceIds.child_name_text);
		gradeView = (TextView)findViewById(ResourceIds.grade_text);
		organizationView = (TextView)findViewById(ResourceIds.organization_text);
		photoView = (ImageView)findViewById(ResourceIds.student_photo);
		backButton=(Button)findViewById(ResourceIds.back_button);
		homeButton=(Button)findViewById(ResourceIds.home_button);
		immunizationList=(ListView)findViewById(ResourceIds.immunization_list);
		
		
		// Each label keeps its English default when the key is absent.
		SharedPreferences settings = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String title=settings.getString("HealthImmunizations","Immunizations");
		String grade=settings.getString("GBGrade","Grade");
		String health=settings.getString("NavHealth","Health");
		String home=settings.getString("Home","Home");
		String myName=settings.getString("MyName","Name");
		String permId=settings.getString("iOS_PermID","PermID");
		String gender=settings.getString("iOS_Gender","Gender");
	    String curSchool=settings.getString("iOS_CurrentSchool","Current School");
	    String loading=settings.getString("iOS_LoadingPleaseWait","Loading... Please Wait");
	    String compliant=settings.getString("iOS_HealthCompliant","Compliant");
	    String notCompliant=settings.getString("iOS_HealthNotCompliant","Not Compliant");
		
		titleView.setText(title);
		gradeView.setText(grade);
		backButton.setText(health);
		homeButton.setText(home);
		
		studentName = myName;
		this.permId = permId;
		this.gender = gender;
		gradeLabel = grade;
		currentSchool = curSchool;
		this.loadingMessage = loading;
		compliantText = compliant;
		notCompliantText = notCompliant;
		
		// Every read below assumes the caller passed extras with these keys, plus ChildId for the
		// request.
		extras=getIntent().getExtras();
		childNameView.setText(extras.getString("ChildName"));
		// Replaces the bare label, so "Grade" and "5" give "Grade:5".
		gradeView.setText(gradeLabel + ":" + extras.getString("Grade"));
		organizationView.setText(extras.getString("OrgzName"));
		
		userName=extras.getString("username");
		password=extras.getString("password");
		urlString=extras.getString("urlstring");
		
		// A null or "" photo falls back to default_photo, which the cast below requires to be a
		// BitmapDrawable. Both paths go through getCircularBitmap.
		String imageBase64=extras.getString("Image");
		if(imageBase64!=null && !imageBase64.equalsIgnoreCase("")){
			byte[] decodedString = Base64.decode(imageBase64, Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			photoView.setImageBitmap(AppUtils.getCircularBitmap(decodedByte));
		}else{
			BitmapDrawable bmd = (BitmapDrawable) ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_photo);
			Bitmap bm = bmd.getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(bm));
		}
		
        final String user = userName;
		final String pass = password;
		final String url = urlString;
		archived = false;
		current = true;
		includeAll = false;
		// Indeterminate and non-cancelable, so the user cannot close it; only the handler or
		// onDestroy does.
		progressDialog = ProgressDialog.show(this, loadingMessage, "", true, false);
		progressDialog.show();
		// Fetch the health data off the UI thread; the handler fills the list
		new Thread(new Runnable(){
			public void run(){
				// The flags go in the order includeAll, archived, current, so the call receives
				// false, false, true. ChildId reads as 0 if the extra is missing.
				responseXml = connection.getStudentHealthInfo(extras.getInt("ChildId"), user, pass, includeAll, archived, current, url);
				// An empty message; responseXml is already assigned when the handler reads it.
				responseHandler.sendEmptyMessage(0);
			}
		}).start();
		
		backButton.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing NavigationActivity in the
		// task, this one included.
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				navigationIntent = new Intent(HealthImmunizationActivity.this, NavigationActivity.class);
				navigationIntent.putExtras(extras);
				navigationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(navigationIntent);
			}
		});
		
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				navigationIntent = new Intent(HealthImmunizationActivity.this, StudentListActivity.class);
				navigationIntent.putExtras(extras);
				navigationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(navigationIntent);
			}
		});
	}

	/**
	 * Bound to the main Looper because the field is initialized while the activity is built on the
	 * main thread.
	 */
	Handler responseHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Null only after onDestroy, so a reply for a destroyed screen stops here.
			if(progressDialog == null){
				return;
			}
			// Only the first matching test acts. A reply that matches none leaves the list empty
			// and shows no alert, but the dialog still closes below.
			if(responseXml.indexOf("<StudentHealthData ") > -1){
				List items = dataService.parseImmunizations(responseXml);
		        ImmunizationListAdapter adapter = new ImmunizationListAdapter(HealthImmunizationActivity.this, LayoutIds.health_immunization_item, items, extras);
				immunizationList.setAdapter(adapter);
				registerForContextMenu(immunizationList);
			}else if(responseXml.indexOf("<Exception>The operation timed out") > -1){
				AlertDialog.Builder builder = new AlertDialog.Builder(HealthImmunizationActivity.this);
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
				AlertDialog.Builder builder = new AlertDialog.Builder(HealthImmunizationActivity.this);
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
			// Runs after every branch.
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onDestroy() {
		// Dismisses only a dialog that is showing. Nulling the field afterwards is what makes the
		// handler skip late replies.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		progressDialog = null;
		// Removes a queued message. A send from the worker after this point is still stopped by
		// the null check.
		responseHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
