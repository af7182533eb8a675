/*
 * Shows the reminder text from the "reminderText" extra, with a snooze button that cancels the
 * alarm for this reminder and closes the screen.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.schedule.ScheduleReceiver;

import resources.LayoutIds;
import resources.ResourceIds;

public class ReminderActivity extends Activity {

	 private String       reminderText;
	 private Integer      reminderId;
	     
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.reminder);
		
		Bundle bundle = getIntent().getExtras();
		reminderText = bundle.getString("reminderText");
		// This id becomes the PendingIntent request code below; getInt yields 0 when the extra is
		// missing.
		reminderId = bundle.getInt("reminderID");
		
	    ((TextView)findViewById(ResourceIds.reminder_text)).setText(reminderText);
		
		Button snooze = (Button)findViewById(ResourceIds.snooze_button);
		snooze.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            // AlarmManager cancels an alarm only when this PendingIntent matches the scheduled
	            // one, meaning the same request code and an equal intent to ScheduleReceiver.
	            // reminderId must therefore be the id used when the alarm was set.
	            Intent intentAlarm = new Intent(getBaseContext(), ScheduleReceiver.class);
	            int intentFlags;
	            PendingIntent pendingIntent;

	            // Check if the device's API version is >= 31 (Build.VERSION_CODES.S)
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
	                intentFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
	                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), reminderId, intentAlarm, intentFlags);
	            } else {
	                intentFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
	                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), reminderId, intentAlarm, intentFlags);
	            }

	            AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	            // Cancel the alarm
	            alarmManager.cancel(pendingIntent);
	            
			    //close reminder view
			    finish();
			}
		});
	
	}
	
}
