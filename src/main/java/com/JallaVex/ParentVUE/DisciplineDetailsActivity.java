/*
 * Shows one discipline record's detail rows under a child header (name, grade, school and photo)
 * that is built from the launching intent's extras. onCreate reads localized labels from the
 * "MY_LANGUAGE" preferences, copies the field labels into public fields, and gives the record held
 * by AppUtils.getDisciplineRecord() to a DisciplineDetailAdapter for the list. The extras bundle
 * is kept and passed on unchanged to the navigation, student list and mail compose screens.
 * composeMailToTeacher builds a MailMessage addressed to the record's staff member, stores it
 * through AppUtils.setComposeMessage, and only then starts the compose screen.
 */
package com.JallaVex.ParentVUE;

import mail.MailRecipient;
import mail.MailMessage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.DisciplineRecord;
import app.schedule.DisciplineDetailAdapter;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

import java.util.ArrayList;

public class DisciplineDetailsActivity extends Activity {

	TextView detailView, childNameView, gradeView, orgzNameView;
	ListView listView;
	ImageView photoView;
	Button backButton, studentsButton;
	XmlResponseParser dataHolder = new XmlResponseParser();
	Intent intent;
	Bundle extras;
	WsConnection connection;
	
	
	/**
	 * Label strings for the detail fields, filled in onCreate from the language preferences. The
	 * same-named locals in onCreate shadow these fields, which is why they are assigned through
	 * this.
	 */
	public String myName, permId, gender, gradeLabel, incidentDate, referredBy, staffName, email, location, school, incidentContextCode, role, description, comments;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activity_discipline_details);
		connection = new WsConnection(this);

		detailView = (TextView)findViewById(ResourceIds.title_text);
		childNameView = (TextView)findViewById(ResourceIds.child_name_text);
		gradeView = (TextView)findViewById(ResourceIds.grade_text);
		orgzNameView = (TextView)findViewById(ResourceIds.school_name_text);
		
		photoView = (ImageView)findViewById(ResourceIds.student_photo);
		backButton = (Button)findViewById(ResourceIds.back_button);
		studentsButton = (Button)findViewById(ResourceIds.home_button);
		
		listView = (ListView)findViewById(ResourceIds.discipline_list);
		
		// Each label is looked up by its key, and the English default is used when that key is
		// absent from the preferences.
		SharedPreferences langPrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String gradeText = langPrefs.getString("GBGrade", "Grade");
		String backText = langPrefs.getString("NavDiscipline", "Discipline");
		String homeText = langPrefs.getString("Home", "Home");
		String myName = langPrefs.getString("MyName", "Name");
		String permId = langPrefs.getString("iOS_PermID", "PermID");
		String gender = langPrefs.getString("iOS_Gender", "Gender");
		
		String titleText = langPrefs.getString("DisciplineDetail", "Discipline Detail");
		String incidentDate = langPrefs.getString("iOS_DisciplineIncidentDate", "Incident Date");
		String referredBy = langPrefs.getString("iOS_DisciplineReferredBy", "Referred By");
		String staffName = langPrefs.getString("iOS_DisciplineStaffName", "Staff Name");
		String email = langPrefs.getString("iOS_email", "Email");
		String location = langPrefs.getString("iOS_DisciplineLocation", "Location");
		String school = langPrefs.getString("iOS_DisciplineSchool", "School");
		String incidentContextCode = langPrefs.getString("iOS_DisciplineIncidentContextCode", "Incident Context Code");
		String role = langPrefs.getString("iOS_DisciplineRole", "Role");
		String description = langPrefs.getString("GBDescription", "Description");
		String comments = langPrefs.getString("GRDComments", "Comments");

		
		detailView.setText(titleText);
		gradeView.setText(gradeText);
		backButton.setText(backText);
		studentsButton.setText(homeText);
		this.myName = myName;
		this.permId = permId;
		this.gender = gender;
		this.gradeLabel = gradeText;
		this.incidentDate = incidentDate;
		this.referredBy = referredBy; 
		this.staffName = staffName; 
		this.email = email; 
		this.location = location; 
		this.school = school; 
		this.incidentContextCode = incidentContextCode; 
		this.role = role; 
		this.description = description; 
		this.comments = comments;
		
		// The launching intent must carry extras, because the reads below and every click handler
		// use this bundle.
		extras = getIntent().getExtras();
		
				
		childNameView.setText(extras.getString("ChildName"));
		// Replaces the bare label set above with the label and the grade. For example, label
		// "Grade" and extra "05" give "Grade:05", and a missing Grade extra gives "Grade:null".
		gradeView.setText(gradeLabel+":"+extras.getString("Grade"));
		orgzNameView.setText(extras.getString("OrgzName"));
		String image = extras.getString("Image");
		
		
		// A missing or empty Image extra falls back to the bundled default photo. Otherwise the
		// string is Base64-decoded into bytes and then into a bitmap, and both paths are cropped
		// to a circle by AppUtils.getCircularBitmap.
		if(image==null || image.equalsIgnoreCase("")){
			// The cast assumes the default photo resource loads as a BitmapDrawable.
			Bitmap icon = ((BitmapDrawable) ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_student_photo)).getBitmap(); 
			photoView.setImageBitmap(AppUtils.getCircularBitmap(icon));	
		}else{
			byte[] img = Base64.decode(image, Base64.DEFAULT);
	        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
	        photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
		}
		
		// The record comes from AppUtils shared state, not from the intent, so the screen shows
		// whatever record was stored there before it started.
		DisciplineRecord dr = AppUtils.getDisciplineRecord();
		DisciplineDetailAdapter adapter = new DisciplineDetailAdapter(this, LayoutIds.discipline_detail_row, dr);
		listView.setAdapter(adapter);

		registerForContextMenu(listView);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		photoView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Opens the navigation screen on top of this one with the same extras and no
				// flags.
				intent = new Intent(DisciplineDetailsActivity.this,com.JallaVex.ParentVUE.NavigationActivity.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		studentsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent = new Intent(DisciplineDetailsActivity.this,com.JallaVex.ParentVUE.StudentListActivity.class);
				intent.putExtras(extras);
				// With FLAG_ACTIVITY_CLEAR_TOP, if a StudentListActivity is already in the task,
				// the screens above it, including this one, are closed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	Handler handler = new Handler()
	{

	};

	public void composeMailToTeacher(DisciplineRecord selected)
	{

		// This local intent shadows the field used by the click handlers.
		Intent intent = new Intent(this, SynergyMailComposeActivity.class);
		intent.putExtras(extras);
	    MailMessage mail = new MailMessage();

		 // Only the To list receives an entry. The cc, bcc and attachment lists start empty.
		 mail.toRecipients = new ArrayList<MailRecipient>();
		 mail.ccRecipients = new ArrayList<>();
		 mail.attachments = new ArrayList<>();
		 mail.bccRecipients = new ArrayList<>();
		 
	  AppUtils.getMailSettings();

	  // body starts with the user's signature
	  mail.messageText = String.format("<BR><BR>%s", AppUtils.getMailSettings().signature);
	 
	  // A single To recipient addressed as a teacher. personGu comes from the record's staff id,
	  // details1 is the staff name shown, and the organization year comes from the OrgYearGU
	  // extra.
	  MailRecipient mailRecipient = new MailRecipient();
	 
	  mailRecipient.recipientType = "To";
		mailRecipient.recipientList = "Teachers";
		mailRecipient.groupId = "0";
	 	mailRecipient.organizationYearGu = extras.getString("OrgYearGU");
 		mailRecipient.personGu = selected.getStaffGu();
	 	mailRecipient.details2 = "Teacher";
	   	mailRecipient.details1 = selected.getStaffName();
	  
		
		 mail.toRecipients.add(mailRecipient);


		  mail.subject = selected.getSubject();
		  // The message travels to the compose screen through AppUtils rather than the intent, so
		  // it has to be set before startActivityForResult; the intent carries only this screen's
		  // extras.
		  AppUtils.setComposeMessage(mail);
		  
		startActivityForResult(intent, 1000);

	  return;
	}

}
