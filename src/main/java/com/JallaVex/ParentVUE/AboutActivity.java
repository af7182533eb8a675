package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.JallaVex.ParentVUE.URLWizard.URLHelpActivity;

import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import java.util.Calendar;
import java.util.Date;

public class AboutActivity extends Activity {

	Intent urlHelpIntent;
	Button helpButton;
	SharedPreferences preferences;	
	Button backButton;
	EditText descriptionText;
	EditText versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_about);	 

		descriptionText = (EditText) findViewById(ResourceIds.description_text);
		versionText = (EditText)findViewById(ResourceIds.version_text);
		helpButton = (Button)findViewById(ResourceIds.help_button);
		
		preferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        
        String copy1 = "The ParentVUE application helps students stay informed and connected by providing day-to-day insight into their own academic experience.  ParentVUE works with the Synergy Student Information System (Synergy SIS) in much the same way as the ParentVUE web portal, allowing parents to access near real-time information on classroom assignments and scores, attendance, demographic information and much more. ";
        String copy2 = "\n" + "\n" + "\nRequirements: \n" + "    - Only school districts using the Synergy Student Information System version 6.5 and higher can support the ParentVUE Android application. \n" + "    - Requires wireless or 3G Internet connection.\n" + "    - The ParentVUE uses same user login as the web-based ParentVUE portal.  Please contact your School District's Administration office to verify Synergy Student Information System version and ParentVUE login information.";
        String copy3 = copy1 + copy2;
        
        String version = "Version: 8.14.1 (Build 308)";
        String coyprightyListView = "Copyright Example Schoolware Inc., ";
        // The year is appended after the trailing comma and space, so the line ends with the
        // current four-digit year.
        String copyright = coyprightyListView + cal.get(Calendar.YEAR);
        
        descriptionText.setText(copy3);
        // A null key listener makes the EditText ignore typed input while it still shows and
        // scrolls its text.
        descriptionText.setKeyListener(null);
        
        versionText.setText(version + "\n" + copyright);
        versionText.setGravity(Gravity.CENTER);
        versionText.setKeyListener(null);
		
		backButton = (Button) findViewById(ResourceIds.back_button);
		
		SharedPreferences preference = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);		
		// Falls back to "Back" when no translated text is stored under the key.
		String backString = preference.getString(StringKeys.back, "Back");
		backButton.setText(backString);
		
		final Boolean extras;
		Intent intent = getIntent();
		Bundle intentExtras = intent.getExtras();
		// Without extras the flag is false and Help stays visible. getBoolean also yields false
		// when the key is absent.
		if(intentExtras != null)
			extras = intentExtras.getBoolean("After login");
		else
			extras = false;
		
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		if(extras)
			helpButton.setVisibility(View.INVISIBLE);
		
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				finish();				
			}
		});
		
		helpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				urlHelpIntent = new Intent(AboutActivity.this, URLHelpActivity.class);
				
				// startActivity only queues the new screen, so the preference writes below still
				// run in this click handler.
				startActivity(urlHelpIntent);
		
				SharedPreferences preference = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
				SharedPreferences.Editor editor2 = preference.edit();
				editor2.putBoolean("ShowEditParentPhoto", false);
				editor2.putBoolean("AskNamePronunciation", true);
				// apply writes asynchronously and reports no failure to the caller.
				editor2.apply();
				
				//Reset preferences when user taps on Help button
				SharedPreferences prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
				SharedPreferences.Editor editorPre = prefs.edit();
				// The entry is stored as an empty string rather than removed, so a reader that
				// checks contains() still finds the key.
				editorPre.putString("kDoNotRemindNewApp", "");
				editorPre.apply();
			}
		});		
	}
}
