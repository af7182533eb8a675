/*
 * Shows a child's discipline incidents and detention hours. onCreate sets the localized labels and
 * the header from the intent extras and starts a worker thread that fetches the discipline
 * response through WsConnection. Still on the main thread, it then fills in the total, served and
 * balance detention figures from the extras. The worker stores its text in the response field and
 * posts an empty message. responseHandler runs only after onCreate returns, builds the incident
 * list and count or shows an error dialog, and then closes the progress dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.DisciplineAdapter;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

	public class DisciplineActivity extends Activity {

		WsConnection connection;
		TextView titleText, childNameText, gradeText, schoolNameText, incidentCount, totalLabel, servedLabel, balanceLabel, 
		totalHoursText, servedHoursText, balanceValue, balanceNote, incidentsLabel;
		ImageView photo;
		Bundle extras;
		public SharedPreferences preferences;
		String response, username, password, url, loadingMessage;
		/**
		 * Localized labels read from MY_LANGUAGE in onCreate, each with an English default.
		 */
		public String studentName, permId, gender, gradeLabel, currentSchool;
		Intent intent;
		ListView disciplineList;
		ProgressDialog progressDialog;
		XmlResponseParser xmlParser = new XmlResponseParser();
		Button backButton, homeButton;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutIds.discipline);
			connection = new WsConnection(this);
			titleText = (TextView) findViewById(ResourceIds.title);
			childNameText = (TextView) findViewById(ResourceIds.childName);
			gradeText = (TextView) findViewById(ResourceIds.grade);
			schoolNameText = (TextView) findViewById(ResourceIds.schoolName);
			photo = (ImageView) findViewById(ResourceIds.photo);
			backButton = (Button) this.findViewById(ResourceIds.navigation);
			homeButton = (Button) this.findViewById(ResourceIds.home);
			incidentCount = (TextView) findViewById(ResourceIds.incidentCount);
			totalLabel = (TextView) findViewById(ResourceIds.totalLabel);
			totalHoursText = (TextView) findViewById(ResourceIds.totalHours);
			servedLabel = (TextView) findViewById(ResourceIds.servedLabel);
			servedHoursText = (TextView) findViewById(ResourceIds.servedHours);
			balanceLabel = (TextView) findViewById(ResourceIds.balanceLabel);
			balanceValue = (TextView) findViewById(ResourceIds.balanceValue);
			balanceNote = (TextView) findViewById(ResourceIds.balanceNote);
		    incidentsLabel = (TextView) findViewById(ResourceIds.incidentsLabel);
			RelativeLayout totalLayout = (RelativeLayout) findViewById(ResourceIds.totalLayout);
			disciplineList = (ListView) findViewById(ResourceIds.disciplineList);
			
			// Parsed detention hours. They stay 0 when the matching extra is empty or not a
			// number, and the balance below relies on that.
			Double TotalDetHours = (double) 0;
			Double ServedDetHours = (double) 0;
			
			
			// Every label comes from the MY_LANGUAGE preferences, falling back to the English
			// default when a key is absent.
			preferences = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		    String title = preferences.getString("NavDiscipline", "Discipline");
		    String grade = preferences.getString("GBGrade", "Grade");
		    String navigation = preferences.getString("Navigation", "Navigation");
		    String home = preferences.getString("Home", "Home");	    
		    studentName = preferences.getString("MyName", "Name");
		    permId = preferences.getString("iOS_PermID", "PermID");
		    gender = preferences.getString("iOS_Gender", "Gender");
		    gradeLabel = grade;
		    currentSchool = preferences.getString("iOS_CurrentSchool", "Current School");
		    loadingMessage = preferences.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		    String totalIncidents = preferences.getString("IOS_TOTAL_INCIDENTS", "Total Incidents");
		    String totalHours = preferences.getString("IOS_TOTAL_DETENTION_HOURS", "Total");
		    String servedTitle = preferences.getString("IOS_SERVED", "Served");
		    String balanceTitle = preferences.getString("IOS_DETENTIONBALANCE", "Balance");
		    
		    titleText.setText(title);
		    gradeText.setText(grade);
			backButton.setText(navigation);
		    homeButton.setText(home);	    
		    incidentsLabel.setText(totalIncidents);
		    totalLabel.setText(totalHours);
		    servedLabel.setText(servedTitle);
		    balanceLabel.setText(balanceTitle);
		    
		    
		    // The header, the credentials and the picture all come from the launching intent's
		    // extras.
		    extras = getIntent().getExtras();
			childNameText.setText(extras.getString("ChildName"));
			gradeText.setText(grade + ":" + extras.getString("Grade"));
			schoolNameText.setText(extras.getString("OrgzName"));
			username = extras.getString("username");
			password = extras.getString("password");
			url = extras.getString("urlstring");
			String image = extras.getString("Image");
			// A missing or empty Image extra uses the bundled default picture; otherwise the
			// Base64 text is decoded. Either way AppUtils crops the result to a circle.
			if (image == null || image.equalsIgnoreCase(""))
			{
				Drawable drawable = ContextCompat.getDrawable(getBaseContext(), DrawableIds.ic_default_image);
				Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
				Bitmap roundbitmap = AppUtils.getCircularBitmap(bitmap);
				photo.setImageBitmap(roundbitmap);
			}
			else
			{
				byte[] byteArray = Base64.decode(image, android.util.Base64.DEFAULT);
				Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
				Bitmap roundbitmap = AppUtils.getCircularBitmap(bm);
				photo.setImageBitmap(roundbitmap);
			}
			
			// Final copies let the anonymous Runnable capture the credentials as they stand at
			// this point.
			final String usernameCopy = username;
			final String passwordCopy = password;
			final String urlCopy = url;
			
			// Not cancelable, so it stays up until responseHandler dismisses it.
			progressDialog = ProgressDialog.show(DisciplineActivity.this, loadingMessage, "", true, false);
			progressDialog.show();
			// The fetch runs off the main thread; the message is handled on the main thread only
			// after onCreate, including the hour calculations below, has returned.
			Thread t = new Thread(new Runnable(){
				@Override
				public void run() {
					response = connection.getStudentDisciplineInfo(extras.getInt("ChildId"), usernameCopy, passwordCopy, urlCopy);
					responseHandler.sendEmptyMessage(0);
					
				}
			});
			t.start();
		
			backButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Back closes this screen, returning to whatever started it.
					DisciplineActivity.this.finish();
				}
			});
			
			photo.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					intent = new Intent(DisciplineActivity.this, NavigationActivity.class);
					intent.putExtras(extras);
					// CLEAR_TOP closes the activities above an existing instance of the target in
					// the task instead of stacking a new one on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			
			homeButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					intent = new Intent(DisciplineActivity.this, StudentListActivity.class);
					intent.putExtras(extras);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			
			
			
			
			 // An empty total or served string hides that figure; otherwise the text is shown as
			 // given and also parsed for the balance.
			 String total = extras.getString("DiscDetHoursTotal");
			 String served = extras.getString("DiscDetHoursServed");
			 if (total.isEmpty())
			 {
				 // INVISIBLE alone keeps the view's space, so width and height are also forced to
				 // 0 pixels to collapse it.
				 totalLabel.setVisibility(View.INVISIBLE);
				 totalLabel.setWidth(0);
				 totalLabel.setHeight(0);
				 totalHoursText.setVisibility(View.INVISIBLE);
				 totalHoursText.setWidth(0);
				 totalHoursText.setHeight(0);
			 }
			 else
			 {
				 totalHoursText.setText(total);
				 try
				 {
				 // A non-numeric total is still displayed as text but counts as 0.0 in the
				 // balance.
				 TotalDetHours = Double.parseDouble(total);
				 }
				 catch(NumberFormatException nfe)
				 {
					 TotalDetHours = 0.0;
				 }
			 }
			 
			 if (served.isEmpty())
			 {
				 servedLabel.setVisibility(View.INVISIBLE);
				 servedLabel.setWidth(0);
				 servedLabel.setHeight(0);
				 servedHoursText.setVisibility(View.INVISIBLE);
				 servedHoursText.setWidth(0);
				 servedHoursText.setHeight(0);
			 }
			 else
			 {
				 servedHoursText.setText(served);
				 try
				 {
					 ServedDetHours = Double.parseDouble(served);
				 }
				 catch(NumberFormatException nfe)
				 {
					 ServedDetHours = 0.0;
				 }
			 }
			 
			 // With neither figure present, the balance views are removed with GONE and
			 // totalLayout is squeezed to 1 pixel high, collapsing the hours block.
			 if (total.isEmpty() && served.isEmpty())
			 {
				 balanceLabel.setVisibility(View.GONE);
				 balanceValue.setVisibility(View.GONE);
				 balanceNote.setVisibility(View.GONE);
			
					RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) totalLayout.getLayoutParams();
					lp.height = 1;
					totalLayout.setLayoutParams(lp);
			 }
			 else
			 {
				 // Example: total "5" and served "2.5" give 2.5, shown as 2.50; served "6" gives
				 // -1, shown as 0.00. With an empty total, the total stays 0, so a served value of
				 // 2 gives -2 and shows 0.00.
				 double balance = TotalDetHours - ServedDetHours;
				 // The #.00 pattern always writes two decimals but no leading zero, so a balance
				 // of 0.5 appears as .50.
				 NumberFormat twoDForm = new DecimalFormat("#.00");
				 if (balance <= 0) {
					 balanceValue.setText("0.00");				 
				 }
				 else {
					 balanceValue.setText(String.valueOf(twoDForm.format(balance)));
				 }	 
			 }
		}
		
		
		/**
		 * Created on the main thread with the no-argument constructor, so handleMessage runs there
		 * and may update views. The branches are tested in order, so a timed-out exception is
		 * reported before the generic HTML check.
		 */
		Handler responseHandler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				
				// The trailing space matches the opening tag when it is followed by attributes;
				// parseDisciplines receives the whole response, not a slice.
				if (response.indexOf("<StudentDisciplineListing ") > -1){	
					List list;
					list = xmlParser.parseDisciplines(response);

					DisciplineAdapter adapter = new DisciplineAdapter(DisciplineActivity.this, LayoutIds.discipline_list, list, extras);

					
					disciplineList.setAdapter(adapter);	
					
					registerForContextMenu(disciplineList);
					
					// The incident total shown is the adapter's count for the parsed list.
					int incidents = adapter.getCount();
					incidentCount.setText(String.valueOf(incidents));
					
				}
				
				else if (response.indexOf("<Exception>The operation timed out") > -1){
					AlertDialog.Builder builder = new AlertDialog.Builder(DisciplineActivity.this);
					builder.setTitle("Error");
					builder.setMessage("The Network is unavailable.");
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
					AlertDialog.Builder builder = new AlertDialog.Builder(DisciplineActivity.this);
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
				
				else if (response.indexOf("<RT_ERROR") > -1){
					String error;
					// 15 is one more than the 14-character key ERROR_MESSAGE=, so the cut starts
					// after the opening quote. The end stops one character before the first '>' in
					// the response.
					error = response.substring(response.indexOf("ERROR_MESSAGE=") + 15, response.indexOf(">") - 1);
					AlertDialog.Builder builder = new AlertDialog.Builder(DisciplineActivity.this);
					builder.setTitle("Error");
					builder.setMessage(error);
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
				AlertDialog alert = builder.create();
				alert.show();
				}
				
				// Runs after every branch; a response that matches none of them leaves the list
				// and count empty and shows no message.
				progressDialog.dismiss();
			}
		};

	}
