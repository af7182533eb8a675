/*
 * Shows the account's phone contacts in a list and saves edits made in a separate phone editor
 * screen. Tapping add, or a call from the adapter, opens the editor. An OK result comes back as
 * JSON, which is turned into an update XML request and sent on a worker thread. saveHandler checks
 * the reply and, on success, starts a reload whose reply goes to loadHandler, which rebuilds the
 * adapter. The worker threads and both handlers share the response field, and onCreateView must
 * run first because it sets the activity, connection, credentials and extras that every later step
 * uses.
 */
package com.Fendanix.Modules.MyAccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.JallaVex.Ws.WsConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.schedule.AppUtils;
import app.schedule.ParmsBuilder;
import app.schedule.XmlResponseParser;
import resources.LayoutIds;
import resources.ResourceIds;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Owns the account data shown in the list and replaces it both after an edit and after a reload.
 */
public class ContactListFragment extends Fragment {

	/**
	 * Set in onCreateView by casting the host activity, so the host must be a
	 * MyAccountMainActivity.
	 */
	MyAccountMainActivity activity;
	XmlResponseParser parser = new XmlResponseParser();
	AccountData accountData;
	ListView listView;	
	ListAdapter listAdapter;
	ContactAdapter phoneAdapter;
	WsConnection wsConnection;
	SharedPreferences preferences;
	/**
	 * Extras of the host's launching intent; they supply the credentials, are given to each
	 * ContactAdapter and carry the phone record to the editor.
	 */
	Bundle extras;
	ProgressDialog progressDialog;
	String loadingMessage;
	/**
	 * response is written by the worker threads and read by the handler that each thread then
	 * messages, so one reply is read before the next request overwrites it.
	 */
	String username="",password="",urlString="", response, languageCode;
	String addedMarker = "Added1";
	ImageButton  addPhoneButton;
	Gson gson = new Gson();

