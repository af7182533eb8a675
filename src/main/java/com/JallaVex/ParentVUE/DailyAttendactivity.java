/*
 * Shows one child's daily attendance. onCreate fills the header from the launching intent's extras
 * and localized labels, opens a progress dialog and starts a worker thread that fetches the
 * attendance response through WsConnection. The worker stores the text in the shared response
 * field and posts an empty message. responseHandler then reads that text on the main thread: it
 * fills the teacher name and absence list and passes the totals to AppUtils, or it shows an error
 * dialog. In every case it then closes the progress dialog. The buttons and the photo pass the
 * same extras Bundle to other screens, or finish this one.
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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.AttendanceAdapter;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class DailyAttendactivity extends Activity {

	WsConnection connection;
	TextView childNameText, gradeText, schoolNameText, teacherNameText;
	ImageView photo;
	/**
	 * Kept from the launching intent and copied into each intent started here; responseHandler
	 * adds TeacherName to it once the response arrives.
	 */
	Bundle extras;
	/**
	 * response is written by the worker thread and read in responseHandler; the other three values
	 * come from the intent extras.
	 */
	String response, username, password, url;
	ListView lv;
	ProgressDialog progressDialog;
	XmlResponseParser xmlParser = new XmlResponseParser();
	Intent intent;
	Button legendButton, summaryButton, homeButton, navigationButton;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.dailyattendance);
		connection = new WsConnection(this);
		childNameText = (TextView) findViewById(ResourceIds.childName);
		gradeText = (TextView) findViewById(ResourceIds.grade);
		schoolNameText = (TextView) findViewById(ResourceIds.schoolName);
		teacherNameText = (TextView) findViewById(ResourceIds.teacherName);	
		photo = (ImageView) findViewById(ResourceIds.photo);
		legendButton = (Button) this.findViewById(ResourceIds.legend);
		summaryButton = (Button) this.findViewById(ResourceIds.summary);
		homeButton = (Button) this.findViewById(ResourceIds.home);
		navigationButton = (Button) this.findViewById(ResourceIds.navigation);
		lv = (ListView) findViewById(ResourceIds.attendanceList);
        
		// Labels come from the MY_LANGUAGE preferences, with English defaults when a key is
		// absent.
		SharedPreferences languagePrefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
        String home = languagePrefs.getString("Home", "Home");
        String legend = languagePrefs.getString("Legend", "Legend");
        String summary = languagePrefs.getString("Summary", "Summary");
        String navigation = languagePrefs.getString("Navigation", "Navigation");
        String grade = languagePrefs.getString("GBGrade", "Grade");
        String loadingMsg = languagePrefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
        
        legendButton.setText(legend);
        summaryButton.setText(summary);
		homeButton.setText(home);
        navigationButton.setText(navigation);
        
        extras = getIntent().getExtras();
		childNameText.setText(extras.getString("ChildName"));
		gradeText.setText(grade + ":" + extras.getString("Grade"));
		schoolNameText.setText(extras.getString("OrgzName"));
		username = extras.getString("username");
		password = extras.getString("password");
		url = extras.getString("urlstring");
		String image = extras.getString("Image");
		// A missing or empty Image extra falls back to the bundled default picture; either way
		// AppUtils crops the bitmap to a circle before it is shown.
		if (image == null || image.equalsIgnoreCase(""))
		{
			Drawable drawable = ContextCompat.getDrawable(getBaseContext(), DrawableIds.ic_default_image);
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			Bitmap roundbitmap = AppUtils.getCircularBitmap(bitmap);
			photo.setImageBitmap(roundbitmap);
		}
		else
		{
			// The Image extra is Base64 text, decoded first to bytes and then to a bitmap.
			byte[] byteArray = Base64.decode(image, android.util.Base64.DEFAULT);
			Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			Bitmap roundbitmap = AppUtils.getCircularBitmap(bm);
			photo.setImageBitmap(roundbitmap);
		}
		
		// Final copies let the anonymous Runnable capture the credentials as they stand at this
		// point.
		final String usernameCopy = username;
		final String passwordCopy = password;
		final String urlCopy = url;
				
		// Indeterminate and not cancelable, so the user cannot close it; only responseHandler
		// dismisses it after the fetch reports back.
		progressDialog = ProgressDialog.show(DailyAttendactivity.this, loadingMsg, "", true, false);
		progressDialog.show();
		// The network call runs off the main thread; sendEmptyMessage then queues the handling
		// onto the thread that created responseHandler.
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				response = connection.getAttendance(extras.getInt("ChildId"), usernameCopy, passwordCopy, urlCopy);
				responseHandler.sendEmptyMessage(0);
				
			}
		});
		t.start();
				
		legendButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The legend and summary screens are both started for a result with request code 1
				// and get a copy of extras as it is at click time, so TeacherName is included once
				// the response has been handled.
				intent = new Intent(DailyAttendactivity.this, LegendsActivity.class);
				intent.putExtras(extras);
				DailyAttendactivity.this.startActivityForResult(intent, 1);
			}
		});
		
		summaryButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				intent = new Intent(DailyAttendactivity.this, DailyAttendSummaryactivity.class);
				intent.putExtras(extras);
				DailyAttendactivity.this.startActivityForResult(intent, 1);
			}
		});
		
		homeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				intent = new Intent(DailyAttendactivity.this, StudentListActivity.class);
				intent.putExtras(extras);
				// CLEAR_TOP closes the activities above an existing StudentListActivity in the
				// task, returning to it rather than stacking a new one on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		photo.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				intent = new Intent(DailyAttendactivity.this, NavigationActivity.class);
				intent.putExtras(extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		navigationButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Navigation just closes this screen, returning to whatever started it.
				DailyAttendactivity.this.finish();
			}
		});
	}
		
	/**
	 * Created on the main thread with the no-argument constructor, so handleMessage runs there and
	 * may update views. The branches are tested in order, so a timed-out exception is reported
	 * before the generic HTML check.
	 */
	Handler responseHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);	
			if (response.indexOf("<Attendance") > -1){
				List list;
				// The slice runs from <Attendance to the first '>' anywhere in the response, and
				// the teacher lookup below searches only inside it.
				String attend = response.substring(response.indexOf("<Attendance"), response.indexOf(">") + 1);
				
				// 17 is the length of HomeroomTeacher=" so the cut starts at the first character
				// of the name; the next line stops at the following quote.
				String teacherName = attend.substring(attend.indexOf("HomeroomTeacher=\"") + 17);
				teacherName = teacherName.substring(0, teacherName.indexOf("\""));
				teacherNameText.setText("Teacher: " + teacherName);
				// Stored in extras so that the adapter below and the screens opened later receive
				// the teacher name.
				extras.putString("TeacherName", teacherName);
				
				// 11 is the length of </Absences>, so the slice keeps both tags for
				// parseAccountInfo.
				String absences = response.substring(response.indexOf("<Absences>"), response.indexOf("</Absences>") + 11);
				
				// The added numbers are the closing tag lengths, so each total keeps both tags:
				// 15, 15, 17, 18 and 24.
				String f = response.substring(response.indexOf("<TotalExcused>"), response.indexOf("</TotalExcused>") + 15);
				String g = response.substring(response.indexOf("<TotalTardies>"), response.indexOf("</TotalTardies>") + 15);
				String h = response.substring(response.indexOf("<TotalUnexcused>"), response.indexOf("</TotalUnexcused>") + 17);
				String i = response.substring(response.indexOf("<TotalActivities>"), response.indexOf("</TotalActivities>") + 18);
				String j = response.substring(response.indexOf("<TotalUnexcusedTardies>"), response.indexOf("</TotalUnexcusedTardies>") + 24);
				
				// The same parsed list is handed to AppUtils and to the adapter.
				list = xmlParser.parseAccountInfo(absences);
				
				AppUtils.setAbsenceList(list);
				
				AppUtils.setTotalExcused(f);
				AppUtils.setTotalTardies(g);
				AppUtils.setTotalUnexcused(h);
				AppUtils.setTotalActivities(i);
				AppUtils.setTotalUnexcusedTardies(j);
				AttendanceAdapter adapter = new AttendanceAdapter(DailyAttendactivity.this, LayoutIds.dailyattendlist, list, extras);
				lv.setAdapter(adapter);			
				registerForContextMenu(lv);
			}
			else if (response.indexOf("<Exception>The operation timed out") > -1){
				AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendactivity.this);
				builder.setTitle("Error");
				builder.setMessage("The network is unavailable.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			AlertDialog alert = builder.create();
			alert.show();
			}
			else if (response.indexOf("<Exception>") > -1 && response.indexOf("(position:START_TAG <html>") > -1){
				AlertDialog.Builder builder = new AlertDialog.Builder(DailyAttendactivity.this);
				builder.setTitle("Error");
				builder.setMessage("School District Server is unavailable.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			AlertDialog alert = builder.create();
			alert.show();
			}
			// Runs after every branch, including a response that matches none of them; in that
			// case the list stays empty and no message appears.
			progressDialog.dismiss();
			}
		};
	}
