/*
 * Shows a student's fee list, the total balance owed and, when the school offers one, a link to
 * pay online. onCreate localizes the labels from the "MY_LANGUAGE" preferences and fills the
 * header from the intent extras. It then starts two worker threads: one stores the fee XML in
 * response and signals dataHandler, the other stores the pay-URL reply in payUrlResponse and
 * signals urlHandler. Both handlers run on the main thread, so they read those fields only after
 * the worker has written them. onPause and onResume share the paused flag with
 * AppUtils.returningInternally to decide whether a return to this screen should log the user out.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.FeeAdapter;
import app.schedule.FeeListingHandler;
import app.schedule.XmlResponseParser;

import com.JallaVex.Ws.WsConnection;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class FeeActivity extends Activity 
{
	String response;
	/**
	 * feeUrl starts as an empty string, so tapping Pay Fees before urlHandler has run passes "" as
	 * FeeURL.
	 */
	String urlString, username, password, paramsXml, feeUrl="", accessGu, payUrlResponse, dialogTitle;
	public String name, permId, gender, gradeLabel, schoolLabel;
	String balanceText="";
	ListView listView; Button homeButton, backButton;
	Intent intent; Bundle extras;
	ImageView imageView;
	WsConnection connection;
	XmlResponseParser parser = new XmlResponseParser();
	/**
	 * Set by onPause and checked by onResume; nothing here sets it back to false, so every later
	 * resume counts as a return.
	 */
	Boolean paused = Boolean.FALSE;
	TextView titleView, childNameView, gradeView, orgNameView, balanceLabelView, balanceView, payFeesView;;
	ProgressDialog progressDialog;
	TextView dateLabelView, feePaymentLabelView, feeAmountLabelView, feeBalanceLabelView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activityFee);
		connection = new WsConnection(this);
		titleView=(TextView) findViewById(ResourceIds.headerTitle);
		childNameView=(TextView) findViewById(ResourceIds.childName);
		gradeView=(TextView) findViewById(ResourceIds.grade);
		orgNameView=(TextView) findViewById(ResourceIds.orgName);
		imageView=(ImageView) findViewById(ResourceIds.studentImage);
		backButton=(Button) findViewById(ResourceIds.backButton);
		homeButton = (Button) findViewById(ResourceIds.homeButton);
		balanceLabelView=(TextView) findViewById(ResourceIds.balanceLabel);
		balanceView=(TextView) findViewById(ResourceIds.balanceValue);
		payFeesView=(TextView) findViewById(ResourceIds.payFees);
		dateLabelView=(TextView) findViewById(ResourceIds.dateLabel);
		feePaymentLabelView=(TextView) findViewById(ResourceIds.feePaymentLabel);
		feeAmountLabelView=(TextView) findViewById(ResourceIds.feeAmountLabel);
		feeBalanceLabelView=(TextView) findViewById(ResourceIds.feeBalanceLabel);
		listView=(ListView) findViewById(ResourceIds.feeList);
		
		SharedPreferences prefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		String nav_fee = prefs.getString("NavFee", "Fee"); 
		String gb_grade = prefs.getString("GBGrade", "Grade"); 
		String navigation = prefs.getString("Navigation", "Navigation"); 
		String home = prefs.getString("Home", "Home"); 
		String my_name = prefs.getString("MyName", "Name"); 
		String perm_Id = prefs.getString("iOS_PermID", "PermID"); 
		String gender_text = prefs.getString("iOS_Gender", "Gender"); 
		String currentSchool = prefs.getString("iOS_CurrentSchool", "Current School"); 
		String loadingPleaseWait = prefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		String payFees = prefs.getString("PayFees", "Pay Fees");
		String language = prefs.getString("SELECTED_LANGUAGE_CODE", "00");
		String feeBalance = prefs.getString("iOS_FeeBalanceThatYouOwe", "Balance that you owe");
		String dateLabel = prefs.getString("Date", "Date");
		String feeAmount = prefs.getString("FeeAmount", "Amount");
		String feePayment = prefs.getString("FeePayment", "Fee Payment");
		String feeBalanceLabel = prefs.getString("FeeBalance", "Balance");
		String feesLabel = prefs.getString("PayFees", "Pay Fees");
		
		titleView.setText(nav_fee);
		gradeView.setText(gb_grade);
		backButton.setText(navigation);
		homeButton.setText(home);
		balanceLabelView.setText(feeBalance);
		dateLabelView.setText(dateLabel);
		feePaymentLabelView.setText(feePayment);
		feeAmountLabelView.setText(feeAmount);
		feeBalanceLabelView.setText(feeBalanceLabel);
		payFeesView.setText(feesLabel);
		
		name = my_name;
		permId = perm_Id;
		gender = gender_text;
		gradeLabel = gb_grade;
		schoolLabel = currentSchool;
		dialogTitle = loadingPleaseWait;
		
		// Get the extras data from previous screen
		extras=getIntent().getExtras();
		// extras must be non-null; each missing string key shows as "null" in its view.
		childNameView.setText(extras.getString("ChildName"));
		gradeView.setText(gradeLabel+":"+extras.getString("Grade"));
		orgNameView.setText(extras.getString("OrgzName"));
		username=extras.getString("username");
		password=extras.getString("password");
		urlString=extras.getString("urlstring");
		accessGu=extras.getString("AccessGU");
		
		// Load person picture
		String strImage=extras.getString("Image");
		// A missing or empty "Image" extra falls back to the bundled default student drawable;
		// both paths crop the bitmap to a circle.
		if ((strImage != null) && (!strImage.equalsIgnoreCase("")))
		{
			byte[] image=Base64.decode(strImage,Base64.DEFAULT);
			Bitmap bitmap =BitmapFactory.decodeByteArray(image, 0, image.length);
			Bitmap roundedImage=AppUtils.getCircularBitmap(bitmap);
			imageView.setImageBitmap(roundedImage);
		}
		else
		{
			Bitmap bitmap=null;
			Drawable myImage=ContextCompat.getDrawable(this.getBaseContext(), DrawableIds.defaultStudentImage);
			bitmap=((BitmapDrawable) myImage).getBitmap();
			Bitmap roundedImage=AppUtils.getCircularBitmap(bitmap);
			imageView.setImageBitmap(roundedImage);
		}
		
		// The runnables below capture these local copies, so they use the values read from extras
		// at this point.
		final String user=username;
		final String pass=password;
		final String url=urlString; 
        // Call web service in background thread
	    progressDialog = ProgressDialog.show(this, dialogTitle, "", true, false);
	    // The dialog is indeterminate and cannot be cancelled by the user; only dataHandler
	    // dismisses it.
	    progressDialog.show();
		Runnable thread = new Runnable()
		{
		@Override
		public void run() 
			{
		    	// getInt returns 0 when "ChildId" is absent, and 0 is then sent as the child id.
		    	int childId=extras.getInt("ChildId");
		    	response = connection.getStudentFee(childId, user, pass, url);
		    	dataHandler.sendEmptyMessage(0);
			}
		};
		// The fee request and the pay-URL request below run at the same time, and either handler
		// may fire first.
		new Thread(thread).start();
		
		backButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				finish();
			}
		});
        
		imageView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// CLEAR_TOP returns to an existing NavigationActivity in the task if there is one,
				// passing the same extras.
				intent=new Intent(FeeActivity.this,NavigationActivity.class);
				intent.putExtras(extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
        
		homeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				intent=new Intent(FeeActivity.this,StudentListActivity.class);
				intent.putExtras(extras);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		// Add values to URL parameters
		paramsXml="<Params><AGU>"+accessGu+"</AGU><LanguageCode>"+language+"</LanguageCode></Params>";
		// The request XML is built before this thread starts, so the worker reads a paramsXml that
		// already holds the AccessGU and language code.
		Runnable thread2 = new Runnable()
		{
		@Override
		public void run() 
		    {
		    	String method="GetSchoolPayUrl";
		    	payUrlResponse = connection.callWebService(user, pass, url, paramsXml, "true", method);
		    	urlHandler.sendEmptyMessage(0);
		    }
		};
		new Thread(thread2).start();
		
		payFeesView.setText(payFees);
		payFeesView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				intent=new Intent(FeeActivity.this,WebViewOnlyActivity.class);
				// The credentials, the screen tag and the current feeUrl are written into the
				// shared extras Bundle, so the other screens opened later with these extras carry
				// them too.
				extras.putString("username", username);
				extras.putString("password", password);
				extras.putString("urlstring", urlString);
				extras.putString("whichScreen", "FEEACTIVITY");
				extras.putString("FeeURL", feeUrl);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
	}
	
	// Handle the response from the URL call
	Handler urlHandler = new Handler()
	{
	@Override
	public void handleMessage(Message message) 
	{
		super.handleMessage(message);
		// If Exception or empty result then hide the field
		if ((payUrlResponse.indexOf("<RT_ERROR ")>-1) || (payUrlResponse.indexOf("<Exception>")>-1) || (payUrlResponse.isEmpty()))
		{
			// An error tag, an exception or an empty reply hides the link; INVISIBLE still keeps
			// its space in the layout.
			payFeesView.setVisibility(View.INVISIBLE);
		}
		else
		{
			payFeesView.setVisibility(View.VISIBLE);
			// The whole reply string is kept as the payment URL with no further parsing.
			feeUrl=payUrlResponse;
		}
	}
	};
		
	// Handle the response from the network call
	Handler dataHandler = new Handler()
	{
	@Override
	public void handleMessage(Message message) 
	{
		super.handleMessage(message);
		// The branches are checked in order, so the timeout check comes before the more general
		// check for an exception with an HTML page.
		if (response.indexOf("<StudentFeeData ")>-1)
		{
			FeeListingHandler xmlResponse = parser.parseFeeData(response);
			// If the parser returns null, nothing is shown and the balance text keeps its earlier
			// value.
			if (xmlResponse != null)
			{
				List listing =xmlResponse.getListings();
				balanceText=xmlResponse.getTotalBalanceStr();
				balanceView.setText(balanceText);
				// The adapter gets the extras, so the fee rows can pass the child's header data
				// on.
				FeeAdapter adapter = new FeeAdapter(FeeActivity.this, LayoutIds.feeListItem, listing, extras);
				listView.setAdapter(adapter);
				registerForContextMenu(listView);
			}
		}
		else if (response.indexOf("<Exception>The operation timed out")>-1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(FeeActivity.this);
			builder.setTitle("Error");
			builder.setMessage("The Network is unavailable.");  
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{  
				public void onClick(DialogInterface dialog, int id) 
				{  
					dialog.cancel();  
				}  
			});  
			AlertDialog alert = builder.create();  
			alert.show(); 
		}
		else if ((response.indexOf("<Exception>")>-1) && (response.indexOf("(position:START_TAG <html>")>-1))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(FeeActivity.this);
			builder.setTitle("Error");
			builder.setMessage("School District Server is unavailable.");  
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{  
				public void onClick(DialogInterface dialog, int id) 
				{  
					dialog.cancel();  
				}  
			});  
			AlertDialog alert = builder.create();  
			alert.show(); 
		}
		else if (response.indexOf("<RT_ERROR")>-1)
		{
			// For a reply that starts with `<RT_ERROR ERROR_MESSAGE="Bad login">`, the +1 skips
			// the opening quote and the -1 before the first '>' drops the closing quote, which
			// leaves Bad login. This relies on the first '>' in the reply being the end of this
			// tag.
			int errorStart = response.indexOf("ERROR_MESSAGE=")+"ERROR_MESSAGE=".length()+1;
			int errorEnd = response.indexOf(">")-1;
			String errorStr = response.substring(errorStart, errorEnd);
			AlertDialog.Builder builder = new AlertDialog.Builder(FeeActivity.this);
			builder.setTitle("Error");
			builder.setMessage(errorStr);  
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
			{  
				public void onClick(DialogInterface dialog, int id) 
				{  
					dialog.cancel();  
				}  
			});  
			AlertDialog alert = builder.create();  
			alert.show(); 
		}
		// (App Exit)
		if (message.what == StudentListActivity.logoutRequestCode)
		{		
			// Only the LogOut worker in onResume sends this code, and by then its reply has
			// already gone through the checks above. The session cookies are cleared, and then the
			// activity finishes and starts again from its own intent.
			connection.clearCookies();
			finish();
			startActivity(getIntent());
		}
		// Runs for every message, including the logout one, so the dialog is closed on every path.
		progressDialog.dismiss();
	}
	};
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Marks that the screen left the foreground, whether another app came up or one of this
		// app's screens opened.
		paused = true;
	}
	
	// Log out when coming back from outside the app; an internal return only resets the flag
	@Override
	public void onResume ()
	{
		super.onResume();
		if (paused)
		{
			// Child screens such as FeeDetailsActivity set this shared flag just before they
			// finish, so going back inside the app does not log out.
			if (!AppUtils.returningInternally)
			{
				Runnable thread = new Runnable()
				{	
				@Override
				public void run() 
				{
			    	// The LogOut reply overwrites response, which dataHandler then reads.
			    	response = connection.callWebService(username, password, urlString, "", "true", "LogOut");
					dataHandler.sendEmptyMessage(StudentListActivity.logoutRequestCode);
				}
				};
				new Thread(thread).start();
				// Returning here leaves returningInternally false, so a later external return logs
				// out again.
				return;
			}
			// Resetting the flag makes the next return from outside the app count as external
			// again.
			AppUtils.returningInternally = false;
		}
	}
}
