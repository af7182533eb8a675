/*
 * Shows a student's header (name, grade, organization, photo) and a list of required documents
 * passed in through the intent extras, and lets the user view or upload a document. Viewing sends
 * a content request on a worker thread and posts code 104. The handler then parses the reply and
 * opens a file of the returned name from the app's download directory. Uploading first launches a
 * file-picking activity with request code 10. onActivityResult then reads the chosen file from the
 * same directory, sends it Base64-encoded and posts code 105, and on an empty reply the row is
 * marked uploaded and the screen closes. response, selectedDocument, pendingUpload and
 * progressDialog are shared between these steps, so each step relies on the one before having set
 * them.
 */
package com.Fendanix.Modules.ViewDocuments;

import documents.DocumentDownloadHandler;
import documents.DocumentFile;

import mail.Attachment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import documentsetup.DocumentAdapter;
import documentsetup.DocumentItem;

import com.Fendanix.Modules.AssignmentDropBox.GB_AssignmentDropBox_AddDocs_Activity;
import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.ParmsBuilder;
import app.schedule.SettingsState;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.io.File;
import java.util.ArrayList;

public class StudentDocumentUploadActivity extends android.app.Activity
{
	Bundle extras;
	WsConnection connection;

	ImageView studentPhoto;
	TextView childNameView;
    TextView gradeView;
    TextView orgNameView;
    TextView documentsTitleView;
    TextView documentsDivView;
    Button backButton;
	Button homeButton;

	/**
	 * Raw list of DocumentItem rows from the DocumentSetupData extra; elements are cast to
	 * DocumentItem wherever they are read.
	 */
	private ArrayList documents;
    private DocumentFile transcript;
    private DocumentItem selectedDocument;
    private Attachment pendingUpload;
    private DocumentAdapter documentAdapter;

    XmlResponseParser parser = new XmlResponseParser();
    private ProgressDialog progressDialog;
    /**
     * Written by whichever worker thread ran last and read by handler after the matching message,
     * so only one request should be in flight at a time.
     */
    private String response = "";
	private String loadingMessage = "";
	String username = "";
	String password = "";
	String urlString = "";

    /**
     * Returns a File in the app-specific external Downloads directory, creating the directory if
     * it is missing; the file itself is not created. The StrictMode call replaces the process-wide
     * VM policy with one that has no checks enabled, which affects the whole app, not just this
     * method.
     */
    private File createStorageFile(String fileName)
    {
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		File downloadDirectory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		File downloadedFile = new File(downloadDirectory, fileName);
		if (!downloadDirectory.exists()) {
			downloadDirectory.mkdirs();
		}

        return downloadedFile;
    }

	/**
	 * Marks only the first row whose pxpCfgDocGU matches as uploaded under the new file name. The
	 * adapter is refreshed even when no row matches or the list is null.
	 */
	private void updateDocumentFile(String documentGU, String fileName)
	{
		if(documents == null)
		{
			documentAdapter.notifyDataSetChanged();
			return;
		}
		for(Object item : documents)
		{
			if(((DocumentItem)item).pxpCfgDocGU.equals(documentGU))
			{
				((DocumentItem) item).fileName = fileName;
				((DocumentItem) item).uploaded = true;
				break;
			}
		}
		documentAdapter.notifyDataSetChanged();
	}

    private void openFile(String fileName) {
        if (fileName.length() > 0)
        {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            File file = createStorageFile(fileName);

            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);

            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            }
            else
            {
                contentUri = Uri.fromFile(file);
            }

            String mimeType = mime.getMimeTypeFromExtension(extension);
            if (mimeType == null)
            {
                mimeType = "*/*";
            }

