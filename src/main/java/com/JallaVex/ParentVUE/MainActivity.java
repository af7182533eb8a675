/*
 * Acts as the entry screen: on start it reads a saved district URL from "MyPreferences" and either
 * forwards to LoginActivity at once or shows a setup layout. On that layout, the zip button or a
 * leftward fling leads to the zip-code URL search. Two handlers turn finished background work into
 * UI: successHandler applies a URL check held in responseParts and districtInfo, and errorHandler
 * reads the raw response string as an error, a child list or a network failure. A child list
 * stores credentials as the checkboxes ask and opens StudentListActivity. The fields prefs,
 * editor, response and progressDialog are shared between these paths and must be set before a
 * handler runs.
 */
package com.JallaVex.ParentVUE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.JallaVex.ParentVUE.URLWizard.URLSearchByZipActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.DistrictDatabaseHelper;
import app.schedule.XmlResponseParser;

import resources.LayoutIds;
import resources.ResourceIds;

import java.io.IOException;
import java.util.List;

public class MainActivity extends Activity implements GestureDetector.OnGestureListener {
	SharedPreferences prefs;
	Intent intent;
	EditText usernameField, passwordField, urlField;
	List list;
	String username;
	String password;
	String[] districtInfo;
	ProgressDialog progressDialog; 
	String[] responseParts;
	CheckBox rememberUserNameBox;
	CheckBox rememberPasswordBox;
	String response;
	WsConnection wsConnection;
	String url;
	SharedPreferences.Editor editor;
	DistrictDatabaseHelper database;
	boolean needsUrl;
	ImageButton zipSearchButton = null;
	
	private GestureDetector gestureDetector;
	XmlResponseParser helper = new XmlResponseParser();

	/**
	 * Does nothing unless responseParts[0] holds a status. A case-insensitive "Success" saves url
	 * and the district name from districtInfo[1] both to preferences and to AppUtils. Any other
	 * status clears the district URL and asks the user for a valid one. editor must already be
	 * non-null here.
	 */
	private void handleUrlResult() {
		//check connection
		if (responseParts[0] != null) {
			AppUtils.showConnectionResult(this, responseParts[0], responseParts[1]);
			// if success enter url to field
			if (responseParts[0].equalsIgnoreCase("Success")) {
				editor.putString("URL", url);
				urlField.setText(url);
				AppUtils.setDistrictUrl(url);
				
				editor.putString("DISTRICTNAME", districtInfo[1]);
				AppUtils.setDistrictName(districtInfo[1]);
				editor.commit();
				
				AppUtils.saveDistrict(MainActivity.this, url, districtInfo[1]);
			}
			else {
				AppUtils.setDistrictUrl("");
				Toast.makeText(getBaseContext(), "Unable to connect to given URL. Please enter valid URL. If you need help finding District URL, please contact your school district.", Toast.LENGTH_LONG).show();
			}
		}
	}

	
	/**
	 * handleMessage runs on the thread that owns this Handler, so the dialog and text-field
	 * updates happen there; progressDialog must be non-null when a message arrives.
	 */
	Handler successHandler = new Handler() {
		public void handleMessage(Message msg) { 
			super.handleMessage(msg); 
			handleUrlResult();
			progressDialog.dismiss();
		} 
	}; 

	/**
	 * Follows the same pattern as successHandler, but routes the stored response through
	 * handleResponse.
	 */
	Handler errorHandler = new Handler() {
		public void handleMessage(Message msg) { 
			super.handleMessage(msg); 
			handleResponse();
			progressDialog.dismiss();
		} 
	};
	
