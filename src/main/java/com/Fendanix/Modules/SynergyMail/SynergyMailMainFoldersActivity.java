/*
 * Runs the mail folder screen for one student at a time. onCreate reads the student list, the
 * localized labels and the login extras, then calls loadFolder to fetch folder counts. loadFolder
 * builds an XML parameter string and calls the SynergyMailGetData web service on a worker thread,
 * stores the reply in the response field and signals mHandler with one of three what-codes. On the
 * main thread, mHandler parses the reply and stores the mail data in AppUtils, then either fills
 * the folder list or opens the selected folder screen. Error replies become alert dialogs, and
 * onActivityResult reloads the counts when a child screen reports a change.
 */
package com.Fendanix.Modules.SynergyMail;

import mail.MailDataHandler;
import mail.MailEntry;
import mail.FolderListAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.SettingsState;
import app.schedule.XmlResponseParser;

import com.JallaVex.ParentVUE.Messages.MessagesActivity;
import com.JallaVex.Ws.WsConnection;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import java.util.List;

public class SynergyMailMainFoldersActivity extends Activity
{	
	//Controls
	ImageView avatarView;
	Button closeButton;
	TextView folderNameView;
	TextView titleView;
	ImageButton addFolderButton;
	ImageButton editSignatureButton;
	ProgressDialog progressDialog;
	Intent intent;
	XmlResponseParser xmlParser = new XmlResponseParser();
    SharedPreferences prefs;
    /**
     * Stays empty until onCreate reads the saved language, and an empty code makes loadFolder
     * leave out the LanguageCode element.
     */
    String languageCode = "";
    public String closeLabel;
    public String inboxLabel;
    public String sentLabel;
    public String draftsLabel;
    String loadingMessage;
    public String trashLabel;
    public String outboxLabel;
    public String alertsLabel;
    
    ListView folderList;
	
	//Bundle
	Bundle extras;
	//Response Object
	String response;
	//Connection
	WsConnection wsConnection;
	//WS URl
	String urlString;
	//Set UserName
	String username;
	//Set Password
	String password;
	//Set student Record
	SettingsState currentStudent;
	/**
	 * Shared by the add-folder and edit-signature screens, so onActivityResult handles both
	 * results the same way.
	 */
	private final int defaultRequestCode = 2;
	
	/**
	 * An ALERTS entry with a GU opens the messages screen instead of a folder, and any other entry
	 * goes to loadFolder with excludeFolder false.
	 */
	public void loadDefaultFolder(){
		MailEntry mailEntry = AppUtils.getMailEntry();
		if(mailEntry.name.equalsIgnoreCase("ALERTS") && mailEntry.gu.length() > 0)
			openMessages();
		else if(mailEntry.name.equalsIgnoreCase("UserFolder") && mailEntry.gu.length() > 0)
			loadFolder(mailEntry,false);
		else
			loadFolder(mailEntry,false);
	}
	
	/**
	 * Needs extras and currentStudent already set by onCreate, or the put calls fail.
	 * onActivityResult does nothing for request code 4.
	 */
	void openMessages()
	{
		intent = new Intent(this, MessagesActivity.class);
		extras.putString("whichscreen", "synergyMailScreen");
		extras.putString("OrgYearGU", currentStudent.getTagText());
		intent.putExtras(extras);
		this.startActivityForResult(intent, 4);
	}
	