            try
            {
                Intent fileOpenIntent = new Intent(Intent.ACTION_VIEW);
                fileOpenIntent.setDataAndType(contentUri, mimeType);
                // The read grant lets the viewing app open the content URI without holding storage
                // permission itself.
                fileOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(fileOpenIntent);
            }
            catch(Exception e)
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Error");
                alertDialog.setMessage("No program or app found to open attached file" );
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = alertDialog.create();
                alert11.show();
            }
        }
    }

    private void requestStoragePermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			// Request code 5 is matched in onRequestPermissionsResult; nothing is requested when
			// the permission is already granted.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 5);
		}
	}

    /**
     * Bound to the main looper so it can open files, show dialogs and finish the activity. The
     * progress dialog is dismissed first for every message code.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppUtils.dismissProgressDialog(progressDialog);
            switch (msg.what) {
				case 104:
					DocumentDownloadHandler data = parser.parseWithContext(StudentDocumentUploadActivity.this, response);
					// Success needs a parsed document with non-empty content; openFile only
					// locates the file by name and does not write the content itself.
					if(data != null && data.document != null && !TextUtils.isEmpty(data.document.content))
					{
						transcript = data.document;
						openFile(data.document.fileName);
					}
					else
					{
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(StudentDocumentUploadActivity.this);
						alertDialog.setTitle("Error");
						alertDialog.setMessage("Transcript is not available");
						alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						AlertDialog alert11 = alertDialog.create();
						alert11.show();
					}
					break;

				case 105:
					// An empty response counts as a successful upload: the row is marked uploaded,
					// the screen returns RESULT_OK and closes. Any non-empty response leaves the
					// screen open and shows an alert.
					if(TextUtils.isEmpty(response))
					{
						updateDocumentFile(selectedDocument.pxpCfgDocGU, pendingUpload.documentName);
						setResult(RESULT_OK);
						finish();
					}
					else
					{
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(StudentDocumentUploadActivity.this);
						alertDialog.setTitle("Error");
						alertDialog.setMessage("Document could not be uploaded");
						alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						alertDialog.create().show();
					}
                    break;

                default:
                    break;
            }
        }
    };

    public void downloadDocument(DocumentItem data) {
        String xml;
        String gu = data.documentId;
        // A documentId of "0" (compared ignoring case) asks for the document by config GU and file
        // name; any other value asks by documentGU. For example, documentId "0" with fileName
        // "a.pdf" sends <Parms><PxpCfgDocGU>…</PxpCfgDocGU><FileName>a.pdf</FileName></Parms>.
        if(gu.equalsIgnoreCase("0"))
		{
			xml = String.format("<Parms>%s</Parms>", "<PxpCfgDocGU>"+data.pxpCfgDocGU+"</PxpCfgDocGU>" +
					"<FileName>" + data.fileName + "</FileName>");
		}
		else
		{
			xml = String.format("<Parms>%s</Parms>", "<DocumentGU>" + data.documentGU + "</DocumentGU>");
		}

        selectedDocument = data;
        // Any dialog still showing is closed before a new one opens, so at most one progress
        // dialog belongs to this activity.
        AppUtils.dismissProgressDialog(progressDialog);
		progressDialog = ProgressDialog.show(this, loadingMessage, "", true, false);
		progressDialog.show();

		final String requestXml = xml;
		new Thread(new Runnable() {
			public void run() {
				response = connection.callWebService(username, password, urlString, requestXml, "true", "GetContentOfAttachedDoc");
                /* Ask the handler to dismiss the dialog */
				handler.sendEmptyMessage(104);
			}
		}).start();
	}

    /**
     * Remembers the target row in selectedDocument so that onActivityResult knows where the chosen
     * file belongs, then opens the add-documents screen with file-pick options under request code
     * 10.
     */
    public void uploadDocument(DocumentItem data) {
        selectedDocument = data;

        Intent intent = new Intent(this, GB_AssignmentDropBox_AddDocs_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Measure","File");
        bundle.putString("ChildName", AppUtils.getSettingsState().getTitleText());
        bundle.putString("OrgzName", AppUtils.getSettingsState().getCodeText());
        bundle.putBoolean("launchedFromSynergyMail", true);
        bundle.putBoolean("DoNotEditFileName", false);
        intent.putExtras(bundle);
        startActivityForResult(intent,10);
	}

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10:
                if(resultCode == RESULT_OK) {
					// data must be non-null and carry a FileName extra when the result is
					// RESULT_OK; pendingUpload is created even when no upload follows.
					Bundle bundle = data.getExtras();
					String fileName = bundle.getString("FileName");

					pendingUpload = new Attachment();
					pendingUpload.documentName = fileName;
					// The upload runs only when a row was selected and a file of that name already
					// exists in the directory used by createStorageFile; otherwise the result is
					// silently ignored.
					if (!fileName.isEmpty() && selectedDocument != null) {
						File file = createStorageFile(fileName);
						if (file.exists()) {
							SettingsState state = AppUtils.getSettingsState();

							ParmsBuilder parms = new ParmsBuilder();
							parms.addAttribute("PxpCfgDocGU", selectedDocument.pxpCfgDocGU);
							parms.addAttribute("StudentGU", state.getStudentGU());
							parms.addAttribute("Filename", AppUtils.escapeXml(fileName, false));
							parms.addAttribute("Category", selectedDocument.category);

							// The whole file is read into memory and Base64-encoded into the
							// request body, with the child index from the settings state as the
							// parent element.
							final String xml = parms.toXmlWithBody("StudentDocumentUploadData",
									"<Base64Code>" + AppUtils.readFileAsBase64(file.getAbsolutePath()) + "</Base64Code>",
									"<childIntID>" + state.getIndexValue() + "</childIntID>");
							AppUtils.dismissProgressDialog(progressDialog);
							progressDialog = ProgressDialog.show(this, loadingMessage, "", true, false);
							progressDialog.show();

							new Thread(new Runnable() {
								public void run() {
									response = connection.callWebService(username, password, urlString, xml, "true", "PXPContentUpdateDocumentForParentsXML");
									/* Ask the handler to dismiss the dialog */
									handler.sendEmptyMessage(105);
								}
							}).start();
						}
					}
                }
			default:
				break;
        }
    }

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(LayoutIds.view_student_documents_upload_main);

		connection = new WsConnection(this);

		extras = getIntent().getExtras();

		documentsTitleView = findViewById(ResourceIds.Header);
		childNameView = findViewById(ResourceIds.Child_Name);
        gradeView = findViewById(ResourceIds.Child_Grade);
        orgNameView = findViewById(ResourceIds.OrgName);
		studentPhoto = findViewById(ResourceIds.StudentPhoto);

		backButton = findViewById(ResourceIds.back_Button);
		homeButton = findViewById(ResourceIds.home_Button);
        documentsDivView = findViewById(ResourceIds.Documents_Div);
		ListView documentList = findViewById(ResourceIds.documentListView);

		SharedPreferences myLanguage = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);

		loadingMessage = myLanguage.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		String gradeString = myLanguage.getString("GBGrade", "Grade");
		String backText  = myLanguage.getString("Navigation","Navigation");
		String homeText = myLanguage.getString("Home", "Home");
		String titleHeader = myLanguage.getString("NavDocuments", "Documents");

		documentsTitleView.setText(titleHeader);

		gradeView.setText(gradeString);
		backButton.setText(backText);
		homeButton.setText(homeText);

		// The launching intent must supply extras with ChildName, Grade, OrgzName and
		// DocumentsDiv, along with credentials and the document list.
		childNameView.setText(extras.getString("ChildName"));
		gradeView.setText(gradeString + ":" + extras.getString("Grade"));
		orgNameView.setText(extras.getString("OrgzName"));
		String documentText = extras.getString("DocumentsDiv");
		documentsDivView.setText(Html.fromHtml(documentText, Html.FROM_HTML_MODE_LEGACY));

		String imageString = extras.getString("Image");
		if( imageString != null && !imageString.equalsIgnoreCase("")) {
			// Flag 0 is Base64.DEFAULT. An empty or missing Image extra falls back to the bundled
			// default picture, which is cast to BitmapDrawable.
			byte[] imageByteArray = Base64.decode(imageString, 0);
			Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
			Bitmap roundImageBitmap = AppUtils.getCircularBitmap(imageBitmap);

			studentPhoto.setImageBitmap(roundImageBitmap);
		}
		else {
			Bitmap imageBitmap = ((BitmapDrawable) ContextCompat.getDrawable(getBaseContext(), DrawableIds.defaultstudentimage)).getBitmap();
			Bitmap roundImageBitmap = AppUtils.getCircularBitmap(imageBitmap);

			studentPhoto.setImageBitmap(roundImageBitmap);
		}

		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");

		// From API 33 the typed getSerializable overload is used; documents.getClass() here is
		// ArrayList, so the empty list only supplies that class.
		documents = new ArrayList();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			documents = extras.getSerializable("DocumentSetupData", documents.getClass());
		}
		else {
			documents = (ArrayList) extras.getSerializable("DocumentSetupData");
		}

        documentAdapter = new DocumentAdapter(this, documents);
        documentList.setAdapter(documentAdapter);

		registerForContextMenu(documentList);

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}});

		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(StudentDocumentUploadActivity.this, StudentListActivity.class);
				Bundle bundle = extras;
                intent.putExtras(bundle);
				// CLEAR_TOP brings an existing student list back to the front and finishes the
				// activities above it; the original extras, including credentials, are passed on.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}});

		// The storage permission is asked for only up to API 29, the last level where writing to
		// shared storage depends on it.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			requestStoragePermission();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissionsResult[], int[] grantResults) {
		// Only request code 5 from requestStoragePermission is handled. An empty grantResults (an
		// interrupted request) counts as a denial, and on denial the alert's OK button closes this
		// screen.
		if (requestCode != 5) {
			return;
		}

		if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Permission granted
		} else {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("Error");
			alertDialog.setMessage("Missing required permissions to access storage." );
			alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					StudentDocumentUploadActivity.this.finish();
				}
			});
			AlertDialog alert11 = alertDialog.create();
			alert11.show();
		}
	}
}