	/**
	 * A VIEW intent with data passes its "mpg" query parameter to AppUtils; any other launch
	 * resets it to an empty string. For a link ending in "?mpg=abc" this stores "abc". If the link
	 * has no mpg parameter, getQueryParameter returns null.
	 */
	private void handleIntent(Intent intent) {
		String action = intent.getAction();
		Uri data = intent.getData();
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			data.getLastPathSegment();
			AppUtils.setMpg(data.getQueryParameter("mpg"));
		} else {
			AppUtils.setMpg("");
		}
	}
	
	/**
	 * Classifies response by substring in a fixed order: an RT_ERROR element first, then a
	 * ChildList element (login worked), then a timeout, then the HTML case; response must be
	 * non-null.
	 */
	public void handleResponse() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Error");

		//if response contains error
		if (response.indexOf("<RT_ERROR") > -1) {
			// Adding 15 skips the 14 characters of ERROR_MESSAGE= plus the opening quote. For
			// ERROR_MESSAGE="Bad login" the next line cuts at the closing quote and shows "Bad
			// login".
			String message = response.substring(response.indexOf("ERROR_MESSAGE=") + 15);
			
			builder.setMessage(message.substring(0, message.indexOf("\"")));
	        builder.setPositiveButton("Ok",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.cancel();
	                }
	            });
	        AlertDialog alert = builder.create();
	        alert.show();
		}
		else {
			//save username and password if needed
			if (response.indexOf("<ChildList") > -1) {
				editor = prefs.edit();
				password = passwordField.getText().toString().trim();
				// The encrypted text replaces the password only when encryptPassword returns
				// normally; on an exception the trimmed input is what gets stored.
				if (rememberPasswordBox.isChecked()) {
					String encrypt_password = password;
		            try {
		            	encrypt_password =  AppUtils.encryptPassword(encrypt_password);
		            } catch (Exception e) {
		                 e.printStackTrace();
		            }

					editor.putString("Password", encrypt_password);
					editor.putString("encrypted", "1");
				}

				// pass username to next activity
				username = usernameField.getText().toString().trim();
				if (rememberUserNameBox.isChecked()) {
					editor.putString("UserName", username);
				}
				editor.commit();
				
				// The next screen gets the raw child-list response to parse, plus the credentials
				// and the stored URL. password is the trimmed field text whether or not it was
				// remembered.
				intent = new Intent(this, StudentListActivity.class);
				Bundle b = new Bundle();
				b.putString("StudentList", response);
				b.putString("username",username);
				b.putString("password",password);
				b.putString("urlstring",prefs.getString("URL", ""));
				
				intent.putExtras(b); 
				startActivity(intent);
			}
			else {
				if (response.indexOf("<Exception>The operation timed out") > -1) {
					builder.setMessage("The Network is not available." + response);
			        builder.setPositiveButton("Ok",
				            new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                    dialog.cancel();
				                }
				            });
			        AlertDialog alert = builder.create();
			        alert.show();
				}
				else if (response.indexOf("<Exception>") > -1 && response.indexOf("(position:START_TAG <html>") > -1) {
					builder.setMessage("Unable to connect to school district server. Please check URL, username and password" + response);
			        builder.setPositiveButton("Ok",
				            new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                    dialog.cancel();
				                }
				            });
			        AlertDialog alert = builder.create();
			        alert.show();
				}
				else {
					builder.setMessage("Unable to connect to school district server. Please check URL, username and password" + response);
			        builder.setPositiveButton("Ok",
				            new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                    dialog.cancel();
				                }
				            });
			        AlertDialog alert = builder.create();
			        alert.show();
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These are created before the layout decision, so they exist even when the activity
		// forwards straight to login.
		super.onCreate(savedInstanceState);
		   wsConnection = new WsConnection(MainActivity.this);
		 //gesture 
		    gestureDetector = new GestureDetector(this);
		    
		    database = new DistrictDatabaseHelper(this.getBaseContext());
		    // If loading the district list fails, the error is ignored and startup continues.
		    try {
		    	database.loadDistricts();
			} catch (IOException e) {
			}
		
		list = AppUtils.getSavedDistricts(MainActivity.this);
		needsUrl = false;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		responseParts = new String[2];
		districtInfo = new String[2];
		//check url setting 

		String savedURL = prefs.getString("URL", "");

		// With no saved URL, this screen stays up with the setup layout. Otherwise the stored URL
		// goes to AppUtils and LoginActivity replaces this activity.
		if (savedURL == null || savedURL.length() <= 0) 
		{
			//Load screen which allows user to use zip code based or manual URL url lookup
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutIds.main);
			needsUrl = true;
			
			zipSearchButton = (ImageButton) findViewById(ResourceIds.zip_search_button);	
		}
		else 
		{
			AppUtils.setDistrictUrl(prefs.getString("URL", ""));
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}

		//Handle URL if UI has zip code and manual URL fields
		if (zipSearchButton != null) {
			zipSearchButton.setOnClickListener(new View.OnClickListener() {
	
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, URLSearchByZipActivity.class);
					startActivity(intent);
					finish();
	
				}
			});
		}

		//Capture intent and its parts if present, method
		// will set local application variable to get intent parts if needed.
		handleIntent(getIntent());
				
	    return;
	}
	

	@Override
    public boolean onFling(MotionEvent event1, MotionEvent event2,
            float velocityX, float velocityY) {
            try {
                // A fling drifting more than 100 pixels vertically is not treated as horizontal. A
                // leftward move of over 6 pixels at more than 200 pixels per second opens the zip
                // search and closes this screen; other directions are consumed with no action.
                if (Math.abs(event1.getY() - event2.getY()) > 100)
                        return false;
                if (event1.getX() - event2.getX() > 6
                                && Math.abs(velocityX) > 200) {
					intent = new Intent(MainActivity.this, URLSearchByZipActivity.class);
					startActivity(intent);
					finish();

                } else if (event2.getX() - event1.getX() > 6
                                && Math.abs(velocityX) > 200) {
                }
                else if (event1.getY() - event2.getY() > 6 // up of screen!
                        && Math.abs(velocityX) > 200) {
                } else if (event2.getY() - event1.getY() > 6 // down of screen!
                        && Math.abs(velocityX) > 200) {
                	
                }

        } catch (Exception e) {
        }
        return true;
}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back or Home kills the whole app process instead of only finishing this activity.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			android.os.Process.killProcess(android.os.Process.myPid());
	        return true;
	    }
	    else
	    	return super.onKeyDown(keyCode, event);
	}
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Every touch goes to the gesture detector, which calls onFling above; onDown returning
        // true lets it keep tracking the gesture.
        return gestureDetector.onTouchEvent(event);
    }
	

	@Override
	public boolean onDown(MotionEvent arg0) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}


	@Override
	public void onShowPress(MotionEvent arg0) {
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
}