	// Handles the reply to a save request and reloads the account data on success
	Handler saveHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog!=null) progressDialog.dismiss();
			// Each of the three error checks shows the raw reply and returns, so a failed save
			// neither reloads nor shows the success dialog.
			if (response.indexOf("<Exception>The operation timed out") > -1) {
				AppUtils.showErrorDialog(response, activity);
				return;
			}
			if (response.indexOf("<Exception>") > -1 
					& response.indexOf("(position:START_TAG <html>") > -1) {
				AppUtils.showErrorDialog(response, activity);
				return;
			}
			if (response.indexOf("<RT_ERROR") > -1) {
				AppUtils.showErrorDialog(response, activity);
				return;
			}
			// Only sendUpdate sends 109; any other code is ignored after the error checks.
			if (msg.what == 109) {
				// The reload runs on its own thread while the success dialog is shown; its reply
				// goes to loadHandler with code 0.
				new Thread(new Runnable() {

					@Override
					public void run() {
						
						// The language code is "00" when none was stored, as set in onCreateView.
						String sendValues = "<Parms><LanguageCode>"+languageCode+"</LanguageCode></Parms>";
						response = wsConnection.callWebService(username,
								password, urlString, sendValues, "true", "GetMyAccountData");
						loadHandler.sendEmptyMessage(0);						
					}
				}).start();
				
				AlertDialog.Builder builder=new AlertDialog.Builder(activity); 
				builder.setTitle("ParentVUE");//set title of dialog
				builder.setMessage("Data successfully saved.");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					dialog.dismiss();
			} 
			});
					
			AlertDialog alert=builder.create(); 
			alert.show(); //show dialog
				
			}
			
		}
	};
 
	
	// Handles the reloaded account data and refreshes the list
	Handler loadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog!=null) progressDialog.dismiss();
			// A non-empty errorMessage is shown and the list keeps its current adapter; a null
			// accountData also leaves the list as it is.
			MyAccountXmlHandler handler = parser.parseMyAccountResponse(response);

			if (handler.errorMessage!=null && handler.errorMessage.isEmpty()==false){
				AppUtils.showMessageDialog("ParentVUE", 
						handler.errorMessage, 
						activity);
				return;
			}
			if (handler.accountData!=null){
				accountData = handler.accountData;
				// A fresh adapter is built over the reloaded data instead of updating the old one.
				phoneAdapter = new ContactAdapter(ContactListFragment.this, accountData, extras);
				listAdapter = phoneAdapter;
				listView.setAdapter(listAdapter);
			}
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.my_account_contact_list, container, false);
		activity = (MyAccountMainActivity) getActivity();
		wsConnection = new WsConnection(activity);
		// Initial data comes from the host activity; later saves and reloads replace it.
		accountData = activity.getAccount();
		
		listView = (ListView) rootView.findViewById(ResourceIds.phone_list);
		
		addPhoneButton = (ImageButton) rootView.findViewById(ResourceIds.add_phone_button);
		
		preferences = getActivity().getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		preferences.getString("iOS_StudentList","Student List");
		preferences.getString("Update", "Update");	
		String loadingMessageTmp = preferences.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		
		languageCode = preferences.getString("SELECTED_LANGUAGE_CODE", "");
		// An empty stored code becomes "00", so the reload request always carries a code.
		if (languageCode.length()==0) languageCode = "00";
		
		loadingMessage = loadingMessageTmp;

		// The credentials and the URL are read once here and used by both the save and the reload.
		extras = getActivity().getIntent().getExtras();
		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");
		
		phoneAdapter = new ContactAdapter(this, accountData, extras);
		listAdapter = phoneAdapter;
		listView.setAdapter(listAdapter);
		
		addPhoneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing null opens the editor for a new phone.
				startEditPhone(null);				
			}
		});
		
		return rootView;
		
    }
    

	
    // Opens the phone editor; a null record means a new phone is added
    public  void startEditPhone(Contact phoneInfo) {
    	
    	// Stores the current account data through AppUtils before the editor opens; the intent
    	// itself carries only the extras and the phone record JSON.
    	AppUtils.setMyAccountData(accountData);
    	String phoneRecordStr = "";
    	// A null contact leaves the record as an empty string, which is what the editor gets for a
    	// new phone.
    	if (phoneInfo!=null) phoneRecordStr = gson.toJson(phoneInfo);
    	Intent i = new Intent(activity, MyAccountEditPhoneActivity.class);
    	// The key is written into the shared extras bundle, so each call overwrites the record
    	// left by the previous one.
    	extras.putString("phoneRecordString", phoneRecordStr);
    	i.putExtras(extras);
    	// Request code 122 is the one onActivityResult accepts.
    	startActivityForResult(i, 122);
    }

    
    // Escapes a value for use inside a double-quoted XML attribute
    private static String escapeXml(Object value) {
    	// String.valueOf turns a null into the text "null". Ampersands are replaced first so the
    	// entities added after them are not escaped again; for example A&B<C becomes A&amp;B&lt;C.
    	String text = String.valueOf(value);
    	return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    			.replace("\"", "&quot;").replace("'", "&apos;");
    }

   
	/**
	 * Builds the full update request from the whole account: profile attributes, notification
	 * flags and thresholds, and a PhoneNumbers body listing every regular and emergency phone.
	 * Both phone lists must be non-null, since each is iterated directly.
	 */
	public String buildUpdateXml(AccountData account) {
        
        ParmsBuilder pb = new ParmsBuilder();
        // Only the names and the employer go through AppUtils.escapeXml; the e-mail, language and
        // threshold values are passed to the builder as they are.
        pb.addAttribute("FirstName", AppUtils.escapeXml(account.firstName, false));
        pb.addAttribute("LastName", AppUtils.escapeXml(account.lastName, false));
        pb.addAttribute("Employer", AppUtils.escapeXml(account.employer, false));
        pb.addAttribute("PrimaryLanguageCode", account.primaryLanguageCode);
        pb.addAttribute("EMail", account.primaryEmail);
        pb.addAttribute("EMail1", account.email1);
        pb.addAttribute("EMail2", account.email2);
        pb.addAttribute("EMail3", account.email3);
        pb.addAttribute("EMail4", account.email4);
        pb.addAttribute("EMail5", account.email5);
        pb.addBooleanElement("PaperlessReportcardSetting", account.paperlessReportcardSetting);
        pb.addBooleanElement("chkNotifyAttendance", account.chkNotifyAttendance);
        pb.addBooleanElement("chkNotifyDiscipline", account.chkNotifyDiscipline);
        pb.addBooleanElement("chkNotifyGrade", account.chkNotifyGrade);
        pb.addBooleanElement("chkNotifyHealth", account.chkNotifyHealth);
        pb.addBooleanElement("chkNotifyGradebook", account.chkNotifyGradebook);
        pb.addBooleanElement("chkNotifyGBGradesBelow", account.chkNotifyGBGradesBelow);
        pb.addAttribute("NotifyGradebookDay", account.notifyGradebookDay);
        pb.addAttribute("NotifyGradebookDayValue", account.notifyGradebookDayValue);
        // The per-channel choices of the notification settings (e-mail, text, voice, push).
        pb.addBooleanElement("NotifyAttendanceEmail", account.notifyAttendanceEmail);
        pb.addBooleanElement("NotifyAttendanceSMS", account.notifyAttendanceSMS);
        pb.addBooleanElement("NotifyAttendanceVoice", account.notifyAttendanceVoice);
        pb.addBooleanElement("NotifyAttendancePush", account.notifyAttendancePush);
        pb.addBooleanElement("NotifyDisciplineEmail", account.notifyDisciplineEmail);
        pb.addBooleanElement("NotifyDisciplineSMS", account.notifyDisciplineSMS);
        pb.addBooleanElement("NotifyDisciplineVoice", account.notifyDisciplineVoice);
        pb.addBooleanElement("NotifyDisciplinePush", account.notifyDisciplinePush);
        pb.addBooleanElement("NotifyGradesEmail", account.notifyGradesEmail);
        pb.addBooleanElement("NotifyGradesSMS", account.notifyGradesSMS);
        pb.addBooleanElement("NotifyGradesVoice", account.notifyGradesVoice);
        pb.addBooleanElement("NotifyGradesPush", account.notifyGradesPush);
        pb.addBooleanElement("NotifyHealthEmail", account.notifyHealthEmail);
        pb.addBooleanElement("NotifyHealthSMS", account.notifyHealthSMS);
        pb.addBooleanElement("NotifyHealthVoice", account.notifyHealthVoice);
        pb.addBooleanElement("NotifyHealthPush", account.notifyHealthPush);
        pb.addBooleanElement("NotifyGradeAssignmentEmail", account.notifyGradeAssignmentEmail);
        pb.addBooleanElement("NotifyGradeAssignmentSMS", account.notifyGradeAssignmentSMS);
        pb.addBooleanElement("NotifyGradeAssignmentVoice", account.notifyGradeAssignmentVoice);
        pb.addBooleanElement("NotifyGradeAssignmentPush", account.notifyGradeAssignmentPush);
        pb.addBooleanElement("NotifyGradeClassEmail", account.notifyGradeClassEmail);
        pb.addBooleanElement("NotifyGradeClassSMS", account.notifyGradeClassSMS);
        pb.addBooleanElement("NotifyGradeClassVoice", account.notifyGradeClassVoice);
        pb.addBooleanElement("NotifyGradeClassPush", account.notifyGradeClassPush);
        pb.addBooleanElement("NotifyGradebookEmail", account.notifyGradebookEmail);
        pb.addBooleanElement("NotifyGradebookSMS", account.notifyGradebookSMS);
        pb.addBooleanElement("NotifyGradebookVoice", account.notifyGradebookVoice);
        pb.addBooleanElement("NotifyGradebookPush", account.notifyGradebookPush);
        pb.addAttribute("NotifyGradeAssignmentPercentage", account.notifyGradeAssignmentPercentage);
        pb.addAttribute("NotifyGradeClassPercentage", account.notifyGradeClassPercentage);
        // Only one threshold element is sent: the at-risk mark when the account has at-risk
        // marks, otherwise the percentage.
        if (!(account.getPendingAcks() == null || account.getPendingAcks().isEmpty())) 
        	pb.addAttribute("NotifyGradebookAtRiskMark", account.getAccountName());
        else 
        	pb.addAttribute("NotifyGradebookPercentage", account.notifyGradebookPercentage);
        
        String phoneListingStr = "";
        List<Contact> phoneList = account.phoneListings;        
        // Each phone becomes one self-closing element. The three flags are written as literal true
        // or false, and all the other attributes go through the local escapeXml.
        for (Contact phone : phoneList) {
        	String isPrimary = phone.primary   ? "true":"false";
        	String phoneContact = phone.contact ? "true":"false";
        	String phoneNotListed = phone.notListed? "true":"false";
        	
        	String phoneStr2 = "<UpdateMyAccountPhoneListing Delete=\"" + escapeXml(phone.delete) + "\" Type=\"" + escapeXml(phone.type) + "\" TypeCode=\""
		 			+ escapeXml(phone.typeCode) + "\" Phone=\"" + escapeXml(phone.phone) + "\" Extension=\"" + escapeXml(phone.extension) + "\" NotListed=\"" + phoneNotListed + "\" Primary=\""
		 			+ isPrimary + "\" Contact=\"" + phoneContact + "\" PersonPhoneGU=\"" + escapeXml(phone.personPhoneGu) + "\" PhoneCommunicationLevel=\""
		 			+ escapeXml(phone.getPhoneCommunicationLevel()) + "\" TextCommunicationLevel=\"" + escapeXml(phone.getTextCommunicationLevel()) + "\"/>";
        	// Elements are joined with one space; two phones give "<A/> <B/>".
        	if (phoneListingStr.length()!=0) phoneStr2 = phoneListingStr + " " +  phoneStr2;
        	phoneListingStr = phoneStr2;
        }
        
        List<Contact> emergencyList = account.emergencyPhoneList;
        // Emergency phones are appended after the regular ones into the same string, so the server
        // gets one list with no marker telling the two kinds apart.
        for (Contact phone_0 : emergencyList) {
        	String isPrimary = phone_0.primary ? "true":"false";
       		String phoneContact = phone_0.contact ? "true":"false";
       		String phonenotlisted = phone_0.notListed ? "true":"false";
       		
			String phoneStr2 = "<UpdateMyAccountPhoneListing Delete=\"" + escapeXml(phone_0.delete) + "\" Type=\"" + escapeXml(phone_0.type) + "\" TypeCode=\""
					+ escapeXml(phone_0.typeCode) + "\" Phone=\"" + escapeXml(phone_0.phone) + "\" Extension=\"" + escapeXml(phone_0.extension) + "\" NotListed=\"" + phonenotlisted + "\" Primary=\""
					+ isPrimary + "\" Contact=\"" + phoneContact + "\" PersonPhoneGU=\"" + escapeXml(phone_0.personPhoneGu) + "\" PhoneCommunicationLevel=\""
					+ escapeXml(phone_0.getPhoneCommunicationLevel()) + "\" TextCommunicationLevel=\"" + escapeXml(phone_0.getTextCommunicationLevel()) + "\"/>";
        	if (phoneListingStr.length()!=0) phoneStr2 = phoneListingStr + " " +  phoneStr2;
        	phoneListingStr = phoneStr2;
        }
        
        String contents = "<PhoneNumbers>" + phoneListingStr + "</PhoneNumbers>";
        // The joined elements become the body of a PXPUpdateMyAccountData request built from the
        // collected attributes.
        String fullXml = pb.toXmlWithBody("PXPUpdateMyAccountData", contents, "");
        return fullXml;
    }
	
    // Sends the update request on a background thread; the reply goes to saveHandler
    public  void sendUpdate(final String xml) {
		 // The dialog is indeterminate and not cancelable, and stays up until saveHandler
		 // dismisses it when the reply arrives.
		 progressDialog = ProgressDialog.show(activity, 
				 "Saving..", "", true, false);
		 progressDialog.show();
		 // Captures the credentials and URL as they are when the save starts, for use on the
		 // worker thread.
		 final String user = username;
		 final String pass = password;
		 final String url = urlString;
		 new Thread(new Runnable() {
			
			@Override
			public void run() {
				response = wsConnection.callWebService(user, pass, 
						url, xml, "true", "UpdateMyAccountData");	
				saveHandler.sendEmptyMessage(109);
			}
		}).start();
    	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the editor request triggers a save; a cancel leaves the data
		// unchanged and sends nothing.
		if (requestCode==122 & resultCode == Activity.RESULT_OK){
			String objStr = data.getStringExtra("myAccountDataString");

			Type type = new TypeToken<AccountData>() {}.getType();
			// The editor's JSON replaces the whole account object, which is then serialized and
			// sent.
			accountData = gson.fromJson(objStr, type);
			String xmlRequest = buildUpdateXml(accountData);
			sendUpdate(xmlRequest);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}    

}
