/*
 * Lets the user edit the new-message and reply/forward mail signatures and the forwarding flag,
 * then saves them through a web-service call. onCreate fills the fields from the shared mail data
 * and wires the buttons. saveSignature builds the request XML, shows a progress dialog and calls
 * the service on a background thread. That thread stores the reply in the shared response field
 * and then posts to the handler, which reads the reply text, updates the mail data or shows an
 * error, and dismisses the dialog.
 */
package com.Fendanix.Modules.SynergyMail;

import mail.MailDataHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.ParmsBuilder;

import app.logging.Logger;

import resources.StringKeys;
import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

public class SynergyMailEditSignatureActivity extends Activity implements View.OnFocusChangeListener {
	Button cancelButton, saveButton;
	EditText replyField, newSignatureField;
	CheckBox forwardCheckBox;
	TextView infoText, forwardLabel;
	Bundle extras;
	/**
	 * response is written by the worker thread in saveSignature and read only after the handler
	 * receives its message, so it is set before handleMessage runs.
	 */
	String username, password, serverUrl, progressTitle, response;
	ProgressDialog progressDialog;
	WsConnection connection;

	/**
	 * Created as a field initializer during construction, so its messages are handled on the
	 * thread that built the activity, where dialogs, toasts and finish() can be called.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A SoapObject-to-SoapPrimitive cast error is treated as a successful save.
			if (response.contains("org.ksoap2.serialization.SoapObject cannot be cast to org.ksoap2.serialization.SoapPrimitive")) {

				// Reuses the launching intent as the result, so the caller gets its own extras
				// back plus RESULT=refresh.
				Intent resultIntent = getIntent();

				resultIntent.putExtra("RESULT", "refresh");

				setResult(Activity.RESULT_OK, resultIntent);

				MailDataHandler mailData = AppUtils.getMailData();
				// The fields are stored as HTML, the same form that was sent. onCreate turns them
				// back into styled text with Html.fromHtml when the screen is reopened.
				mailData.newSignature = Html.toHtml(newSignatureField.getText());
				mailData.replySignature = Html.toHtml(replyField.getText());
				if (forwardCheckBox.isChecked()) {
					mailData.enableForwarding = true;
				} else {
					mailData.enableForwarding = false;
				}

				Toast.makeText(SynergyMailEditSignatureActivity.this, "Signature Saved!", Toast.LENGTH_SHORT)
						.show();

				finish();


			} else if (response.contains("<Exception>The operation timed out")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SynergyMailEditSignatureActivity.this);
				builder.setTitle("Error");
				builder.setMessage("The Network is unavailable.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();

			} else if (response.contains("<Exception>") && response.contains("position:START_TAG <html>")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SynergyMailEditSignatureActivity.this);
				builder.setTitle("Error");
				builder.setMessage("School District Server is not available.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();

			} else if (response.contains("<RT_ERROR")) {
				// The start offset is 15, one more than the 14-character key "ERROR_MESSAGE=", so
				// one extra character is skipped. The end is one character before the first '>' in
				// the reply.
				String errorMessage = response.substring(response.indexOf("ERROR_MESSAGE=") + 15, response.indexOf(">") - 1);
				AlertDialog.Builder builder = new AlertDialog.Builder(SynergyMailEditSignatureActivity.this);
				builder.setTitle("Error");
				builder.setMessage(errorMessage);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
			}

			// Runs after every branch, including a reply that matches none of them, so the
			// progress dialog is dismissed once for each call.
			progressDialog.dismiss();
		}
	};

	/**
	 * Sends both signatures as escaped HTML and the checkbox as the literal strings "true" or
	 * "false".
	 */
	void saveSignature() {
		ParmsBuilder parm = new ParmsBuilder();
		parm.addAttribute("NewSignature", AppUtils.escapeXml(Html.toHtml(newSignatureField.getText()), false));
		parm.addAttribute("ReplySignature", AppUtils.escapeXml(Html.toHtml(replyField.getText()), false));

		if (forwardCheckBox.isChecked()) {
			parm.addAttribute("ForwardEmailSetting", "true");
		} else {
			parm.addAttribute("ForwardEmailSetting", "false");
		}

		// Copies the fields into final locals so the anonymous Runnable can capture the values
		// held at click time.
		final String user = username;
		final String pass = password;
		final String url = serverUrl;
		// Wraps the attributes in a SynergyMailSignatureXML element. The current child index from
		// the settings state is added as a childIntID element.
		final String parmsXml = parm.toXml("SynergyMailSignatureXML", "<childIntID>" + AppUtils.getSettingsState()
				.getIndexValue() + "</childIntID>");
		Logger.log(parmsXml);
		// The dialog is indeterminate and not cancelable (the last two arguments), so it stays up
		// until the handler dismisses it.
		progressDialog = ProgressDialog.show(SynergyMailEditSignatureActivity.this, progressTitle, "", true, false);
		progressDialog.show();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call made off the main thread. The response must be assigned
				// before sendEmptyMessage so the handler sees the reply.
				response = connection.callWebService(user, pass, url, parmsXml, "true", "SynergyMailSaveSignatures");
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.synergyMailEditSignature);

