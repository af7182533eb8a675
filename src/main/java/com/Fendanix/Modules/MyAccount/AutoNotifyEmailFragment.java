/*
 * Shows and edits the six auto-notify e-mail addresses held in the host activity's AccountData.
 * onCreateView fills each field from the account, then hides or disables fields according to the
 * account's visible and editable flags. It greys out the save button when the activity reports
 * notifications as not enabled, and any typing in a field re-enables both the button and that
 * flag. On save the addresses are validated, copied into AccountData, turned into request XML by
 * the activity and sent through it.
 */
package com.Fendanix.Modules.MyAccount;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import resources.ColorIds;
import resources.LayoutIds;
import resources.ResourceIds;
import app.schedule.AppUtils;

public class AutoNotifyEmailFragment extends Fragment {
	
	Button saveButton;
	
	TextView descriptionText;
	TextView primaryEmailLabel;
	EditText primaryEmailField;
	TextView email1Label;
	TextView email2Label;
	TextView email3Label;
	TextView email4Label;
	TextView email5Label;
	EditText email1Field;
	EditText email2Field;
	EditText email3Field;
	EditText email4Field;
	EditText email5Field;
	
	
	String languageCode;
	Bundle arguments;
	String loadingText;
	String username = "";
	String password = "";
	String urlString = "";
	
	AccountData accountData;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(LayoutIds.autoNotifyEmail, container, false);
		
		// The host must be a MyAccountMainActivity because the account and every later call go
		// through this cast; any other host throws ClassCastException here.
		accountData = ((MyAccountMainActivity) getActivity()).getAccount();
				
		saveButton = (Button)view.findViewById(ResourceIds.updateButton);
		
		descriptionText = (TextView)view.findViewById(ResourceIds.autoNotifyMessage);
		
		primaryEmailLabel = (TextView)view.findViewById(ResourceIds.primaryEmailLabel);
		primaryEmailField = (EditText)view.findViewById(ResourceIds.primaryEmailField);
		email1Label = (TextView)view.findViewById(ResourceIds.email1Label);
		email2Label = (TextView)view.findViewById(ResourceIds.email2Label);
		email3Label = (TextView)view.findViewById(ResourceIds.email3Label);
		email4Label = (TextView)view.findViewById(ResourceIds.email4Label);
		email5Label = (TextView)view.findViewById(ResourceIds.email5Label);
		email1Field = (EditText)view.findViewById(ResourceIds.email1Field);
		email2Field = (EditText)view.findViewById(ResourceIds.email2Field);
		email3Field = (EditText)view.findViewById(ResourceIds.email3Field);
		email4Field = (EditText)view.findViewById(ResourceIds.email4Field);
		email5Field = (EditText)view.findViewById(ResourceIds.email5Field);
		
		// Labels and messages come from the MY_LANGUAGE preferences, and the English text is the
		// default when a key is missing.
		SharedPreferences pref = getActivity().getSharedPreferences("MY_LANGUAGE", getActivity().MODE_PRIVATE);
		pref.getString("iOS_StudentList", "Student List");
		
		String updateLabel = pref.getString("Update", "Update");
		
		String loadingText = pref.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		
		languageCode = pref.getString("SELECTED_LANGUAGE_CODE", "");
		// A missing or empty stored language code becomes "00".
		if (languageCode.length() == 0) languageCode = "00";
		
		saveButton.setText(updateLabel);
		
		// The local loadingText shadows the field, so it is copied across here explicitly.
		this.loadingText = loadingText;
		
		
		// The activity's intent must carry extras or the getString calls throw
		// NullPointerException; a missing key only yields null for that value.
		arguments = getActivity().getIntent().getExtras();
		username = arguments.getString("username");
        password = arguments.getString("password");
        urlString = arguments.getString("urlstring");
        
        String message = pref.getString("MyAutoNotifyEmailMessage", "Auto Notify E-Mail: Enter the e-mail addresses (primary is required) that you want all active notifications sent to");
		
		descriptionText.setText(message);
				
		// Each field is filled even if it is hidden below, so a save writes the loaded value back
		// for any field the user cannot see.
		primaryEmailField.setText(accountData.primaryEmail);
		String label = pref.getString("MyPrimaryEmail", "Primary Email:");
		primaryEmailLabel.setText(label);
		
		email1Field.setText(accountData.email1);
		label = pref.getString("MyEmail1", "Email #1:");
		email1Label.setText(label);
		
		email2Field.setText(accountData.email2);
		label = pref.getString("MyEmail2", "Email #2:");
		email2Label.setText(label);
		
		email3Field.setText(accountData.email3);
		label = pref.getString("MyEmail3", "Email #3:");
		email3Label.setText(label);
		
		email4Field.setText(accountData.email4);
		label = pref.getString("MyEmail4", "Email #4:");
		email4Label.setText(label);
		
		email5Field.setText(accountData.email5);
		label = pref.getString("MyEmail5", "Email #5");
		email5Label.setText(label);
		
		// A button disabled and greyed here stays that way until the user edits one of the fields.
		if (!((MyAccountMainActivity) getActivity()).getNotifyEnabled()) {
			saveButton.setEnabled(false);
			saveButton.setTextColor(0xFF888888);
		}
		
