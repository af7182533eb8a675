/*
 * Shows one server page, picked by the whichScreen extra, inside a WebView with a small header of
 * student details. onCreate reads the launch extras and localized labels, sets up the header for
 * that screen, then calls loadWebPage. loadWebPage asks the web service for a token on a worker
 * thread and posts to tokenHandler, which builds the page URL and loads it. ParentWebViewClient
 * then routes each link: mail links, document links, and pages that close or reload this screen.
 * Worker threads leave their raw reply in the shared response field, and progressDialog is
 * reassigned by every step that shows a spinner.
 */
package com.JallaVex.ParentVUE;

import documents.DocumentDownloadHandler;

import auth.TokenResult;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.Fendanix.Modules.FutureAttendance.FutureAttendance_MainActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.SettingsState;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import java.io.File;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

public class WebViewOnlyActivity extends Activity{
	Button navButton, logoutButton;
	TextView titleText, studentNameText, gradeText, orgNameText, reportAbsencesText;
	ImageView photoView, absencesIcon;
	RelativeLayout reportAbsencesLayout;
	Bundle extras;
	WebView webView;
	WsConnection wsConnection;
	/**
	 * Which of these is set depends on the screen: onCreate fills studentGU, samlUrl or feeUrl
	 * from the extras, and tokenHandler adds them to the page URL.
	 */
	private String studentGU, samlUrl,feeUrl, languageCode;
	private String serverUrl;
	/**
	 * These four are captured by the DownloadListener when a download starts. confirmDownload and
	 * the permission callback read them later, so a second download overwrites the first one's
	 * values.
	 */
	private String downloadUrl;
	private String userAgent;
	private String contentDisposition;
	private String mimeType;
	/**
	 * Starts empty so that a missing AccessGU extra adds an empty AGU value to the URL rather than
	 * the text null. A ReportAbsence link can overwrite it, and openFutureAttendance matches
	 * students against it.
	 */
	String accessGU="";
	String screenName;
	private String documentId;
	private String assignmentId;
	private String studentId;
	ProgressDialog progressDialog;
	/**
	 * Parses both the token reply in tokenHandler and the attached-document reply in fileHandler.
	 */
	XmlResponseParser soapClient = new XmlResponseParser();
	/**
	 * Raw reply from the last web-service call. A worker thread writes it just before posting to a
	 * handler, and that handler reads it on the main thread.
	 */
	String response;
	
