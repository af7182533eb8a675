/*
 * Lists the account's acknowledgements and lets the user open one, answer it, or open its attached
 * document. loadAcknowledgement, saveAcknowledgement and loadAttachment each show a progress
 * dialog, call a web service on a new thread, store the reply in the shared response field and
 * post a message code to handler. Handler runs on the thread that created the activity; it
 * dismisses the dialog, screens the reply for error markers, then acts on the code. The flow is:
 * loadAcknowledgement fetches details (111), the Yes/No dialog calls saveAcknowledgement (112),
 * and a successful save records the answer on the current item and rebuilds the list adapter.
 * onCreate reads credentials and the service URL from the intent extras, and it must run before
 * any load call.
 */
package com.Fendanix.Modules.MyAccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import documents.DocumentDownloadHandler;
import documents.DocumentFile;

import resources.LayoutIds;
import resources.ResourceIds;

import java.io.File;

public class MyAccountAckListActivity extends Activity {
	String loadingText;
	String languageCode;
	ListView listView;
	Button closeButton;
	TextView titleView;
	String username = "";
	String password = "";
	String urlString = "";
	/**
	 * Holds the raw reply of the latest web service call. Each worker thread writes it just before
	 * posting its message code, and handler reads it.
	 */
	String response;
	AccountData session;
	/**
	 * Set by saveAcknowledgement before the request goes out, so the 112 branch knows which answer
	 * to write into ackItem.
	 */
	Boolean accepted;
	ProgressDialog progressDialog;
	WsConnection wsConnection;
	/**
	 * Item last passed to loadAcknowledgement or loadAttachment; the 112 branch stores the saved
	 * answer in its response field.
	 */
	AckListItem ackItem;
	/**
	 * Details parsed from the 111 reply; the Yes and No buttons pass this object to
	 * saveAcknowledgement.
	 */
	AckDetail ackDetail;
	AckListAdapter adapter;
	ListAdapter currentAdapter;
	XmlResponseParser helper = new XmlResponseParser();
	/**
	 * Kept from onCreate because each rebuild of the list adapter needs the same extras.
	 */
	Bundle extras;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before any check, so the progress dialog closes even when the reply is an
			// error.
			progressDialog.dismiss();
			// These three checks run before any code-specific branch. A timeout, an HTML page
			// where XML was expected, or an RT_ERROR reply shows the error dialog, and the message
			// is otherwise ignored.
			if( response.indexOf( "<Exception>The operation timed out" ) > -1){
				AppUtils.showErrorDialog(response, MyAccountAckListActivity.this);
				return;
			}
			if( response.indexOf( "<Exception>" ) > -1 && response.indexOf( "(position:START_TAG <html>" ) > -1){
				AppUtils.showErrorDialog(response, MyAccountAckListActivity.this);
				return;
			}
			if( response.indexOf( "<RT_ERROR" ) > -1){
				AppUtils.showErrorDialog(response,MyAccountAckListActivity.this);
				return;
			}
			// 111: details loaded, 112: answer saved, 104: attached document loaded
			if(msg.what == 111){
				ackDetail = helper.parseMyAccount(response, MyAccountAckListActivity.this);
				// An empty ackGu is treated as a failed request, so a generic error is shown
				// instead of the answer dialog.
				if(ackDetail.ackGu.length() > 0){
					// Defaults are used when the server leaves a field empty. For example, an
					// empty yes label keeps the button text "Yes".
					String message = "";
					String title = "ParentVUE";
					String no = "No";
					String yes = "Yes";
					if(ackDetail.getMessage().length() > 0)
						message = ackDetail.getMessage(); 
					if(ackDetail.getTitle().length() > 0)
						title = ackDetail.getTitle(); 
					if(ackDetail.getNoLabel().length() > 0)
						no = ackDetail.getNoLabel(); 
					if(ackDetail.getYesLabel().length() > 0)
						yes = ackDetail.getYesLabel(); 
					AlertDialog.Builder mbuilder = new AlertDialog.Builder(MyAccountAckListActivity.this);
					mbuilder.setTitle(title);
					mbuilder.setMessage(message);
					mbuilder.setPositiveButton(yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									saveAcknowledgement(ackDetail,true);
								}
							});
					mbuilder.setNegativeButton(no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									saveAcknowledgement(ackDetail,false);
								}
							});
					// Cancel closes the whole activity without saving an answer.
					mbuilder.setNeutralButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									finish();
								}
							});
					AlertDialog alert11 = mbuilder.create();
					alert11.show();
				}else{
					AlertDialog.Builder mbuilder = new AlertDialog.Builder(MyAccountAckListActivity.this);
					mbuilder.setTitle("ParentVUE");
					mbuilder.setMessage("Error requesting data. Please try again.");
					mbuilder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = mbuilder.create();
					alert11.show();
				}
			}else if(msg.what == 112){
				if(accepted)
					ackItem.response = "Yes";
				else
					ackItem.response = "No";
				// Tells My Account that an answer was saved.
				setResult(RESULT_OK);
				AlertDialog.Builder mbuilder = new AlertDialog.Builder(MyAccountAckListActivity.this);
				mbuilder.setTitle("ParentVUE");
				mbuilder.setMessage("Data Saved.");
				mbuilder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// The adapter is replaced only after the user taps Ok, and it is
								// built again from the same session and extras.
								adapter = new AckListAdapter(MyAccountAckListActivity.this, session,extras);
								currentAdapter = adapter;
								listView.setAdapter(adapter);
							}
						});
				AlertDialog alert11 = mbuilder.create();
				alert11.show();
			}else if(msg.what == 104){
				// A null handler or null document shows "Document is not available". A document
				// with an empty filePath ends the branch with no dialog.
				DocumentDownloadHandler dh = helper.parseWithContext(MyAccountAckListActivity.this, response);
				if(dh!= null && dh.document != null){
					DocumentFile df = dh.document;
					if(df.filePath.length()>0){
						// allow handing the file to another app
						StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
						// The empty VmPolicy replaces the process-wide policy, which turns off any
						// VM checks set earlier, including the file URI exposure check.
						StrictMode.setVmPolicy(builder.build());
						File file = new File(dh.document.filePath);
						MimeTypeMap map = MimeTypeMap.getSingleton();
						// The MIME type is found from the file name's extension; for example
						// "report.pdf" gives "pdf", which maps to "application/pdf". An unknown
						// extension maps to null, so the wildcard type is used and the system
						// offers any app.
						String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
						String type = map.getMimeTypeFromExtension(ext);
						if(type == null)
							type = "*/*";
						Intent intent = new Intent(Intent.ACTION_VIEW);
						try{
							Uri uri = null;
							// From API 24 on the file goes out as a content URI. The authority is
							// the package name plus ".provider", and it has to match a
							// FileProvider declared for this app.
							if (Build.VERSION.SDK_INT >= 24) {
								uri = FileProvider.getUriForFile(getApplicationContext(),
										getPackageName() + ".provider", file);
							} else {
								uri = Uri.fromFile(file);
							}
							intent.setDataAndType(uri, type);
							// Lets the receiving app read the content URI, which it could not open
							// otherwise.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							startActivity(intent);
						}catch (Exception e) {
							AlertDialog.Builder mbuilder = new AlertDialog.Builder(MyAccountAckListActivity.this);
							mbuilder.setTitle("Error");
							mbuilder.setMessage("No program or app found to open attached file");
							mbuilder.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
							AlertDialog alert11 = mbuilder.create();
							alert11.show();
						}
					}
				}else{
					AlertDialog.Builder mbuilder = new AlertDialog.Builder(MyAccountAckListActivity.this);
					mbuilder.setTitle("Error");
					mbuilder.setMessage("Document is not available");
					mbuilder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert11 = mbuilder.create();
					alert11.show();
				}
			}
		}
	};
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
		
	}
	/**
	 * Needs both pxpCfgAckGu and a file name. If either is empty, the progress dialog closes at
	 * once, an error is shown, and the list adapter is rebuilt when the user taps Ok.
	 */
	public void loadAttachment(AckListItem ackItem1){
		ackItem = ackItem1;
		progressDialog = ProgressDialog.show(MyAccountAckListActivity.this, "Loading..", "",
				true, false);
		progressDialog.show();

		// Copied into final locals so the worker thread uses the credentials present when the call
		// was made.
		final String username1 = this.username;
		final String password1 = this.password;
		final String urlString1 = this.urlString;
		if(ackItem.pxpCfgAckGu.length() > 0 && ackItem.getFileName().length()> 0 ){
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Names the acknowledgement and the file to fetch; the reply is handled by the
					// 104 branch, which opens the saved file.
					String request = "<Parms><PxpCfgAckGU>"+ackItem1.pxpCfgAckGu+"</PxpCfgAckGU>"
							+"<FileName>"+ackItem1.getFileName()+"</FileName>"
							+" </Parms>";
					response = wsConnection.callWebService(username1, password1,
							urlString1, request, "true","GetContentOfAttachedDoc");
					handler.sendEmptyMessage(104);
				}
			});
			thread.start();
		}else{
			progressDialog.dismiss();
			AlertDialog.Builder mbuilder = new AlertDialog.Builder(MyAccountAckListActivity.this);
			mbuilder.setTitle("ParentVUE");
			mbuilder.setMessage("Unable to open file");
			mbuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							adapter = new AckListAdapter(MyAccountAckListActivity.this, session,extras);
							currentAdapter = adapter;
							listView.setAdapter(adapter);
						}
					});
			AlertDialog alert11 = mbuilder.create();
			alert11.show();
		}
	}
	/**
	 * Has no empty-GUID check. An empty pxpCfgAckGu is still sent, and a reply without an ackGu
	 * ends at the generic error dialog in the 111 branch.
	 */
	public void loadAcknowledgement(AckListItem ackItem1){
		ackItem = ackItem1;
		progressDialog = ProgressDialog.show(MyAccountAckListActivity.this, "Loading..", "",
				true, false);
		progressDialog.show();

		final String username1 = this.username;
		final String password1 = this.password;
		final String urlString1 = this.urlString;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// StudentGU is sent empty, so the request identifies the acknowledgement only by
				// its GUID.
				String request = "<Parms><AckGU>"+ackItem1.pxpCfgAckGu+"</AckGU>"
						+"<StudentGU></StudentGU> </Parms>";
				response = wsConnection.callWebService(username1, password1,
						urlString1, request, "true","GetAcknowledgementDetailsMobile");
				handler.sendEmptyMessage(111);
			}
		});
		thread.start();
	}
	/**
	 * accept true sends "Y" and false sends "N". The request and the accepted field are set on the
	 * calling thread before the worker starts, so handler sees the right value when 112 arrives.
	 */
	void saveAcknowledgement(AckDetail details,Boolean accept){
		progressDialog = ProgressDialog.show(MyAccountAckListActivity.this, "Saving..", "",
				true, false);
		progressDialog.show();

		final String username1 = this.username;
		final String password1 = this.password;
		final String urlString1 = this.urlString;
		this.accepted = accept;
		String status = "N";
		if(accept)
			status = "Y";
		final String request = "<Parms><AckGU>"+details.getAckGu()+"</AckGU>"
				+" <StudentGU></StudentGU> <Accept>"+status+"</Accept> </Parms>";
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				response = wsConnection.callWebService(username1, password1,
						urlString1, request, "true","UpdateAcknowledgementDetails");
				handler.sendEmptyMessage(112);
			}
		});
		thread.start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.my_account_ack_list);
		wsConnection = new WsConnection(this);
		closeButton = (Button) findViewById(ResourceIds.ack_list_close_button);
		listView =(ListView)findViewById(ResourceIds.ack_list_view);
		titleView = (TextView) findViewById(ResourceIds.ack_list_title);
		SharedPreferences pref = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String save = pref.getString("Save", "Save");
		String pleaseWait = pref.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		// A missing stored language code falls back to "00".
		languageCode = pref.getString("SELECTED_LANGUAGE_CODE", "");
		if(languageCode.length() == 0)
			languageCode ="00";
		loadingText = pleaseWait;
		// The intent must carry extras with username, password and urlstring. If there are no
		// extras, getExtras returns null and the next line throws.
		extras = getIntent().getExtras();
		username = extras.getString("username");
		password = extras.getString("password");
		urlString =  extras.getString("urlstring");
		// The session from AppUtils and the extras are the same pair used every time the adapter
		// is rebuilt.
		session = AppUtils.getMyAccountData();
		adapter = new AckListAdapter(MyAccountAckListActivity.this, session,extras);
		currentAdapter = adapter;
		listView.setAdapter(adapter);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing does not set a result itself. The caller gets RESULT_CANCELED unless a
				// save in this session already set RESULT_OK.
				MyAccountAckListActivity.this.finish();

			}
		});

	}
}