		// Hiding uses INVISIBLE, so the field and its label keep their space in the layout, while
		// a visible but read-only address is shown disabled.
		if (accountData.primaryEmailVisible) {
			if (!accountData.primaryEmailEditable) {
				primaryEmailField.setEnabled(false);
			}
		} else {
			primaryEmailField.setVisibility(View.INVISIBLE);
			primaryEmailLabel.setVisibility(View.INVISIBLE);
		}
		
		if (accountData.email1Visible) {
			if (!accountData.email1Editable) {
				email1Field.setEnabled(false);
			}
		} else {
			email1Field.setVisibility(View.INVISIBLE);
			email1Label.setVisibility(View.INVISIBLE);
		}
		
		if (accountData.email2Visible) {
			if (!accountData.email2Editable) {
				email2Field.setEnabled(false);
			}
		} else {
			email2Field.setVisibility(View.INVISIBLE);
			email2Label.setVisibility(View.INVISIBLE);
		}
		
		if (accountData.email3Visible) {
			if (!accountData.email3Editable) {
				email3Field.setEnabled(false);
			}
		} else {
			email3Field.setVisibility(View.INVISIBLE);
			email3Label.setVisibility(View.INVISIBLE);
		}
		
		if (accountData.email4Visible) {
			if (!accountData.email4Editable) {
				email4Field.setEnabled(false);
			}
		} else {
			email4Field.setVisibility(View.INVISIBLE);
			email4Label.setVisibility(View.INVISIBLE);
		}
		
		if (accountData.email5Visible) {
			if (!accountData.email5Editable) {
				email5Field.setEnabled(false);
			}
		} else {
			email5Field.setVisibility(View.INVISIBLE);
			email5Label.setVisibility(View.INVISIBLE);
		}
		
		// The watchers are added only after the fields are filled, so loading the account's values
		// does not count as an edit and re-enable a disabled button.
		email1Field.addTextChangedListener(emailWatcher);
		email2Field.addTextChangedListener(emailWatcher);
		email3Field.addTextChangedListener(emailWatcher);
		email4Field.addTextChangedListener(emailWatcher);
		email5Field.addTextChangedListener(emailWatcher);
		primaryEmailField.addTextChangedListener(emailWatcher);
		
		saveButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// stays 1 only while the primary address is present (when the user can enter it) and every non-empty address is valid
				int error = 1;
								
				 // The primary address is required where it is shown and editable. Other empty fields
				 // skip validation and are saved as empty strings. Every non-empty field must pass
				 // AppUtils.isValidEmail.
				 if (primaryEmailField.getText().toString().length() > 0) {
					 if (!AppUtils.isValidEmail(primaryEmailField.getText().toString())) error = 0;
				 } else if (accountData.primaryEmailVisible && accountData.primaryEmailEditable) {
					 error = 0;
				 }
				 if (email1Field.getText().toString().length() > 0) {
					 if (!AppUtils.isValidEmail(email1Field.getText().toString())) error = 0;
				 }
				 if (email2Field.getText().toString().length() > 0) {
					 if (!AppUtils.isValidEmail(email2Field.getText().toString())) error = 0;
				 }
				 if (email3Field.getText().toString().length() > 0) {
					 if (!AppUtils.isValidEmail(email3Field.getText().toString())) error = 0;
				 }
				 if (email4Field.getText().toString().length() > 0) {
					 if (!AppUtils.isValidEmail(email4Field.getText().toString())) error = 0;
				 }
				 if (email5Field.getText().toString().length() > 0) {
					 if (!AppUtils.isValidEmail(email5Field.getText().toString())) error = 0;
				 }
				
				// For example, an empty primary field that is visible and editable sets error to
				// 0, so the dialog shows and the return leaves AccountData unchanged. The same
				// empty field passes when it is hidden, or visible but not editable.
				if (error != 1) {
					AlertDialog.Builder alert;
					alert = new AlertDialog.Builder(getActivity());
					alert.setTitle("ParentVUE");
					alert.setMessage("Please enter valid email.");
					alert.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						dialog.cancel();
					    }    
					});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();
					return;
				} 
				
				// Reached only when every check passed; all six values are copied, including those
				// of hidden and disabled fields, before the activity builds the request from the
				// whole AccountData.
				accountData.primaryEmail = primaryEmailField.getText().toString();
				accountData.email1 = email1Field.getText().toString();
				accountData.email2 = email2Field.getText().toString();
				accountData.email3 = email3Field.getText().toString();
				accountData.email4 = email4Field.getText().toString();
				accountData.email5 = email5Field.getText().toString();
				
				String xml = ((MyAccountMainActivity) getActivity()).buildUpdateXml(accountData);
				((MyAccountMainActivity) getActivity()).sendUpdate(xml);
				
			}
		});	
		
		return view;
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * One watcher is shared by all six fields, and every text change in any of them calls
	 * updateSaveState.
	 */
	private TextWatcher emailWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
			}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			updateSaveState();
			}
		
		@Override
		public void afterTextChanged(Editable s) {
		
			}
		};
		
	
	/**
	 * Sets the activity's notify flag to true as well as enabling the button, so after any edit
	 * the activity treats notifications as enabled.
	 */
	private void updateSaveState() {
		((MyAccountMainActivity) getActivity()).setNotifyEnabled(true);
		
		saveButton.setEnabled(true);
		saveButton.setTextColor(getResources().getColor(ColorIds.enabledButtonText));
	}
	

}
