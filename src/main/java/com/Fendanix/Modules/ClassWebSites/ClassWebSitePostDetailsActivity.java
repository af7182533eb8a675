/*
 * Lists the posts of one class-website topic. The topic is read from
 * AppUtils.getClassWebSiteEntry(), so the screen that opens this activity must set it first. Its
 * title becomes the headline, and the topic and the intent extras are handed to TopicAdapter,
 * which fills post_list. Header labels come from the "MY_LANGUAGE" preferences, and the student
 * name, grade, organization and photo come from the extras. Back closes the screen, and the photo
 * and home buttons open NavigationActivity and StudentListActivity with the same extras.
 */
package com.Fendanix.Modules.ClassWebSites;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import com.JallaVex.ParentVUE.NavigationActivity;
import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import common.TopicAdapter;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class ClassWebSitePostDetailsActivity extends Activity
{
	/**
	 * Built during field initialization with this activity as its argument, before onCreate runs.
	 */
	WsConnection connection = new WsConnection(this);
	XmlResponseParser xmlService = new XmlResponseParser();
	
	public String studentName;
	public String permId;
	public String gender;
	public String grade;

	String username;
	String password;
	String urlString;

	Bundle extras;

	TextView childNameView;
	TextView gradeView;
	TextView orgzNameView;
	TextView titleView;
	ImageView photoView;
	Button backButton;
	Button studentListButton;
	Intent intent;
	ListView postList;
	TextView topicHeadlineView;

	ClassWebSiteEntry classTopic;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.class_website_post_details);
	
		titleView = (TextView) findViewById(ResourceIds.title_text);
		childNameView = (TextView) findViewById(ResourceIds.child_name_text);
		gradeView = (TextView) findViewById(ResourceIds.grade_text);
		orgzNameView = (TextView) findViewById(ResourceIds.orgz_name_text);
		photoView =  (ImageView) findViewById(ResourceIds.photo_image);
		backButton = (Button) findViewById(ResourceIds.back_button);
		studentListButton = (Button) findViewById(ResourceIds.home_button);
		postList = (ListView) findViewById(ResourceIds.post_list);
		topicHeadlineView = (TextView) findViewById(ResourceIds.topic_text);
		
		// Shared AppUtils state rather than an intent extra. The title is read at once with no
		// null check.
		classTopic = AppUtils.getClassWebSiteEntry();
		topicHeadlineView.setText(classTopic.title);
		
		// Each label falls back to its English default when the key is missing.
		SharedPreferences settings = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);

		String tlabel = settings.getString("NavClassWebSiteTopicDetails","Select Posts");
		String glabel = settings.getString("GBGrade","Grade");
		String clabel = settings.getString("NavClassWebsites","Class Websites");
		String homelabel = settings.getString("Home","Home");

		String nlabel = settings.getString("MyName","Name");
		String plabel = settings.getString("iOS_PermID","PermID");
		String alabel = settings.getString("iOS_Gender","Gender");
		
		titleView.setText(tlabel);
		gradeView.setText(glabel);
		backButton.setText(clabel);
		studentListButton.setText(homelabel);

		// These public fields hold label strings, not the student's own values.
		studentName = nlabel;
		permId = plabel;
		gender = alabel;
		grade = glabel;
		
		// extras must be present: the header, the credentials and the photo are all read from it.
		extras = getIntent().getExtras();
		childNameView.setText(extras.getString("ChildName"));
		// For example, the label "Grade" and the extra "7" give "Grade:7".
		gradeView.setText(grade + ":" + extras.getString("Grade"));
		orgzNameView.setText(extras.getString("OrgzName"));

		username  = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");

		// The adapter gets the same bundle that the buttons below forward, so a selected post can
		// carry the student context on.
		TopicAdapter adapter =new TopicAdapter(this, classTopic, extras);
		postList.setAdapter(adapter);
		registerForContextMenu(postList);
		String imgStr = extras.getString("Image");

		// An absent or empty Base64 image falls back to default_photo. Both branches are cropped
		// circular.
		if(imgStr!=null && !imgStr.equalsIgnoreCase(""))
		{	
			byte[] data = Base64.decode(imgStr, Base64.DEFAULT);
			Bitmap imageBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			photoView.setImageBitmap(AppUtils.getCircularBitmap(imageBitmap));
		}
		else
		{
			Bitmap imageBitmap = ((BitmapDrawable)androidx.core.content.ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_photo)).getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(imageBitmap));
		}

		
		backButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		photoView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Each click replaces the shared intent field with a new intent.
				intent = new Intent(ClassWebSitePostDetailsActivity.this, NavigationActivity.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		studentListButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				intent = new Intent(ClassWebSitePostDetailsActivity.this, StudentListActivity.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
	}
}
