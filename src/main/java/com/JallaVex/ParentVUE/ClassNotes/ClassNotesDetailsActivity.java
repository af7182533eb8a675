/*
 * Displays one class note's date, course name and message. The course name and message are
 * rendered from HTML with clickable links, and the back button just finishes the screen. The note
 * is read from a shared holder in `AppUtils` rather than from the intent, so it must be stored
 * there before this activity starts. The intent extras supply the login fields and service URL. A
 * handler maps service response text to alert dialogs, and it dismisses the progress dialog after
 * every branch.
 */
package com.JallaVex.ParentVUE.ClassNotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.logging.Logger;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import models.NoteItem;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * Shows one class note. The note comes from AppUtils.getNoteItem(), not from the intent. Its
 * courseName and message are shown as HTML with tappable links.
 */
public class ClassNotesDetailsActivity extends Activity
{
    Bundle b;
    /**
     * Set to false on creation.
     */
    boolean loading;
    
    TextView tv_detailsRelatedContents;
    Button b_done;
    ProgressDialog progressDialog;
    
    String response,userName,password,urlString;
    String loadingText;
    WsConnection w;
    XmlResponseParser xmlParser=new XmlResponseParser();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.classnotesinnerlayout);
        w=new WsConnection(this);
        
        tv_detailsRelatedContents=(TextView)findViewById(ResourceIds.tv_actLabel);
        b_done=(Button)findViewById(ResourceIds.b_back);
        loading=false;
        
        SharedPreferences localizationPrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        String translationDetails = localizationPrefs.getString("iOS_Details", "Details");
        // The done button's label is read from the `NavMessages` key, with "Class Notes" as its
        // default.
        String translationClassNotes = localizationPrefs.getString("NavMessages", "Class Notes");
        loadingText = localizationPrefs.getString("iOS_LoadingPleaseWait","Loading... Please Wait");
        
        tv_detailsRelatedContents.setText(translationDetails);
        b_done.setText(translationClassNotes);
        b=getIntent().getExtras();
        userName=b.getString("username");
    	password=b.getString("password");
    	urlString=b.getString("urlstring");
    	
    	// Its `date`, `courseName` and `message` must be non-null, because each is length-checked
    	// below.
    	NoteItem nonteItem = AppUtils.getNoteItem();
    	
        TextView tv_activityTitle=(TextView)findViewById(ResourceIds.tv_activityTitle);
        if(nonteItem.date.length()>0)
        {
        	
        	tv_activityTitle.setText(nonteItem.date);
        }
        else 
        { 
        	tv_activityTitle.setText("");
        }
        TextView tv_announcementBody=(TextView)findViewById(ResourceIds.tv_announcementBody);
        
        if(nonteItem.courseName.length()>0)
    	{
        	
    		// `Html.fromHtml` turns the stored markup into styled text, and `LinkMovementMethod`
    		// lets links inside it be tapped.
    		tv_announcementBody.setText(Html.fromHtml(nonteItem.courseName));
    		tv_announcementBody.setMovementMethod(LinkMovementMethod.getInstance());
    	}
    	
    	else{
        	tv_announcementBody.setText("");
        }
		
         
        TextView tv_noteDetails=(TextView)findViewById(ResourceIds.tv_noteDetails);
        if(nonteItem.message.length()>0)
    	{
    		// The message gets the same HTML rendering and link handling as the course name; an
    		// empty message leaves the view blank.
    		tv_noteDetails.setText(Html.fromHtml(nonteItem.message));
    		tv_noteDetails.setMovementMethod(LinkMovementMethod.getInstance());
    	}else
    	{
    		tv_noteDetails.setText("");
    	}        
         
        b_done.setOnClickListener(new View.OnClickListener() 
	    {
	        public void onClick(View v) 
	        {
	        	finish();        	   			  
	        }
	    });

    }
    /**
     * Checks the raw `response` against known markers in order. A "Message updated" reply shows
     * nothing, timeouts and html-page exceptions show fixed network messages, and `RT_ERROR` shows
     * the server's own text.
     */
    Handler responseHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            Logger.log(response);
            if(response.contains("<Update>Message updated.</Update>"))
            {
	        	
	        }
	        else if(response.contains("<Exception>The operation timed out"))
	    	{
	    		AlertDialog.Builder builder = new AlertDialog.Builder(ClassNotesDetailsActivity.this);
    	        builder.setTitle("Error");
    	        builder.setMessage("The Network is unavailable.");
    	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
    	        {
    	            public void onClick(DialogInterface dialog, int id)
    	            {
    	            	dialog.cancel();
    	            }
    	        });
    	        AlertDialog alertDialog = builder.create();
                alertDialog.show();
	    	}
	    	else if(response.contains("<Exception>")&&response.contains("position:START_TAG <html>"))
	    	{
	    		AlertDialog.Builder builder = new AlertDialog.Builder(ClassNotesDetailsActivity.this);
    	        builder.setTitle("Error");
    	        builder.setMessage("School District Server is not available.");
    	        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
    	        {
    	            public void onClick(DialogInterface dialog, int id)
    	            {
    	            	dialog.cancel();
    	            }
    	        });
    	        AlertDialog alertDialog = builder.create();
                alertDialog.show();
	    	}
	    	else if(response.contains("<RT_ERROR"))
	    	{
	    		// The offset 15 skips `ERROR_MESSAGE=` and its opening quote, and the end is one
	    		// before the first `>`, so `<RT_ERROR ERROR_MESSAGE="X">` yields X.
	    		String error=response.substring(response.indexOf("ERROR_MESSAGE=")+15,response.indexOf(">")-1);
	    		AlertDialog.Builder builder = new AlertDialog.Builder(ClassNotesDetailsActivity.this);
        	    builder.setTitle("Error");
        	    builder.setMessage(error);
        	    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
        	    {
        	        public void onClick(DialogInterface dialog, int id) 
        	        {
        	        	dialog.cancel();
        	        }
        	    });	    	    
        	    AlertDialog alertDialog = builder.create();
        	    alertDialog.show();                    	    		
	    	}
            // Runs after whichever branch matched, so the progress dialog closes even when no
            // marker is found.
            progressDialog.dismiss();            
        }
    };
}
