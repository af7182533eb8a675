/*
 * Shows and edits the signed-in parent's account inside MyAccountMainActivity, and manages the
 * profile photo and a name-pronunciation prompt. onCreateView reads localized labels from the
 * "MY_LANGUAGE" preferences and credentials from the host intent, then fills the views from
 * account data the activity already holds or fetches that data on a worker thread. Each worker
 * thread writes the shared responseXml field and posts to dataHandler or photoHandler, which read
 * it on the fragment's looper and update the views. Camera and gallery photos return through
 * onActivityResult, where they are rotated, scaled, Base64-encoded into photoBase64 and uploaded.
 * The update button copies the edited fields into accountData and hands them to the activity to
 * send.
 */
package com.Fendanix.Modules.MyAccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.Fendanix.Modules.ChangePassword.ChangePasswordActivity;
import com.Fendanix.Modules.NamePronunciation.NamePronunciationActivity;
import com.JallaVex.ParentVUE.NavigationActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.ListItem;
import app.schedule.XmlResponseParser;

import response.ErrorResponse;
import menu.ActionMenu;
import menu.OptionItem;

import resources.ColorIds;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Many methods cast getActivity() to MyAccountMainActivity, so this fragment only works when
 * hosted by that activity.
 */
public class MyAccountFragment extends Fragment {

	TextView headerView;
	TextView firstNameView;
	TextView lastNameView;
	TextView nameValueView, childNameView;
	TextView userIdView;
	TextView dataView;
	TextView homeAddressView;
	TextView mailAddressView;
	TextView phoneView;
	TextView updateTextView;
	TextView optionalInfoView;
	TextView extraInfoView;
	TextView orgInfoView;
	TextView primaryLanguageView;
	TextView employerView;
	TextView schoolView;

	EditText phoneEdit;
	EditText mailAddressEdit;
	EditText homeAddressEdit;
	Button updateButton;
	Button changePasswordButton;
	Button ackDocsButton;

	RelativeLayout contentLayout;
	RelativeLayout securityLayout;

	ImageView photoView;
	ImageView photoOptionsIcon;
	ImageView photoOptionsIconSecondary;
	ImageView pickerIcon, namePronunciationIcon;

	AccountData accountData;
	Spinner optionSpinner;

	/**
	 * Request code for NamePronunciationActivity. It is kept apart from the other codes that
	 * onActivityResult handles: 100, 102, 103 and 200.
	 */
	private final int NAME_PRONUNCIATION_REQUEST = 1000;
	/**
	 * dataHandler sets this to 1 after the first pronunciation prompt, so the prompt appears at
	 * most once for each fragment instance.
	 */
	int pronunciationPromptCount = 0;
	/**
	 * Message code that lets photoHandler tell a delete reply from an upload reply, which is sent
	 * with code 0.
	 */
	private final int PHOTO_DELETE_CODE = 11;

	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/**
	 * Extras from the host activity's intent. startNamePronunciation adds keys to this bundle and
	 * forwards it, so the username, password and URL travel along with them.
	 */
	Bundle intentExtras;

	ProgressDialog progressDialog;
	WsConnection webService;
	XmlResponseParser responseParser = new XmlResponseParser();

	String username = "";
	String password = "";
	String urlString = "";
	String parentGu = "";
	/**
	 * The current photo as Base64. An empty string means there is no photo, which hides the delete
	 * row in the bottom sheet.
	 */
	String photoBase64 = "";
	String organizationName = "";
	String loadingMessage;
	String languageCode;
	/**
	 * Shared by every worker thread in this class. Each thread assigns it before posting its
	 * message, and the handler reads whatever value was written last.
	 */
	String responseXml;

	/**
	 * Created by takePhoto as the camera's output file. onActivityResult decodes it for request
	 * code 102 and writes the scaled PNG back into it.
	 */
	File tempImageFile;
	String tempImageName;
	final String parentFileName = "parentfile";
	AnimationDrawable pronunciationAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		final View view = inflater.inflate(LayoutIds.fragment_my_account, container, false);
		tempImageName = "parent_img_temp";
		webService = new WsConnection(this.getContext());
		headerView = view.findViewById(ViewIds.header_view);

		changePasswordButton = view.findViewById(ViewIds.change_password_button);
		ackDocsButton = view.findViewById(ViewIds.ack_docs_button);
		updateButton = view.findViewById(ViewIds.update_button);

		nameValueView = view.findViewById(ViewIds.name_value_view);
		childNameView = view.findViewById(ViewIds.child_name_view);
		userIdView = view.findViewById(ViewIds.user_id_view);
		dataView = view.findViewById(ViewIds.data_view);

		homeAddressView = view.findViewById(ViewIds.home_address_view);
		extraInfoView = view.findViewById(ViewIds.extra_info_view);
		mailAddressView = view.findViewById(ViewIds.mail_address_view);
		orgInfoView = view.findViewById(ViewIds.org_info_view);
		phoneView = view.findViewById(ViewIds.phone_view);
		optionalInfoView = view.findViewById(ViewIds.optional_info_view);
		updateTextView = view.findViewById(ViewIds.update_text_view);
		primaryLanguageView = view.findViewById(ViewIds.primary_language_view);
		schoolView = view.findViewById(ViewIds.school_view);
		employerView = view.findViewById(ViewIds.employer_view);

