/*
 * Shows an online-registration document list for one family: it fetches the data from a web
 * service, lists it, and opens detail or registration screens from it. loadData shows a progress
 * dialog and calls GetOLRInitialData on a background thread, storing the raw reply in response. It
 * then posts loadedMessage to handler. The handler runs on the thread that created it, parses the
 * reply into documentData, and either shows an error dialog or calls refreshList. Returning from
 * either child screen starts loadData again, so the list is reloaded after every visit.
 */
package com.Fendanix.Modules.OLR_Documents;

import R.DocumentItemAdapter;
import R.DocumentsXmlHandler;
import R.OlrDocument;
import R.Person;
import R.Section;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.WebViewOnlyActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.LayoutIds;
import resources.ResourceIds;

import java.util.Iterator;
import java.util.List;

public class OLR_Doc_ListFamilyAndStudentsActivity extends Activity {

	public OLR_Doc_ListFamilyAndStudentsActivity() {

	}

	DocumentItemAdapter adapter;
	ProgressDialog progressDialog;
	RelativeLayout registrationLayout, familyLayout;
	Intent nextIntent;
	DocumentsXmlHandler documentData;
	Button closeButton;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult treats both codes the same
	 * way.
	 */
	final int requestCodeDocuments = 1;
	private final int requestCodeRegistration = 10;
	private final int loadedMessage = 110;
	Bundle extras;
	String username, password, serverUrl;
	TextView headerText;
	ListView documentList;

	/**
	 * Written by the loader thread and read by handler only after loadedMessage arrives.
	 */
	String response;
	String progressTitle;

	/**
	 * Both are built when the activity object is constructed, so every load reuses the same
	 * connection and parser.
	 */
	WsConnection connection = new WsConnection(OLR_Doc_ListFamilyAndStudentsActivity.this);
	XmlResponseParser parser = new XmlResponseParser();

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this activity, so UI
	 * work here runs off the loader thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// An RT_ERROR reply goes to the branch below, which shows its message.
			if ((response != null) && (msg.what == loadedMessage) && !response.contains("<RT_ERROR")) {
				// Only a reply that contains OLRInitialData is parsed; any other reply that has no
				// RT_ERROR falls through to the exception checks.
				if (response.contains("OLRInitialData")) {
					documentData = parser.parseInitialData(response, OLR_Doc_ListFamilyAndStudentsActivity.this);

					// If the parser reports an error, the dialog is shown and the method returns,
					// so the stored handler and the list keep their previous data.
					if (documentData.errorMessage.length() > 0) {
						AlertDialog.Builder var = new AlertDialog.Builder(OLR_Doc_ListFamilyAndStudentsActivity.this);
						var.setMessage(documentData.errorMessage);

						var.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();

							}
						});