	/**
	 * Picks one of three requests: a folder with a non-empty GU loads that folder by GU,
	 * excludeFolder asks for counts only, and a standard folder name loads that folder by name.
	 * Any other input just closes the progress dialog. With no current student it returns before
	 * showing a dialog.
	 */
	public void loadFolder(MailEntry mailEntry, boolean excludeFolder)
	{
		if(currentStudent == null)
			return;
		//Set username
		final String username1 = username;
		//Set Password
		final String password1 = password;
		//SetUrl
		final String urlString1 = urlString;
		//Get extras
		extras = getIntent().getExtras();
		//ProgressDialog
		progressDialog = ProgressDialog.show(SynergyMailMainFoldersActivity.this, loadingMessage, "", true, false);
		//Show
		progressDialog.show();
		
		// Final copies let the anonymous Runnable capture these values.
		final MailEntry folder = mailEntry;
		
		//New Thread
		new Thread(new Runnable(){
				public void run() {	
					
					// A folder with a GU wins even when excludeFolder is true.
					if(folder != null && folder.gu.length() > 0){
						String parms = "<Parms><ChildIntID>" + currentStudent.getIndexValue() + "</ChildIntID><LanguageCode>" + languageCode + "</LanguageCode>" +
								"<FolderGU>" + folder.gu + "</FolderGU><LoadMessageBody>false</LoadMessageBody><Skip>0</Skip><Take>20</Take></Parms>";
						// With no language code the same request is rebuilt without the
						// LanguageCode element.
						if(languageCode.length() <= 0)
							parms = "<Parms><ChildIntID>" + currentStudent.getIndexValue() + "</ChildIntID>" +
								"<FolderGU>" + folder.gu + "</FolderGU><LoadMessageBody>false</LoadMessageBody><Skip>0</Skip><Take>20</Take></Parms>";
						
						//call the ws
						response = wsConnection.callWebService(username1, password1, urlString1, parms, "true", "SynergyMailGetData");
						//send 
						mHandler.sendEmptyMessage(DEF_LOAD_FOLDER);
					}else{
						
						//Get Counts Only
						if(excludeFolder){
							// The counts request names no folder and carries no language code.
							String parms = "<Parms><ChildIntID>" + currentStudent.getIndexValue() + "</ChildIntID>" +
								"<GetCountsOnly>true</GetCountsOnly><LoadMessageBody>false</LoadMessageBody>" +
								"<Skip>0</Skip><Take>20</Take></Parms>";
							
							//call the ws
							response = wsConnection.callWebService(username1, password1, urlString1, parms, "true", "SynergyMailGetData");
							//send 
							mHandler.sendEmptyMessage(DEF_LOAD_FOLDER_COUNTS);
						}else if(folder != null && (folder.name.equalsIgnoreCase("Inbox") ||
								folder.name.equalsIgnoreCase("Sent") || folder.name.equalsIgnoreCase("Draft") ||
								folder.name.equalsIgnoreCase("Outbox") || folder.name.equalsIgnoreCase("Archive")))
						{
							// For these standard folders the name itself is sent as FolderGU, and
							// mHandler then matches the returned entry by name.
							String parms = "<Parms><ChildIntID>" + currentStudent.getIndexValue() + "</ChildIntID><LanguageCode>" + languageCode + "</LanguageCode>" +
									"<GetCountsOnly>false</GetCountsOnly><LoadMessageBody>false</LoadMessageBody>" +
									"<FolderGU>" + folder.name + "</FolderGU><Skip>0</Skip><Take>20</Take></Parms>";
							if(languageCode.length() <= 0)
								parms = "<Parms><ChildIntID>" + currentStudent.getIndexValue() + "</ChildIntID>" +
									"<GetCountsOnly>false</GetCountsOnly><LoadMessageBody>false</LoadMessageBody>" +
									"<FolderGU>" + folder.name + "</FolderGU><Skip>0</Skip><Take>20</Take></Parms>";
							
							//call the ws
							response = wsConnection.callWebService(username1, password1, urlString1, parms, "true", "SynergyMailGetData");
							mHandler.sendEmptyMessage(DEF_LOAD_FOLDER_NAME);
						}else{
							// Posting to mHandler closes the dialog on the main thread. No
							// what-code is sent, so no alert appears.
							mHandler.post(new Runnable(){
								public void run() {
									AppUtils.dismissProgressDialog(progressDialog);
								}
							});
						}
					}
				}
			}).start();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and dialogs. The
	 * progress dialog is always closed first, whatever the reply.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			AppUtils.dismissProgressDialog(progressDialog);
			
			// The null test applies to all three messages.
			if(response != null && (msg.what == DEF_LOAD_FOLDER_COUNTS || msg.what == DEF_LOAD_FOLDER || msg.what == DEF_LOAD_FOLDER_NAME))
			{
				if(response.contains("<SynergyMailDataXML"))
				{
					MailEntry mailEntry = AppUtils.getMailEntry();
					MailDataHandler mailDataHandler;
					// Only a load by GU passes the current entry's GU to the parser, and the other
					// two codes pass an empty string.
					if(msg.what == DEF_LOAD_FOLDER)
						//Parsed Response
						mailDataHandler = xmlParser.parseMailData(response, mailEntry.gu);
					else
						mailDataHandler = xmlParser.parseMailData(response, "");
					//Set Folders
					List<MailEntry> folders = mailDataHandler.getFolders();
					// Stored so onActivityResult can rebuild the list later without another web
					// call.
					AppUtils.setMailData(mailDataHandler);
					
					if(msg.what == DEF_LOAD_FOLDER)
					{
						// Swaps the stored entry for the freshly parsed one with the same GU. If
						// none matches, the old entry stays.
						for (MailEntry mailEntry1 : folders)
						{
							if(mailEntry1.gu.equalsIgnoreCase(mailEntry.gu))
							{
								AppUtils.setMailEntry(mailEntry1);
								break;
							}
						}
						
						intent = new Intent(SynergyMailMainFoldersActivity.this, SynergyMailSelectedFolderActivity.class);
						intent.putExtras(extras);
						// Request code 1 comes back to onActivityResult, which reloads on a
						// refresh result.
						startActivityForResult(intent, 1);
					}
					else if(msg.what == DEF_LOAD_FOLDER_NAME)
					{
						for (MailEntry mailEntry1 : folders)
						{
							if(mailEntry1.name.equalsIgnoreCase(mailEntry.name))
							{
								AppUtils.setMailEntry(mailEntry1);
								break;
							}
						}
						
						intent = new Intent(SynergyMailMainFoldersActivity.this, SynergyMailSelectedFolderActivity.class);
						intent.putExtras(extras);
						startActivityForResult(intent, 1);
					}
					else
					{
						//Set the view for the list
						FolderListAdapter adapter = new FolderListAdapter(SynergyMailMainFoldersActivity.this, LayoutIds.synergymailfolderslayout2, folders,extras);
						folderList.setAdapter(adapter);						
						registerForContextMenu(folderList);
						
						MailEntry folder = mailEntry;
						// When a message folder is set, it looks for the Inbox and loads it
						// straight away, or loads the current entry if there is no Inbox. An entry
						// with a GU then loads by GU, and one without a GU but with a standard
						// name loads by name.
						if(AppUtils.getMessageFolder() != null && AppUtils.getMessageFolder().length() > 0){
							for (MailEntry mailEntry1 : folders)
							{
								if(mailEntry1.name.equalsIgnoreCase("Inbox"))
								{
									AppUtils.setMailEntry(mailEntry1);
									folder = mailEntry1;
									break;
								}
							}
							
							loadFolder(folder, false);
						}
					}
				}
				else
				{
					// Checks run in order: timeout, then an HTML page in place of XML, then a
					// server error message. Any other reply shows nothing.
					if(SynergyMailMainFoldersActivity.this.response.contains("<Exception>The operation timed out")){
						AlertDialog.Builder builder = new AlertDialog.Builder(SynergyMailMainFoldersActivity.this);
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
					}else if(SynergyMailMainFoldersActivity.this.response.contains("<Exception>") && SynergyMailMainFoldersActivity.this.response.contains("position:START_TAG <html>")){
						AlertDialog.Builder builder = new AlertDialog.Builder(SynergyMailMainFoldersActivity.this);
						builder.setTitle("Error");
						builder.setMessage("School District Server is not available.");
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id) 
							{
								
								dialog.cancel();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}else if(response.contains("<RT_ERROR") && AppUtils.getServerStatus()){
						// Takes the text from one character past ERROR_MESSAGE= up to one
						// character before the first '>' in the response. For the reply <RT_ERROR
						// ERROR_MESSAGE="Bad login"> that skips both quotes and yields Bad login.
						String message = response.substring(response.indexOf("ERROR_MESSAGE=")+15, response.indexOf(">")-1);
						AlertDialog.Builder builder = new AlertDialog.Builder(SynergyMailMainFoldersActivity.this);
						builder.setTitle("Synergy Mail");
						builder.setMessage(message);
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
				}
			}else{
				// Only the three codes above are ever sent, so this branch is reached with a null
				// response, which this first test shows as a network error.
				if(SynergyMailMainFoldersActivity.this.response == null || SynergyMailMainFoldersActivity.this.response.contains("<Exception>The operation timed out")){
					AlertDialog.Builder builder = new AlertDialog.Builder(SynergyMailMainFoldersActivity.this);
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
				}else if(SynergyMailMainFoldersActivity.this.response.contains("<Exception>") && SynergyMailMainFoldersActivity.this.response.contains("position:START_TAG <html>")){
					AlertDialog.Builder builder = new AlertDialog.Builder(SynergyMailMainFoldersActivity.this);
					builder.setTitle("Error");
					builder.setMessage("School District Server is not available.");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}else if(response.contains("<RT_ERROR")){
					String message = response.substring(response.indexOf("ERROR_MESSAGE=")+15, response.indexOf(">")-1);
					AlertDialog.Builder builder = new AlertDialog.Builder(SynergyMailMainFoldersActivity.this);
					builder.setTitle("Error");
					builder.setMessage(message);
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
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A refresh from the selected folder screen reloads the counts when the current entry has
		// a GU. Otherwise it rebuilds the list from the mail data already stored, with no web
		// call. The RESULT extra must be present, or equalsIgnoreCase is called on null.
		if(requestCode == 1){
			if(resultCode == Activity.RESULT_OK && data.getStringExtra("RESULT").equalsIgnoreCase("refresh")){
				if(AppUtils.getMailEntry().gu.length() > 0){
					loadFolder(null, true);
				}else{
					List<MailEntry> folders = AppUtils.getMailData().getFolders();
					FolderListAdapter adapter = new FolderListAdapter(SynergyMailMainFoldersActivity.this, LayoutIds.synergymailfolderslayout2, folders,extras);
					folderList.setAdapter(adapter);	
				}
			}
		}else if(requestCode == defaultRequestCode || requestCode == 3){
			if (resultCode == Activity.RESULT_OK){
				loadFolder(null, true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.synergymailfolderslayoutmain);
		
		//create new instance of WS Connection class
		wsConnection = new WsConnection(this);
		
		titleView = (TextView)findViewById(ResourceIds.synergymailfolderslayoutmaintitletext);
		closeButton = (Button)findViewById(ResourceIds.folderslayoutclosebutton);
		folderNameView = (TextView)findViewById(ResourceIds.foldernametextview);
		avatarView = (ImageView) findViewById(ResourceIds.folderslayoutavatar);
		addFolderButton = (ImageButton)findViewById(ResourceIds.foldermainaddbutton);
		editSignatureButton = (ImageButton)findViewById(ResourceIds.foldereditsigicon);
		
		//Get list of students
		@SuppressWarnings("unchecked")
		List<SettingsState> records = AppUtils.getStudentList();
		
		// An empty list leaves currentStudent null and the avatar unset, so loadFolder below
		// returns at once.
		if(records != null){
			if(records.size() > 0){
				//Set Student
				currentStudent = records.get(0);
				//Set Folder name
				folderNameView.setText(currentStudent.getFilterText());
				
				String base64 = currentStudent.getSuffixText();
				if(base64 != null && !base64.equalsIgnoreCase("")){
					byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
					//Turn byte array in to bitmap
					Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
					avatarView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
				}else{
					//NO_STUDENTS Image
					Bitmap originalBitmap = ((BitmapDrawable) ContextCompat.getDrawable(this.getBaseContext(), DrawableIds.no_student)).getBitmap();
					avatarView.setImageBitmap(AppUtils.getCircularBitmap(originalBitmap));
				}
				//Set Record
				AppUtils.setSettingsState(currentStudent);
			}
		}else{
			//NO_STUDENTS Image
			Bitmap originalBitmap = ((BitmapDrawable) ContextCompat.getDrawable(this.getBaseContext(), DrawableIds.no_student)).getBitmap();
			avatarView.setImageBitmap(AppUtils.getCircularBitmap(originalBitmap));
		}
		
		//ListView
		folderList = (ListView)findViewById(ResourceIds.synergymailfolderslistview);
		
		// Labels come from the saved language preferences, with English defaults when a key is
		// missing.
		prefs = this.getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		
		//Strings
		String pageTitle = prefs.getString(StringKeys.mailMailBox, "MailBox");
		String studentListTitle = prefs.getString("iOS_StudentList", "Student List");
		String progressLabel = prefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		
		//Language Code
		languageCode = prefs.getString("SELECTED_LANGUAGE_CODE", "");
		closeLabel = prefs.getString(StringKeys.mailClose,"Close");
		inboxLabel = prefs.getString(StringKeys.mailInbox,"Inbox");
		sentLabel = prefs.getString(StringKeys.mailSent,"Sent");
		draftsLabel = prefs.getString(StringKeys.mailDrafts,"Drafts");
		trashLabel = prefs.getString(StringKeys.mailTrash,"Trash");
		outboxLabel = prefs.getString(StringKeys.mailOutbox,"Outbox");
		alertsLabel = prefs.getString(StringKeys.mailSystemMessages,"Alerts");
		
		//Get extras
		extras = getIntent().getExtras();
		
		//Setup Auth 
		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");
		
		//Set view of title
		titleView.setText(pageTitle);
		// Set before loadFolder, which shows it in the progress dialog.
		loadingMessage = progressLabel;
		
		//Load folder counts
		loadFolder(null, true);
		
		//Close Button
		closeButton.setText(closeLabel);
		closeButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				SynergyMailMainFoldersActivity.this.finish();
			}
		});
		
		//Set child Avatar
		avatarView.setOnClickListener(new FolderPickerClickListener(SynergyMailMainFoldersActivity.this,records));

		//addFolderButton
		addFolderButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(SynergyMailMainFoldersActivity.this, SynergyMail_AddNewFolderActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, defaultRequestCode);
			}
		});
		
		//editSignatureButton
		editSignatureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(SynergyMailMainFoldersActivity.this, SynergyMailEditSignatureActivity.class);
				intent.putExtras(extras);
				startActivityForResult(intent, defaultRequestCode);
			}
		});
	}
	
	/**
	 * The what-codes loadFolder's worker thread sends to mHandler.
	 */
	final static int DEF_LOAD_FOLDER = 1006;
	final static int DEF_LOAD_FOLDER_NAME = 1007;
	/**
	 * Sent for a counts-only reply, which fills the folder list instead of opening a folder.
	 */
	final static int DEF_LOAD_FOLDER_COUNTS = 1005;
	
	/**
	 * Closes a progress dialog that is still showing before the window goes away.
	 */
	@Override
	protected void onDestroy() {
		//Dismiss Dialog
		AppUtils.dismissProgressDialog(progressDialog);
		//call super
		super.onDestroy();
	}
}//End class
