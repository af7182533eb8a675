package com.Fendanix.signaturerequestlibrary.SignatureRequest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Fendanix.signaturerequestlibrary.R;
import com.Fendanix.signaturerequestlibrary.SignatureRequest.Common.Constants;
import com.Fendanix.signaturerequestlibrary.SignatureRequest.Common.StaticData;
import com.Fendanix.signaturerequestlibrary.SignatureRequest.HandleData.HandleData;
import com.Fendanix.signaturerequestlibrary.SignatureRequest.Ws.WsConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen for accepting or rejecting one document. It reads credentials, service URL, disclaimer
 * and a DocumentInfo JSON from the intent extras, and returns RESULT_OK to the caller once a
 * signature is saved.
 */
public class DocumentSignatureActivity extends Activity implements View.OnClickListener {

	Bundle bundle;
	HandleData handleData = new HandleData();
	WsConnection wsConnection;
	ProgressDialog pDialog;
	/**
	 * parms is built on the main thread before each worker starts. The worker sets returnXML_Data
	 * before it posts to a handler, so the handler reads the reply only after it is written.
	 */
	String returnXML_Data, urlstring, username, password, parms, acceptOrReject,
			disclaimer;

	TextView tv_Clear, tv_TextSignature, tv_Instructions, tv_SignatureInfo;
	RelativeLayout rl_Back, rl_Signature, rl_SignatureCanvas, rl_ViewDocument,
			rl_HowToSign;
	EditText et_TypeSignature, et_RejectReason;
	Button btn_Signature, btn_Keyboard, btn_Accept, btn_Reject, btn_Cancel,
			btn_Save;

	Intent intent;
	InputMethodManager imm;
	int height_In_DP; // height of EditText in pixel to be set when keyboard is
						// shown
	CaptureSignatureView mSig;

