/*
 * Shows a student's special education entries and lets the user open their attachments. onCreate
 * fills the header from the intent extras and from localized preferences, then fetches the entries
 * on a worker thread; dataHandler parses the reply on the main thread and fills the list through
 * AttachmentAdapter. Choosing Yes on a row's download dialog calls loadAttachment, which fetches
 * the document on another worker thread, and fileHandler then opens it in an external viewer. Both
 * fetches share the response and progressDialog fields: each worker thread writes response and
 * then posts a message, so the handler reads it on the main thread.
 */
package com.Fendanix.Modules.SpecialEd;

import documents.DocumentDownloadHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.reports.SpecialEdXmlHandler;
import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.io.File;
import java.util.ArrayList;

public class SpecialEdActivity extends Activity {
	WsConnection wsConnection;
	ProgressDialog progressDialog;
	/**
	 * Shared parser: one call turns the list reply into entries, another turns the document reply
	 * into a DocumentDownloadHandler whose document holds a file path.
	 */
	XmlResponseParser dataHelper = new XmlResponseParser();
	
	TextView titleView,childNameView, gradeView, orgNameView,statusView;
    ImageView studentImageView,emptyImageView;
    Button backButton, studentListButton;
    ListView listView;
    
    Bundle extras;
    /**
     * Credentials and service address, taken from the launching extras in onCreate and read by the
     * worker thread started there.
     */
    String username = "", password = "", urlString = "";
	/**
	 * Latest service reply, written by a worker thread and read by a handler after that thread
	 * posts its message; both loads reuse it, so each new load replaces the previous reply.
	 */
	String response;
	SpecialEdXmlHandler specialEdData;
    ArrayList items;
    
    public String studentName;
    public String gradeLabel;
    public String permId;
    public String gender;
    public String currentSchool;
    

