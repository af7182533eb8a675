/*
 * Displays one selected message and keeps every network call off the main thread. A worker thread
 * calls WsConnection and stores the raw reply in a field, then signals a Handler on the main
 * thread, which dismisses the progress dialog and acts on the reply. A message with no stored
 * content gets its body fetched by MessagePersonGU through loadMailData and mailDataHandler. Taps
 * on attachments arrive from AttachmentListDialog at downloadAttachment, and attachmentHandler
 * then writes the decoded file to the public Downloads/ParentVUE folder and opens it in a viewer
 * app. Back and delete both finish with RESULT_OK; the extras of the result intent tell them
 * apart.
 */
package com.JallaVex.ParentVUE.Messages;

import app.attachments.AttachmentItem;
import android.text.method.LinkMovementMethod;
import app.logging.Logger;
import app.messages.MessageListing;
import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;
import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;
import com.JallaVex.Ws.WsConnection;
import com.google.gson.Gson;
import credentials.Credentials;
import mail.MailEntry;
import mail.MailMessage;
import mail.MailType;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Shows the message chosen earlier (AppUtils.getMessageListing). It loads the body from the
 * server when the message has none, offers reply and delete, and downloads attachments. Deletion
 * itself is left to the calling activity, which reads the result intent.
 */
public class MessagesDetailsActivity extends Activity {
	
	/**
	 * Serializes the selected message into the result intent when it is deleted
	 */
	Gson gson = new Gson();
	
	/**
	 * Shown while an attachment download runs; attachmentHandler and detailsHandler dismiss it.
	 */
	ProgressDialog progressDialog;

	/**
	 * Shown while the message body is fetched; mailDataHandler dismisses it.
	 */
	ProgressDialog loadingDialog;
	
	boolean isLoading;
	
	TextView titleView, attachmentsView;
	
	Button backButton;
	
	Intent resultIntent;
	
    Bundle extras;
	
	RelativeLayout attachmentLayout;
	
	final int attachmentColumns = 2;
	
	MessageListing message;
	
	String loadingMessage, deleteMessagePrompt, confirmLabel, cancelLabel;
	
	/**
	 * Raw reply to the body request; written by the worker thread in loadMailData and read only
	 * after mailDataHandler receives message 1005.
	 */
	String responseXml;
	
	String userName, password, urlString;
	
	String requestXml;
	
	WsConnection connection;
	
	XmlResponseParser parser = new XmlResponseParser();
	
	/**
	 * Raw reply read by detailsHandler and attachmentHandler; the worker thread in
	 * downloadAttachment writes it before it signals.
	 */
	String response;
	
	/**
	 * Sent as LanguageCode in the body request.
	 */
	String languageCode;
	
