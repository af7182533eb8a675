/*
 * Fills the child header from the intent extras and the labels from the "MY_LANGUAGE" preferences,
 * then binds the stored student record to EmergencyContactAdapter. When the record has no
 * contacts, an alert is shown, but the adapter and all click handlers are still set. The extras
 * bundle is passed on to the student list and navigation screens.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.StudentRecord;
import app.schedule.EmergencyContactAdapter;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

/**
 * Lists the emergency contacts from AppUtils.getStudentRecord() under the same child header as
 * the other detail screens, built from the intent extras.
 */
public class EmergencyActivity extends Activity {
	
	TextView titleView, childNameView, gradeView, orgzNameView;
	ListView listView;
	Button homeButton, backButton;
	ImageView photoView;
	Bundle extras;
	Intent intent;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_emergency);
		
		titleView = (TextView)findViewById(ResourceIds.title_text);
		childNameView = (TextView)findViewById(ResourceIds.child_name_text);
		gradeView = (TextView)findViewById(ResourceIds.grade_text);
		orgzNameView = (TextView)findViewById(ResourceIds.school_name_text);
		
		photoView = (ImageView)findViewById(ResourceIds.student_photo);
		homeButton = (Button)findViewById(ResourceIds.home_button);
		// The back button uses the student_info_button view and is labeled "Student Info", but it
		// only finishes this screen.
		backButton = (Button)findViewById(ResourceIds.student_info_button);
		
		listView = (ListView)findViewById(ResourceIds.emergency_list);
		
		// Labels fall back to their English defaults when the key is missing from the preferences.
		SharedPreferences langPrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String titleText = langPrefs.getString("iOS_Emergency", "Emergency");
		String gradeText = langPrefs.getString("GBGrade", "Grade");
		String backText = langPrefs.getString("NavStudentInfo", "Student Info");
		String homeText = langPrefs.getString("Home", "Home");
		
		titleView.setText(titleText);
		gradeView.setText(gradeText);
		backButton.setText(backText);
		homeButton.setText(homeText);
		
		// The intent must carry extras, because the header and both navigation handlers read this
		// bundle.
		extras = getIntent().getExtras();
		
		childNameView.setText(extras.getString("ChildName"));
		// Overwrites the plain label set above. For example, "Grade" and extra "05" give
		// "Grade:05".
		gradeView.setText(gradeText+":"+extras.getString("Grade"));
		orgzNameView.setText(extras.getString("OrgzName"));
		String image = extras.getString("Image");
		
		// A null or empty Image extra uses the default photo. Otherwise the Base64 text is decoded
		// into a bitmap, and both paths are cropped to a circle.
		if(image==null || image.equalsIgnoreCase("")){
			Bitmap icon = ((BitmapDrawable) ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_student_photo)).getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(icon));	
		}else{
			byte[] img = Base64.decode(image, Base64.DEFAULT);
	        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
	        photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
		}
		
		// The record comes from AppUtils shared state and must be non-null, since its contacts are
		// read right away.
		StudentRecord ec = AppUtils.getStudentRecord();
		
		// A null list and an empty list both count as having no contacts.
		if(ec.getEmergencyContacts() == null || ec.getEmergencyContacts().size()==0)
		{
			// The alert text is fixed English and is not looked up in the language preferences.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Alert...");
			builder1.setMessage("There are no Emergency Lists...");
			builder1.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							// Cancel only dismisses the dialog and leaves the screen open.
							dialog.cancel();
						}
					});


			AlertDialog alert11 = builder1.create();
			alert11.show();
		}
			// This runs after the alert as well, because show() does not block, so the list is
			// bound even when there are no contacts.
			EmergencyContactAdapter ecAdapter = new EmergencyContactAdapter(this, LayoutIds.emergency_row, ec);
			listView.setAdapter(ecAdapter);
			
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Returns to whichever screen launched this one.
					finish();
				}
			});
	        
	        registerForContextMenu(listView);
	        
	        homeButton.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
					intent = new Intent(EmergencyActivity.this, com.JallaVex.ParentVUE.StudentListActivity.class);
					intent.putExtras(extras);
					// Brings an existing StudentListActivity to the front and closes the screens
					// above it in the task.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
	        
	        photoView.setOnClickListener(new View.OnClickListener() {
	        	public void onClick(View v) {
					intent = new Intent(EmergencyActivity.this, com.JallaVex.ParentVUE.NavigationActivity.class);
					intent.putExtras(extras);
					// The photo also uses FLAG_ACTIVITY_CLEAR_TOP, so an existing
					// NavigationActivity is reused and the screens above it are closed.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
	}
	
}
