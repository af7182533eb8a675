/*
 * Builds a PDF from photos the user takes with the camera or picks from the gallery, then shares
 * it by email, hands its file name back to the caller, or uploads it as Base64 through
 * WsConnection. The camera and library buttons go through runtime-permission checks; their results
 * come back in onActivityResult, which rescales each image to a PNG and appends it to the shared
 * attachments list. The attach and send-email buttons run showConfirmDialog, optionally
 * showFileNameDialog, and then generatePdf. generatePdf loads one WebView per attachment and,
 * after a delay, calls drawPages and writes the file. For uploads, a worker thread fills
 * responseText and outputUri before signalling responseHandler, which reads them on the main
 * thread.
 */
package com.Fendanix.Modules.AssignmentDropBox;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.JallaVex.Ws.WsConnection;

import app.logging.Logger;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GB_AssignmentDropBox_AddDocs_Activity extends Activity {

	android.content.SharedPreferences prefs;
	Uri outputUri;
	/**
	 * Holds the content URI of the last library pick on API 29 and above; it is also copied onto
	 * that attachment's DocumentFile.
	 */
	Uri pendingImageUri;
	WsConnection wsConnection;
	String URLString;
	String UserName, Password;
	Bitmap previewBitmap = null;
	String yesLabel, noLabel, backLabel, sendEmailLabel;
	String attachLabel, uploadToLabel, cancelLabel;
	String removePictureMessage, sendEmailMessage, fileNameTitle;
	String title;
	String measure;
	/**
	 * Base name of the generated PDF without the ".pdf" suffix. It starts as the sanitized Measure
	 * extra and is replaced by one of the dialogs before each generatePdf call.
	 */
	String fileName = "";
	String orgName = "", childName, GBTeacherID, GBStudentID, GBGradeBookID;
	ListView listView;
	TextView headerView, childNameView, titleView, extraView1, extraView2;
	ImageButton attachButton;
	ImageButton cameraButton;
	ImageButton libraryButton;
	ImageButton saveButton;
	TextView sendEmailButton;
	Button backButton;

	XmlResponseParser parser = new XmlResponseParser();
	/**
	 * Written by the upload thread and read by responseHandler once message 100 arrives.
	 */
	String responseText = "";
	/**
	 * Set in onCreate from a boolean extra, so it is non-null before any dialog unboxes it.
	 */
	Boolean doNotEditFileName;
	Bundle extras;
	String saveMessage;

	/**
	 * Capture target for the camera intent. It is restored from saved state so a capture survives
	 * the activity being recreated.
	 */
	File cameraFile;
	String pendingFilePath = null;
	Runnable generatePdfRunnable;

	ProgressDialog progressDialog;
	Handler pdfHandler;
	/**
	 * Ordered list of DocumentFile entries. Its order fixes both the list display and the PDF page
	 * order.
	 */
	List attachments = new ArrayList();
	/**
	 * Assigned true or false in onCreate, so the unboxing in onActivityResult and
	 * removeAttachmentDialog never sees null.
	 */
	Boolean fromSynergyMail;

	/**
	 * Handles camera results (102) and library results (103). On RESULT_OK it decodes a bitmap,
	 * rescales it, writes a PNG, appends a DocumentFile and rebuilds the list adapter. The
	 * visibility refresh at the end runs for every result, including cancelled ones.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 102 || requestCode == 103) { // camera 102,
														// library 103
			if (resultCode == RESULT_OK) {
				// The index-based prefix gives, for example, "img2_temp" when two attachments
				// already exist. createTempFile inserts random digits before ".png", so repeated
				// prefixes don't collide.
				String identifier = "img" + attachments.size() + "_temp";

				Bitmap bmToSave = null;

				Context context = getApplicationContext();
				String path = "";

				documents.DocumentFile doc = new documents.DocumentFile();

				File directory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				if (!directory.exists())
					directory.mkdirs();
				doc.identifier = identifier;
				// Falls back to the bare identifier so filePath is never null if creating the temp
				// file throws.
				doc.filePath = identifier;
				try {
					File fl = File.createTempFile(identifier, ".png", directory);
					doc.filePath = fl.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Below API 29 the picked URI is resolved to a filesystem path through the DATA
				// column and decoded from disk. From API 29 the image is decoded straight from the
				// content URI with ImageDecoder.
				if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
					if (android.os.Build.VERSION.SDK_INT < 29)
					{

						Uri selectedImage = data.getData();
						String[] filePath = { MediaStore.Images.Media.DATA };
						Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
						c.moveToFirst();
						int columnIndex = c.getColumnIndex(filePath[0]);
						String picturePath = c.getString(columnIndex);
						c.close();
						path = picturePath;
						bmToSave = BitmapFactory.decodeFile(picturePath);
					} else {
						pendingImageUri = data.getData();
						doc.imageUri = pendingImageUri;
						bmToSave = null;
						ImageDecoder.Source source =
								ImageDecoder.createSource(this.getContentResolver(), pendingImageUri);
						try {
							bmToSave = ImageDecoder.decodeBitmap(source);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else if (identifier.length() > 0) {

					// Camera branch: reads back the file that launchCamera created and passed to
					// the camera as EXTRA_OUTPUT.
					path = cameraFile.getAbsolutePath().toString();
					if (cameraFile.exists()) {
						bmToSave = BitmapFactory.decodeFile(cameraFile.getAbsolutePath());
					}
				}

				if (bmToSave != null) {
					int width = bmToSave.getWidth();
					int height = bmToSave.getHeight();
					Bitmap bitmap = Bitmap.createBitmap(bmToSave, 0, 0, width, height);

					// Fixes the width at 611 px and keeps the aspect ratio. For a 3000x4000 shot
					// the ratio is 1.3333, so the height becomes 814 after 814.67 is truncated.
					// This width matches the WebView minimum width in generatePdf.
					width = 611;

					double ratio = (double) bitmap.getHeight() / bitmap.getWidth();
					double temp = width * ratio;
					height = (int) temp;
					bmToSave = Bitmap.createScaledBitmap(bitmap, width, height, true);
					File fl = null;

					// For camera shots, the scaled PNG is written to the captured file's path and
					// the attachment points there. Otherwise (including library picks) it goes to
					// the temp file created above.
					if (requestCode == 102 && !TextUtils.isEmpty(path)) {
						doc.filePath = path;
						fl = new File(path);
					} else
						fl = new File(doc.filePath);

					try {
						FileOutputStream out = new FileOutputStream(fl);
						// PNG is lossless, so Bitmap.compress ignores the quality value of 90.
						bmToSave.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached only when decoding succeeded; a null bitmap is logged below and
					// leaves the list unchanged.
					attachments.add(doc);
					DocumentAdapter adapter;

					// Builds a new adapter over the same list rather than notifying the old one.
					adapter = new DocumentAdapter(this, attachments);
					listView.setAdapter(adapter);
					registerForContextMenu(listView);
				} else {
					Logger.log("Bitmap is null");

				}
			}
		}
		// With no attachments every action control is hidden. Otherwise attach and the header are
		// shown, and in mail mode save and send stay hidden while the header shows the attach
		// label.
		if (attachments.size() == 0) {
			attachButton.setVisibility(View.INVISIBLE);
			headerView.setVisibility(View.INVISIBLE);
			saveButton.setVisibility(View.INVISIBLE);
			sendEmailButton.setVisibility(View.INVISIBLE);
		} else {
			attachButton.setVisibility(View.VISIBLE);
			headerView.setVisibility(View.VISIBLE);

			headerView.setText(uploadToLabel + "Drop Box");

			if (fromSynergyMail) {
				saveButton.setVisibility(View.INVISIBLE);
				sendEmailButton.setVisibility(View.INVISIBLE);
				headerView.setText(attachLabel);
			} else {
				saveButton.setVisibility(View.VISIBLE);
				sendEmailButton.setVisibility(View.VISIBLE);
				headerView.setText(uploadToLabel + "Drop Box");
			}
		}

		// Checked last so the global save-disabled setting wins over the visibility chosen above.
		if (AppUtils.isSaveDisabled()) {
			saveButton.setVisibility(View.INVISIBLE);
			sendEmailButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) outState.putString("cameraFile", cameraFile.getAbsolutePath());
	}

	@Override
	public void onBackPressed() {
		close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.add_docs_activity);

		wsConnection = new WsConnection(this);
		// Restores the file that onSaveInstanceState stored for a pending camera capture.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null)
			cameraFile = new File(savedInstanceState.getString("cameraFile"));

		childNameView = (TextView) this.findViewById(ResourceIds.child_name);
		backButton = (Button) this.findViewById(ResourceIds.back_button);
		titleView = (TextView) this.findViewById(ResourceIds.title_text);
		attachButton = (ImageButton) this.findViewById(ResourceIds.attach_button);
		headerView = (TextView) this.findViewById(ResourceIds.header_text);
		listView = (ListView) this.findViewById(ResourceIds.attachments_list);

		titleView = (TextView) this.findViewById(ResourceIds.title_text);
		cameraButton = (ImageButton) this.findViewById(ResourceIds.camera_button);
		libraryButton = (ImageButton) this.findViewById(ResourceIds.library_button);
		saveButton = (ImageButton) this.findViewById(ResourceIds.save_button);
		sendEmailButton = (TextView) this.findViewById(ResourceIds.send_email_text);
		extraView1 = (TextView) this.findViewById(ResourceIds.extra_text1);
		extraView2 = (TextView) this.findViewById(ResourceIds.extra_text2);

		// Every label has a fallback default, so missing translations still produce text.
		prefs = getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		yesLabel = prefs.getString("Yes", "Yes");
		noLabel = prefs.getString("No", "No");
		backLabel = prefs.getString(StringKeys.mailBack, "Back");
		saveMessage = prefs.getString(StringKeys.saveAreYouSure, StringKeys.saveConfirm);
		sendEmailLabel = prefs.getString("ForgotSendEmail", "Send Email");
		attachLabel = prefs.getString(StringKeys.imageAttach, StringKeys.attach);
		uploadToLabel = prefs.getString(StringKeys.imageUploadTo, StringKeys.uploadTo);
		cancelLabel = prefs.getString("MyCancel", "Cancel");
		removePictureMessage =
				prefs.getString(StringKeys.imageAreYouSureRemovePicture, StringKeys.removePictureConfirm);
		sendEmailMessage = prefs.getString(StringKeys.iosSendEmailAreYouSure, StringKeys.emailConfirm);
		fileNameTitle = prefs.getString(StringKeys.fileEnterFileName, StringKeys.enterFileName);

		// The activity relies on launch extras: getIntent().getExtras() must not be null, and the
		// Measure extra must be non-null for the replaceAll below.
		extras = getIntent().getExtras();

		orgName = extras.getString("OrgzName");
		GBStudentID = extras.getString("GBStudentID");
		GBTeacherID = extras.getString("GBTeacherID");
		GBGradeBookID = extras.getString("GBGradeBookID");
		childNameView.setText(extras.getString("ChildName"));
		childName = extras.getString("ChildName");
		title = extras.getString("Title");
		measure = extras.getString("Measure");

		UserName = extras.getString("username");
		Password = extras.getString("password");
		URLString = extras.getString("urlstring");

		doNotEditFileName = extras.getBoolean("DoNotEditFileName", false);

		backButton.setText(backLabel);
		headerView.setText(uploadToLabel + "Drop Box");

		// Defaults to false when the extra is absent, which selects the drop-box title and the
		// save and upload controls.
		boolean mailLaunch = extras.getBoolean("launchedFromSynergyMail");
		if (mailLaunch) {
			fromSynergyMail = true;
			titleView.setText("Take Photo or Select from Library");
		} else {
			fromSynergyMail = false;
			titleView.setText(extras.getString("Title") + "-" + extras.getString("Measure"));
		}

		String s = extras.getString("Measure");
		String pattern = "[^A-Za-z0-9 ]";
		// Keeps only ASCII letters, digits and spaces; for example "Lab #3: Cells!" becomes "Lab 3
		// Cells".
		fileName = s.replaceAll(pattern, "");

		// Action controls stay hidden until the first attachment arrives in onActivityResult.
		headerView.setVisibility(View.INVISIBLE);
		attachButton.setVisibility(View.INVISIBLE);
		saveButton.setVisibility(View.INVISIBLE);
		sendEmailButton.setVisibility(View.INVISIBLE);

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});

		cameraButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launchCamera();
			}
		});

		libraryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickFromLibrary();
			}
		});

		attachButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// false selects the save path: upload, or return the file name in mail mode.
				showConfirmDialog(false);
			}

		});

		sendEmailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// true selects the path that builds the PDF and opens an email share chooser.
				showConfirmDialog(true);
			}

		});

		if (AppUtils.isSaveDisabled()) {
			saveButton.setVisibility(View.INVISIBLE);
			sendEmailButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 5: // library picker
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					pickFromLibrary();
				} else {
					Toast.makeText(this, "Storage Permission: In order to view pick a file to upload, please enable storage option in Android App permission.",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 6: // camera
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					launchCamera();
				} else {
					Toast.makeText(this, "Camera Permission: In order to take a photo, please enable camera option in Android App permission.",
							Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

	/**
	 * Adds one WebView per attachment to pdf_container and loads each with its page HTML. It then
	 * shows a progress dialog and posts a runnable, delayed 4000 ms, that draws the pages, writes
	 * the PDF and takes the email, mail-mode or upload branch.
	 */
	void generatePdf(boolean sendEmail) {

		ArrayList listOfWebViews = new ArrayList(attachments.size());
		RelativeLayout rl = findViewById(ResourceIds.pdf_container);
		PdfDocument pdfDocument;
		// Letter size, color, 72 dpi and no margins. drawPages still gives each page an explicit
		// 792x1024 PageInfo.
		final PrintAttributes attributes =
				new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
						.setMediaSize(PrintAttributes.MediaSize.NA_LETTER)
						.setResolution(new PrintAttributes.Resolution("key1", PRINT_SERVICE, 72, 72))
						.setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

		pdfDocument = new PrintedPdfDocument(this, attributes);

		// Each view's id is its attachment index. The 611x792 minimum size matches the 611 px
		// width images are scaled to.
		WebView wb[] = new WebView[attachments.size()];
		for (int i = 0; i < attachments.size(); i++) {
			wb[i] = new WebView(this);
			wb[i].setId(i);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			wb[i].setMinimumWidth(611);
			wb[i].setMinimumHeight(792);
			wb[i].setLayoutParams(lp);
			rl.addView(wb[i]);
			listOfWebViews.add(wb[i]);

		}

		int pageNumber = 0;
		try {
			for (int i = 0; i < attachments.size(); i++) {

				WebView wv = (WebView) listOfWebViews.get(i);
				documents.DocumentFile df = (documents.DocumentFile) attachments.get(i);
				// Page numbers in the footer start at 1.
				pageNumber = i + 1;
				String body = buildPageHtml(df, pageNumber);

				wv.clearCache(true);

				File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				if (!dir.exists())
					dir.mkdirs();

				String docPath = dir.getAbsolutePath();

				wv.loadDataWithBaseURL(dir.getAbsolutePath(), body, "text/html", "charset=UTF-8", null);

				WebSettings webSettings = wv.getSettings();
				webSettings.setBuiltInZoomControls(false);
				webSettings.setUseWideViewPort(true);

				webSettings.setJavaScriptEnabled(true);
				webSettings.setSupportMultipleWindows(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				webSettings.setLoadsImagesAutomatically(true);
				webSettings.setDomStorageEnabled(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setAllowFileAccess(true);
			}
		} catch (Exception e1) {
		}

		// Dismisses any earlier dialog so only one is referenced. The new one is indeterminate and
		// not cancelable.
		if (progressDialog != null) progressDialog.dismiss();
		progressDialog = ProgressDialog.show(GB_AssignmentDropBox_AddDocs_Activity.this, "Generating PDF..", "",
				true, false);
		progressDialog.show();

		// The name is taken now, after a dialog has set fileName, e.g. "Lab 3 Cells" plus a
		// timestamp and ".pdf".
		final String fn = fileName + ".pdf";
		// Created on the main thread, so the runnable runs there too and can draw views and touch
		// the UI.
		pdfHandler = new Handler();
		generatePdfRunnable = new Runnable() {
			public void run() {

				// Each WebView is drawn into a page, in list order, before the document is
				// written.
				drawPages(listOfWebViews, pdfDocument);

				File directory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				if (!directory.exists())
					directory.mkdirs();

				String pdfFileName = fn;
				if (!directory.exists())
					directory.mkdirs();

				File file;
				int SDK_INT;

				try {

					file = new File(directory, pdfFileName);
					FileOutputStream out = new FileOutputStream(file);
					pdfDocument.writeTo(out);
					out.close();

					SDK_INT = Build.VERSION.SDK_INT;
					// From API 30 a second copy goes under the first storage volume's Download
					// folder. directory now points there, so the email branch shares that copy.
					if (SDK_INT > 29) {
						// also keep a copy in the public Download folder
						StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
						StorageVolume volume = sm.getStorageVolumes().get(0);
						String actualPath = volume.getDirectory() + "/Download/ParentVUE";
						directory = new File(actualPath);
						if (!directory.exists())
							directory.mkdirs();

						file = new File(directory, pdfFileName);
						out = new FileOutputStream(file);

						pdfDocument.writeTo(out);
						out.close();
					}

					// Closed after all writes, so a PdfDocument can be written only in this one
					// run.
					pdfDocument.close();
				} catch (Exception e) {
					// Any write failure is rethrown on the main thread as a RuntimeException.
					throw new RuntimeException("Error generating file", e);
				}

				if (sendEmail) {

					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					file = new File(directory, pdfFileName);
					Uri uriToFile;

					// From API 24 the file is shared as a content URI through FileProvider, with
					// the authority being the package name plus ".provider". Older releases use a
					// plain file URI.
					if (SDK_INT >= 24) {
						android.content.Context context = getApplicationContext();
						uriToFile = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
					} else {
						uriToFile = Uri.fromFile(file);
					}

					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Assignment Report");
					emailIntent.setType("application/pdf");

					emailIntent.putExtra(Intent.EXTRA_STREAM, uriToFile);
					startActivity(Intent.createChooser(emailIntent, sendEmailLabel));

					// The activity stays open after the share chooser starts.
					progressDialog.dismiss();
				} else if (fromSynergyMail) {

					// Mail mode returns only the file name, including ".pdf", on the launching
					// intent with RESULT_OK.
					Bundle bundle = new Bundle();
					bundle.putString("FileName", pdfFileName);

					Intent i = getIntent();
					i.putExtras(bundle);

					setResult(RESULT_OK, i);
					if (progressDialog != null) progressDialog.dismiss();
					finish();

				} else {
					if (progressDialog != null) progressDialog.dismiss();
					progressDialog = ProgressDialog.show(GB_AssignmentDropBox_AddDocs_Activity.this,
							"Saving... Please Wait", "", true, false);
					progressDialog.show();

					final String pdfFileNameFinal = pdfFileName;
					try {
						// The upload runs on a worker thread because Android forbids network calls
						// on the main thread.
						Thread thrd = new Thread(new Runnable() {
							public void run() {
								File file = null;
								File directory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
								if (!directory.exists())
									directory.mkdirs();

								file = new File(directory, pdfFileNameFinal);
								// Set here on the worker thread and later read by responseHandler
								// for the FileURI extra.
								outputUri = Uri.fromFile(file);

								// Sends the whole PDF as Base64. Only measure is XML-escaped in
								// the description text.
								responseText = wsConnection.uploadGBDocumentData(UserName, Password, URLString,
										GBStudentID, GBTeacherID, GBGradeBookID, pdfFileNameFinal, "Assignment",
										"Attachment For:" + AppUtils.escapeXml(measure, true) + " " + childName + " " + title,
										AppUtils.readFileAsBase64(file.getAbsolutePath()));
								// Message 100 is the only signal responseHandler acts on for
								// success.
								responseHandler.sendEmptyMessage(100);
								return;
							}
						});
						thrd.start();
						// Hides the controls right after the thread starts so the same PDF isn't
						// submitted twice while uploading.
						saveButton.setVisibility(View.INVISIBLE);
						attachButton.setVisibility(View.INVISIBLE);
						sendEmailButton.setVisibility(View.INVISIBLE);
						headerView.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
					}
				}
			}

		};
		// give the WebViews time to render before drawing them into the PDF
		pdfHandler.postDelayed(generatePdfRunnable, 4000);
	}

	/**
	 * Returns a full HTML page with two 600x700 tables: the image at 580 px wide, then a footer.
	 * With childName "Ann", orgName "North" and page 2, the footer reads "Ann North  Page:2".
	 * String.valueOf turns a null name into the text "null", and htmlEncode escapes markup
	 * characters. A null filePath leaves only the empty paragraphs.
	 */
	private String buildPageHtml(documents.DocumentFile df, int pageNumber) {
		String d = "";

		if (df.filePath != null) {
			try {
				File file = new File(df.filePath);

				String imgPg = "";
				imgPg = imgPg
						+ "<table width=\"600\" height=\"700\" border=\"0\" cellspacing=\"1\" cellpadding=\"1\" class=\"t1\"> <tbody> <tr><td><img src=\"file://"
						+ file.getAbsolutePath() + "\" alt=\"\" style=\"width:580px; height:auto;\"></td></tr></tbody></table>";

				String footerPg = "";
				footerPg = footerPg
						+ "<table width=\"600\" height=\"700\" border=\"0\" cellspacing=\"1\" cellpadding=\"1\" class=\"t1\"> <tbody> <tr><td>"
						+ TextUtils.htmlEncode(String.valueOf(childName)) + " "
						+ TextUtils.htmlEncode(String.valueOf(orgName)) + "  Page:" + pageNumber + "</td></tr></tbody></table>";

				d = imgPg + footerPg;

			} catch (Exception e) {
			}
		}

		String c = "<!DOCTYPE html PUBLIC\"-//W3C//DTD HTML 4.01//EN\""
				+ " \"http://www.w3.org/TR/html4/strict.dtd\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> <meta http-equiv=\"Content-Style-Type\" content=\"text/css\">"
				+ " <title></title><meta name=\"Generator\" content=\"Cocoa HTML Writer\"><meta name=\"CocoaVersion\" content=\"1038.35\"><style type=\"text/css\"> </style> </head><body><p class=\"p1\"></p>"
				+ d
				+ "<p class=\"p1\"><br></p></body></html>";
		return c;

	}

	/**
	 * Yes either opens the file-name dialog, or, when doNotEditFileName is set, names the file
	 * childName, "_" and a yyyyMMdd_HHmmss timestamp and goes straight to generatePdf. No only
	 * closes the dialog.
	 */
	private void showConfirmDialog(final boolean sendEmail) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("ParentVUE");
		if (sendEmail) builder.setMessage(sendEmailMessage + " PDF?");
		else builder.setMessage(this.saveMessage);
		builder.setPositiveButton(yesLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				try {
					if (!doNotEditFileName) showFileNameDialog(sendEmail);
					else {
						fileName = childName + "_"
								+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());

						generatePdf(sendEmail);
					}

				} catch (android.content.ActivityNotFoundException anfe) {
				}
			}
		});
		builder.setNegativeButton(noLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();

		alert.show();
	}

	/**
	 * Suggests the sanitized Measure text followed directly by a timestamp, with no separator. Ok
	 * stores the entered text as fileName exactly as typed, and generatePdf adds ".pdf". Cancel
	 * produces no PDF.
	 */
	private void showFileNameDialog(final boolean sendEmail) {

		String suggestedName = fileName
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(fileNameTitle);
		builder.setMessage("");

		final EditText fileNameInput = new EditText(this);
		fileNameInput.setTextColor(android.graphics.Color.WHITE);
		fileNameInput.setText(suggestedName);
		builder.setView(fileNameInput);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
				String fname = fileNameInput.getText().toString();
				Logger.log("Filename : " + fname);
				fileName = fname;
				generatePdf(sendEmail);
			}
		});
		builder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;

			}
		});

		builder.show();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there. Any of the three
	 * error markers in responseText shows an error dialog and keeps the activity open.
	 */
	Handler responseHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (responseText.indexOf("<Exception>The operation timed out") > -1) {
				AppUtils.showErrorDialog(responseText, GB_AssignmentDropBox_AddDocs_Activity.this);
			} else if (responseText.indexOf("<Exception>") > -1
					&& responseText.indexOf("(position:START_TAG <html>") > -1) {
				AppUtils.showErrorDialog(responseText, GB_AssignmentDropBox_AddDocs_Activity.this);
			} else if (responseText.indexOf("<RT_ERROR") > -1) {
				AppUtils.showErrorDialog(responseText, GB_AssignmentDropBox_AddDocs_Activity.this);
			} else {
				if (msg.what == 100) {
					// Removes any pending PDF runnable, then returns SavingResult "100", the
					// uploaded file's path and fileName without ".pdf" before finishing.
					if (pdfHandler != null) pdfHandler.removeCallbacks(generatePdfRunnable);
					Intent im = new Intent();
					im.putExtra("SavingResult", "100");
					im.putExtra("FileURI", outputUri.getPath());
					im.putExtra("FileName", fileName);
					setResult(RESULT_OK, im);
					finish();
				}
			}
		}
	};

	/**
	 * Sets no result, so the caller gets RESULT_CANCELED unless one was set earlier.
	 */
	public void close() {
		finish();
	}

	/**
	 * Adds one page per WebView in list order, so PDF page order matches attachment order. Each
	 * view is shown, laid out at its current size, drawn onto the page canvas and hidden again.
	 * pdf must still be open. The list is cleared afterwards, and any failure is rethrown.
	 */
	public void drawPages(ArrayList webViews, PdfDocument pdf) {
		try {
			for (int i = 0; i < webViews.size(); i++) {

				WebView contentView = (WebView) webViews.get(i);
				contentView.setVisibility(View.VISIBLE);

				Logger.log("content size: " + contentView.getWidth() + " / " + contentView.getHeight());

				// Create and start a new 792 x 1024 PDF page.
				PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(792, 1024, 1).create();
				PdfDocument.Page page = pdf.startPage(pageInfo);

				Canvas canvas = page.getCanvas();

				// Layout the view and draw it on the PDF page.
				contentView.layout(0, 0, contentView.getWidth(), contentView.getHeight());
				Logger.log("content size: " + contentView.getWidth() + " / " + contentView.getHeight());
				contentView.draw(canvas);

				pdf.finishPage(page);

				// Hide the content again.
				contentView.setVisibility(View.GONE);
			}

			webViews.clear();

		} catch (Exception e) {
			throw new RuntimeException("Error generating file", e);
		}
	}

	/**
	 * Removes the entry at index and rebuilds the adapter. Visibility is then refreshed the same
	 * way as in onActivityResult.
	 */
	public void removeAttachmentDialog(final int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("ParentVUE");
		builder.setMessage(this.removePictureMessage);
		builder.setPositiveButton(yesLabel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
				try {
					attachments.remove(index);
					DocumentAdapter adapter;
					adapter = new DocumentAdapter(GB_AssignmentDropBox_AddDocs_Activity.this, attachments);
					listView.setAdapter(adapter);
					registerForContextMenu(listView);

					if (attachments.size() == 0) {
						attachButton.setVisibility(View.INVISIBLE);
						headerView.setVisibility(View.INVISIBLE);
						saveButton.setVisibility(View.INVISIBLE);
						sendEmailButton.setVisibility(View.INVISIBLE);
					} else {
						attachButton.setVisibility(View.VISIBLE);
						headerView.setVisibility(View.VISIBLE);
						if (fromSynergyMail) {
							saveButton.setVisibility(View.INVISIBLE);
							sendEmailButton.setVisibility(View.INVISIBLE);
							headerView.setText(attachLabel);
						} else {
							saveButton.setVisibility(View.VISIBLE);
							sendEmailButton.setVisibility(View.VISIBLE);
						}
					}
				} catch (android.content.ActivityNotFoundException anfe) {
				}
			}
		});
		builder.setNegativeButton(noLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();

		alert.show();
	}

	private void launchCamera() {

		// Without camera permission it asks with code 6 and returns; onRequestPermissionsResult
		// calls back in here on a grant.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 6);
			return;
		}

		// Replaces the VM policy with an empty one, which turns off StrictMode VM checks such as
		// the file-URI exposure check.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		Context context = getApplicationContext();

		String strDate = "img" + attachments.size() + "_temp";
		File directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (!directory.exists()) directory.mkdirs();
		try {
			// The capture file goes in the app's Pictures folder, named from the current
			// attachment count.
			cameraFile = File.createTempFile(strDate, ".png", directory);
		} catch (IOException e) {
		}
		Uri path1 = null;

		if (android.os.Build.VERSION.SDK_INT >= 24) {
			android.content.Context applicationContext = getApplicationContext();
			path1 = FileProvider.getUriForFile(applicationContext,
					getPackageName() + ".provider", cameraFile);

		} else {
			path1 = Uri.fromFile(cameraFile);
		}
		String imgName = cameraFile.getName();

		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The grant flags let the camera app write the full-size image to the provider URI.
		intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, path1);
		// The result arrives in onActivityResult as request 102, which reads cameraFile back.
		startActivityForResult(intentCamera, 102);

	}

	private void pickFromLibrary() {
		// Below API 29 storage permission (code 5) is requested first, because onActivityResult
		// there reads the picked image by file path. From API 29 no permission is asked, since the
		// image is decoded from its content URI. Both paths start the same gallery pick with
		// request 103.
		if (android.os.Build.VERSION.SDK_INT < 29) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 5);

				return;
			}
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(photoPickerIntent, 103);
		} else {

			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(photoPickerIntent, 103);
		}
	}
}