	DocumentInfo documentInfo;
	DocumentData documentData;
	View v_Divider15;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signaturecapture);
		wsConnection = new WsConnection(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Bundle data from main activity
		bundle = getIntent().getExtras();
		username = bundle.getString("username");
		password = bundle.getString("password");
		urlstring = bundle.getString("urlstring");
		disclaimer = bundle.getString("disclaimer");

		String documentInfoJSON = bundle.getString("documentInfo");
		// convert string to json using Gson
		Gson jsonGson = new Gson();
		documentInfo = jsonGson.fromJson(documentInfoJSON,
				new TypeToken<DocumentInfo>() {
				}.getType());

		tv_Clear = (TextView) findViewById(R.id.tv_Clear);
		tv_TextSignature = (TextView) findViewById(R.id.tv_TextSignature);
		tv_Instructions = (TextView) findViewById(R.id.tv_Instructions);
		tv_SignatureInfo = (TextView) findViewById(R.id.tv_SignatureInfo);
		rl_Back = (RelativeLayout) findViewById(R.id.rl_Back);
		rl_Signature = (RelativeLayout) findViewById(R.id.rl_Signature);
		rl_SignatureCanvas = (RelativeLayout) findViewById(R.id.rl_SignatureCanvas);
		rl_ViewDocument = (RelativeLayout) findViewById(R.id.rl_ViewDocument);
		rl_HowToSign = (RelativeLayout) findViewById(R.id.rl_HowToSign);
		v_Divider15 = findViewById(R.id.divider15);
		et_TypeSignature = (EditText) findViewById(R.id.et_TypeSignature);
		et_RejectReason = (EditText) findViewById(R.id.et_RejectReason);
		btn_Signature = (Button) findViewById(R.id.btn_Signature);
		btn_Keyboard = (Button) findViewById(R.id.btn_Keyboard);
		btn_Accept = (Button) findViewById(R.id.btn_Accept);
		btn_Reject = (Button) findViewById(R.id.btn_Reject);
		btn_Cancel = (Button) findViewById(R.id.btn_Cancel);
		btn_Save = (Button) findViewById(R.id.btn_Save);

		// set Signature button by default to enable signature option
		btn_Signature.setBackgroundResource(R.color.blueLink);
		btn_Signature.setTextColor(Color.WHITE);
		// Height 0 keeps the typed-signature field out of view while drawing is the default mode.
		et_TypeSignature.getLayoutParams().height = 0;

		// set Accept button as default
		btn_Accept.setBackgroundResource(R.color.blueLink);
		btn_Accept.setTextColor(Color.WHITE);
		// "A" or "R". This value is sent as the Accept attribute when saving, and "R" makes a
		// reject reason mandatory.
		acceptOrReject = "A";

		// show disclaimer text on this screen
		tv_SignatureInfo.setText(disclaimer);

		// get height of EditText
		float density = getApplication().getBaseContext().getResources()
				.getDisplayMetrics().density;
		// Converts 25dp to pixels, e.g. density 2.0 gives 50 px. btn_Keyboard applies this height
		// to the typed-signature field.
		height_In_DP = (int) (25 * density);

		// Create a Signature Capture view and place within relative layout
		mSig = new CaptureSignatureView(this, null);
		// The canvas holds at most this one child. btn_Signature adds it back only when the count
		// is 0, and btn_Keyboard removes it only when the count is above 0.
		rl_SignatureCanvas.addView(mSig, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// Without document info no listeners are attached, so none of the controls respond.
		if (documentInfo != null) {
			// set text change listener for edittext, to set the text on
			// textview
			et_TypeSignature.addTextChangedListener(new TextWatcher() {
				// s contains the string typed in edittext
				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					tv_TextSignature.setText(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence text, int start,
											  int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
				}

			});

			tv_Clear.setOnClickListener(this);
			rl_Back.setOnClickListener(this);
			rl_ViewDocument.setOnClickListener(this);
			rl_HowToSign.setOnClickListener(this);
			btn_Signature.setOnClickListener(this);
			btn_Keyboard.setOnClickListener(this);
			btn_Accept.setOnClickListener(this);
			btn_Reject.setOnClickListener(this);
			btn_Cancel.setOnClickListener(this);
			btn_Save.setOnClickListener(this);
		}
	}

	/**
	 * Selected button gets blue fill and white text, the other a blue border and blue text. Both
	 * are always passed so each pair (Signature/Keyboard, Accept/Reject) shows exactly one
	 * selection.
	 */
	private void SwitchButtonColor(Button btnSelected, Button btnNonselected) {
		// switch style for selected button
		btnSelected.setBackgroundResource(R.color.blueLink);
		btnSelected.setTextColor(Color.WHITE);

		// switch style for non-selected button
		btnNonselected.setBackgroundResource(R.drawable.blueborder_whiteshade);
		btnNonselected.setTextColor(getResources().getColor(R.color.blueLink));
	}

	// Handler to get the latest data from Web service
	Handler documentInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pDialog != null)
				pDialog.dismiss();
			// parse xml data
			documentData = handleData.ParseDocumentData(returnXML_Data);
			// A non-empty error message shows an alert, and no file is written or opened.
			if (documentData != null && !documentData.getErrorMessage().isEmpty()) {
				StaticData.ShowAlertDialog(DocumentSignatureActivity.this,
						Constants.ThisAppName, documentData.getErrorMessage());

			} else if (documentData != null) {
				// A deleted document is never written to disk; only an alert is shown.
				if (!documentData.isDocDeleted()) {
					ViewDocument();
				} else
					StaticData.ShowAlertDialog(DocumentSignatureActivity.this,
							Constants.ThisAppName,
							"Document has been deleted, unable to view.");
			}
		}
	};

	// Handler to confirm the saved signature and return to the previous screen
	Handler saveSignatureHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pDialog != null)
				pDialog.dismiss();
			// An error in the reply is shown instead. The service answers a save with an empty
			// result, which comes back as the cast failure, so that one counts as saved.
			DocumentData reply = handleData.ParseDocumentData(returnXML_Data);
			if (reply != null && !reply.getErrorMessage().isEmpty()
					&& !reply.getErrorMessage().contains("cannot be cast to org.ksoap2.serialization.SoapPrimitive")) {
				StaticData.ShowAlertDialog(DocumentSignatureActivity.this,
						Constants.ThisAppName, reply.getErrorMessage());
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(
					DocumentSignatureActivity.this);
			builder.setTitle(Constants.ThisAppName);
			builder.setMessage("Signature Saved!");
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							intent = new Intent();
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					});
			builder.create().show();
		}
	};

	/**
	 * Writes the decoded document into Downloads/<app name> and opens it. Nothing is written if
	 * the file name resolves outside that folder.
	 */
	private void ViewDocument() {
		String fileName = documentData.getDocFileName();
		// the document is saved in the public Downloads folder, under the app name

		File mydir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + Constants.ThisAppName);
		if(!mydir.exists())
			mydir.mkdirs();

		File documentFile = new File(mydir, fileName);
		// The file name comes from the service reply. A name such as "../x" resolves outside mydir
		// and stops here before anything is written.
		if (!isInsideDirectory(mydir, documentFile))
			return;

		String path = documentFile.toString();


		if (getDecodedFile(documentData.getBase64Code(), path))
			OpenDocument(path);

	}

	/**
	 * The separator is appended so a sibling folder sharing the prefix does not pass. With base
	 * "/d/App/", the path "/d/AppOld/f" fails. The folder itself also fails. Returns false when a
	 * canonical path cannot be built.
	 */
	private boolean isInsideDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns true only after the bytes are written. Invalid Base64 or an I/O failure returns
	 * false, and the document is then not opened.
	 */
	private boolean getDecodedFile(String encodedString, String path) {
		try {
			byte[] data = Base64.decode(encodedString, Base64.DEFAULT);

			File fileDecodedString = new File(path);
			// Replaces a copy left by an earlier view of the same document.
			if (fileDecodedString.exists())
				fileDecodedString.delete(); // delete if file already exists

			// write bytes to a file
			FileOutputStream fileOS = new FileOutputStream(path);
			try {
				fileOS.write(data);
			} finally {
				fileOS.close();
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void OpenDocument(String path) {
		// relax the VM policy so a file Uri can be handed to another app
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		File file = new File(path);
		MimeTypeMap map = MimeTypeMap.getSingleton();
		String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String type = map.getMimeTypeFromExtension(ext);

		if (type == null)
			type = "*/*";

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri data = Uri.fromFile(file);

			intent.setDataAndType(data, type);

			// If startActivity fails, this screen finishes. The outer alert covers only failures
			// while building the intent.
			try {
				startActivity(intent);
			} catch (Exception e) {
				this.finish();
			}
		} catch (Exception e) {
			StaticData.ShowAlertDialog(DocumentSignatureActivity.this,
					"Error", "No program or app found to open attached file");
		}
	}

	/**
	 * Only request code 5 is handled. On PERMISSION_GRANTED the
	 * document already held in documentData is then written and opened again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case Constants.MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				ViewDocument();
			} else {
				Toast.makeText(
						this,
						"Storage Permission: In order to view report card, please enable storage option in Android App permission.",
						Toast.LENGTH_LONG).show();
			}
			return;
		}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_Clear) {
			et_TypeSignature.setText("");
			tv_TextSignature.setText("");
			mSig.ClearCanvas();

		} else if (v.getId() == R.id.rl_Back) {
			finish();

		} else if (v.getId() == R.id.rl_ViewDocument) {
			// Indeterminate, non-cancelable progress dialog; documentInfoHandler dismisses it.
			pDialog = ProgressDialog.show(DocumentSignatureActivity.this,
					Constants.ThisAppName, "", true, false);
			pDialog.show();

			// Identifies the document by the BOID, Property, RequestGU and DocGU passed in the
			// intent.
			parms = "<Parms><BOID>" + documentInfo.getBOID() + "</BOID>"
					+ "<Property>" + documentInfo.getProperty() + "</Property>"
					+ "<RequestGU>" + documentInfo.getRequestGU()
					+ "</RequestGU>" + "<DocGU>" + documentInfo.getDocGU()
					+ "</DocGU>" + "</Parms>";

			Thread loggingThread = new Thread(new Runnable() {
				@Override
				public void run() {
					returnXML_Data = wsConnection.GenericRequestMethod(
							username, password, urlstring, parms,
							"GetSignatureDocument");

					documentInfoHandler.sendEmptyMessage(0);
				}
			});
			loggingThread.start();

		} else if (v.getId() == R.id.rl_HowToSign) {
			final Dialog dialog = new SignatureHelpDialog(this);
			dialog.setContentView(R.layout.signature_help);

			// size the dialog to 90% of the screen
			Point size = new Point();
			this.getWindowManager().getDefaultDisplay().getSize(size);
			dialog.getWindow().setLayout(
					(int) (size.x - (size.x * 0.1)),
					(int) (size.y - (size.y * 0.1)));
			dialog.show();

		} else if (v.getId() == R.id.btn_Signature) {
			// switch styles for selected and non-selected buttons
			SwitchButtonColor(btn_Signature, btn_Keyboard);

			// set instructional text above signature area
			tv_Instructions
					.setText("Please sign above the red line in the box below");

			// clear any text in edittext from keyboard option
			et_TypeSignature.setText("");
			tv_TextSignature.setText("");

			// hide keyboard from screen if open
			imm.hideSoftInputFromWindow(
					et_TypeSignature.getWindowToken(), 0);

			// set Signature view on this section
			if (rl_SignatureCanvas.getChildCount() == 0)
				rl_SignatureCanvas.addView(mSig, -1, -1);

			// set height of edittext to 0 by setting default value of this
			// view to 0
			et_TypeSignature.getLayoutParams().height = 0;

		} else if (v.getId() == R.id.btn_Keyboard) {
			// switch styles for selected and non-selected buttons
			SwitchButtonColor(btn_Keyboard, btn_Signature);

			// clear any potential signature
			mSig.ClearCanvas();

			// set instructional text above signature area
			tv_Instructions
					.setText("Please type your name in the box above 'Accept/Reject'");

			// open keyBoard on screen
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			et_TypeSignature.requestFocus();

			// remove signature view on this section
			if (rl_SignatureCanvas.getChildCount() > 0)
				rl_SignatureCanvas.removeView(mSig);

			// default value of this view to 25dp (for visibility)
			et_TypeSignature.getLayoutParams().height = height_In_DP;

		} else if (v.getId() == R.id.btn_Accept) {
			// switch styles for selected and non-selected buttons
			SwitchButtonColor(btn_Accept, btn_Reject);

			acceptOrReject = "A";
			// remove previous text, if any, from reject reason edittext
			et_RejectReason.setText("");
			// set visibility invisible
			et_RejectReason.setVisibility(View.INVISIBLE);
			// hide keyboard from screen if open
			imm.hideSoftInputFromWindow(
					et_TypeSignature.getWindowToken(), 0);

		} else if (v.getId() == R.id.btn_Reject) {
			// switch styles for selected and non-selected buttons
			SwitchButtonColor(btn_Reject, btn_Accept);

			acceptOrReject = "R";
			// set visibility visible
			et_RejectReason.setVisibility(View.VISIBLE);
			// open keyBoard on screen
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			et_RejectReason.requestFocus();

		} else if (v.getId() == R.id.btn_Cancel) {
			finish();

		} else if (v.getId() == R.id.btn_Save) {
			// A reject needs a non-empty reason; an accept saves with an empty RejectReson.
			if (acceptOrReject.equalsIgnoreCase("R")
					&& et_RejectReason.getText().toString().isEmpty()) {
				StaticData.ShowAlertDialog(DocumentSignatureActivity.this,
						Constants.ThisAppName,
						"Please specify reject reason.");
			} else {
				pDialog = ProgressDialog.show(DocumentSignatureActivity.this,
						Constants.ThisAppName, "", true, false);
				pDialog.show();

				// The divider is hidden so it is not captured. The bitmap is whatever rl_Signature
				// shows at this moment, drawn strokes or typed text.
				v_Divider15.setVisibility(View.INVISIBLE);
				rl_Signature.setDrawingCacheEnabled(true);
				rl_Signature.buildDrawingCache();
				Bitmap bm = rl_Signature.getDrawingCache(); // get signature
															// view in bitmap

				// CONVERT BITMAP TO BASE64
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 has no effect.
				bm.compress(CompressFormat.PNG, 100, byteArrayOutputStream);
				byte[] byteArray = byteArrayOutputStream.toByteArray();
				String encodedImage = Base64.encodeToString(byteArray,
						Base64.DEFAULT);

				// The markup is written with &lt; and &gt; entities and passed through
				// StaticData.ParmsReplacer before sending. FileName is DocGU plus ".PNG", and
				// Base64Code carries a data URI prefix. The reject reason is escaped for its
				// attribute, '<' as &#60; so that ParmsReplacer leaves it.
				parms = "&lt;Parms&gt;&lt;SignPicDocumentData xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" &gt;"
						+ "&lt;DocumentDatas&gt;&lt;DocumentData RequestGU=\""
						+ documentInfo.getRequestGU()
						+ "\" DocGU=\""
						+ documentInfo.getDocGU()
						+ "\" FileName=\""
						+ documentInfo.getDocGU()
						+ ".PNG"
						+ "\" FileType=\"PNG\" RejectReson=\""
						+ et_RejectReason.getText().toString().trim().replace("&", "&amp;")
								.replace("\"", "&quot;").replace("<", "&#60;")
						+ "\" Accept=\""
						+ acceptOrReject
						+ "\"  Base64Code=\""
						+ "data:image/png;base64,"
						+ encodedImage
						+ "\" /&gt;"
						+ "&lt;/DocumentDatas&gt;&lt;/SignPicDocumentData&gt;&lt;/Parms&gt;";

				parms = StaticData.ParmsReplacer(parms);

				Thread loggingThread = new Thread(new Runnable() {
					@Override
					public void run() {
						returnXML_Data = wsConnection.GenericRequestMethod(
								username, password, urlstring, parms,
								"UpdateDocumentSignatureData");

						saveSignatureHandler.sendEmptyMessage(0);
					}
				});
				loggingThread.start();
				// The capture is already encoded, so the divider comes back at once while the
				// request runs on the worker.
				v_Divider15.setVisibility(View.VISIBLE);
			}
		}
	}
}
