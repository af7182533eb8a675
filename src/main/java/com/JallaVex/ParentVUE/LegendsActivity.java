/*
 * Shows a fixed legend of attendance labels, each text read from the "MY_LANGUAGE" shared
 * preferences and falling back to an English default when the key is absent. The Done button only
 * closes the screen.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

public class LegendsActivity extends Activity {
	
	Button  doneButton;
	TextView excusedText, activityText, absentText, tardyText, notScheduledText, legendTitle;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be turned off before setContentView, because window features can't be
		// requested once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.legend);

		legendTitle = (TextView)findViewById(ResourceIds.legend_title);
		
		doneButton = (Button)findViewById(ResourceIds.done_button);
		
		tardyText = (TextView)findViewById(ResourceIds.tardy_text);
		absentText = (TextView)findViewById(ResourceIds.absent_text);
		excusedText = (TextView)findViewById(ResourceIds.excused_text);
		activityText = (TextView)findViewById(ResourceIds.activity_text);
		notScheduledText = (TextView)findViewById(ResourceIds.not_scheduled_text);
		
		// The keys must match whatever wrote this preference file. A missing key yields the second
		// argument, so an empty file gives "Legend", "Done", "Tardy" and so on.
		SharedPreferences prefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);	
		
		String legendTitleStr = prefs.getString("Legend", "Legend");
		String doneButtonStr = prefs.getString("iOS_Done", "Done");
		
		String tardyTextStr = prefs.getString("AttTardy", "Tardy");
		String absentTextStr = prefs.getString("AttAbsent", "Absent");
		String excusedTextStr = prefs.getString("AttExcused", "Excused");
		String activityTextStr = prefs.getString("AttActivity", "Activity");
		String notScheduledTextStr = prefs.getString(StringKeys.attNotScheduled, "Not Scheduled");
		
		legendTitle.setText(legendTitleStr);
		
		doneButton.setText(doneButtonStr);
		
		tardyText.setText(tardyTextStr);
		absentText.setText(absentTextStr);
		excusedText.setText(excusedTextStr);
		activityText.setText(activityTextStr);
		notScheduledText.setText(notScheduledTextStr);

		doneButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
				
			}
		});

	}
}