		connection = new WsConnection(this);

		cancelButton = (Button) findViewById(ResourceIds.cancelButton);
		saveButton = (Button) findViewById(ResourceIds.saveButton);
		replyField = (EditText) findViewById(ResourceIds.replySignatureText);
		newSignatureField = (EditText) findViewById(ResourceIds.newSignatureText);
		forwardCheckBox = (CheckBox) findViewById(ResourceIds.forwardCheckBox);
		infoText = (TextView) findViewById(ResourceIds.forwardInfoText);
		forwardLabel = (TextView) findViewById(ResourceIds.forwardLabelText);

		TextView newMessageLabel = (TextView) findViewById(ResourceIds.newMessageLabel);
		TextView repliesLabel = (TextView) findViewById(ResourceIds.repliesLabel);
		TextView titleLabel = (TextView) findViewById(ResourceIds.titleLabel);

		// Labels come from the saved language preferences. Each key falls back to the given
		// English default when it is absent.
		SharedPreferences prefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		String pleasewait = prefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		String cancel = prefs.getString("MyCancel", "Cancel");
		String editSig = prefs.getString(StringKeys.mailEditSignatures, "Edit Signatures");
		String saveStr = prefs.getString(StringKeys.mailSave, "Save");
		String newMessage = prefs.getString(StringKeys.mailNewMessage, "New Message");
		String reply = prefs.getString(StringKeys.mailRepliesForwards, "Replies/Forwards");
		String enableForwarding = prefs.getString(StringKeys.mailEnableForwarding, "Mail_EnableForwarding");

		progressTitle = pleasewait;
		// The launching intent must carry extras with username, password and urlstring.
		// getExtras() returns null when there are none, and the next line would then fail.
		extras = getIntent().getExtras();

		username = extras.getString("username");
		password = extras.getString("password");
		serverUrl = extras.getString("urlstring");

		MailDataHandler mailData = AppUtils.getMailData();
		newSignatureField.setText(Html.fromHtml(mailData.newSignature));
		replyField.setText(Html.fromHtml(mailData.replySignature));

		cancelButton.setText(cancel);
		saveButton.setText(saveStr);
		titleLabel.setText(editSig);
		forwardLabel.setText(enableForwarding);
		newMessageLabel.setText(newMessage);
		repliesLabel.setText(reply);

		// Only the new-message field starts focused, so it starts with the focused background and
		// the reply field with the normal one.
		newSignatureField.requestFocus();
		newSignatureField.setBackgroundResource(DrawableIds.field_focused_background);
		replyField.setBackgroundResource(DrawableIds.field_normal_background);

		MailDataHandler forwardingData = AppUtils.getMailData();
		// The forwarding controls are hidden when forwarding is off or there are no addresses, for
		// example an empty emailAddresses string. INVISIBLE keeps their layout space.
		if (!forwardingData.forwardingEnabled || forwardingData.emailAddresses.length() == 0) {
			forwardCheckBox.setVisibility(View.INVISIBLE);
			infoText.setVisibility(View.INVISIBLE);
			forwardLabel.setVisibility(View.INVISIBLE);
		}

		if (mailData.enableForwarding) {
			forwardCheckBox.setChecked(true);
		} else {
			forwardCheckBox.setChecked(false);
		}

		// The forwarding address text is shown in the info line even when that line is hidden.
		infoText.setText(mailData.emailAddresses);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSignature();
			}
		});

		// Each field gets its own listener that swaps only its own background on focus changes.
		replyField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					replyField.setBackgroundResource(DrawableIds.field_focused_background);
				} else {
					replyField.setBackgroundResource(DrawableIds.field_normal_background);
				}
			}
		});

		newSignatureField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					newSignatureField.setBackgroundResource(DrawableIds.field_focused_background);
				} else {
					newSignatureField.setBackgroundResource(DrawableIds.field_normal_background);
				}
			}
		});
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view == newSignatureField && hasFocus) {
			newSignatureField.setBackgroundResource(DrawableIds.field_focused_background);
		} else {
			newSignatureField.setBackgroundResource(DrawableIds.field_normal_background);
		}

		if (view == replyField && hasFocus) {
			replyField.setBackgroundResource(DrawableIds.field_focused_background);
		} else {
			replyField.setBackgroundResource(DrawableIds.field_normal_background);
		}
	}
}
