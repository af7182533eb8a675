/*
 * Edits one phone in a form. onCreate decodes the phone, or starts a blank one, labels the
 * controls from the MY_LANGUAGE preferences and fills the spinners from the account's lookups.
 * Save copies the controls into the phone with read() and hands it to finishWith. Delete marks the
 * phone with delete "true" and hands it on the same way, while cancel returns no data. finishWith
 * places the phone in the account's phoneListings and returns the whole account as JSON.
 */
package com.Fendanix.Modules.MyAccount;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.schedule.AppUtils;
import app.schedule.ListItem;
import resources.LayoutIds;
import resources.ResourceIds;

/**
 * Adds, changes or deletes one phone number of the account. Extra phoneRecordString holds the
 * phone as JSON, or "" for a new one; the account is the one AppUtils holds. The result carries the
 * whole changed account as JSON in myAccountDataString.
 */
public class MyAccountEditPhoneActivity extends Activity {

	AccountData account;
	Contact phone;
	/**
	 * True when phoneRecordString is missing or empty; it hides the delete button and makes
	 * finishWith append the phone instead of replacing a record.
	 */
	boolean isNew;
	Gson gson = new Gson();
	Spinner typeSpinner, phoneLevelSpinner, textLevelSpinner;
	EditText phoneField, extensionField;
	CheckBox primaryBox, contactBox, notListedBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.my_account_edit_phone);
		SharedPreferences prefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		account = AppUtils.getMyAccountData();
		String record = getIntent().getStringExtra("phoneRecordString");
		isNew = record == null || record.length() == 0;
		phone = isNew ? new Contact() : gson.fromJson(record, Contact.class);

		typeSpinner = (Spinner) findViewById(ResourceIds.edit_phone_type);
		phoneLevelSpinner = (Spinner) findViewById(ResourceIds.edit_phone_level);
		textLevelSpinner = (Spinner) findViewById(ResourceIds.edit_phone_text_level);
		phoneField = (EditText) findViewById(ResourceIds.edit_phone_number);
		extensionField = (EditText) findViewById(ResourceIds.edit_phone_extension);
		primaryBox = (CheckBox) findViewById(ResourceIds.edit_phone_primary);
		contactBox = (CheckBox) findViewById(ResourceIds.edit_phone_contact);
		notListedBox = (CheckBox) findViewById(ResourceIds.edit_phone_not_listed);
		Button saveButton = (Button) findViewById(ResourceIds.edit_phone_save);
		Button deleteButton = (Button) findViewById(ResourceIds.edit_phone_delete);
		Button cancelButton = (Button) findViewById(ResourceIds.edit_phone_cancel);

		primaryBox.setText(prefs.getString("PrimaryPhone", "Primary"));
		contactBox.setText(prefs.getString("iOS_Contact", "Contact"));
		notListedBox.setText(prefs.getString("NotListedMsg", "Not Listed"));
		extensionField.setHint(prefs.getString("PhoneExtension", "Extension"));
		phoneField.setHint(prefs.getString("iOS_Phone", "Phone"));
		saveButton.setText(prefs.getString("Save", "Save"));
		deleteButton.setText(prefs.getString("Delete", "Delete"));
		cancelButton.setText(prefs.getString("Cancel", "Cancel"));

		// The type is matched by lookup title and the two levels by summary; with no match, or a
		// null current value, the first entry is selected.
		fill(typeSpinner, account.phoneTypeLookups, phone.type, true);
		fill(phoneLevelSpinner, account.getAckWarnings(), phone.getPhoneCommunicationLevel(), false);
		fill(textLevelSpinner, account.getAckNotices(), phone.getTextCommunicationLevel(), false);
		// The level spinners are only hidden when acknowledgements are off; read() still takes
		// their selected items.
		int levels = account.isAckEnabled() ? View.VISIBLE : View.GONE;
		phoneLevelSpinner.setVisibility(levels);
		textLevelSpinner.setVisibility(levels);
		phoneField.setText(phone.phone);
		extensionField.setText(phone.extension);
		primaryBox.setChecked(phone.primary);
		contactBox.setChecked(phone.contact);
		notListedBox.setChecked(phone.notListed);
		deleteButton.setVisibility(isNew ? View.GONE : View.VISIBLE);

		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				read();
				finishWith(phone);
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Delete skips read(), so edits made in the form are not sent with the deleted
				// record.
				phone.delete = "true";
				finishWith(phone);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	// Lists the lookups' descriptions (byTitle) or values, selecting current
	private void fill(Spinner spinner, List<ListItem> lookups, String current, boolean byTitle) {
		List<String> labels = new ArrayList<String>();
		// Example: labels Home and Cell with current "cell" give selected 1; with duplicate labels
		// the last match wins, because selected is overwritten.
		int selected = 0;
		if (lookups != null) {
			for (ListItem item : lookups) {
				String label = byTitle ? item.getTitle() : item.getSummary();
				if (label != null && label.equalsIgnoreCase(current)) selected = labels.size();
				labels.add(label);
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// The call is skipped for an empty list, which leaves the spinner with nothing selected.
		if (!labels.isEmpty()) spinner.setSelection(selected);
	}

	private void read() {
		int type = typeSpinner.getSelectedItemPosition();
		// The spinner position indexes phoneTypeLookups because fill listed the lookups in the
		// same order; the bounds check leaves type and typeCode unchanged when no valid entry is
		// selected.
		if (account.phoneTypeLookups != null && type >= 0 && type < account.phoneTypeLookups.size()) {
			phone.type = account.phoneTypeLookups.get(type).getTitle();
			phone.typeCode = account.phoneTypeLookups.get(type).getSummary();
		}
		// getSelectedItem is null when a spinner has no entries; the stored level then stays as it
		// was.
		if (phoneLevelSpinner.getSelectedItem() != null) phone.setPhoneCommunicationLevel(phoneLevelSpinner.getSelectedItem().toString());
		if (textLevelSpinner.getSelectedItem() != null) phone.setTextCommunicationLevel(textLevelSpinner.getSelectedItem().toString());
		phone.phone = phoneField.getText().toString();
		phone.extension = extensionField.getText().toString();
		phone.primary = primaryBox.isChecked();
		phone.contact = contactBox.isChecked();
		phone.notListed = notListedBox.isChecked();
	}

	// Puts the phone in the account's list (replacing the record it was made from) and returns the account
	private void finishWith(Contact changed) {
		// A null list is created so that the first phone can be added.
		if (account.phoneListings == null) account.phoneListings = new ArrayList<Contact>();
		boolean replaced = false;
		if (!isNew) {
			for (int i = 0; i < account.phoneListings.size(); i++) {
				// Records are matched by personPhoneGu, so a phone whose GU is not found is
				// appended instead.
				if (account.phoneListings.get(i).personPhoneGu.equals(changed.personPhoneGu)) {
					account.phoneListings.set(i, changed);
					replaced = true;
					break;
				}
			}
		}
		if (!replaced) account.phoneListings.add(changed);
		Intent result = new Intent();
		// The caller receives the full account, phones included, as Gson JSON, and RESULT_OK tells
		// it to take this data.
		result.putExtra("myAccountDataString", gson.toJson(account));
		setResult(RESULT_OK, result);
		finish();
	}
}
