/*
 * Hosts a one-tab settings screen for push-notification preferences and saves them to a web
 * service. onCreate reads credentials, the service URL and the current notification flags and
 * cut-offs from the launching intent into fields, then builds the tab strip and keeps its colors
 * in step with the selected tab. savePushNotificationPreferences copies new values into those same
 * fields, sends them as XML on a background thread, and posts to responseHandler, which runs on
 * the thread that built the activity. On a success reply the handler returns the saved values to
 * the caller through setResult and closes the screen.
 */
package com.Fendanix.Modules.Settings;

import app.settings.NotificationSettingsFragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.ColorIds;
import resources.LayoutIds;

public class SettingsAndPreferancesActivity extends FragmentActivity {

	/**
	 * Raw reply text from the web call; the worker thread writes it and the handler reads it only
	 * after the worker posts its message.
	 */
	String response;
	ProgressDialog progressDialog;
	String username;
	String password;
	String urlString;
	/**
	 * These flags and the cut-offs below start as the values from the launching intent. Each save
	 * call replaces them, and they are echoed back in the result intent on success.
	 */
	boolean notificationAssignment;
	boolean notificationGrades;
	boolean notificationHealth;
	boolean notificationDiscipline;
	boolean notificationAttendance;
	int notificationAssignmentCutOff;
	int notificationGradesCutOff;

	/**
	 * Created in onCreate, so savePushNotificationPreferences must not run before onCreate has.
	 */
	WsConnection wsConnection;
	Bundle extras;
	private FragmentTabHost tabHost;
	boolean initialized =false;
	XmlResponseParser preferences= new XmlResponseParser();

	private void showNetworkError(){

		AlertDialog.Builder alert_box = new AlertDialog.Builder(this);
		alert_box.setTitle("Error");
		alert_box.setMessage("The Network is unavailable.");
		alert_box.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				arg0.cancel();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(LayoutIds.settings_and_preferences);
		wsConnection = new WsConnection(SettingsAndPreferancesActivity.this);

		tabHost = (FragmentTabHost)this.findViewById(android.R.id.tabhost);

		// FragmentTabHost must be given the fragment manager and the content container before any
		// addTab call.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		Intent i = getIntent();
		extras = i.getExtras();

		// Missing keys fall back to Bundle defaults: null for the strings, false for the flags and
		// 0 for the cut-offs.
		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");
		notificationAssignment = extras.getBoolean("NotificationAssignment");
		notificationGrades = extras.getBoolean("NotificationGrades");
		notificationHealth = extras.getBoolean("NotificationHealth");
		notificationDiscipline = extras.getBoolean("NotificationDiscipline");
		notificationAttendance = extras.getBoolean("NotificationAttendance");
		notificationAssignmentCutOff = extras.getInt("NotificationAssignmentCutOff");
		notificationGradesCutOff = extras.getInt("NotificationGradesCutOff");
		if(initialized)
		{
			// Adds the only tab, which shows NotificationSettingsFragment with no argument bundle.
			tabHost.addTab(tabHost.newTabSpec("Notification").setIndicator("Notification", null), NotificationSettingsFragment.class, null);
		}
		else
		{
			tabHost.addTab(tabHost.newTabSpec("Notification").setIndicator("Notification", null), NotificationSettingsFragment.class, null);
		}

		// Paints every tab as unselected first, so the lines after it can mark just the current
		// one. With a single tab, index 0 ends up selected.
		for(int i2=0;i2<tabHost.getTabWidget().getChildCount();i2++) 
		{ 
			tabHost.getTabWidget().getChildAt(i2).setBackgroundResource(ColorIds.tab_unselected); // unselected
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i2).findViewById(android.R.id.title);
			tv.setTextColor(Color.parseColor("#000000"));
		} 

		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(ColorIds.tab_selected); // selected

		TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
		tv.setTextColor(Color.parseColor("#ffffff"));

		// Repeats the same reset-then-highlight pass on every tab switch, so only the newly
		// current tab keeps the selected background and white title.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {

