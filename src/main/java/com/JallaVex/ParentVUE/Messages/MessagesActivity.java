/*
 * Lists messages fetched from a web service, reloading them each time the activity resumes, and
 * deletes a message handed back by another screen. onCreate reads the credentials and URL from the
 * launching intent's extras and the button and header labels from the "MY_LANGUAGE" preferences.
 * loadMessages fetches on a background thread and posts the raw reply string to loadHandler, which
 * fills the list and records the unread count or shows an error dialog. onActivityResult sends a
 * delete on another thread, and updateHandler reloads the list when the reply confirms it. Both
 * handlers run on the UI thread, overwrite the shared response field and dismiss the shared
 * progressDialog.
 */
package com.JallaVex.ParentVUE.Messages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.messages.MessageListing;
import app.messages.MessagesAdapter;
import app.schedule.AppUtils;
import app.schedule.ParmsBuilder;
import app.schedule.XmlResponseParser;

import com.JallaVex.Ws.WsConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import java.util.List;

public class MessagesActivity extends Activity {
	
	/**
	 * Launching intent's extras, kept so each new MessagesAdapter receives them too.
	 */
	Bundle extras;
	/**
	 * Localized title for the progress dialog shown by loadMessages.
	 */
	String loadingMessage;
	TextView headerText;
	Button mailButton, closeButton;
	ListView messageList;
	
	ProgressDialog progressDialog;
	WsConnection connection;
	
	/**
	 * Passed unchanged to every web service call this screen makes.
	 */
	String username, password, urlString;
	
	/**
	 * Last reply from either handler; whichever message is handled later overwrites it.
	 */
	String response;
	
	String whichScreen;
	