						AlertDialog error = var.create();
						error.show();
						return;
					}
					// The handler is published through AppUtils before the list is rebuilt, so
					// screens opened from the list can read the same data.
					AppUtils.setDocumentsXmlHandler(documentData);
					refreshList();
				} else {
					// The timeout text also contains <Exception>, so it has to be tested before
					// the general exception case or it would get the server message.
					if (response.contains("<Exception>The operation timed out")) {
						AlertDialog.Builder var = new AlertDialog.Builder(OLR_Doc_ListFamilyAndStudentsActivity.this);
						var.setTitle("Error");
						var.setMessage("The Network is unavailable.");

						var.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();

							}
						});

						AlertDialog error = var.create();
						error.show();

					} else if (response.contains("<Exception>")) {
						AlertDialog.Builder var = new AlertDialog.Builder(OLR_Doc_ListFamilyAndStudentsActivity.this);
						var.setTitle("Error");
						var.setMessage("School District Server is not available.");

						var.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();

							}
						});

						AlertDialog error = var.create();
						error.show();

					} else if (response.contains("<RT_ERROR")) {

					}

				}

			} else if (response != null) {

				if (response.contains("<RT_ERROR")) {
					// Adding 15 skips the 14 characters of ERROR_MESSAGE= plus the opening quote,
					// and the end stops one character before the first >. For <RT_ERROR
					// ERROR_MESSAGE="Bad login"> this yields Bad login.
					int startIndx = response.indexOf("ERROR_MESSAGE=") + 15;
					int endIndx = response.indexOf(">") - 1;
					String s = response.substring(startIndx, endIndx);

					AlertDialog.Builder var = new AlertDialog.Builder(OLR_Doc_ListFamilyAndStudentsActivity.this);
					var.setTitle("OLR Data");
					var.setMessage(s);

					var.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});

					AlertDialog error = var.create();
					error.show();

				}
			}

		}
	};

	private void loadData() {

		// The dialog is indeterminate and cannot be cancelled, so it stays up until handler
		// dismisses it.
		progressDialog = ProgressDialog.show(OLR_Doc_ListFamilyAndStudentsActivity.this, progressTitle, "", true, false);
		progressDialog.show();
		new Thread(new Runnable() {
			public void run() {
				// If no language has been saved, the empty default sends code 00 instead.
				String lng_code = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE).getString("SELECTED_LANGUAGE_CODE",
						"");
				String ParentVUEParms;
				if (lng_code.length() > 0)
					ParentVUEParms = "<Parms><Languagecode>" + lng_code + "</Languagecode></Parms>";
				else
					ParentVUEParms = "<Parms><Languagecode>00</Languagecode></Parms>";

				// This is a blocking call, which is why it runs on this thread rather than the UI
				// thread.
				response = connection.callWebService(username, password, serverUrl, ParentVUEParms, "true",
						"GetOLRInitialData");

				handler.sendEmptyMessage(loadedMessage);

			}
		}).start();

	}

	/**
	 * Counts only the sections of the first entry in families. For example, 3 documents of which 1
	 * has a file name give "Documents: 1/3". If the list is empty or null, both counts stay 0.
	 */
	void updateDocumentCounts() {

		TextView familyName = (TextView) findViewById(ResourceIds.titleTextViewId);
		TextView headerTxt = (TextView) findViewById(ResourceIds.docCountTxtViewId);

		int total = 0, notFound = 0;
		List<Person> familyL = documentData.families;

		Section section;
		OlrDocument document;

		if (familyL != null && familyL.size() > 0) {

			Person familyX = familyL.get(0);
			if (familyX != null) {
				familyName.setText("Family");
				Iterator sections = familyX.sections.iterator();

				while (sections.hasNext()) {
					section = (Section) sections.next();
					Iterator documents = section.documents.iterator();
					while (documents.hasNext()) {
						document = (OlrDocument) documents.next();
						total++;
						// counts documents that have a file attached
						if ((document.fileName != null) && (document.fileName.length() > 0))
							notFound++;
					}
				}
			}
		}
		headerTxt.setText("Documents: " + notFound + "/" + total);
	}

	/**
	 * A new adapter is built from the current documentData on every refresh, replacing the
	 * previous adapter on the list, and the counts are redrawn afterward.
	 */
	void refreshList() {

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		adapter = new DocumentItemAdapter(getApplicationContext(), this, documentData, extras);

		documentList.setAdapter(adapter);

		registerForContextMenu(documentList);

		updateDocumentCounts();

	}

	/**
	 * The selected person goes through AppUtils rather than the intent; only the credentials
	 * travel as extras.
	 */
	public void openStudentDocuments(Person student) {

		if (student != null) {

			AppUtils.setPerson(student);

			nextIntent = new Intent(OLR_Doc_ListFamilyAndStudentsActivity.this, OLR_Doc_StudentDocumentActivity.class);

			Bundle bundleExtras = new Bundle();
			bundleExtras.putString("username", username);
			bundleExtras.putString("password", password);
			bundleExtras.putString("urlstring", serverUrl);
			nextIntent.putExtras(bundleExtras);
			startActivityForResult(nextIntent, requestCodeDocuments);
		}

	}

	/**
	 * resultCode is not checked, so even a cancelled child screen causes a full reload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Reload the data after returning from either screen.
		case requestCodeDocuments:
		case requestCodeRegistration:
			loadData();
			return;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(LayoutIds.ne_olr_doc_main_screen);

		TextView top = (TextView) findViewById(ResourceIds.titleTextViewId);
		TextView headerTxt = (TextView) findViewById(ResourceIds.docCountTxtViewId);

		closeButton = (Button) findViewById(ResourceIds.closeDocButtonId);
		registrationLayout = (RelativeLayout) findViewById(ResourceIds.registerLayoutId);
		familyLayout = (RelativeLayout) findViewById(ResourceIds.familyLayoutId);

		// This shows whatever AppUtils holds until the load started below replaces it.
		documentData = AppUtils.getDocumentsXmlHandler();

		documentList = (ListView) findViewById(ResourceIds.docListId);
		headerText = (TextView) findViewById(ResourceIds.documentsHeaderTextViewId);

		// The extras are read without a null check, so the launching intent must supply username,
		// password and urlstring.
		extras = getIntent().getExtras();

		username = extras.getString("username");
		password = extras.getString("password");
		serverUrl = extras.getString("urlstring");

		loadData();

		familyLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the family row opens the documents of the first families entry, the same
				// entry that updateDocumentCounts counts.
				if (documentData.families.size() > 0) {

					Person student = documentData.families.get(0);
					openStudentDocuments(student);
				}
			}
		});

		// If the close button is clicked, finish and close the activity.
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		registrationLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nextIntent = new Intent(OLR_Doc_ListFamilyAndStudentsActivity.this, WebViewOnlyActivity.class);

				// These calls write into the activity's own extras Bundle, which refreshList also
				// passes to each new adapter, so whichScreen stays in it after the first tap.
				extras.putString("username", username);
				extras.putString("password", password);
				extras.putString("urlstring", serverUrl);
				extras.putString("whichScreen", "OLR_REGISTRATION");
				nextIntent.putExtras(extras);
				startActivityForResult(nextIntent, requestCodeRegistration);
			}
		});

	}

}