    String loadingMessage;
    String notSpecialEdMessage;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android accepts window features only before the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activitySpecialEd);
		 wsConnection= new WsConnection(this);
        titleView = (TextView)this.findViewById(ResourceIds.titleText);
		childNameView = (TextView)this.findViewById(ResourceIds.nameText);
		gradeView = (TextView)this.findViewById(ResourceIds.gradeText);
		orgNameView = (TextView)this.findViewById(ResourceIds.schoolNameText);
		statusView = (TextView)this.findViewById(ResourceIds.emptyMessageText);
	    studentImageView = (ImageView)this.findViewById(ResourceIds.studentImage);
	    backButton = (Button)this.findViewById(ResourceIds.navigationButton);
	    studentListButton = (Button)this.findViewById(ResourceIds.homeButton);
	    listView = (ListView)this.findViewById(ResourceIds.specialEdList);
		
        // Localized strings live in the MY_LANGUAGE preferences; each lookup falls back to its
        // English default when the key is absent.
        SharedPreferences preference = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        
		
		String grade = preference.getString("GBGrade", "Grade");
		String navigationLocalize = preference.getString("Navigation", "Navigation");
		String homeLocalize = preference.getString("Home", "Home");
		
		String name = preference.getString("MyName","Name");
        String permID=preference.getString("iOS_PermID", "PermID");
        String gender=preference.getString("iOS_Gender", "Gender");
        String currentSchool=preference.getString("iOS_CurrentSchool", "Current School");
        String loadingPleaseWait = preference.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
        String specialEdLocal = preference.getString("NavSped", "Special Ed");
        String notSpecialEdLocal = preference.getString("IOS_StudentisnotaSpecialEdStudent","Student is not a Special Ed Student");
		
		titleView.setText(specialEdLocal);
		gradeView.setText(grade);
		backButton.setText(navigationLocalize);
		studentListButton.setText(homeLocalize);
		statusView.setText(notSpecialEdLocal);
		
		this.studentName=name;
		this.permId=permID;
		this.gender=gender;
		this.gradeLabel=grade;
		this.currentSchool=currentSchool;
        this.loadingMessage = loadingPleaseWait;
		this.notSpecialEdMessage = notSpecialEdLocal;
		
		// The launching intent must carry extras, since every read below goes through this Bundle;
		// the same Bundle is later forwarded whole to StudentListActivity.
		extras = getIntent().getExtras();
		childNameView.setText(extras.getString("ChildName"));
		gradeView.setText(gradeLabel + ":" + extras.getString("Grade"));
		orgNameView.setText(extras.getString("OrgzName"));
		String image = extras.getString("Image");
		// A non-empty Base64 string is decoded into the photo; a null or empty one falls back to
		// the bundled default photo, and either bitmap goes through AppUtils.getCircularBitmap.
		if(image != null && !image.equalsIgnoreCase("")){
			byte[] byteArray = Base64.decode(image, Base64.DEFAULT);
			Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			studentImageView.setImageBitmap(AppUtils.getCircularBitmap(bmp));	
		}
		else{
			BitmapDrawable drawable = (BitmapDrawable)(ContextCompat.getDrawable(getBaseContext(), DrawableIds.defaultStudentPhoto));
			Bitmap bm = drawable.getBitmap() ;
			studentImageView.setImageBitmap(AppUtils.getCircularBitmap(bm));
		}
		
		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");
		
		//Get Responses from XML
		progressDialog = ProgressDialog.show(this, loadingMessage, "",true, false);
		progressDialog.show();
		// The network call runs off the main thread; response is assigned before the message is
		// sent, so dataHandler sees the new reply.
		Thread thread = new Thread(new Runnable() {
		    public void run() {
		         response = wsConnection.getSpecialEdData(extras.getInt("ChildId"), username, password, urlString);
		         dataHandler.sendEmptyMessage(0);
		    }
		  });
		thread.start();
		    	
		//Buttons
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				finish();
			}
		});	
		
		studentImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				finish();
			}
		});
		
		studentListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(SpecialEdActivity.this, StudentListActivity.class);
				intent.putExtras(extras);
				// CLEAR_TOP brings back an existing StudentListActivity in the task and finishes
				// the activities above it, while the same extras carry the credentials along.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
    
    }
    
    /**
     * Created while the activity is built on the main thread, so it runs there and may update
     * views. A reply containing SpecialEdData fills the list, a reply containing <RT_ERROR shows
     * an error dialog, any other reply shows nothing, and the progress dialog is closed in every
     * case.
     */
    Handler dataHandler = new Handler() {
    	public void handleMessage(Message msg) {
    	 	super.handleMessage(msg);
    	 	
    		if(response.indexOf("SpecialEdData") > -1){
    			specialEdData = dataHelper.parseSpecialEdData(response);
    			// A parse result without entries is treated as an empty list, so the empty-state
    			// branch below handles it.
    			if(specialEdData != null && specialEdData.entries != null)
        			items = specialEdData.entries;
    			else
    				items = new ArrayList();
                if(items.size()>0){
    				RelativeLayout backgroundLayout = (RelativeLayout)findViewById(ResourceIds.emptyLayout);
    				ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
    				// With entries present, the empty-state layout is shrunk to zero size so it
    				// takes no space next to the list.
    				params.width = 0;
    				params.height = 0;
    				backgroundLayout.setLayoutParams(params);
    				AttachmentAdapter adapter = new AttachmentAdapter(SpecialEdActivity.this, items, extras);
			        listView.setAdapter(adapter);  
			        registerForContextMenu(listView);
    			}
                else{
    				// With no entries, the empty-state layout stays as laid out and shows the
    				// not-special-ed message.
    				RelativeLayout backgroundLayout = (RelativeLayout)findViewById(ResourceIds.emptyLayout);
    				statusView=(TextView)findViewById(ResourceIds.emptyMessageText);
    				
    				emptyImageView=(ImageView)findViewById(ResourceIds.emptyImage);
    				statusView.setText(notSpecialEdMessage);
    			}
    		}
    		else if (response.indexOf("<RT_ERROR")> -1){
    			int errorIndex = response.indexOf("ERROR_MESSAGE=");
    			// The start skips the 14 characters of ERROR_MESSAGE= plus the opening quote, and
    			// the end stops one character before the first '>'; for <RT_ERROR
    			// ERROR_MESSAGE="Bad call"> this gives errorIndex 10, start 25 and end 33, which
    			// yields Bad call.
    			String errorMessage = response.substring(errorIndex + 15, response.indexOf(">") - 1);
    			// This exact message, compared ignoring case, gets a fixed friendly dialog; any
    			// other error passes the whole reply to AppUtils.showErrorDialog.
    			if(errorMessage.equalsIgnoreCase("GetSpecialEdData is not a valid method.")){
    				AlertDialog.Builder errorbuilder = new AlertDialog.Builder(SpecialEdActivity.this);
    		        errorbuilder.setTitle("Error");
    		        errorbuilder.setMessage("Data is not available. Please contact your school.");
    		        errorbuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    		                public void onClick(DialogInterface dialog, int which) {
    		                    dialog.cancel();
    		                }
    		            });
    		        errorbuilder.create().show();
    			}
    			else{
    				AppUtils.showErrorDialog(response, SpecialEdActivity.this);
    			}
			}
    		progressDialog.dismiss();
		}
	};
	
	//load file content
	Handler fileHandler = new Handler() {
	 	// Handles the document reply posted by loadAttachment. The progress dialog closes first,
	 	// and then the checks run in order: a timeout, an HTML page in an exception, or an
	 	// <RT_ERROR reply each show the error dialog, and only otherwise is a message with code
	 	// 104 parsed so the file can be opened.
	 	public void handleMessage(Message msg) {
	 	 	super.handleMessage(msg);
	 	 	progressDialog.dismiss();
	 	 	if (response.indexOf("<Exception>The operation timed out")> -1){
				AppUtils.showErrorDialog(response, SpecialEdActivity.this);
			}
	 	 	else if (response.indexOf("<Exception>")> -1 && response.indexOf("(position:START_TAG <html>")> -1){
				AppUtils.showErrorDialog(response, SpecialEdActivity.this);
			}
	  		else if (response.indexOf("<RT_ERROR")> -1){
				AppUtils.showErrorDialog(response, SpecialEdActivity.this);
			}
	  		else if (msg.what == 104){
	    		DocumentDownloadHandler downloadHandler = dataHelper.parseWithContext(SpecialEdActivity.this, response);
	    		// A missing parse result or document shows the not-available dialog below, while a
	    		// document with an empty filePath leads to nothing at all.
	    		if(downloadHandler != null && downloadHandler.document != null){
	    			if(downloadHandler.document.filePath.length() > 0 ){
	    				// Installs an empty VM policy, replacing any VM checks set earlier for the
	    				// whole process.
	    				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
	    				StrictMode.setVmPolicy(builder.build());
	    				File file = new File(downloadHandler.document.filePath);   				
	    				MimeTypeMap myMime = MimeTypeMap.getSingleton();
	    				Intent newIntent = new Intent(Intent.ACTION_VIEW);
	    				String mimeType = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
	    				if(mimeType == null)
							mimeType = "*/*";
	    				try {
	    					Uri uri;
	    					// From N on, a content Uri is used. The authority must match a
	    					// FileProvider declared under packageName + ".provider".
	    					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)  
	    				    {
	    				        String fileprovider = getPackageName() + ".provider";
	    				        
	    				         uri = FileProvider.getUriForFile(getApplicationContext(), fileprovider, file);
	    				    }
	    					else{
	    					  uri = Uri.fromFile(file);
	    					}
	    					newIntent.setDataAndType(uri,mimeType);
	    					// The read grant lets the receiving app open the content Uri without
	    					// needing its own access to this app's files.
	    					newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    					newIntent.setDataAndType(uri, mimeType);
	    					// A viewer that fails to start shows the dialog below, as do failures
	    					// before startActivity, such as building the Uri.
	    					startActivity(newIntent);
		    			} catch (Exception e) {
	    					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SpecialEdActivity.this);
	    	    			alertBuilder.setTitle("Error");
	    	    			alertBuilder.setMessage("No program or app found to open attached file");
	    	    			alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    	                    public void onClick(DialogInterface dialog, int which) {
	    	                        dialog.cancel();
	    	                    }
	    	                });
	    	    			alertBuilder.create().show();
	    				}
	    			}
	    		}
	    		else{
	    			AlertDialog.Builder builder = new AlertDialog.Builder(SpecialEdActivity.this);
	    			builder.setTitle("Error");
	    			builder.setMessage("Transcript is not available");
	    			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.cancel();
	                    }
	                });
	    			builder.create().show();
	    			
	    		}
	    	}
		}
	};
	
	/**
	 * Starts the download of one attachment: the credentials come from the launching extras, the
	 * path is wrapped in a CDATA parameter, and a worker thread calls the service, stores the
	 * reply in response and then posts 104 to fileHandler. The shared progress dialog is replaced
	 * by a new non-cancelable one, which fileHandler dismisses.
	 */
	void loadAttachment(String filePath){
		String userName = extras.getString("username");
		String passWord = extras.getString("password");
		String urlstring = extras.getString("urlstring");
		// Final copies, so that the anonymous Runnable below can capture them.
		final String username = userName;
		final String password = passWord;
		final String urlString = urlstring;
		// keep the path from closing the CDATA section
		final String filePathString = filePath == null ? null : filePath.replace("]]>", "]]]]><![CDATA[>");
		
		//get webservice responses XML
		progressDialog = ProgressDialog.show(this, "Loading..", "",true, false);
		progressDialog.show();
		Thread thread = new Thread(new Runnable() {
		    public void run() {
		    	// For example, the path a/b.pdf becomes
		    	// <Parms><FilePath><![CDATA[a/b.pdf]]></FilePath> </Parms>.
		    	String parm = "<Parms><FilePath><![CDATA[" + filePathString + "]]></FilePath> </Parms>";
		    	response = wsConnection.getContentOfAttachedDoc(username, password, urlString, parm);
		    	fileHandler.sendEmptyMessage(104);
		    }
		  });
		thread.start();
	}
}
