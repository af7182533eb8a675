/*
 * Collects a reminder's text, date and time and returns them to the calling activity. Save copies
 * the picker values into a Calendar, formats it, puts reminderTime and reminderText into the
 * result extras with RESULT_OK and finishes. Cancel finishes without setting a result, so the
 * caller sees RESULT_CANCELED.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import resources.LayoutIds;
import resources.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarAddReminderActivity extends Activity{
	
	private EditText reminderText;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private Button saveButton, cancelButton;
	private Context appContext;
	private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm");
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.calendarAddReminder);
		
		appContext=getApplicationContext();
		reminderText=(EditText)findViewById(ResourceIds.reminderText);
		datePicker=(DatePicker)findViewById(ResourceIds.reminderDate);
		timePicker=(TimePicker)findViewById(ResourceIds.reminderTime);
		saveButton=(Button)findViewById(ResourceIds.saveButton);
		cancelButton=(Button)findViewById(ResourceIds.cancelButton);
		
		saveButton.setOnClickListener(new OnClickListener(){public void onClick(View v){
	        
	        // Calendar.getInstance starts at the current moment, so seconds and milliseconds keep
	        // their current values; only the fields shown in the output are overwritten.
	        // DatePicker months are zero-based like Calendar.MONTH, so they copy across directly.
	        Calendar calendar = Calendar.getInstance();
	        calendar.set(Calendar.YEAR, datePicker.getYear());
	        calendar.set(Calendar.MONTH, datePicker.getMonth());
	        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
	        // getCurrentHour returns 0 to 23, which matches HOUR_OF_DAY.
	        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
	        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
	        
	        Intent returnIntent = new Intent();
	        Bundle conData = new Bundle();
	        // HH gives a 24-hour clock, so hour 14 and minute 5 format as 14:05 after the date
	        // part.
	        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
	        String formattedDate = dateFormat.format(calendar.getTime());
	        conData.putString("reminderTime", formattedDate);
	        conData.putString("reminderText", reminderText.getText().toString());
	        returnIntent.putExtras(conData);
	        setResult(RESULT_OK,returnIntent);
	        finish();
	        
	    }
	});
	
	cancelButton.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	});
		
		
	}
}