	WebView messageWebView;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.messageDetails);
		connection = new WsConnection(this);
		
		titleView = (TextView)findViewById(ResourceIds.titleText);
		backButton = (Button)findViewById(ResourceIds.backButton);
		
		TextView dateLabel, subjectLabel, messageLabel, fromLabel, fromView;
		dateLabel = (TextView)findViewById(ResourceIds.dateLabel);
		subjectLabel = (TextView)findViewById(ResourceIds.subjectLabel);
		messageLabel = (TextView)findViewById(ResourceIds.messageLabel);
		fromLabel = (TextView)findViewById(ResourceIds.fromLabel);
		fromView = (TextView)findViewById(ResourceIds.fromText);
		attachmentsView = (TextView)findViewById(ResourceIds.attachmentsText);
		
		ImageView replyImage, deleteImage;
		replyImage = (ImageView)findViewById(ResourceIds.replyImage);
		deleteImage = (ImageView)findViewById(ResourceIds.deleteImage);
		
		RelativeLayout replyLayout = (RelativeLayout)findViewById(ResourceIds.replyLayout);
		attachmentLayout = (RelativeLayout)findViewById(ResourceIds.attachmentLayout);
		
		isLoading = false;
		
		// Every visible label comes from the language preferences, with an English fallback when a
		// key is missing.
		SharedPreferences langPrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		
		String title, loading, back, date, subject, message_, from;
		title = langPrefs.getString(StringKeys.mailMessageDetails, "Message Details");
		loading = langPrefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		back = langPrefs.getString(StringKeys.mailBack, "Back");
		date = langPrefs.getString(StringKeys.mailDate, "Date")+": ";
		subject = langPrefs.getString(StringKeys.mailSubject, "Subject")+": ";
		message_ = langPrefs.getString(StringKeys.mailMessage, "Message")+": ";
		from = langPrefs.getString(StringKeys.mailFrom, "From")+": ";
		deleteMessagePrompt = langPrefs.getString(StringKeys.confirmationDelete, "Are you sure you want to delete?");
		confirmLabel = langPrefs.getString("Yes", "Yes");
		cancelLabel = langPrefs.getString("No", "No");
		
		languageCode = langPrefs.getString("SELECTED_LANGUAGE_CODE", "");
		
		// An unset language code becomes "00", so the body request never carries an empty
		// LanguageCode.
		if(languageCode.length()==0) {
			
			languageCode = "00";
		}
		
		loadingMessage = loading;
		
		titleView.setText(title);
		backButton.setText(back);
		dateLabel.setText(date);
		subjectLabel.setText(subject);
		messageLabel.setText(message_);
		
		//Extracting credentials and current district url for performing requests
		extras = getIntent().getExtras();
		// The launching intent must carry username, password and urlstring; every web-service call
		// made here reuses them.
		userName = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");
		
		//Selected Message Object
		message = AppUtils.getMessageListing();
		
		// INVISIBLE keeps the hidden views' space, so the rest of the layout does not shift.
		if (AppUtils.isSenderHidden()) {
			
			fromLabel.setVisibility(View.INVISIBLE);
			fromView.setVisibility(View.INVISIBLE);
			replyImage.setVisibility(View.INVISIBLE);
		}
		
		// The sender is filled in only when it may be shown and is non-empty; otherwise the
		// layout's own text stays.
		if (!AppUtils.isFromTextHidden() && message.getFrom() != null && !message.getFrom().isEmpty()) {
			
			fromLabel.setText(from);
			fromView.setText(message.getFrom());
		}

		TextView dateView = (TextView)findViewById(ResourceIds.dateText);

		// Date, subject and content are read without null checks, so the listing must hold
		// non-null strings for them.
		if (message.getBeginDate().length()>0)
			dateView.setText(message.getBeginDate());
		else
			dateView.setText("");

		TextView subjectView = (TextView)findViewById(ResourceIds.subjectText);

		if (message.getSubject().length()>0){

			// The subject is rendered as HTML, and LinkMovementMethod makes any links in it tappable.
			Spanned spanned = Html.fromHtml(message.getSubject());
			subjectView.setText(spanned);
			subjectView.setMovementMethod(LinkMovementMethod.getInstance());

		} else
			subjectView.setText("");

		messageWebView = (WebView)findViewById(ResourceIds.messageWebView);

		messageWebView.setBackgroundColor(Color.TRANSPARENT);

		//If Message Object already contains contents
		if (message.getContent().length()>0) {
			
			// Content already in the listing is rendered without any request.
			AppUtils.loadHtml(MessagesDetailsActivity.this, messageWebView, message.getContent());
			
		} else if(message.getSmMsgPersonGu() != null && message.getSmMsgPersonGu().length() > 0) {
			
			// Empty content with a MessagePersonGU starts the fetch; with neither, the web view
			// stays blank.
			loadMailData();
		}
	
		
		// For online enrollment messages a tap on the subject opens urlString +
		// "/login_parent_oen.aspx" in a browser.
		if (message.getType().equalsIgnoreCase("OnlineEnrollment")){

			subjectView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString+"/login_parent_oen.aspx"));
					startActivity(intent);
				}
			});
		}

		// Delete is offered only for messages marked deletable.
		if (message.isDeletable()) {

			deleteImage.setVisibility(View.VISIBLE);
			
			deleteImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					showDeleteConfirmation();
				}
			});
			
		} else {

			deleteImage.setVisibility(View.INVISIBLE);
		}
		
		replyLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				// Reply opens a mail composer addressed to the message's email.
				SynergyMailUtils.launchEmail(MessagesDetailsActivity.this, MailType.MailTo, message.getEmail());

			}
		});
		
		// The caption is the first name plus the count of the rest; three attachments starting
		// with report.pdf read "report.pdf + 2".
		if (message.getAttachments()!=null && !message.getAttachments().isEmpty()) {
			
			AttachmentItem attachment = (AttachmentItem) message.getAttachments().get(0);
			
			if(attachment != null) {
				
				String attachCaption;
				
				if(message.getAttachments().size() > 1)
					attachCaption = attachment.getName() + " + " + (message.getAttachments().size()-1);
		
				else
					attachCaption = attachment.getName();
				
				attachmentsView.setText(attachCaption);
			}
			
		}else{

			// With no attachments the section is collapsed to zero height.
			attachmentLayout.getLayoutParams().height = 0;
		}
		
		attachmentsView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						 Display display = getWindowManager().getDefaultDisplay();
						 Point size = new Point();
						 display.getSize(size);

						 Dialog attachmentDialog = new AttachmentListDialog(MessagesDetailsActivity.this, message.getAttachments());
						 // This sets the layout before show; the dialog's onCreate sets it again
						 // and fills the rows when show runs.
						 attachmentDialog.setContentView(LayoutIds.attachmentDialog);
						 // The dialog takes 70% of the display width, so a 1080 px display gives
						 // 1080 - 324 = 756 px, and its height wraps its rows.
						 attachmentDialog.getWindow().setLayout( (int)(size.x - (size.x * 0.3)), LayoutParams.WRAP_CONTENT);
						 attachmentDialog.show();
					}
			});
		
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Back returns an empty intent; the caller tells it from a delete because the
				// DeleteMessage extra is missing.
				resultIntent = new Intent();
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});
	}
	
	/**
	 * Asks before handing the message back to the caller for deletion; no request is sent from
	 * here.
	 */
	public void showDeleteConfirmation() {
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MessagesDetailsActivity.this);

		alertBuilder.setTitle("ParentVUE");
		alertBuilder.setMessage(deleteMessagePrompt);
		// The negative button carries the confirm label and performs the delete; the positive
		// button carries the cancel label and only closes the dialog.
		alertBuilder.setNegativeButton(confirmLabel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The whole MessageListing goes back as JSON under MessageData, with DeleteMessage
				// set to true.
				String msgObjectStr = gson.toJson(message);
				
				resultIntent = new Intent();
				resultIntent.putExtra("MessageData", msgObjectStr);
				resultIntent.putExtra("DeleteMessage", true);
				
				setResult(Activity.RESULT_OK, resultIntent);
				dialog.dismiss();
				finish();
			}
		});
		
		alertBuilder.setPositiveButton(cancelLabel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.cancel();
			}
		});
		
		alertBuilder.create().show();
	}
	
	void loadMailData() {

		// The request sends ChildIntID 0, the message's MessagePersonGU and the language code, the
		// last being "00" when none was chosen.
		final String requestBody = "<Parms><ChildIntID>0</ChildIntID><MessagePersonGU>" + message.getSmMsgPersonGu() + "</MessagePersonGU><LanguageCode>"+languageCode+"</LanguageCode></Parms>";
		// Indeterminate and not cancelable, so the screen waits until mailDataHandler dismisses
		// it.
		loadingDialog = ProgressDialog.show(MessagesDetailsActivity.this, "Loading... Please Wait", "", true, false);
		loadingDialog.show();

		// The blocking call runs off the main thread; its result reaches the UI only through the
		// responseXml field and message 1005.
		new Thread(new Runnable() {

			@Override
			public void run() {

				responseXml = connection.callWebService(userName, password, urlString, requestBody, "true", "SynergyMailGetData");
				mailDataHandler.sendEmptyMessage(1005);
			}
		}).start();
	}
	
	/**
	 * Dismisses progressDialog, logs response, and shows an alert for a timeout, for an exception
	 * that mentions an html start tag, or for an RT_ERROR reply; a "Message updated." reply and
	 * any other reply show nothing.
	 */
	Handler detailsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (progressDialog!=null) {

				progressDialog.dismiss();
			}
			
			Logger.log(response);
			
			if (response.contains("<Update>Message updated.</Update>")) {
				// Update succeeded, nothing to report
			} else if (response.contains("<Exception>The operation timed out")) {
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessagesDetailsActivity.this);
				alertDialogBuilder.setTitle("Error");
				alertDialogBuilder.setMessage("The Network is unavailable.");

				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			} else if (response.contains("<Exception>") && response.contains("position:START_TAG <html>")) {
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessagesDetailsActivity.this);
				alertDialogBuilder.setTitle("Error");
				alertDialogBuilder.setMessage("School District Server is not available.");

				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
				
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				
			} else if (response.contains("<RT_ERROR")) {
				
				// The text starts 15 characters after ERROR_MESSAGE=, skipping the 14-character
				// key and its opening quote, and ends one character before the first '>'; for
				// <RT_ERROR ERROR_MESSAGE="Denied"> this gives Denied.
				String errorMessage = response.substring(response.indexOf("ERROR_MESSAGE=")+15, response.indexOf(">")-1);
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessagesDetailsActivity.this);
				alertDialogBuilder.setTitle("Error");
				alertDialogBuilder.setMessage(errorMessage);

				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				
			}
			
		}
	};
	
	/**
	 * Runs on the main thread once loadMailData's worker has stored responseXml. A 1005 message
	 * whose reply holds SynergyMailDataXML fills in the body, and error replies get the same three
	 * alerts as detailsHandler.
	 */
	@SuppressLint("HandlerLeak")
	Handler mailDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);

			if (loadingDialog!=null) {

				loadingDialog.dismiss();
			}
			
			Logger.log(responseXml);
			
			if (msg.what == 1005 && responseXml.contains("<SynergyMailDataXML")) {

				Logger.log(responseXml);
				
				List<MailEntry> entries = parser.parseMailData(responseXml, "").getFolders();
				
				// Only the first message of the first folder is used; no folders or no messages
				// leave the body blank and show no alert.
				if (entries!=null && !entries.isEmpty() && entries.get(0).messages != null && !entries.get(0).messages.isEmpty()) {

					// The fetched text is stored on the listing object itself before it is
					// rendered.
					message.setContent(((MailMessage) entries.get(0).messages.get(0)).messageText);
					
					if (message.getContent().length()>0) {
						
						AppUtils.loadHtml(MessagesDetailsActivity.this, messageWebView, message.getContent());
					}
				}

			} else if (responseXml.contains("<Exception>The operation timed out")) {
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessagesDetailsActivity.this);
				alertDialogBuilder.setTitle("Error");
				alertDialogBuilder.setMessage("The Network is unavailable.");

				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			} else if (responseXml.contains("<Exception>") && responseXml.contains("position:START_TAG <html>")) {
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessagesDetailsActivity.this);
				alertDialogBuilder.setTitle("Error");
				alertDialogBuilder.setMessage("School District Server is not available.");

				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
				
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				
			} else if (responseXml.contains("<RT_ERROR")) {
				
				// Same extraction as in detailsHandler: from just past the opening quote to one
				// character before the first '>'.
				String errorMessage = responseXml.substring(responseXml.indexOf("ERROR_MESSAGE=")+15, responseXml.indexOf(">")-1);
				
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MessagesDetailsActivity.this);
				alertDialogBuilder.setTitle("Error");
				alertDialogBuilder.setMessage(errorMessage);

				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				
			}
		}
	};
	
	/**
	 * AttachmentListDialog rows call this with the attachment's id. It fetches that attachment on
	 * a worker thread and passes the reply to attachmentHandler through the response field.
	 */
	protected void downloadAttachment(String itemId) {
		
		progressDialog = ProgressDialog.show(MessagesDetailsActivity.this, loadingMessage, "", true, false);
		progressDialog.show();
		
		// Written with escaped brackets and unescaped by AppUtils, giving
		// <Parms><childIntID></childIntID><SmAttachmentGU>id</SmAttachmentGU></Parms>.
		requestXml = "&lt;Parms&gt;&lt;childIntID&gt;&lt;/childIntID&gt;&lt;SmAttachmentGU&gt;"+ itemId +"&lt;/SmAttachmentGU&gt;&lt;/Parms&gt;";
		requestXml = AppUtils.unescapeAngleBrackets(requestXml);
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				response = connection.callWebService(userName, password, urlString, requestXml, "true", "SynergyMailGetAttachment");
				attachmentHandler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	/**
	 * A non-empty label in the parsed reply is an error text shown to the user; an empty label
	 * means the reply carries the file.
	 */
	@SuppressLint("HandlerLeak")
	Handler attachmentHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (progressDialog!=null) {
				
				progressDialog.dismiss();
			}
			
			Credentials credentials = parser.parseAttachment(response);
			
			if (!credentials.getLabel().isEmpty()) {

				AppUtils.showMessageDialog("ParentVUE", credentials.getLabel(), MessagesDetailsActivity.this);
				
			} else {
				
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
				
				handleAttachment(credentials);
			}
		}
	};
	
	/**
	 * In the parsed reply the password field holds the file name and the username field holds the
	 * Base64 file data.
	 */
	private void handleAttachment(Credentials attachment) {
		
		//The filename, as received from web service
		String filename = attachment.getPassword();
		
		File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/ParentVUE");
		
		if (!filePath.exists())
			filePath.mkdirs();

		// Only the last path component of the server's name is kept, so "a/b/report.pdf" becomes
		// "report.pdf".
		File file = new File(filePath, new File(filename).getName());
		
		try {
			// A name whose canonical path falls outside the download folder is dropped without a
			// message, as is one whose canonical path cannot be resolved.
			if (!file.getCanonicalPath().startsWith(filePath.getCanonicalPath() + File.separator))
				return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		String attachmentPath = file.toString();
		
		saveBase64File(attachment.getUsername(), attachmentPath);
		// The file is opened only if it still exists, because saveBase64File deletes it on
		// failure.
		if (file.exists())
			openAttachment(attachmentPath);
	}
	
	/**
	 * An existing file of the same name is replaced. On a decode or write error the file is
	 * removed and an error is shown, so it is not opened afterwards.
	 */
	private void saveBase64File(String base64, String fileName) {
		   try {
			    byte[] data = Base64.decode(base64, Base64.DEFAULT);
			     File file = new File(fileName);
			     if (file.exists()) {
			         file.delete();
			     }
			     FileOutputStream stream = new FileOutputStream(fileName);
			     try {
			         stream.write(data);
			     } finally {
			         stream.close();
			     }

		   } catch (Exception e) {
			   e.printStackTrace();
			   new File(fileName).delete();
			   AppUtils.showMessageDialog("Error", "Unable to save attached file", MessagesDetailsActivity.this);
		   }
		}
	
	private void openAttachment(String attachmentPath) {
		
		File file = new File(attachmentPath);
		
		String strExt = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String strType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(strExt);
		
		if (strType == null)
			strType = "*/*";
		
		try {
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), strType);
			startActivity(intent);
			
		} catch (Exception e) {
			
			// Reached when no installed app accepts the view intent.
			AppUtils.showMessageDialog("Error", "No program or app found " +
					"to open attached file", MessagesDetailsActivity.this);
		}
	}
}