		lastNameView = view.findViewById(ViewIds.last_name_view);
		firstNameView = view.findViewById(ViewIds.first_name_view);
		phoneEdit = view.findViewById(ViewIds.phone_edit);
		mailAddressEdit = view.findViewById(ViewIds.mail_address_edit);
		homeAddressEdit = view.findViewById(ViewIds.home_address_edit);
		optionSpinner = view.findViewById(ViewIds.option_spinner);
		pickerIcon = view.findViewById(ViewIds.picker_icon);

		contentLayout = view.findViewById(ViewIds.content_layout);
		securityLayout = view.findViewById(ViewIds.security_layout);
		// The photo section is removed from the layout, not just hidden, when parents may not
		// attach photos.
		if (!AppUtils.isAllowParentsToAttachPhoto()) securityLayout.setVisibility(View.GONE);

		//photo
		photoView = view.findViewById(ViewIds.photo_view);
		photoOptionsIcon = view.findViewById(ViewIds.photo_options_icon);
		photoOptionsIconSecondary = view.findViewById(ViewIds.photo_options_icon_secondary);
		namePronunciationIcon = view.findViewById(ViewIds.name_pronunciation_icon);


		phoneEdit.addTextChangedListener(editWatcher);
		mailAddressEdit.addTextChangedListener(editWatcher);
		homeAddressEdit.addTextChangedListener(editWatcher);
		schoolView.addTextChangedListener(editWatcher);


		// Localized labels are stored under their label keys. Each lookup's second argument is the
		// English text used when a key is missing.
		preferences = getActivity().getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		String mySelectedSchool = preferences.getString("iOS_StudentList", "Student List");
		String myNameId = preferences.getString("MyName", "Name");
		nameValueView.setText(myNameId);
		String userId = preferences.getString("MyUserID", "User ID");
		userIdView.setText(userId);
		String myHomeAddressId = preferences.getString("MyHomeAddress", "Home Address");
		homeAddressView.setText(myHomeAddressId);
		String myMailAddressId = preferences.getString("MyMailAddress", "Mail Address");
		mailAddressView.setText(myMailAddressId);
		String myPhoneNumberId = preferences.getString("MyPhoneNumbers", "Phone Numbers");
		phoneView.setText(myPhoneNumberId);
		String parentInfoUpdateTextId = preferences.getString("MyParentInfoUpdateText", "MyParentInfoUpdateText");
		updateTextView.setText(parentInfoUpdateTextId);
		String updateButtonTextId = preferences.getString("Update", "Update");
		String changePasswordId = preferences.getString("ChangePassword", "Change Password");
		String currentSchoolId = preferences.getString("iOS_CurrentSchool", "Current School");
		String iOS_LoadingPleaseWaitId = preferences.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		final String iOS_Yes = preferences.getString("Yes", "Yes");
		final String iOS_No = preferences.getString("No", "No");
		String iOS_NeverAskAgainId = preferences.getString("iOS_NeverAskAgain", "Never Ask Again");

		String MyFirstName = preferences.getString("MyFirstName", "First Name");
		firstNameView.setText(MyFirstName);
		String MyLastName = preferences.getString("MyLastName", "Last Name");
		lastNameView.setText(MyLastName);
		String MyEmployer = preferences.getString("MyEmployer", "Employer");
		employerView.setText(MyEmployer);
		String MyPrimaryLanguage = preferences.getString("MyPrimaryLanguage", "Primary Language");
		primaryLanguageView.setText(MyPrimaryLanguage);


		languageCode = preferences.getString("SELECTED_LANGUAGE_CODE", "");
		// An empty code becomes "00" before it is placed in the GetMyAccountData request.
		if (languageCode.length() == 0) languageCode = "00";

		updateButton.setText(updateButtonTextId);
		// The activity's notify flag records unsaved edits. The button is greyed out unless that
		// flag is set when the view is created.
		if (!((MyAccountMainActivity)getActivity()).getNotifyEnabled()) {
			updateButton.setEnabled(false);
			updateButton.setTextColor(Color.GRAY);
		}

		changePasswordButton.setText(changePasswordId);
		// Stays hidden until populateFields reads showPasswordChangeLink.
		changePasswordButton.setVisibility(View.INVISIBLE);

		loadingMessage = iOS_LoadingPleaseWaitId;
		final String iOS_ViewAcknowledgedDocumentsLabelText = preferences.getString("MyViewAckDocs", "View Acknowledged Documents");
		ackDocsButton.setText(iOS_ViewAcknowledgedDocumentsLabelText);
		ackDocsButton.setVisibility(View.INVISIBLE);

		// The host intent must carry extras. Without them getExtras returns null and the next line
		// throws.
		intentExtras = getActivity().getIntent().getExtras();
		username = intentExtras.getString("username");
		password = intentExtras.getString("password");
		urlString = intentExtras.getString("urlstring");
		organizationName = intentExtras.getString("OrgzName");

		// A non-null value means an earlier load already succeeded, so the fields are filled
		// without a network request.
		accountData = ((MyAccountMainActivity)getActivity()).getAccount();