	/**
	 * Created during construction on the main thread, so the handler is bound to that thread's
	 * looper. Messages posted by the token threads in loadWebPage are handled there, which lets it
	 * touch views and dialogs.
	 */
	Handler tokenHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AppUtils.dismissProgressDialog(progressDialog);
			// Only a reply carrying an AuthToken element leads to a page load. If the token parses
			// as null, nothing is loaded and the spinner is simply gone.
			if (response.indexOf("<AuthToken") > -1) {
				TokenResult tkResult = soapClient.parseSchoolResponse(response);
				if (tkResult.token!=null) {
					// build the page url for the current screen
					serverUrl = extras.getString("urlstring");
					String token = tkResult.token;
					Uri uri;
					String url="";
					// The screen name is upper-cased, so any casing of the extra matches. Each
					// case names a page; most add AGU, and the student-specific ones also add
					// studentgu and LNG.
					switch (screenName.toUpperCase()) { 
		                case "HOMESCHOOL":  
		                	url = serverUrl+"/PXP2_Homeschool.aspx?token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
		                    break; 
		                case "ATTENDANCE": 
		                	url = serverUrl+"/PXP2_Attendance.aspx?token="+token+"&AGU="+accessGU+"&studentgu="+studentGU+"&LNG="+languageCode+"&regenerateSessionId=True&mobile=true&advancedSession=true";
		                    break; 
		                case "REPORTCARD": 
	                		url = serverUrl+"/PXP2_ReportCard.aspx?token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	                		break;
		                case "SURVEY":  
		                    url = serverUrl+"/PXP2_DailySurvey.aspx?token="+token+"&AGU="+accessGU+"&LNG="+languageCode+"&regenerateSessionId=True&mobile=true&advancedSession=true";
		                    break; 
		                case "ASSESSMENT": 
		                	url = serverUrl+"/PXP2_Assessment.aspx?token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
		                	break;
		                case "COURSEPLAN": 
	                		url = serverUrl+"/PXP2_CoursePlan.aspx?token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	                		break;
		                case "CLASSWEBSITES": 
	                		url = serverUrl+"/PXP2_ClassWebsite.aspx?token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	                		break;
	            		case "SAML_REDIRECT_USERMODULE":
	            			String result = samlUrl;
	            			try {
	            				result = URLEncoder.encode(samlUrl, "utf-8");
	            			}
	            			catch(Exception ex) {
	            				AppUtils.showErrorDialog("Unable to open url",WebViewOnlyActivity.this);
	            			}
            				url = serverUrl+"/PXP2_UserModule.aspx?token="+token+"&redirectUrl="+result+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	            			break;
		                case "COURSEHISTORY": 
	                		url = serverUrl+"/PXP2_CourseHistory.aspx?token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	                		break;
		                case "COURSEREQUEST": 
	                		url = serverUrl+"/PXP2_CourseRequest.aspx?token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	                		break;	                	
		                case "FRONTLINEPORTAL": 
	                		url = serverUrl+"/PXP2_FrontlinePortal.aspx?token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	                		break;	                	
		                case "MTSS": 
	                		url = serverUrl+"/PXP2_MTSS.aspx?token="+token+"&AGU="+accessGU+"&studentgu="+studentGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	                		break;	                	
		                case "TIMETRACKER": 
	                		// Uses the attendance page with VDT=1 added rather than a page of its
	                		// own.
	                		url = serverUrl+"/PXP2_Attendance.aspx?VDT=1&token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	                		break;	                	
		                case "DROPBOXGRADER":
		                	url = serverUrl+"/PXP2_Gradebook_DropBoxGrader.aspx?token="+token+"&AID="+assignmentId+"&SID="+studentId+"&DID="+documentId+"&regenerateSessionId=True&mobile=true&advancedSession=true";	                		
		                	break;	                	
		                case "CALENDAR": 
	                		url = serverUrl+"/PXP2_Calendar.aspx?token="+token+"&AGU="+accessGU+"&studentgu="+studentGU+"&LNG="+languageCode+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	                		break;
		                case "STATETEST": 
	                		url = serverUrl+"/PXP2_StateTests.aspx?token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	                		break;
		                case "TESTHISTORY": 
	                		url = serverUrl+"/PXP2_TestHistory.aspx?token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";
	                		break;
		                // FORCEOLR and OLR_REGISTRATION build the same URL, with no AGU value.
		                case "FORCEOLR":
		                	url = serverUrl+"/PXP2_OEN_Home.aspx?token="+token+"&LNG="+languageCode+"&regenerateSessionId=True&mobile=true&advancedSession=true";	                		
		                	break;	                		
		                case "OLR_REGISTRATION":
		                	url = serverUrl+"/PXP2_OEN_Home.aspx?token="+token+"&LNG="+languageCode+"&regenerateSessionId=True&mobile=true&advancedSession=true";	                		
		                	break;	                		
		                case "GRADEBOOK":  
		                    url = serverUrl+"/PXP2_Gradebook.aspx?token="+token+"&AGU="+accessGU+"&studentgu="+studentGU+"&LNG="+languageCode+"&regenerateSessionId=True&mobile=true&advancedSession=true";
		                    break; 
		                case "FEEACTIVITY":
		                	// Encoded the same way as the SAML target, so the whole fee URL stays
		                	// one query value.
		                	String encodedURL = feeUrl;
		            			try {
		            				encodedURL = URLEncoder.encode(feeUrl, "utf-8");
		            			}
		            			catch(Exception ex) {
		            				AppUtils.showErrorDialog("Unable to open URL",WebViewOnlyActivity.this);
		            			}
		                	url = serverUrl+"/PXP2_Fee.aspx?token="+token+"&redirectUrl="+encodedURL+"&regenerateSessionId=True&mobile=true&advancedSession=true";	                		
		                	break;	                		
		                case "PARENTCONFERENCE":
		                	url = serverUrl+"/PXP2_Conference.aspx?token="+token+"&AGU="+accessGU+"&VDT=1&regenerateSessionId=True&mobile=true&advancedSession=true";    		                	
		                	break;	                		
		                // Reached by any name not listed above, including the empty name used when
		                // whichScreen is missing.
		                default:
		                	url = serverUrl+"/PXP2_Login.aspx?token="+token+"&AGU="+accessGU+"&regenerateSessionId=True&mobile=true&advancedSession=true";    		                	
		            }

					// This spinner stays up until ParentWebViewClient.onPageFinished dismisses it.
					progressDialog = ProgressDialog.show(WebViewOnlyActivity.this, "Loading Page..", "", true, false);
					// Home school opens in an outside app through ACTION_VIEW rather than in the
					// WebView. This activity then returns RESULT_OK and closes without loading
					// anything itself.
					if (screenName.toUpperCase().equalsIgnoreCase("HOMESCHOOL")) {
						uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);

						AppUtils.dismissProgressDialog(progressDialog);
						Intent mIntent = new Intent();
						setResult(RESULT_OK, mIntent);
						finish();
						return;						
					}
					webView.loadUrl(url);
				}
			}
			else if (response.indexOf("<RT_ERROR") > -1) {
				String errorText = response;
				errorText = errorText.substring(errorText.indexOf("ERROR_MESSAGE=") + 15, response.indexOf(">") - 1);
				// Only this one server message is swapped for a friendly dialog. Any other
				// RT_ERROR shows the raw reply, and a reply with neither tag shows nothing.
				if (errorText.equalsIgnoreCase("GetTokenFromWebServer is not a valid method.")) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebViewOnlyActivity.this);
					alertDialog.setTitle("Error");
					alertDialog.setMessage("Data is not available. Please contact your school.");
					alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                	 public void onClick(DialogInterface dialog, int which) { 
	                		 dialog.cancel();
	                	 }
	                });
					alertDialog.create().show();	
					return;
				}
				AppUtils.showErrorDialog(response, WebViewOnlyActivity.this);
			}
			return;
		}
	};
	
	
	/**
	 * Handles the attachment reply posted by downloadDocument. Error checks run in order: timeout
	 * text first, then an exception wrapping an HTML page, then RT_ERROR, and the first match
	 * shows the raw reply.
	 */
	Handler fileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AppUtils.dismissProgressDialog(progressDialog);
				if (response.indexOf("<Exception>The operation timed out") > -1) {
					AppUtils.showErrorDialog(response,WebViewOnlyActivity.this);
				} else if ((response.indexOf("<Exception>") > -1)
						&& (response.indexOf("(position:START_TAG <html>") > -1)) {
					AppUtils.showErrorDialog(response,WebViewOnlyActivity.this);
				} else if (response.indexOf("<RT_ERROR") > -1) {
					AppUtils.showErrorDialog(response,WebViewOnlyActivity.this);
				} else {
			      // Only what 104, the value downloadDocument posts, is parsed as a document.
			      if (msg.what==104) {
			    	DocumentDownloadHandler dlHandler = soapClient.parseWithContext(WebViewOnlyActivity.this, response);
			          	// A null path shows File is not available. An empty path passes this check
			          	// but fails the length test below, so nothing at all is shown.
			          	if(dlHandler.document.filePath!=null) {
			        		if (dlHandler.document.filePath.length() > 0) {
			        			// Replaces the process-wide StrictMode VM policy with an empty one
			        			// built here, before a file URI is handed to another app.
			        			StrictMode.VmPolicy.Builder builder = new  StrictMode.VmPolicy.Builder();
			                    StrictMode.setVmPolicy(builder.build());
			            		File file =new File(dlHandler.document.filePath);
			            		MimeTypeMap map = MimeTypeMap.getSingleton();
			            		// The dot position is taken from the path's own file name and then
			            		// applied to fileName, so the two names must match. For example,
			            		// report.pdf has its dot at 6, so substring(7) gives pdf, which
			            		// maps to application/pdf.
			            		String type = map.getMimeTypeFromExtension(dlHandler.document.fileName.substring(file.getName().lastIndexOf(".")+1));
			            		
			            		if (type == null)
			            		    type = "*/*";
			            		
			                    try  
			                    {
			                    	Uri uri = Uri.fromFile(file);
			                    	// From API 24 on the file is shared as a content URI from the
			                    	// provider named after the package. Below API 24 the
			                    	// plain file URI built above is kept.
			                    	if (Build.VERSION.SDK_INT >= 24) {
			                        	// The authority is the package name plus .provider and
			                        	// must match the FileProvider declared for the app, or
			                        	// getUriForFile throws into the catch below.
			                        	uri = FileProvider.getUriForFile(
			                                    getApplicationContext(),
			                                    getPackageName() + ".provider", file);
			                        }
			                         Intent intent = new Intent(Intent.ACTION_VIEW);
			                         intent.setDataAndType(uri, type);
			                         // Without this grant, the receiving app could not read the
			                         // content URI.
			                         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			                         startActivity(intent);
			                    }   
			                    catch (Exception e)   
			                    {
			                    	// Any failure here, such as no app for the type or a provider
			                    	// error, shows this dialog.
			                    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebViewOnlyActivity.this);
				    				alertDialog.setTitle("Error");
				    				alertDialog.setMessage("No program or app found to open attached file");
				    				alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				                    	 public void onClick(DialogInterface dialog, int which) { 
				                    		 dialog.cancel();
				                    	 }
				                    });
				    				alertDialog.create().show();
				    				return;
			                    }
			                }
			            } else {
			            	AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebViewOnlyActivity.this);
		    				alertDialog.setTitle("Error");
		    				alertDialog.setMessage("File is not available");
		    				alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	                    	 public void onClick(DialogInterface dialog, int which) { 
	                    		 dialog.cancel();
	                    	 }
			                });
		    				alertDialog.create().show();
			            }
			      }
				}	
				return;
			} 
	};
	
	/**
	 * Runs after the LogOut call returns, whatever the reply. It clears the connection's cookies
	 * and opens LoginActivity with CLEAR_TOP, so activities above an existing LoginActivity in the
	 * task are removed.
	 */
	Handler logoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AppUtils.dismissProgressDialog(progressDialog);
			wsConnection.clearCookies();
			Intent intent = new Intent(WebViewOnlyActivity.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};
	
	
	/**
	 * Everything here depends on the launch intent carrying extras. Views are bound, labels are
	 * read, the header is set per screen, and the first token request starts at the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.activityWebViewOnly);
		
		wsConnection = new WsConnection(this);
		navButton = findViewById(ResourceIds.navButton);
		logoutButton = findViewById(ResourceIds.logoutButton);
		titleText = findViewById(ResourceIds.titleText);
		
		studentNameText = findViewById(ResourceIds.studentName);
		gradeText = findViewById(ResourceIds.studentGrade);
		orgNameText = findViewById(ResourceIds.schoolName);
		photoView = findViewById(ResourceIds.studentPhoto);
		RelativeLayout optionLayout = findViewById(ResourceIds.optionLayout);
		RelativeLayout screenLayout = findViewById(ResourceIds.screenLayout);
		reportAbsencesText = findViewById(ResourceIds.reportAbsencesText);
		absencesIcon = findViewById(ResourceIds.reportAbsencesIcon);
		reportAbsencesLayout = findViewById(ResourceIds.reportAbsencesLayout);
		
		// Labels come from the MY_LANGUAGE preferences, with English or StringKeys defaults when a
		// key is missing.
		SharedPreferences prefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String navigationTag = prefs.getString("Navigation", "Navigation");
		String courseHistoryTag = prefs.getString("NavCourseHistory", "Course History");
		String testHistoryTag = prefs.getString("NavTestHistory", "Test History");
		String gradeTag = prefs.getString("GBGrade", "Grade");
		String navCourseHistory = prefs.getString("NavCourseHistory", "Course History");
		String navTestHistory = prefs.getString("NavTestHistory", "Test History");
		String classWebsiteTag = prefs.getString("NavClassWebsites", "Class Websites");
		String reportCardTag = prefs.getString("NavReportCard", "Report Card");
		String assessmentTag = prefs.getString("NavAssessment", "Assessment");
		String courseRequestTag = prefs.getString("NavCourseRequest", StringKeys.courseRequest);
		String attendanceTag = prefs.getString("NavAttendance", "Attendance");
		String calendarTag = prefs.getString("NavCalendar", "Calendar");
		String timeTrackerTag = prefs.getString("TimeTracker", StringKeys.timeTracker);
		String dailySurveyTag = prefs.getString("NavDailySurvey", StringKeys.dailySurvey);
		
		String oenTag = prefs.getString("OENHeader", "Online Enrollment");
		String logoutTag = prefs.getString("Logout", "Logout");
		String homeTag = prefs.getString("Home", "Home");
		String gradeBookTag = prefs.getString("NavGradeBook", "Grade Book");
		String conferenceTag = prefs.getString("NavConference", "Conference");
		String scheduleConferenceTag = prefs.getString("ParentScheduledConferences", "Parent Schedule Conference");
		String payFeesTag = prefs.getString("PayFees", "Pay Fees");
		String coursePlanTag = prefs.getString("NavCoursePlan", "Course Plan");
		String mtssTag = prefs.getString("NavMTSS", "MTSS");
		String absencesTag = prefs.getString("RptAbs_ReportAbsences", "Report Absences");
		SettingsState state = AppUtils.getSettingsState();
		// Sent as the LNG parameter in several page URLs; 00 is used when no language was saved.
		languageCode = prefs.getString("SELECTED_LANGUAGE_CODE", "00");

		navButton.setText(navigationTag);
		logoutButton.setText(logoutTag);

		// getExtras returns null for an intent with no extras, and this line would then throw.
		// Callers must always pass a bundle.
		extras = getIntent().getExtras();
		if(extras.getString("AccessGU")!=null) 
			accessGU = extras.getString("AccessGU");

		// Defaults to empty, which matches no case in the switch below and makes tokenHandler
		// build the login URL.
		screenName = extras.getString("whichScreen","");
		String studentNameVal = extras.getString("ChildName","");
		String gradeVal = extras.getString("Grade","");
		String orgNameVal = extras.getString("OrgzName","");

		// show/hide the report absence button
		if (state != null && state.isReportAbsenceEnabled() && screenName.equalsIgnoreCase("ATTENDANCE")) {
			absencesIcon.setVisibility(View.VISIBLE);
			reportAbsencesLayout.setVisibility(View.VISIBLE);
			reportAbsencesText.setText(absencesTag);
		} else {
			absencesIcon.setVisibility(View.INVISIBLE);
			reportAbsencesLayout.setVisibility(View.INVISIBLE);
			reportAbsencesText.setVisibility(View.INVISIBLE);
		}

		// Held for the OLR_REGISTRATION case, which collapses optionLayout through this same
		// params object.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)optionLayout.getLayoutParams();
		String testTag = "";
		// Sets the title and adjusts the header per screen. Names not listed here, such as
		// FRONTLINEPORTAL, leave the title empty and the header unchanged.
		switch (screenName.toUpperCase()) { 
			case "HOMESCHOOL":  
				testTag = "Home School";
				break; 
			case "ATTENDANCE": 
				logoutButton.setVisibility(View.VISIBLE);
				// studentGU is read only for ATTENDANCE, MTSS, CALENDAR and GRADEBOOK, the same
				// screens whose URL adds studentgu.
				studentGU = extras.getString("studentGU");
				// The button is relabeled Home. Only GRADEBOOK and ATTENDANCE get the student-list
				// click listener further down; CALENDAR keeps the logout listener under this
				// label.
				logoutButton.setText(homeTag);
				testTag = attendanceTag;          	
				break; 
			case "REPORTCARD": 
				testTag = reportCardTag;
				break;
			case "SURVEY":  
				navButton.setVisibility(View.INVISIBLE);
				logoutButton.setVisibility(View.VISIBLE);
				// A variable declared in one case stays in scope for the later cases but is
				// unassigned there. That is why each later case reads the layout params into
				// linParams again before using it.
				RelativeLayout.LayoutParams linParams = (RelativeLayout.LayoutParams)optionLayout.getLayoutParams();
				linParams.height = 0;
				optionLayout.setLayoutParams(linParams);
				testTag = dailySurveyTag;
				break; 
			case "ASSESSMENT": 
				testTag = assessmentTag;
				break;
			case "COURSEPLAN": 
				testTag = coursePlanTag;
				break;  
			case "CLASSWEBSITES": 
				testTag = classWebsiteTag;
				break;
			case "SAML_REDIRECT_USERMODULE": 
				linParams = (RelativeLayout.LayoutParams)optionLayout.getLayoutParams();
				linParams.height = 0;
				optionLayout.setLayoutParams(linParams);
				// SAML and fee screens also hide the whole header block, leaving only the WebView.
				screenLayout.setVisibility(RelativeLayout.GONE);
				testTag = "";
				// Read here and encoded into the redirectUrl by tokenHandler.
				samlUrl = extras.getString("saml_url","");
	            break;
			case "COURSEHISTORY": 
				testTag = courseHistoryTag;
				break;
			case "COURSEREQUEST": 
				testTag = courseRequestTag;
				break;
			case "MTSS": 
				studentGU = extras.getString("studentGU");
				testTag = mtssTag;
				break;  
			case "TIMETRACKER": 
				navButton.setText(attendanceTag);
				testTag = timeTrackerTag;
				break;	                		
			case "DROPBOXGRADER":
				// These three ids also switch loadWebPage to the drop-box token call.
				documentId = extras.getString("DocumentID");
				assignmentId = extras.getString("AssignmentID");
				studentId = extras.getString("StuID");
				testTag = "Document";
         		break;	                		
			case "CALENDAR": 
				logoutButton.setVisibility(View.VISIBLE);
				studentGU = extras.getString("studentGU");
				logoutButton.setText(homeTag);
				testTag = calendarTag;	                		
				break;
			case "STATETEST": 
				testTag = "State Test";
				break;
			case "TESTHISTORY": 
				testTag = testHistoryTag;
				break;	                		
			case "FORCEOLR":
				navButton.setVisibility(View.INVISIBLE);
				logoutButton.setVisibility(View.VISIBLE);
				linParams = (RelativeLayout.LayoutParams)optionLayout.getLayoutParams();
				linParams.height = 0;
				optionLayout.setLayoutParams(linParams);
				
				testTag = oenTag;	                		
				break;	                		
			case "GRADEBOOK":  
				logoutButton.setVisibility(View.VISIBLE);
				studentGU = extras.getString("studentGU");
				logoutButton.setText(homeTag);
				testTag = gradeBookTag;	                		
				break;
			case "FEEACTIVITY":  
				linParams = (RelativeLayout.LayoutParams)optionLayout.getLayoutParams();
				linParams.height = 0;
				optionLayout.setLayoutParams(linParams);
				
				screenLayout.setVisibility(RelativeLayout.GONE);

				// Read here and encoded into the redirectUrl by tokenHandler.
				feeUrl = extras.getString("FeeURL","");	                		
				testTag = "";	                		
				break;
			case "OLR_REGISTRATION":
				navButton.setText("Back");
				
				layoutParams.height = 0;
				optionLayout.setLayoutParams(layoutParams);
				testTag = "OLR Registration";
				break;
			case "PARENTCONFERENCE":
				navButton.setText(conferenceTag);
				testTag = scheduleConferenceTag;
				break;
		}

		titleText.setText(testTag);
		studentNameText.setText(studentNameVal);
		gradeText.setText(gradeTag + ": " + gradeVal);
		orgNameText.setText(orgNameVal);

		// A non-empty Base64 image is decoded and cropped round. A null or empty value uses the
		// default photo drawable instead.
		String base64 = extras.getString("Image");
		if(base64!=null) {
			if (!base64.equalsIgnoreCase("")) {
				byte[] imageAsBytes = Base64.decode(base64, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0,imageAsBytes.length);
				photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap)); 
			} else {
            	Drawable draw = ContextCompat.getDrawable(getBaseContext(), DrawableIds.defaultPhoto);
				Bitmap bitmap = ((BitmapDrawable) draw).getBitmap();
				photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap)); 
			}
		} else {
        	Drawable draw = ContextCompat.getDrawable(getBaseContext(), DrawableIds.defaultPhoto);
			Bitmap bitmap = ((BitmapDrawable) draw).getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap)); 
		}

		photoView.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View view) { 
                	finish();
                }
            }); 

		navButton.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View view) { 
 				finish();
            }
        });

		reportAbsencesLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//Future Absence
				openFutureAttendance();
			}
		});
		
		// GRADEBOOK and ATTENDANCE send the button to the student list; every other screen logs
		// out.
		if (!screenName.equalsIgnoreCase("GRADEBOOK") && !screenName.equalsIgnoreCase("ATTENDANCE")) {
    logoutButton.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View view) { 
				logout();
                }
            }); 
        					
		} else {
    logoutButton.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View view) { 
	            	final Intent intent = new Intent(WebViewOnlyActivity.this,
							StudentListActivity.class);
					// Forwards the whole bundle, including any student fields openFutureAttendance
					// has copied into it.
					intent.putExtras(extras);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					startActivity(intent); 
					WebViewOnlyActivity.this.finish(); 
                }
            });
		}

		// The role parent makes loadWebPage send a user type of 1.
		loadWebPage("","parent","");

	}

		/**
		 * Shows a spinner and sends a LogOut call with the stored credentials on a worker thread.
		 * logoutHandler then finishes on the main thread.
		 */
		private void logout()
		{ 
			progressDialog = ProgressDialog.show(WebViewOnlyActivity.this, "Logout..", "", true, false);
			progressDialog.show();
			final String username = extras.getString("username");
			final String password = extras.getString("password");
			final String urlString = extras.getString("urlstring");			
			
			Thread thread = new Thread(new Runnable(){
			    @Override
			    public void run() {
					
					response = wsConnection.callWebService(username, password, urlString, "", "true", "LogOut");
					logoutHandler.sendEmptyMessage(0);
				}    	
			});
			thread.start();
		}

    /**
     * Every link followed inside the page passes through shouldOverrideUrlLoading below.
     */
    private class ParentWebViewClient extends WebViewClient {  
      
       @Override  
       public void onPageFinished(WebView view, String url) {  
           super.onPageFinished(view, url);  

           // Closes the spinner opened before the page load in tokenHandler.
           AppUtils.dismissProgressDialog(progressDialog);
       }  
         
       @Override  
       public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	   if (screenName.equalsIgnoreCase("COURSEHISTORY") || screenName.equalsIgnoreCase("REPORTCARD")) {
    		   if (url != null) {
    			   if (url.startsWith("mailto:")) {
                       sendEmail(url);
    			   } else {
    				   if (url.contains("docToken=")) {
			    	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(WebViewOnlyActivity.this);
			        	    alertDialog.setTitle("ParentVUE");
			        	    alertDialog.setMessage("Download the document?");
			        	    // Yes sits in the negative-button slot and No in the positive one. Any
			        	    // exception from downloadDocument is ignored.
			        	    alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
					        	    public void onClick(DialogInterface dialog, int which) {
					        	        try {
								        	downloadDocument(url);
								         } catch (Exception e) {
								        }
					        	    }
					        	});
			        	    alertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
					        	    public void onClick(DialogInterface dialog, int which) {
					        	    }
					        	});
			        	    alertDialog.show();
    				   } else {
    					   webView.loadUrl(url);
    				   } 
    			   }
    		   }    			   
    	   } else {
             if (url.startsWith("mailto:")) {
                 sendEmail(url);
             } else {
            	 // On these two screens, a link to Return_to_ParentVUE_App.aspx ends the activity
            	 // with RESULT_OK. Any other link loads in place.
            	 if (screenName.equalsIgnoreCase("FORCEOLR") || screenName.equalsIgnoreCase("SAML_REDIRECT_USERMODULE")) {
     		    	   if (url.contains("Return_to_ParentVUE_App.aspx")) {
    		    		   Intent mIntent = new Intent();
         				   setResult(RESULT_OK, mIntent);
    		    		   finish();
     		    	   } else {
     		    		   webView.loadUrl(url);
     		    	   }
     		       } else {
     		    	   // On other screens, a Home_PXP2.aspx link closes this activity. A
     		    	   // ReportAbsence.aspx link takes the text after the last = as accessGU; for
     		    	   // example, ...ReportAbsence.aspx?AGU=ABC gives ABC.
     		    	   if (url.contains("Home_PXP2.aspx") || url.contains("ReportAbsence.aspx")) {
     		    		   //Close and return back to main screen
     		    		   if (url.contains("ReportAbsence.aspx")) {
     		    			   //Open Attendance Screens
     		    			   accessGU = url.substring(url.lastIndexOf("=") + 1);
     		    			   openFutureAttendance();
     		    		   } else {
	     		    		   if(!screenName.equalsIgnoreCase("SAML_REDIRECT_USERMODULE"))
		     		    	       finish(); 
	     		    		   else
	     		    			   webView.loadUrl(url);
     		    		   }
     		    	   } else {
     		    		   webView.loadUrl(url);
     		    	   }
     		       }
             }    			   
    	   }

	       return true;
       }
   }

	/**
	 * Finds the student whose note text equals accessGU and copies that student's fields into the
	 * shared extras bundle. It also records the student in AppUtils, then starts FutureAttendance
	 * with request code 1. With no match, the extras are left as they were and the activity starts
	 * anyway.
	 */
	private void openFutureAttendance() {
		Intent mIntent = new Intent(WebViewOnlyActivity.this,FutureAttendance_MainActivity.class);
		List<SettingsState> list = AppUtils.getStudentList();
		Iterator<SettingsState> iterator = list.iterator();
		while(iterator.hasNext()){
			SettingsState state = iterator.next();
			if(state.getNoteText().equalsIgnoreCase(accessGU)) {
				AppUtils.setEventList(state.getItems());
				extras.putString("ChildName", state.getTitleText());
				extras.putString("OrgzName", state.getCodeText());
				extras.putString("Grade", state.getLabelText());
				extras.putInt("ChildId", state.getIndexValue());
				extras.putString("Image", state.getSuffixText());
				extras.putString("RotationCode", state.getPrefixText());
				extras.putString("AccessGU", state.getNoteText());
				extras.putString("OrgYearGU", state.getTagText());
				extras.putString("ChildPermID", state.getKeyText());
				extras.putString("StudentGU", state.getSchoolName());
				extras.putString("StudentSSY", state.getDistrictName());
				extras.putBoolean("serverStatus", state.isServerStatus());
				extras.putBoolean("videoConference", state.isVideoConference());
				// Bundle keys are case-sensitive, so this key is separate from the whichScreen
				// extra read in onCreate.
				extras.putString("Whichscreen", "SURVEY");
				AppUtils.setSettingsState(state);
				break;
			}
		}

		mIntent.putExtras(extras);
		startActivityForResult(mIntent, 1);
	}

	/**
	 * Any child that returns RESULT_OK, whatever the request code, makes the page reload through a
	 * fresh token request.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			loadWebPage("","parent","");
		}
	}
	
	/**
	 * The mailto URI is passed as the data of ACTION_SENDTO, and the chooser lets the user pick the
	 * mail app.
	 */
	private void sendEmail(String mailtoAddress) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailtoAddress));
		startActivity(Intent.createChooser(sendIntent, "Send email using : "));
    }
	
	/**
	 * Uses the URL, agent, disposition and type saved by the DownloadListener. Tapping Yes
	 * registers downloadReceiver on the application context and queues the download with
	 * DownloadManager; No just closes the dialog.
	 */
	private void confirmDownload() {
		AlertDialog dialog = new AlertDialog.Builder(WebViewOnlyActivity.this)
		.setTitle("ParentVUE")
		.setMessage("Download the document?")
		.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) { 
				 DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
				 IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
				 // From API 33 the overload taking export flags is used with
				 // RECEIVER_NOT_EXPORTED. From 31 the four-argument form is used with no
				 // permission and no handler, so callbacks run on the main thread.
				 if (Build.VERSION.SDK_INT >= 33) {
					 getApplicationContext().registerReceiver(
						downloadReceiver,
						filter,
						Context.RECEIVER_NOT_EXPORTED
					 );
				 } else if (Build.VERSION.SDK_INT >= 31) {
					 getApplicationContext().registerReceiver(
						downloadReceiver,
						filter,
						null,
						null
					 );
				 } else {
					 getApplicationContext().registerReceiver(
						downloadReceiver,
						filter
					 );
				 }
				 
			        request.setMimeType(mimeType);
			        // Copies the WebView's cookies for this URL and its user agent into the
			        // request, so the download runs in the same server session as the page.
			        String cookies = CookieManager.getInstance().getCookie(downloadUrl);
			        request.addRequestHeader("cookie", cookies);
			        request.addRequestHeader("User-Agent", userAgent);
			        request.setDescription("Downloading file...");
			        // The title and the saved file name are built the same way. For example, a URL
			        // ending in report.pdf with no disposition is guessed as report.pdf and saved
			        // as ParentVUE_report.pdf in the public Downloads folder.
			        request.setTitle("ParentVUE_"+ URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType));
			        request.allowScanningByMediaScanner();
			        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ParentVUE_"+ URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType));
			        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			        dm.enqueue(request);
			        Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
			 }
		 })
	    .setPositiveButton("No", null)
	    .show();
	}

	/**
	 * Asks the service for an attached document by path on a worker thread, then posts what 104 so
	 * fileHandler parses the reply. It needs a non-null settings state in AppUtils for the child
	 * id.
	 */
	void downloadDocument(final String filePath) {
		final String username = extras.getString("username");
		final String password = extras.getString("password");
		final String urlString = extras.getString("urlstring");
		
		progressDialog = ProgressDialog.show(WebViewOnlyActivity.this, "Loading..", "", true, false);
		progressDialog.show();
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// CDATA keeps characters such as & or < in the path from breaking the XML
				// parameters.
				String pathCdata = "<![CDATA[" + filePath + "]]>";				
				String xmlData = "<Parms><FilePath>" + pathCdata + "</FilePath><ChildIntID>" + AppUtils.getSettingsState().getIndexValue() + "</ChildIntID></Parms>";
		    	response = wsConnection.getContentOfAttachedDoc(username, password, urlString, xmlData);
		    	fileHandler.sendEmptyMessage(104);
			}
		});
		thread.start();
	}
    
    /**
     * Called from onCreate and again after a RESULT_OK child result. Each call sets up the WebView
     * again, wipes its cookies, shows a spinner and requests a new token. Any role other than
     * parent sends user type 0.
     */
    void loadWebPage(String scheduleId, String roleName, String menuName) {
    	final String username = extras.getString("username");
		final String password = extras.getString("password");
		final String urlString = extras.getString("urlstring");

		final String userType = roleName.equalsIgnoreCase("parent")?"1":"0";
		
    	webView = (WebView) findViewById(ResourceIds.webView);
    	webView.getSettings().setJavaScriptEnabled(true);

	    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);		    
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
	    webView.getSettings().setAllowContentAccess(true);
		
		WebChromeClient client = new WebChromeClient();
	    webView.setWebChromeClient(client);
	    webView.setWebViewClient(new ParentWebViewClient());
		    
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings().setUseWideViewPort(true);
	    
	    webView.getSettings().setBuiltInZoomControls(true);
	    webView.getSettings().setDisplayZoomControls(false);
	    webView.getSettings().setDomStorageEnabled(true);

	    webView.getSettings().setAllowFileAccess(true);
	    
        // Course history and report card skip this listener; their document links are handled in
        // shouldOverrideUrlLoading instead.
        if (!screenName.equalsIgnoreCase("COURSEHISTORY") && !screenName.equalsIgnoreCase("REPORTCARD")) {
        	webView.setDownloadListener(new DownloadListener() {
	           public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
	        	    downloadUrl = url;
		        	WebViewOnlyActivity.this.userAgent = userAgent;
		        	WebViewOnlyActivity.this.contentDisposition = contentDisposition;
		        	mimeType = mimetype;
		        	// Below API 29, writing to the public Downloads folder needs
		        	// WRITE_EXTERNAL_STORAGE. Request code 5 is matched in
		        	// onRequestPermissionsResult, which resumes with confirmDownload.
		        	if (Build.VERSION.SDK_INT<29) {
		        		if (ContextCompat.checkSelfPermission(WebViewOnlyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		        			ActivityCompat.requestPermissions(WebViewOnlyActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
			    		} else {
			    			confirmDownload();
			    		}
		        	} else {
		        		confirmDownload();
		        	} 
	          }
	        });	        	
        }

	    // All WebView cookies are removed before the token request, so the page starts a new
	    // session from the token.
	    CookieSyncManager.createInstance(this);
	    CookieManager.getInstance().removeAllCookie();
		
		progressDialog = ProgressDialog.show(WebViewOnlyActivity.this, "Loading..", "", true, false);
		progressDialog.show();
		
		Thread thread = new Thread(new Runnable(){
		    @Override
		    public void run() {
		    	// The drop-box grader asks for a document token through GetTokenForDropBoxDoc with
		    	// its three ids. Every other screen calls generateAuthToken with fixed DocumentID
		    	// and AssignmentID values of 1. Both paths post 0 to tokenHandler.
		    	if (!screenName.equalsIgnoreCase("DROPBOXGRADER")) {
					String xmlData = "<Parms><Username>"+username+"</Username><TokenForClassWebSite>true</TokenForClassWebSite>"+
					"<Usertype>"+userType+"</Usertype><IsParentStudent>"+userType+"</IsParentStudent><DataString></DataString>"+
					"<DocumentID>1</DocumentID><AssignmentID>1</AssignmentID></Parms>";
					response = wsConnection.generateAuthToken(username, password, urlString, xmlData);
					tokenHandler.sendEmptyMessage(0);

		    	} else {
					String xmlData ="<Parms><Username>"+username+"</Username><DocumentID>"+documentId+"</DocumentID>"+
					"<AssignmentID>"+assignmentId+"</AssignmentID><IsParentStudent>"+userType+"</IsParentStudent>"+
					"<StuID>"+studentId+"</StuID></Parms>";
					response = wsConnection.callWebService(username, password, urlString, xmlData, "true", "GetTokenForDropBoxDoc");
					
					tokenHandler.sendEmptyMessage(0);
		    	}

		    }    	
		});
		thread.start();
	}

	/**
	 * Survey and forced online enrollment hide the navigation button, and back logs out on those
	 * screens instead of simply closing.
	 */
	@Override
	public void onBackPressed() {
		if (screenName.equalsIgnoreCase("SURVEY") || screenName.equalsIgnoreCase("FORCEOLR"))
			logout();
		else
			super.onBackPressed();
	}	

	@Override
	protected void onDestroy() {
		// Dismissing before the window goes away keeps a showing dialog from leaking it.
		AppUtils.dismissProgressDialog(progressDialog);
		super.onDestroy();

		// This unregisters through the application context, where confirmDownload registers.
		// The catch covers the case where nothing was registered.
		try {
			getApplicationContext().unregisterReceiver(downloadReceiver);
		} catch (IllegalArgumentException ill) {
			// keeps from crashing if the receiver is not registered
		}

	}
	   
	/**
	 * Handles only request code 5 from the DownloadListener. An empty result array, as when the
	 * request is interrupted, counts as denied.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	switch (requestCode) {
            case 5: {
                	if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                		confirmDownload();
                	} else {
                    	Toast.makeText(WebViewOnlyActivity.this, "Storage Permission: In order to view or download the document, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
	}
	
	/**
	 * Reacts only to download-complete broadcasts and passes the download id along, or 0 if the
	 * extra is missing.
	 */
	BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();

	        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
	            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
	            openCompletedDownload(context, downloadId);
	        }
	    }

	};

	/**
	 * Looks up the download by id and opens the file only when its status is successful and it has
	 * a local URI. The cursor is closed either way.
	 */
	private void openCompletedDownload(Context context, long id) {
	    DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	    DownloadManager.Query query = new DownloadManager.Query();
	    query.setFilterById(id);
	    Cursor cursor = downloadManager.query(query);

	    if (cursor.moveToFirst()) {
	        int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
	        int status = cursor.getInt(statusIndex);

	        int localUriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
	        String localUri = cursor.getString(localUriIndex);

	        int mediaTypeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE);
	        String mediaType = cursor.getString(mediaTypeIndex);

	        if (status == DownloadManager.STATUS_SUCCESSFUL && localUri != null) {
	            openDownloadedFile(this, Uri.parse(localUri), mediaType);
	        }
	    }

	    cursor.close();
	}

	/**
	 * A file-scheme URI is turned into a content URI through the provider, so another app can read
	 * it. The authority written here equals the package name plus .provider used in fileHandler.
	 * If no app can open the file, the exception is dropped without a message.
	 */
	private void openDownloadedFile(Context context, Uri localUri, String mediaType) {
	    if (localUri != null) {
	    	if (localUri != null && "file".equals(localUri.getScheme())) {
	    		localUri = FileProvider.getUriForFile(WebViewOnlyActivity.this, "com.JallaVex.ParentVUE.provider", new File(localUri.getPath()));
	    	}
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setDataAndType(localUri, mediaType);
	        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

	        try {
	            context.startActivity(intent);
	        } catch (ActivityNotFoundException e) {
	            // no app can open the downloaded file
	        }
	    }
	}
}