	XmlResponseParser parser = new XmlResponseParser();
	Gson gson = new Gson();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.messagesScreen);
        
        connection = new WsConnection(MessagesActivity.this);
        
        headerText = (TextView)findViewById(ResourceIds.headerText);
        mailButton = (Button)findViewById(ResourceIds.mailButton);
        closeButton = (Button)findViewById(ResourceIds.closeButton);
        messageList = (ListView)findViewById(ResourceIds.messageList);
        
        SharedPreferences prefs = MessagesActivity.this.getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		
        prefs.getString("NavMessages", "Messages");
        String navText = prefs.getString("Navigation", "Navigation");
        prefs.getString("Home", "Home");
        String loadingText = prefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");		
		String systemMessages = prefs.getString(StringKeys.mailSystemMessages, "Alerts");	
		String messageText = prefs.getString(StringKeys.mailMessage, "Message");
        String closeText = prefs.getString(StringKeys.mailClose, "Close");
        String mailText = prefs.getString(StringKeys.mailMailBox, "MailBox");
		
		// With the default labels the header reads "Alerts/Message".
		headerText.setText(systemMessages + "/" + messageText);
        mailButton.setText(navText);
        loadingMessage = loadingText;
        
        extras = getIntent().getExtras();
		// Requires the launching intent to carry extras.
		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");

        whichScreen = extras.getString("whichscreen");
        
        closeButton.setText(closeText);
        mailButton.setText(mailText);
        
        // Matching ignores case: "navigationScreen" hides Close, "synergyMailScreen" hides the
        // mail button, any other value keeps both, and no value hides the mail button.
        if(whichScreen != null) {
        	if(whichScreen.equalsIgnoreCase("navigationScreen")) {
        		closeButton.setVisibility(View.INVISIBLE);
        	} else if(whichScreen.equalsIgnoreCase("synergyMailScreen")) {
        		mailButton.setVisibility(View.INVISIBLE);
        	}
        } else {
        	mailButton.setVisibility(View.INVISIBLE);
        }

        // Both buttons simply finish, returning to whichever screen started this one.
        mailButton.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
    	
    	closeButton.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
        
	}
	
	/**
	 * Loading here rather than in onCreate refreshes the list whenever the user comes back from
	 * another screen.
	 */
	@Override
	public void onResume() {
		
		super.onResume();
		
		loadMessages();
	}
	
	private void loadMessages() {
		// Indeterminate and not cancelable, so it stays up until a handler dismisses it.
		progressDialog = ProgressDialog.show(MessagesActivity.this, loadingMessage, "", true, false);
		progressDialog.show();
		
		new Thread(new Runnable() {
			@Override
			public void run(){				
				
					// Runs off the UI thread. The result travels with the posted message, and the
					// handler copies it into the response field on the UI thread.
					String result = connection.getPXPMessages(0, username, password, urlString);
					// The what code 0 is not read; only obj, the reply string, is used by the
					// handler.
					loadHandler.sendMessage(loadHandler.obtainMessage(0, result));
			}
		  }).start(); 
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful result for request code 52 that carries non-empty extras triggers a
		// delete.
		if(requestCode == 52) {
			if(resultCode == RESULT_OK) {
				if(data != null) {
					if(data.getExtras() != null && !data.getExtras().isEmpty()) {
						// The details screen hands back the message to delete: the mail screens' delete call removes it,
						// and updateHandler reloads the list on its answer.
						MessageListing deleted = gson.fromJson(data.getStringExtra("MessageData"), new TypeToken<MessageListing>(){}.getType());
						// The person GUID of the returned listing is marked for processing as a
						// delete; parms is final so the background Runnable can capture it.
						ParmsBuilder builder = new ParmsBuilder();
						builder.addAttribute("SmMessagePersonGUList", deleted.getSmMsgPersonGu());
						builder.addAttribute("ProcessDelete", "true");
						builder.addAttribute("MarkAsDeleteRecord", "true");
						final String parms = builder.toXml("SynergyEmailMarkList", "<childIntID>0</childIntID>");
						new Thread(new Runnable() {
							public void run() {
								String result = connection.callWebService(username, password, urlString, parms, "true", "SynergyMailReadOrDeleteMsg");
								updateHandler.sendMessage(updateHandler.obtainMessage(0, result));
							}
						}).start();
					}
				}
			}
		}
	}
	
	/**
	 * Handler created on the UI thread, so its handleMessage runs there and may touch views even
	 * though the fetch ran elsewhere.
	 */
	Handler loadHandler = new Handler() {
		
		@Override
		public void handleMessage(Message message) {
			
			super.handleMessage(message);
			// Assumes the connection always returns a non-null string.
			response = (String) message.obj;
			
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
				
			// Checks run in order and the first match wins; a reply that matches none leaves the
			// list as it was, with only the dialog dismissed.
			if(response.contains("<PXPMessagesData")) {
				
				//parse the response
				List<MessageListing> listing = parser.parseMessageListings(response);
				
				MessagesAdapter adapter = new MessagesAdapter(MessagesActivity.this, LayoutIds.messageRow, listing, extras);
				
				// Counts listings whose isRead is false; three listings with one read give 2,
				// which AppUtils then holds as the unread count.
				int systemNumber = 0;
				
				for(int i = 0; i < listing.size(); i++) {
					if(!listing.get(i).isRead()) {
						systemNumber = systemNumber + 1;
					}
				}
				
				AppUtils.setUnreadMessageCount(systemNumber);					
				
				// Each load builds a fresh adapter, replacing the previous list contents.
				messageList.setAdapter(adapter);
				registerForContextMenu(messageList);
			
			}else if(response.contains("<Exception>The operation timed out")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(MessagesActivity.this);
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

	    	}else if(response.contains("<Exception>") && response.contains("position:START_TAG <html>")) {
	    		AlertDialog.Builder builder = new AlertDialog.Builder(MessagesActivity.this);
	    		builder.setTitle("Error");
	    		builder.setMessage("School District Server is not available.");
	    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
	    		});

	        	AlertDialog alert = builder.create();
	        	alert.show();

	    	}else if(response.contains("<RT_ERROR")) {
	    		
	    		// Starts 15 characters past the 14-character "ERROR_MESSAGE=" to skip the opening
	    		// quote and ends one before the first ">", dropping the closing quote: for
	    		// <RT_ERROR ERROR_MESSAGE="Bad login"> the start is 25, the end 34, giving "Bad
	    		// login".
	    		String subString = response.substring(response.indexOf("ERROR_MESSAGE=") + 15, response.indexOf(">") - 1);
	    		AlertDialog.Builder builder = new AlertDialog.Builder(MessagesActivity.this);
	    		builder.setTitle("Error");
	    		builder.setMessage(subString);
	    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
	    		});

	        	AlertDialog alert = builder.create();
	        	alert.show();
	    	}
		}
	};
	
	/**
	 * Same UI-thread pattern as loadHandler, but for replies to the delete request.
	 */
	Handler updateHandler = new Handler() {
		
		@Override
		public void handleMessage(Message message) {
			
			super.handleMessage(message);
			// Same non-null assumption as loadHandler; this reply also replaces the response
			// field.
			response = (String) message.obj;
			
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
	
			// Either confirmation reloads the list, which shows a new progress dialog and
			// refreshes the unread count.
			if(response.contains("<Update>Message updated.</Update>")) {
					
					loadMessages();
					
			}else if(response.contains("<Delete>Record Deleted.</Delete>")) {
					
					loadMessages();
					
		    }else if(response.contains("<Exception>The operation timed out")) {

					AlertDialog.Builder builder = new AlertDialog.Builder(MessagesActivity.this);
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

	    	}else if(response.contains("<Exception>") && response.contains("position:START_TAG <html>")) {
		    		AlertDialog.Builder builder = new AlertDialog.Builder(MessagesActivity.this);
		    		builder.setTitle("Error");
		    		builder.setMessage("School District Server is not available.");
		    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();
						}
		    		});

		        	AlertDialog alert = builder.create();
		        	alert.show();

	    	}else if(response.contains("<RT_ERROR")) {
		    		
		    		// Same extraction as in loadHandler: skip the key and its opening quote, stop
		    		// before the quote preceding the first ">".
		    		String subString = response.substring(response.indexOf("ERROR_MESSAGE=") + 15, response.indexOf(">") - 1);
		    		AlertDialog.Builder builder = new AlertDialog.Builder(MessagesActivity.this);
		    		builder.setTitle("Error");
		    		builder.setMessage(subString);
		    		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();
						}
		    		});

		        	AlertDialog alert = builder.create();
		        	alert.show();
		    	}				
		}
	};
	
}
