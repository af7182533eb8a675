/*
 * Shows a student's name, grade, organisation and photo. It then fetches an auth token from the
 * web service and loads a student-info edit page into an embedded WebView. onCreate takes its
 * label text from the "MY_LANGUAGE" preferences and its student data and credentials from the
 * Intent extras, then calls requestToken. That method shows a progress dialog, calls
 * wsConnection.generateAuthToken on a worker thread, stores the reply in responseXml and posts a
 * message. responseHandler handles the message on the main thread: it dismisses the dialog and
 * either loads the page under a second dialog, which PageWebClient dismisses when loading ends, or
 * shows an error. responseXml and progressDialog are the state these three steps share, and
 * progressDialog always points to the dialog now open.
 */
package com.Fendanix.Modules.StudentInfoEdit;

import auth.TokenResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class PXPStudentInfoEditActivity extends Activity {
	
	TextView titleView,childNameView,gradeView,orgNameView;	
	ImageView profileImage;
	/**
	 * Filled from the Intent extras in onCreate; requestToken reads its own credentials from the
	 * extras again rather than from these fields.
	 */
	String username="",password="",serviceUrl="",accessGu="";
	WsConnection wsConnection;
	Button backButton, studentListButton;
	Bundle extras;
	String responseXml, loadingText;
	ProgressDialog progressDialog;
	/**
	 * Parses the token reply that responseHandler receives.
	 */
	XmlResponseParser tokenRequester=new XmlResponseParser();
	
	
   /**
    * Hold the label text chosen in onCreate from the language preferences, or from the English
    * defaults when a key is absent.
    */
   public String localizedName,localizedPermId,localizedGender,localizedGrade,localizedSchool;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   
	   requestWindowFeature(Window.FEATURE_NO_TITLE );
	   
	   setContentView(LayoutIds.activity_student_info_edit);
	   
	   wsConnection=new WsConnection(this);
	   
	   titleView=(TextView)findViewById(ResourceIds.title_text);
	   childNameView=(TextView)findViewById(ResourceIds.info_child_name_text);
	   gradeView=(TextView)findViewById(ResourceIds.info_grade_text);
	   orgNameView=(TextView)findViewById(ResourceIds.info_org_name_text);
	   profileImage=(ImageView)findViewById(ResourceIds.info_student_photo);
	   backButton=(Button)findViewById(ResourceIds.back_button); 
	   studentListButton=(Button)findViewById(ResourceIds.home_button);
	   
	   //localization
	   String NavStudentInfo,GBGrade,Home,myName,iOS_PermID,iOS_Gender,iOS_CurrentSchool,iOS_Loading;
	   //determine user's selected language
       SharedPreferences langPrefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);      
       // Each lookup returns its English second argument when the preferences have no value for
       // that key.
       NavStudentInfo = langPrefs.getString("NavStudentInfo", "Student Info");
       GBGrade = langPrefs.getString("GBGrade", "Grade");
       langPrefs.getString("Navigation", "Navigation");
       Home = langPrefs.getString("Home", "Home");
       myName = langPrefs.getString("MyName", "Name");
       iOS_PermID = langPrefs.getString("iOS_PermID", "PermID");
       iOS_Gender = langPrefs.getString("iOS_Gender", "Gender");
       iOS_CurrentSchool = langPrefs.getString("iOS_CurrentSchool", "Current School");
       iOS_Loading = langPrefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
       
       titleView.setText(NavStudentInfo);
       gradeView.setText(GBGrade);
       backButton.setText(NavStudentInfo);
       studentListButton.setText(Home);
       
       localizedName=myName;
       localizedPermId=iOS_PermID;
       localizedGender=iOS_Gender;
       localizedGrade=GBGrade;
       localizedSchool=iOS_CurrentSchool;
       loadingText=iOS_Loading;
	   
	   extras=getIntent().getExtras();	   
	   
	   childNameView.setText(extras.getString("ChildName"));
	   // Joins the localized label and the grade extra: "Grade" and "5" give "Grade:5".
	   gradeView.setText(localizedGrade + ":" + extras.getString("Grade"));
	   orgNameView.setText(extras.getString("OrgzName"));
	   
	   username=extras.getString("username");
	   password=extras.getString("password");
	   serviceUrl=extras.getString("urlstring");
	   accessGu=extras.getString("AccessGU");
	   
	   final String ImageData;
	   ImageData=extras.getString("Image");
	   // As on the ID card, a missing or empty "Image" extra falls back to the default photo,
	   // drawn circular.
	   if (ImageData!=null && !ImageData.equalsIgnoreCase("")){
	      byte[] decodedString = Base64.decode(ImageData, Base64.DEFAULT);
	      Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	      Bitmap bitmap=AppUtils.getCircularBitmap(decodedByte);	          	              
	      profileImage.setImageBitmap(bitmap);			
	   }	    
	   else{
	       Drawable drawable=ContextCompat.getDrawable(getBaseContext(),DrawableIds.default_student_photo);
	       Bitmap decodedByte=((BitmapDrawable)drawable).getBitmap();
	       Bitmap bitmap=AppUtils.getCircularBitmap(decodedByte);
           profileImage.setImageBitmap(bitmap);
	   }
	   
	   backButton.setOnClickListener(new View.OnClickListener(){
	   		@Override
			public void onClick(View v){
				finish();	
			}
	    });
	   
	   // Tapping the photo also closes the screen, just like the back button.
	   profileImage.setOnClickListener(new View.OnClickListener(){
	   		@Override
			public void onClick(View v){
				finish();	
			}
	    });
	    
	   studentListButton.setOnClickListener(new View.OnClickListener(){
	    	@Override
			public void onClick(View arg0) {
	    		// CLEAR_TOP finishes any activities above an existing student list in the task,
	    		// and forwarding extras passes the credentials and student data back to it.
	    		final Intent intent = new Intent(PXPStudentInfoEditActivity.this, StudentListActivity.class);
	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		intent.putExtras(extras);                	
	            PXPStudentInfoEditActivity.this.startActivity(intent);	            
			}
	    });
	   
	   // Only userType affects the request; "parent" sets IsParentStudent to 1.
	   requestToken("", "parent", "");//Request an auth token
   }
   
   /**
    * The no-argument Handler binds to the Looper of the thread that builds it; this field is set
    * up while the activity is constructed on the main thread, so handleMessage can touch views.
    */
   Handler responseHandler=new Handler(){
   	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		// Closes the "Loading.." dialog opened by requestToken before any branch runs.
		progressDialog.dismiss();
		
		// The branch is chosen by tag text only: a reply with "<AuthToken" is parsed; one with
		// "<RT_ERROR" shows an error; any other reply just closes the dialog.
		if (responseXml.indexOf("<AuthToken")>-1){
			TokenResult tokenResult;
	        tokenResult=tokenRequester.parseSchoolResponse(responseXml);
	        
	        // When the parsed token is null, the WebView stays empty and no message is shown.
	        if (tokenResult.token!=null){
	        	WebView wv_login=(WebView)findViewById(ResourceIds.info_web_view);
				wv_login.getSettings().setJavaScriptEnabled(true);
				// Overview mode together with a wide viewport opens the page scaled to fit the
				// screen width.
				wv_login.getSettings().setLoadWithOverviewMode(true);
				wv_login.getSettings().setUseWideViewPort(true);
	
				//make the webview zoomable
				wv_login.getSettings().setBuiltInZoomControls(true);
				// Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
				wv_login.getSettings().setDisplayZoomControls(false);
	
				wv_login.setWebViewClient(new PageWebClient());
				
	        	String tokenStr, PageToLoad;
	            
	            tokenStr = tokenResult.token;
	            // With serviceUrl S, token T and accessGu G this gives
	            // "S/PXP2_Student.aspx?token=T&AGU=G&MobileStudentInfoEdit=1".
	            PageToLoad = serviceUrl + "/PXP2_Student.aspx?token=" + tokenStr + "&AGU=" + accessGu + "&MobileStudentInfoEdit=1";
	        	 
			    //pop up a progress dialog
				ProgressDialog pd = ProgressDialog.show(PXPStudentInfoEditActivity.this,"Loading Page..",
						"",true,false);
				// PageWebClient.onPageFinished dismisses whatever progressDialog refers to, so
				// this assignment lets it close this second dialog.
				progressDialog=pd;//hold the reference to the dialog
				wv_login.loadUrl(PageToLoad);//load the page's url
	        }
		}
		else{
			if (responseXml.indexOf("<RT_ERROR")>-1){
				
				// The offset 15 skips the 14 characters of ERROR_MESSAGE= plus the opening quote,
				// and -1 drops the closing quote before the first '>': in <RT_ERROR
				// ERROR_MESSAGE="abc"> this gives indices 25 to 28, or "abc".
				String ServiceUrlName = responseXml.substring(responseXml.indexOf("ERROR_MESSAGE=") + 15, responseXml.indexOf(">") -1);
				
				// This exact message means the server has no token method, so a plain "Data is not
				// available" alert replaces the raw error.
				if (ServiceUrlName.equalsIgnoreCase("GetTokenFromWebServer is not a valid method.")){//Data is not available
					
					AlertDialog.Builder builder = new AlertDialog.Builder(PXPStudentInfoEditActivity.this);
		            builder.setTitle("Error");
		            builder.setMessage("Data is not available. Please contact your school.");
		            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		              public void onClick(final DialogInterface dialog, final int id) {
		                dialog.cancel();
		              }
		            });
		            AlertDialog alert = builder.create();
		            alert.show();
				}
				else{
					// Any other server error is passed whole to the shared error dialog.
					AppUtils.showErrorDialog(responseXml, PXPStudentInfoEditActivity.this);
				}  
			}
		}
		
	}
   };
   
   /**
    * Runs on the main thread, which the dialog needs. The network call goes to a new thread, and
    * its reply comes back to responseHandler.
    */
   void requestToken(final String assignmentId, final String userType, final String documentId) {
	    final String username = extras.getString("username");
	    final String password = extras.getString("password");
	    final String urlstring = extras.getString("urlstring");
	    
	    String isParent = "0";
	    if (userType.equalsIgnoreCase("parent"))
	        isParent = "1";
	    
	    // Indeterminate and not cancelable, so the user can't dismiss it; it stays up until
	    // responseHandler closes it.
	    progressDialog = ProgressDialog.show(this,"Loading..","",true,false);
		progressDialog.show();//start the dialog

	    final String p_IsParent=isParent;//make it final to be accepted in the new thread
	    new Thread(new Runnable(){
	    	@Override
			public void run(){
	    		// The request always sends TokenForClassWebSite as true and fixes DocumentID and
	    		// AssignmentID at 1, whatever arguments are passed.
	    		String QualifiedParmXml = "<Parms>" + "<Username>" + username + "</Username>" + 
	    		"<TokenForClassWebSite>true</TokenForClassWebSite>" + "<Usertype>" + userType + "</Usertype>" + 
	        	"<IsParentStudent>" + p_IsParent+ "</IsParentStudent>" + "<DocumentID>1</DocumentID>" + 
	    		"<AssignmentID>1</AssignmentID>" + "</Parms>";
	    	
	            // The reply is written to the shared field before the message is posted, so the
	            // handler reads it only after it is set.
	            responseXml=wsConnection.generateAuthToken(username, password, urlstring, QualifiedParmXml);
	            responseHandler.sendEmptyMessage(0);
	    	}
	    }).start();
	}//end of RequestToken()
   
   /**
    * Keeps link navigation inside the WebView, because returning false from
    * shouldOverrideUrlLoading lets it load the URL itself. It also closes the page-loading dialog
    * once a page finishes.
    */
   private class PageWebClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url){
			progressDialog.dismiss();
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			return false;
		}
	}
   
}
