/*
 * Collects a typed signature for one acknowledgment record, received as Gson JSON from the calling
 * screen, and returns it with a Y or N answer. onCreate labels the buttons from the record's
 * overrides or localized text and wires them. submitSignature accepts only the expected name and
 * then returns RESULT_OK with signature and Answer extras, which the caller reads under request
 * code 10.
 */
package com.Fendanix.Modules.Acknowledgment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.JallaVex.Ws.WsConnection;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.LayoutIds;
import resources.ResourceIds;

public class AcknowledgmentSignActivity extends Activity {
	TextView titleView;
	TextView parentNameView;
	TextView yesView;
	TextView noView;
	TextView cancelView;

	EditText signatureInput;

	Bundle extras;
	String username;
	String password;
	String urlString;

	AcknowledgmentData record;
	XmlResponseParser repository = new XmlResponseParser();
	Intent resultIntent;
    /**
     * Built in a field initializer with the activity as its argument, before onCreate runs.
     */
    WsConnection connection = new WsConnection(this);
    String yesText,noText,cancelText,invalidSignatureMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the keyboard hidden until the user taps the signature field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(LayoutIds.activity_acknowledgment_sign);

        SharedPreferences languagePrefs = getSharedPreferences(
                "MY_LANGUAGE", Context.MODE_PRIVATE);
        yesText = languagePrefs.getString("Yes", "Yes");
        noText = languagePrefs.getString("No", "No");
        cancelText = languagePrefs.getString("MyCancel", "Cancel");
        invalidSignatureMessage = languagePrefs.getString("ErrInvalidSignature", "Error Invalid Signature");
		titleView = (TextView) findViewById(ResourceIds.header_text);
		parentNameView = (TextView) findViewById(ResourceIds.parent_name_text);
		yesView = (TextView) findViewById(ResourceIds.sign_yes_button);
		noView = (TextView) findViewById(ResourceIds.sign_no_button);
		cancelView = (TextView) findViewById(ResourceIds.sign_cancel_button);
		signatureInput = (EditText) findViewById(ResourceIds.signature_input);

		extras = this.getIntent().getExtras();
		// The credentials are stored here but not used by any code on this screen.
		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");

		Gson gson = new Gson();
		String aStr = extras.getString("acknowledgmentRecord");
		// TypeToken supplies the target type that Gson needs to rebuild the record.
		Type type = new TypeToken<AcknowledgmentData>() {
		}.getType();
		record = gson.fromJson(aStr, type);

		final String parentName = extras.getString("Parent Formatted Name");

		// With a null record no listeners are set, so none of the buttons, Cancel included, does
		// anything.
		if (record != null) {
			titleView.setText(record.name);

			parentNameView.setText(parentName);
			if (record.yesButtonOverride != null && !record.yesButtonOverride.isEmpty()) {
                yesView.setText(record.yesButtonOverride);
            } else {
                yesView.setText(yesText);
            }
			if (!record.hideNoButton) {
				if (record.noButtonOverride != null && !record.noButtonOverride.isEmpty()) {
                    noView.setText(record.noButtonOverride);
                } else {
                    noView.setText(noText);
                }
			} else {
				// A hidden No button is collapsed to zero height instead of being made invisible.
				noView.getLayoutParams().height = 0;
			}
            cancelView.setText(cancelText);
			parentNameView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Tapping the shown parent name copies it into the input as a shortcut for
					// typing it.
					signatureInput.setText(parentName);
				}
			});

			yesView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					submitSignature("Y");
				}
			});

			noView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					submitSignature("N");
				}
			});

			cancelView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Finishing without setResult returns RESULT_CANCELED, which the caller
					// ignores.
					finish();

				}
			});
		}
	}

	private void submitSignature(String answer) {

		// Trimming means surrounding spaces do not affect the match; " Ann " is compared as "Ann".
		String signature = signatureInput.getText().toString().trim();

		// The trimmed input must match AppUtils.getUserFormattedName(), ignoring case. Anything else shows
		// the invalid-signature message and keeps the screen open.
		if (!signature.equalsIgnoreCase(AppUtils.getUserFormattedName())) {
			AppUtils.showMessageDialog("ParentVUE", invalidSignatureMessage, this);
			return;
		}
		 resultIntent = new Intent();
		resultIntent.putExtra("signature", signature);
		resultIntent.putExtra("Answer", answer);

		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}
}