				for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) 
				{ 
					tabHost.getTabWidget().getChildAt(i).setBackgroundResource(ColorIds.tab_unselected); // unselected
					TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
					tv.setTextColor(Color.parseColor("#000000"));
				}  

				tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(ColorIds.tab_selected); // selected

				TextView tv = (TextView) tabHost.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
				tv.setTextColor(Color.parseColor("#ffffff"));

			}

		});

	}

	/**
	 * Built with the no-argument Handler constructor while the activity is being constructed, so
	 * it is tied to that thread's Looper. Its toasts, dialogs and finish therefore run there
	 * rather than on the worker thread. The message code is not checked, and every message is
	 * treated as a finished save.
	 */
	Handler responseHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// Tests the reply by substring in a fixed order. A reply that matches none of the
			// cases only closes the progress dialog and leaves the screen open.
			if(response.contains("Notification Settings Updated"))
			{
				Toast.makeText(getBaseContext(), "Settings saved.", Toast.LENGTH_LONG).show();
				Intent data = new Intent();
				// Saved, together with the stored field values, lets the caller update its own
				// copy without another request.
				data.putExtra("Saved", true);
				data.putExtra("NotificationAssignment",notificationAssignment);
				data.putExtra("NotificationGrades",notificationGrades);
				data.putExtra("NotificationHealth",notificationHealth);
				data.putExtra("NotificationDiscipline",notificationDiscipline);
				data.putExtra("NotificationAttendance",notificationAttendance);
				data.putExtra("NotificationAssignmentCutOff",notificationAssignmentCutOff);
				data.putExtra("NotificationGradesCutOff",notificationGradesCutOff);
				setResult(RESULT_OK, data);
				finish();
			}
			else if(response.contains("<Exception>The operation timed out"))
			{
				// A timeout reported inside an Exception element is shown as a network failure.
				AlertDialog.Builder alert_box = new AlertDialog.Builder(SettingsAndPreferancesActivity.this);
				alert_box.setTitle("Error");
				alert_box.setMessage("The Network is unavailable.");
				alert_box.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						arg0.cancel();
					}
				});
				alert_box.create().show();
			}
			else if(response.contains("<Exception>") && response.contains("position:START_TAG <html>"))
			{
				// An exception reply that mentions an html start tag is reported as the district
				// server being unavailable.
				AlertDialog.Builder alert_box = new AlertDialog.Builder(SettingsAndPreferancesActivity.this);
				alert_box.setTitle("Error");
				alert_box.setMessage("School District Server is not available.");
				alert_box.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						arg0.cancel();
					}
				});
				alert_box.create().show();
			}
			else if (response.contains("<RT_ERROR") && AppUtils.isServerErrorAlertEnabled()) {
				// Skips the 14 characters of ERROR_MESSAGE= plus the opening quote, and stops one
				// character before the first '>', which drops the closing quote. For <RT_ERROR
				// ERROR_MESSAGE="Bad login"> the start is 10+15=25 and the end is 35-1=34, giving
				// Bad login.
				String Server_ExceptionErrorMsg = response.substring(response.indexOf("ERROR_MESSAGE=")+15,response.indexOf(">")-1);

				AlertDialog.Builder alertbdr = new AlertDialog.Builder(SettingsAndPreferancesActivity.this);
				alertbdr.setTitle("Messages Info");
				alertbdr.setMessage(Server_ExceptionErrorMsg);
				alertbdr.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertbdr.create().show();
			}
			// Runs after every branch, including the success branch that has already called
			// finish.
			progressDialog.dismiss();
		}

	};

	/**
	 * Stores the new preference values on the activity, encodes them as attributes of a
	 * NotificationListing element and starts the web call without blocking the UI thread. The
	 * outcome is handled later by responseHandler, not returned here.
	 */
	public void savePushNotificationPreferences(final boolean notificationAssignment, final boolean notificationGrades, final boolean notificationHealth, final boolean notificationDiscipline
			, final boolean notificationAttendance, final int notificationAssignmentCutOff, final int notificationGradesCutOff)
	{
		String noteGrades;
		String noteAttendance;
		String noteAssignment;
		String noteDiscipline;
		String noteHealth;
		// Each flag becomes the literal text true or false for its XML attribute.
		if(notificationGrades)
			noteGrades = "true";
		else
			noteGrades = "false";
		if(notificationAttendance)
			noteAttendance = "true";
		else
			noteAttendance = "false";
		if(notificationAssignment)
			noteAssignment = "true";
		else
			noteAssignment = "false";
		if(notificationDiscipline)
			noteDiscipline = "true";
		else
			noteDiscipline = "false";
		if(notificationHealth)
			noteHealth = "true";
		else
			noteHealth = "false";
		// Stored before the request so the handler can report exactly these values once the server
		// confirms.
		this.notificationAssignment= notificationAssignment;
		this.notificationGrades = notificationGrades;
		this.notificationHealth =notificationHealth;
		this.notificationDiscipline =notificationDiscipline;
		this.notificationAttendance =notificationAttendance;
		this.notificationAssignmentCutOff =notificationAssignmentCutOff;
		this.notificationGradesCutOff =notificationGradesCutOff;
		// Cut-offs are written as decimal integers; for example, a grades cut-off of 5 gives
		// Notification_Grades_CutOff="5".
		final String xmlParams="<Parms><NotificationListing xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
				"Notification_Grades=\"" + noteGrades + "\" " +
				"Notification_Assignment=\"" + noteAssignment + "\" " +
				"Notification_Attendance=\"" + noteAttendance + "\" " +
				"Notification_Health=\"" + noteHealth + "\" " +
				"Notification_Discipline=\"" + noteDiscipline + "\" " +
				"Notification_Grades_CutOff=\"" + this.notificationGradesCutOff + "\" " +
				"Notification_Assignment_CutOff=\"" + this.notificationAssignmentCutOff + "\">" +
				"</NotificationListing></Parms>";

		// A non-cancelable, indeterminate dialog that stays up until responseHandler dismisses it.
		progressDialog = ProgressDialog.show(SettingsAndPreferancesActivity.this, "Saving... Please Wait", "",true,false);
		progressDialog.show();
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// UpdatePushNotePreferences names the service operation. The reply is stored
					// before the message is sent, so the handler sees it.
					response = wsConnection.callWebService(username, password, urlString, xmlParams,"true","UpdatePushNotePreferences");
					responseHandler.sendEmptyMessage(100);
				}
			}).start();
		} catch (Exception e) {
			// This catch covers only creating and starting the thread, not the web call that runs
			// inside it.
			showNetworkError();
		}
	}


}