		if (accountData != null) {

			boolean notifyWasEnabled = ((MyAccountMainActivity)getActivity()).getNotifyEnabled();
			// populateFields sets text on watched fields, so editWatcher runs here and enables the
			// update button and notify flag. The state read before it is restored afterwards.
			populateFields();
			if (!notifyWasEnabled) {
				updateButton.setEnabled(false);
				updateButton.setTextColor(Color.GRAY);
				((MyAccountMainActivity)getActivity()).setNotifyEnabled(false);
			}

			parentGu = accountData.getAccountId();
			photoBase64 = accountData.getAccountUrl();
			if (!photoBase64.isEmpty()) showPhoto();

			// The button is shown only when at least one acknowledged document exists.
			if (accountData.ackListItems.isEmpty()) ackDocsButton.setVisibility(View.INVISIBLE);
			else ackDocsButton.setVisibility(View.VISIBLE);
		}
		else {
			// Indeterminate and not cancelable, so it blocks the screen until dataHandler
			// dismisses it at the end of handleMessage.
			progressDialog = ProgressDialog.show(getActivity(), loadingMessage, "", true, false);
			progressDialog.show();
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// With languageCode "00" the request body is
					// <Parms><LanguageCode>00</LanguageCode></Parms>.
					String requestXml = "<Parms><LanguageCode>" + languageCode + "</LanguageCode></Parms>";
					responseXml = webService.callWebService(username, password, urlString, requestXml, "true", "GetMyAccountData");
					// Code 0 marks this as the account reply. dataHandler still decides what to do
					// from the content of responseXml.
					dataHandler.sendEmptyMessage(0);
				}
			});
			thread.start();
		}


		// A single bottom sheet is built here and shared by both photo icons. Its three rows are
		// wired further below.
		final BottomSheetDialog modalBottomSheet = new BottomSheetDialog(getActivity());
		View sheetView = getActivity().getLayoutInflater().inflate(LayoutIds.photo_options_bottom_sheet, null);

		modalBottomSheet.setContentView(sheetView);
		LinearLayout photoFromCamera = sheetView.findViewById(ViewIds.photo_from_camera);
		LinearLayout photoFromGallery = sheetView.findViewById(ViewIds.photo_from_gallery);
		LinearLayout deleteProfilePhotoLayout = sheetView.findViewById(ViewIds.delete_profile_photo);

		// schoolView works as the primary-language picker. Its options are the titles in
		// accountData.languageLookups, listed in order.
		schoolView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              	ActionMenu menu = new ActionMenu(v.getContext());
				List<String> optionLabels = new ArrayList<>();
				for (ListItem item : accountData.languageLookups) { optionLabels.add(item.getTitle()); }

				AppUtils.measureMaxTextWidth(getActivity(), optionLabels, false);

				int count = 0;
				// count gives each item an id equal to its position, 0, 1, 2 and so on, so the
				// position passed to the listener indexes languageLookups directly.
				for (ListItem item : accountData.languageLookups) { menu.addItem(new OptionItem(count++, item.getTitle())); }
				menu.setListener(new ActionMenu.ActionMenuListener() {
					public void onItemSelected(ActionMenu actionMenu, int position, int id) {
						actionMenu.select(position);
						ListItem selectedItem = accountData.languageLookups.get(position);
						// setText also fires editWatcher, which sets the activity's notify flag
						// and restores the enabled text colour.
						schoolView.setText(selectedItem.getTitle());
						updateButton.setEnabled(true);
					}
				});
				menu.show(v);
            }
        });

		// Request code 100. On RESULT_OK, onActivityResult shows a message and then calls
		// returnPasswordChanged to close the host.
		changePasswordButton.setOnClickListener(new View.OnClickListener() {
			                                        public void onClick(View v) {
				                                        Intent launchNewIntent = new Intent(getContext(), ChangePasswordActivity.class);
				                                        Bundle args = new Bundle();
				                                        args.putString("DistrictName", AppUtils.getDistrictName(getContext()));
				                                        args.putString("DistrictURL", AppUtils.getDistrictUrl(getContext()));
				                                        args.putString("ExistingPassword", password);
				                                        args.putString("CurrentUserName", AppUtils.getUserName());
				                                        args.putBoolean("LaunchedFromMyAccount", true);
				                                        launchNewIntent.putExtras(args);
				                                        startActivityForResult(launchNewIntent, 100);
			                                        }
		                                        }
		);

		// Request code 200. On RESULT_OK, onActivityResult only shows a confirmation.
		ackDocsButton.setOnClickListener(new View.OnClickListener() {
			                                 public void onClick(View v) {
				                                 Intent launchNewIntent = new Intent(getContext(), MyAccountAckListActivity.class);
				                                 Bundle args = new Bundle();
				                                 args.putString("username", username);
				                                 args.putString("urlstring", urlString);
				                                 args.putString("password", password);
				                                 args.putBoolean("LaunchedFromMyAccount", true);
				                                 launchNewIntent.putExtras(args);
				                                 startActivityForResult(launchNewIntent, 200);
			                                 }
		                                 }
		);

		updateButton.setOnClickListener(new View.OnClickListener() {
			                                public void onClick(View v) {

												// The edit-to-field pairing here is the reverse of
												// the one in populateFields, so a field that is
												// loaded and not edited is sent back unchanged.
												accountData.firstName = homeAddressEdit.getText().toString();
				                                accountData.employer = phoneEdit.getText().toString();
				                                accountData.lastName = mailAddressEdit.getText().toString();
				                                accountData.primaryLanguage = schoolView.getText().toString();
				                                // Maps the shown school title back to its ID with
				                                // a case-insensitive match. If nothing matches,
				                                // schoolId keeps its previous value.
				                                for (ListItem item : accountData.languageLookups) {
				                                	if (item.getTitle().equalsIgnoreCase(accountData.primaryLanguage)) {
														accountData.primaryLanguageCode = item.getSummary();
														break;
													}
				                                }
				                                // The activity both builds and sends the XML. This
				                                // fragment never posts the update itself.
				                                String updateXml = ((MyAccountMainActivity)getActivity()).buildUpdateXml(accountData);
				                                ((MyAccountMainActivity)getActivity()).sendUpdate(updateXml);

			                                }
		                                }
		);

		// The delete row is offered only when a photo is present.
		photoOptionsIcon.setOnClickListener(v -> {

				if (!photoBase64.isEmpty())
					deleteProfilePhotoLayout.setVisibility(View.VISIBLE);
				else
					deleteProfilePhotoLayout.setVisibility(View.GONE);

				modalBottomSheet.show();
            }
        );

		// Same behaviour as photoOptionsIcon: delete is shown only when photoBase64 is non-empty.
		photoOptionsIconSecondary.setOnClickListener(v -> {
            	if (!photoBase64.isEmpty())
					deleteProfilePhotoLayout.setVisibility(View.VISIBLE);
				else
					deleteProfilePhotoLayout.setVisibility(View.GONE);

					modalBottomSheet.show();
            }
        );

		namePronunciationIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startNamePronunciation();
			}
		});

		// The stored recording flag chooses the first icon. A later sound-file reply in
		// dataHandler can replace it.
		if(!AppUtils.isShowParentNamePronunciation()){
			namePronunciationIcon.setVisibility(View.INVISIBLE);
		} else {
			if(preferences.getBoolean("UserHasNamePronunciationRecording", false)){
				namePronunciationIcon.setImageResource(DrawableIds.name_pronunciation_recorded);
			} else {
				namePronunciationIcon.setImageResource(DrawableIds.name_pronunciation);
			}
		}

		// An IOException from creating the temp file is only printed. The sheet is dismissed in
		// either case.
		photoFromCamera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					takePhoto();
				} catch (IOException e) {
					e.printStackTrace();
				}

				modalBottomSheet.dismiss();
			}
		});

		photoFromGallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickPhoto();
				modalBottomSheet.dismiss();
			}
		});

		// The photo is removed only after the Yes confirmation. No only closes the dialog.
		deleteProfilePhotoLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

				alertDialogBuilder.setTitle("Are you sure you want to delete photo?");

				alertDialogBuilder.setPositiveButton(iOS_Yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deletePhoto();
						dialog.dismiss();
					}
				});

				alertDialogBuilder.setNegativeButton(iOS_No, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				alertDialogBuilder.show();
				// Only the bottom sheet is dismissed here. The confirmation dialog stays open.
				modalBottomSheet.dismiss();
			}
		});


		return view;
	}




	@Override
	public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }
	@Override
	public void onPause() { super.onPause(); }
	@Override
	public void onResume() { super.onResume(); }

	/**
	 * Gives the host activity RESULT_OK with the extra PasswordChanged="true" and then finishes
	 * it, so the caller can send the user back to sign in.
	 */
	private void returnPasswordChanged() {
		Intent newIntent = new Intent();
		newIntent.putExtra("PasswordChanged", "true");
		getActivity().setResult(Activity.RESULT_OK, newIntent);
		getActivity().finish();
	}

	/**
	 * Handles two replies that share the responseXml field: the account data (what 0) and the
	 * sound file data (what NavigationActivity.soundFileWhat). Each worker thread writes responseXml
	 * before sending its message, and this handler reads whatever was written last. It runs on the
	 * Looper of the thread that created the fragment, not on the worker thread.
	 */
	Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The sound-file branch runs only when the reply contains a SoundFileData element and
			// the message carries the sound-file code. An empty SoundContent or LastDateRecorded
			// attribute counts as having no recording.
			if(responseXml.indexOf("<SoundFileData ") > -1){
				if(msg.what == NavigationActivity.soundFileWhat){
					if(responseXml.contains("SoundContent=\"\"") || responseXml.contains("LastDateRecorded=\"\"")){
						boolean hasRecording = preferences.getBoolean("UserHasNamePronunciationRecording",false);
						// With no stored recording, the first empty reply opens the prompt. Later
						// empty replies only reset the icon.
						if(pronunciationPromptCount == 0 && !hasRecording) {
							askNamePronunciation();
							pronunciationPromptCount = 1;
						}else if(!hasRecording){
							namePronunciationIcon.setImageResource(DrawableIds.name_pronunciation);
						}

					}else{
						namePronunciationIcon.setImageResource(DrawableIds.name_pronunciation_recorded);
					}
				}
			}
			// Reached for any message whose reply holds PXPMyAccountData, whatever its message
			// code.
			if (responseXml.indexOf("<PXPMyAccountData") > -1) {
				// parse
				MyAccountXmlHandler handler = responseParser.parseMyAccountResponse(responseXml);
				AccountData myAccount;
				if (handler != null && (myAccount = handler.accountData) != null) {

					// Saving the account on the activity lets a recreated fragment take the cached
					// path in onCreateView.
					accountData = myAccount;
					((MyAccountMainActivity) getActivity()).setAccount(accountData);
					// When the phone render area is not visible, the activity drops its last tab.
					if (!accountData.phoneNumberRenderAreaVisible) ((MyAccountMainActivity) getActivity()).removeLastTab();

					populateFields();

					// populateFields fires editWatcher, which marks the form dirty. These lines
					// mark it clean again, because the data has just come from the server.
					updateButton.setEnabled(false);
					updateButton.setTextColor(Color.GRAY);

					((MyAccountMainActivity) getActivity()).setNotifyEnabled(false);

					AppUtils.setMyAccountData(accountData);

					if (accountData.ackListItems.isEmpty()) ackDocsButton.setVisibility(View.INVISIBLE);
					else ackDocsButton.setVisibility(View.VISIBLE);
				} else {
					// When parsing fails, an empty AccountData is stored so the activity still
					// holds a non-null account.
					accountData = new AccountData();
					((MyAccountMainActivity) getActivity()).setAccount(accountData);
					AppUtils.showAlertDialog("My Account", "Data not available", getContext());
				}
				// Starts the sound-file request after either outcome.
				loadAccountData();
			} else if (responseXml.indexOf("<RT_ERROR") > -1) {
				// The offset 15 skips ERROR_MESSAGE=" (the name, the equals sign and the opening
				// quote). The end is one character before the first '>'. For <RT_ERROR
				// ERROR_MESSAGE="Bad"> this gives Bad, provided that first '>' closes the RT_ERROR
				// tag.
				String errorMsg = responseXml.substring(responseXml.indexOf("ERROR_MESSAGE=") + 15, responseXml.indexOf(">") - 1);
				// Servers that do not support this method get a fixed explanation. Any other error
				// goes to the generic error dialog.
				if(errorMsg.equalsIgnoreCase("GetMyAccountData is not a valid method.")){
					AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
					alert.setTitle("Error");

					alert.setMessage("Data is not available. Please contact your school or use web browser.");
					alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});
					alert.create().show();
				}else{
					AppUtils.showErrorDialog(responseXml, getContext());
				}


			}

			// Runs for every message, including sound-file replies that never opened a dialog.
			if (progressDialog != null) progressDialog.dismiss();
		}
	};
	/**
	 * Asks whether to record a name pronunciation, unless the AskNamePronunciation preference
	 * (default true) was turned off. The icon animates while the dialog is open. The Yes, No and
	 * Never Ask Again labels sit in the negative, neutral and positive slots, and every button
	 * stops the animation and resets the icon. Any exception is ignored.
	 */
	protected void askNamePronunciation() {
		try {
			if(preferences.getBoolean("AskNamePronunciation", true)){
				namePronunciationIcon.setImageResource(DrawableIds.name_pronunciation_animation);
				// Assumes the animation resource inflates to an AnimationDrawable.
				pronunciationAnimation = (AnimationDrawable) namePronunciationIcon.getDrawable();
				pronunciationAnimation.start();
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("ParentVUE");
				builder.setMessage("Pronunciation of your name is not recorded. Would you like to record it now?");
				String iOS_Yes = preferences.getString("Yes", "Yes");
				String iOS_No = preferences.getString("No", "No");
				String iOS_NeverAskAgainId = preferences.getString("MyNeverAskAgain", "Never Ask Again");
				builder.setNegativeButton(iOS_Yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						pronunciationAnimation.stop();
						namePronunciationIcon.setImageResource(DrawableIds.name_pronunciation);
						startNamePronunciation();
						dialog.dismiss();
					}
				});
				builder.setNeutralButton(iOS_No, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						pronunciationAnimation.stop();
						namePronunciationIcon.setImageResource(DrawableIds.name_pronunciation);
						dialog.cancel();
					}
				});
				// Only this button stores false for AskNamePronunciation, so later replies skip
				// the dialog and just reset the icon.
				builder.setPositiveButton(iOS_NeverAskAgainId, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int which) {
						preferencesEditor = preferences.edit();
						preferencesEditor.putBoolean("AskNamePronunciation", false);
						preferencesEditor.apply();
						pronunciationAnimation.stop();
						namePronunciationIcon.setImageResource(DrawableIds.name_pronunciation);
						dialog.cancel();
					}
				});
				builder.show();
			}else{
				namePronunciationIcon.setImageResource(DrawableIds.name_pronunciation);
			}
		}catch(Exception e){
		}
	}
	/**
	 * Requests the parent's sound-file data when the pronunciation feature is on, and hides the
	 * icon otherwise. Any dialog still open is dismissed first so that only one is shown.
	 */
	private void loadAccountData(){
		if(AppUtils.isShowParentNamePronunciation()){
			if (progressDialog != null) progressDialog.dismiss();
			progressDialog = ProgressDialog.show(getContext(), loadingMessage, "", true, false);
			progressDialog.show();

			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// For an account id of ABC the body is
					// <Parms><ParentGU>ABC</ParentGU></Parms>.
					final String requestXml = "<Parms><ParentGU>" + accountData.getAccountId() + "</ParentGU></Parms>";
					responseXml = webService.getSoundFileData(username, password, urlString, requestXml);
					dataHandler.sendEmptyMessage(NavigationActivity.soundFileWhat);

				}
			});
			thread.start();
		}else{
			namePronunciationIcon.setVisibility(View.INVISIBLE);
		}


	}
	/**
	 * Opens NamePronunciationActivity with the incoming extras plus this parent's photo, display
	 * name, id and IsParent=true. When accountData is null, only the incoming extras are passed.
	 */
	private void startNamePronunciation(){
		Intent launchNewIntent = new Intent( getActivity().getApplicationContext(), NamePronunciationActivity.class);
		if(accountData != null) {
			intentExtras.putString("Image", accountData.getAccountUrl());
			intentExtras.putString("OrgzName", organizationName);
			intentExtras.putString("ChildName", accountData.formattedName);
			intentExtras.putBoolean("IsParent", true);
			intentExtras.putString("ParentGU", accountData.getAccountId());
		}
		launchNewIntent.putExtras(intentExtras);
		// On return, onActivityResult fetches the sound-file data again, whatever the result code.
		startActivityForResult(launchNewIntent, this.NAME_PRONUNCIATION_REQUEST);
	}
	/**
	 * Handles replies from uploadPhoto (code 0) and deletePhoto (PHOTO_DELETE_CODE), both read
	 * from responseXml. A non-empty error message is shown. Otherwise an upload redraws the photo
	 * from photoBase64, and a delete shows the placeholder and clears photoBase64 so the delete
	 * row is hidden next time.
	 */
	Handler photoHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (progressDialog != null) progressDialog.dismiss();
			ErrorResponse errResponse = responseParser.parseErrorResponse(responseXml);
			if (!errResponse.message.isEmpty())
				AppUtils.showMessageDialog("ParentVUE", errResponse.message, getActivity());
			else {
				if (msg.what != PHOTO_DELETE_CODE) {
					showPhoto();
					Toast.makeText(getActivity(), "Photo Updated", Toast.LENGTH_LONG).show();
				} else {
					photoView.setImageResource(DrawableIds.photo_placeholder);
					Toast.makeText(getActivity(), "Photo Deleted", Toast.LENGTH_LONG).show();
					photoBase64 = "";
				}
			}
		}
	};
	private void deletePhoto() {
		// For a parentGu of ABC the file name is ABC_temp.png. The same name is used by
		// uploadPhoto.
		final String fileName = parentGu + "_temp" +".png";
		progressDialog = ProgressDialog.show(getActivity(), "ParentVUE", "Saving...Please wait.", true, false);
		progressDialog.show();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The delete request reuses the upload layout, with an empty Base64Code and
				// Delete="true".
				String baseString = "<Parms><ParentGU>" + parentGu + "</ParentGU>" +
						"<FaceDetectionDocumentData xmlnssi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
						"xmlnssd=\"http://www.w3.org/2001/XMLSchema\">" +
						"<DocumentDatas>" +
						"<DocumentData " +	"FileName=\"" + fileName + "\" " +
						"FileType=\"PNG\" " + "Description=\"" + fileName + "\" " +
						"Base64Code=\"" + "" + "\" " +
						"Delete=\"true\"/>" +
						"</DocumentDatas>" +
						"</FaceDetectionDocumentData>" +
						"</Parms>";

				// Upload and delete both call the AttachParentPhoto method. Only the payload
				// differs.
				responseXml = webService.callWebService(username, password, urlString, baseString, "true", "AttachParentPhoto");
				photoHandler.sendEmptyMessage(PHOTO_DELETE_CODE);
			}
		});
		thread.start();
	}
	/**
	 * Sets the activity's notify flag so it knows there are unsaved edits. editWatcher calls this
	 * on every text change.
	 */
	private void enableUpdateButton() {
		((MyAccountMainActivity)getActivity()).setNotifyEnabled(true);

		updateButton.setEnabled(true);
		updateButton.setTextColor(getResources().getColor(ColorIds.button_text_enabled));
	}

	private void uploadPhoto() {
		// The request carries the PNG in Base64Code and has no Delete attribute. photoBase64 is
		// read when the worker thread builds the string.
		final String fileName = parentGu + "_temp" +".png";

		progressDialog = ProgressDialog.show(getActivity(), "ParentVUE", "Saving...Please wait.", true, false);
		progressDialog.show();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String baseString =
						"<Parms>" +	"<ParentGU>" + parentGu + "</ParentGU>" +
						"<FaceDetectionDocumentData xmlnssi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
						"xmlnssd=\"http://www.w3.org/2001/XMLSchema\">" +
						"<DocumentDatas>" +
						"<DocumentData " +	"FileName=\"" + fileName + "\" " +
						"FileType=\"PNG\" " + "Description=\"" + fileName + "\" " +
						"Base64Code=\"" + photoBase64 + "\"/>" +
						"</DocumentDatas>" +
						"</FaceDetectionDocumentData>" +
						"</Parms>";

				responseXml = webService.callWebService(username, password, urlString, baseString, "true", "AttachParentPhoto");
				photoHandler.sendEmptyMessage(0);
			}
		});
		thread.start();

	}

	/**
	 * Decodes photoBase64, scales it to 200x250 and shows it cropped to a circle. With no photo it
	 * shows the default drawable in the same circular form.
	 */
	private void showPhoto() {
		Bitmap photoBitmap;
		Bitmap photoBitmap_ = null;
		if (photoBase64 != null && photoBase64.length() > 0) {
			byte[] decodedString = Base64.decode(photoBase64, Base64.DEFAULT);
			photoBitmap_ = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			photoBitmap = Bitmap.createScaledBitmap(photoBitmap_, 200, 250, true);
			photoView.setImageBitmap(AppUtils.getCircularBitmap(photoBitmap));
		}
		else {
			photoBitmap = ((BitmapDrawable) ContextCompat.getDrawable(getActivity(), DrawableIds.default_photo)).getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(photoBitmap));
		}
	}

	/**
	 * Request codes: 200 is the acknowledged-documents list, 100 is the password change, 103 is a
	 * gallery pick, 102 is a camera capture, and NAME_PRONUNCIATION_REQUEST is the pronunciation
	 * screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 200) {
			if (resultCode == Activity.RESULT_OK) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
				alert.setTitle("ParentVUE");

				alert.setMessage("Data successfully changed.");
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				alert.create().show();
			}
		} else if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
				alert.setTitle("ParentVUE");

				alert.setMessage("Password successfully changed. Please login using new password.");
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						returnPasswordChanged();
					}
				});
				alert.create().show();
			}
		}
		else if (requestCode == 103 || requestCode == 102) {
			if (resultCode == Activity.RESULT_OK ) {
				Context applicationContext = getActivity().getApplicationContext();
				String imgPath = "";
				Bitmap photoImage = null;
				if (requestCode == 103 && data != null) {
					// Below API 29 the picked image is read by file path from the MediaStore DATA
					// column. From 29 on it is decoded straight from the content URI.
					if (Build.VERSION.SDK_INT < 29 ) {
						Uri uri = data.getData();
						String[] filePath = {MediaStore.Images.Media.DATA};
						Cursor c = getActivity().getContentResolver().query(uri, filePath, null, null, null);
						c.moveToFirst();
						int columnIndex = c.getColumnIndex(filePath[0]);
						imgPath = c.getString(columnIndex);
						c.close();
						photoImage = BitmapFactory.decodeFile(imgPath);
					}
					else {
						Uri uri = data.getData();
						ImageDecoder.Source source = ImageDecoder.createSource(getActivity().getContentResolver(), uri);
						try {
							// An IOException leaves photoImage null, so nothing is saved or
							// uploaded.
							photoImage = ImageDecoder.decodeBitmap(source);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				else {
					// The camera wrote its full image into tempImageFile through EXTRA_OUTPUT, so
					// data is not read here.
					imgPath = tempImageFile.getAbsolutePath().toString();
					if (tempImageFile.exists()) {
						photoImage = BitmapFactory.decodeFile(tempImageFile.getAbsolutePath());
					}
				}

				// A failed decode returns null, and the result is then dropped without any
				// message.
				if (photoImage != null) {
					int photoWidth = photoImage.getWidth();
					int photoHeight = photoImage.getHeight();
					Matrix matrix = new Matrix();
					// Only camera captures get the EXIF rotation. Gallery picks are used as
					// decoded.
					if (requestCode != 103) {
						ExifInterface exif = null;
						try {
							exif = new ExifInterface(imgPath);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// A missing tag returns 0, which matches no case, so the matrix stays the
						// identity. With ROTATE_90, a 4000x3000 capture becomes 3000x4000.
						int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
						switch (orientation) {
							case (ExifInterface.ORIENTATION_ROTATE_90):
								matrix.postRotate(90);
								break;
							case (ExifInterface.ORIENTATION_ROTATE_180):
								matrix.postRotate(180);
								break;
							case (ExifInterface.ORIENTATION_ROTATE_270):
								matrix.postRotate(270);
								break;
						}
						photoImage = Bitmap.createScaledBitmap(photoImage, photoWidth, photoHeight, true);
						photoImage = Bitmap.createBitmap(photoImage, 0, 0, photoImage.getWidth(), photoImage.getHeight(), matrix, true);
					}
					// Every photo ends up exactly 400x500, whatever its aspect ratio. For example,
					// 3000x4000 becomes 400x500.
					photoImage = Bitmap.createScaledBitmap(photoImage, 400, 500, true);
					File outPutPhotoFile = new File(
							getActivity().getExternalFilesDir(
									Environment.DIRECTORY_DOWNLOADS), "ParentVUE");
					if (!outPutPhotoFile.exists()) {
						outPutPhotoFile.mkdirs();
					}

					// The PNG is written back into tempImageFile. PNG is lossless, so the quality
					// value is ignored. A failed write is only printed, and the upload still goes
					// ahead from the bitmap in memory.
					try {
						FileOutputStream fileOutputStream = new FileOutputStream(tempImageFile);
						photoImage.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
						fileOutputStream.flush();
						fileOutputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photoImage.compress(Bitmap.CompressFormat.PNG, 100, baos);

					byte[] byteArrayImage = baos.toByteArray();

					// This becomes the new photoBase64, which uploadPhoto sends and photoHandler
					// later displays.
					photoBase64 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

					uploadPhoto();
				}
			}
		}
		else if(requestCode == NAME_PRONUNCIATION_REQUEST){
			// Refreshes the pronunciation icon after returning from the recording screen. No
			// progress dialog is opened for this request.
			if(AppUtils.isShowParentNamePronunciation()){
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						final String requestXml = "<Parms><ParentGU>" + parentGu + "</ParentGU></Parms>";
						responseXml = webService.getSoundFileData(username, password, urlString, requestXml);
						dataHandler.sendEmptyMessage(NavigationActivity.soundFileWhat);
					}
				});
				thread.start();
			}
		}

	}

	/**
	 * Code 5 is the storage request from pickPhoto and code 6 is the camera request from
	 * takePhoto. When permission is granted, the original action runs again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case 5: {
				// An empty grantResults array, as when the request is interrupted, is treated as a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					pickPhoto();
				} else Toast.makeText(getActivity(), "Storage Permission: In order to use this feature, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();
				return;
			}
			case 6: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					try {
						takePhoto();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else Toast.makeText(getActivity(), "Camera Permission: In order to use this feature, please enable storage option in Android App permission.", Toast.LENGTH_LONG).show();
				return;
			}
		}
	}

	/**
	 * Without camera permission this only requests it with code 6. onRequestPermissionsResult calls back into this method
	 * once permission is granted.
	 */
	private void takePhoto() throws IOException {
		if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA}, 6);
		} else {
			// Replaces the process-wide VM policy with one built with no checks enabled.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			Context applicationContext = getActivity().getApplicationContext();
			File outPutPhotoFile = getActivity().getExternalCacheDir();

			tempImageName = "parent_img_temp";
			// createTempFile inserts a generated number between the prefix and the suffix, for
			// example parent_img_temp123.png, in the external cache directory.
			tempImageFile = File.createTempFile(tempImageName, ".png", outPutPhotoFile);
			tempImageName = tempImageFile.getAbsolutePath().toString();

			// FileProvider requires this authority to match a provider declared by the app.
			// Otherwise getUriForFile throws.
			String authority = "com.JallaVex.ParentVUE.provider";
			Uri imageUri = FileProvider.getUriForFile(applicationContext, authority, tempImageFile);
			// tempImageName ends up holding the bare file name. onActivityResult reads the capture through
			// tempImageFile, not this name.
			tempImageName = tempImageFile.getName();

			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full-size image to the file instead of
			// returning a thumbnail.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(takePictureIntent, 102);
		}
	}

	/**
	 * Below API 29 the pick needs WRITE_EXTERNAL_STORAGE (request code 5), because onActivityResult reads the
	 * picked image by file path on those versions. From 29 on it is decoded from the content URI.
	 */
	private void pickPhoto() {
		if (Build.VERSION.SDK_INT < 29) {
			if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
			} else
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 103);
		} else
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 103);
	}

	/**
	 * Any text change, whether typed or set in code by populateFields or the language picker,
	 * marks the form as edited. Nothing compares the new text with the loaded values.
	 */
	private TextWatcher editWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }

		@Override
		public void onTextChanged(CharSequence s, int i, int i1, int i2) {

			enableUpdateButton();

		}

		@Override
		public void afterTextChanged(Editable s) { }
	};

	/**
	 * Copies accountData into the views and applies its edit permissions. Setting text on the
	 * watched fields fires editWatcher, so callers reset the update button and notify flag
	 * afterwards.
	 */
	void populateFields() {

		childNameView.setText(accountData.formattedName);
		// The address and phone values are parsed as HTML, so server markup such as line breaks is
		// rendered.
		orgInfoView.setText(Html.fromHtml(accountData.homeAddress));
		extraInfoView.setText(Html.fromHtml(accountData.mailAddress));
		dataView.setText(accountData.userId);
		optionalInfoView.setText(Html.fromHtml(accountData.phoneNumbers));

		schoolView.setText(accountData.primaryLanguage);
		phoneEdit.setText(accountData.employer);
		mailAddressEdit.setText(accountData.lastName);
		homeAddressEdit.setText(accountData.firstName);

		// A parent who cannot edit demographic data loses every editor and its label. Otherwise
		// each editor is disabled and greyed out according to its own flags.
		if (!accountData.canEditParentDemographicData) {
			homeAddressEdit.setVisibility(View.INVISIBLE);
			phoneEdit.setVisibility(View.INVISIBLE);
			mailAddressEdit.setVisibility(View.INVISIBLE);
			schoolView.setVisibility(View.INVISIBLE);
			optionSpinner.setVisibility(View.INVISIBLE);
			pickerIcon.setVisibility(View.INVISIBLE);

			lastNameView.setVisibility(View.INVISIBLE);
			primaryLanguageView.setVisibility(View.INVISIBLE);
			employerView.setVisibility(View.INVISIBLE);
			firstNameView.setVisibility(View.INVISIBLE);
		} else {
			// Employer stays editable only when updates are enabled and the permission equals
			// "update", ignoring case.
			if (!accountData.enableParentEmployerUpdates || !accountData.employerUpdatePermission.equalsIgnoreCase("update")) {
				phoneEdit.setEnabled(false);
				phoneEdit.setBackgroundColor(Color.GRAY);
			}
			if (!accountData.enableParentNameUpdates) {
				homeAddressEdit.setEnabled(false);
				mailAddressEdit.setEnabled(false);
				homeAddressEdit.setBackgroundColor(Color.GRAY);
				mailAddressEdit.setBackgroundColor(Color.GRAY);
			}
			if (!accountData.enableParentPrimaryLanguageUpdates || !accountData.parentPrimaryLanguageUpdatePermission.equalsIgnoreCase("update")) {
				schoolView.setEnabled(false);
				optionSpinner.setEnabled(false);
				pickerIcon.setEnabled(false);
				schoolView.setBackgroundColor(Color.GRAY);
				optionSpinner.setBackgroundColor(Color.GRAY);
				pickerIcon.setBackgroundColor(Color.GRAY);
			}
			// Each name field is also disabled when its own permission is not "update", even if
			// name updates are enabled.
			if (!accountData.firstNameUpdatePermission.equalsIgnoreCase("update")) {
				homeAddressEdit.setEnabled(false);
				homeAddressEdit.setBackgroundColor(Color.GRAY);
			}

			if (!accountData.lastNameUpdatePermission.equalsIgnoreCase("update")) {
				mailAddressEdit.setEnabled(false);
				mailAddressEdit.setBackgroundColor(Color.GRAY);
			}
		}

		if (!accountData.showPasswordChangeLink) changePasswordButton.setVisibility(View.INVISIBLE);
		else changePasswordButton.setVisibility(View.VISIBLE);

		// Refreshes the id and photo used by the photo requests from this account.
		parentGu = accountData.getAccountId();
		photoBase64 = accountData.getAccountUrl();
		if (!photoBase64.isEmpty()) showPhoto();
	}
}
