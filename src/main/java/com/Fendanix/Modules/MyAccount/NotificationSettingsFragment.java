/*
 * Edits the account's e-mail notification choices, paperless report card option and pending
 * acknowledgement choice. The screen is filled from the activity's shared AccountData and labelled
 * from the MY_LANGUAGE preferences. Each checkbox toggle, text change or menu pick calls
 * onSettingChanged, which enables Update and sets the activity's notify flag, so a recreated view
 * starts with Update enabled. Pressing Update copies the widget states back into that same
 * AccountData, resolves the chosen day and acknowledgement, and hands the activity's built update
 * XML to its sendUpdate.
 */
package com.Fendanix.Modules.MyAccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import menu.ActionMenu;
import menu.OptionItem;
import app.schedule.AppUtils;
import app.schedule.ListItem;

import resources.ColorIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingsFragment extends Fragment
{
	TextView autoNotifyText, gradeBookDesc, gradesDesc, attendanceDesc, gbSendLabel, disciplineDesc;
	TextView nurseDesc, gbLabel, paperlessLabel, gradeBookText, ackSelector;
	Button updateButton;
	EditText gbThresholdEdit;
	CheckBox attendanceCheck, disciplineCheck, nurseCheck, gradesCheck, gradeBookCheck, gbOnlyCheck, paperlessCheck;
	Spinner gbSpinner;
	Bundle extras;
	/**
	 * The three credentials are copied from the activity intent's extras. languageCode falls back
	 * to "00" when no language is saved.
	 */
	String languageCode, loadingMessage, username = "", password = "", urlString = "";
	AccountData accountData;
	RelativeLayout ackEmptyLayout, ackLayout;
	ImageView paperlessIcon;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Every change listener calls this. The host activity must be a MyAccountMainActivity, and the
	 * fragment must be attached for getResources to work.
	 */
	private void onSettingChanged()
	{
		((MyAccountMainActivity)getActivity()).setNotifyEnabled(true);
		updateButton.setEnabled(true);
		updateButton.setTextColor(getResources().getColor(ColorIds.accent));
	}
	
	/**
	 * Only onTextChanged acts, so each keystroke and each programmatic setText on a watched view
	 * counts as a change once the watcher is added.
	 */
	private TextWatcher textWatcher = new TextWatcher(){
		public void afterTextChanged(Editable s)
		{}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{}

		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			onSettingChanged();
		}};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with attachToRoot false, because the fragment manager adds the view to the
		// container itself.
		View v = inflater.inflate(LayoutIds.notificationSettings, container, false);
		
		// The fragment edits this shared object in place when Update is pressed, so other screens
		// of the activity see the new values.
		accountData = ((MyAccountMainActivity)getActivity()).getAccount();

		updateButton = (Button)v.findViewById(ResourceIds.updateButton);
		autoNotifyText = (TextView)v.findViewById(ResourceIds.autoNotifyText);
		attendanceCheck = (CheckBox)v.findViewById(ResourceIds.attendanceCheck);
		disciplineCheck = (CheckBox)v.findViewById(ResourceIds.disciplineCheck);
		nurseCheck = (CheckBox)v.findViewById(ResourceIds.nurseCheck);
		gradesCheck = (CheckBox)v.findViewById(ResourceIds.gradesCheck);
		gradeBookCheck = (CheckBox)v.findViewById(ResourceIds.gradeBookCheck);
		attendanceDesc = (TextView)v.findViewById(ResourceIds.attendanceDesc);
		disciplineDesc = (TextView)v.findViewById(ResourceIds.disciplineDesc);
		nurseDesc = (TextView)v.findViewById(ResourceIds.nurseDesc);
		autoNotifyText = (TextView)v.findViewById(ResourceIds.autoNotifyText);
		gradesDesc = (TextView)v.findViewById(ResourceIds.gradesDesc);
		gradeBookDesc = (TextView)v.findViewById(ResourceIds.gradeBookDesc);
		gbSendLabel = (TextView)v.findViewById(ResourceIds.gbSendLabel);
		ackSelector = (TextView)v.findViewById(ResourceIds.ackSelector);
		gbSpinner = (Spinner)v.findViewById(ResourceIds.gbSpinner);
		paperlessLabel = (TextView)v.findViewById(ResourceIds.paperlessLabel);
		gbOnlyCheck = (CheckBox)v.findViewById(ResourceIds.gbOnlyCheck);
		gbThresholdEdit = (EditText)v.findViewById(ResourceIds.gbThresholdEdit);
		gbLabel = (TextView)v.findViewById(ResourceIds.gbLabel);
		gradeBookText = (TextView)v.findViewById(ResourceIds.gradeBookText);
		ImageView ackIcon = (ImageView)v.findViewById(ResourceIds.ackIcon);
		paperlessIcon = (ImageView)v.findViewById(ResourceIds.paperlessIcon);
		paperlessCheck = (CheckBox)v.findViewById(ResourceIds.paperlessCheck);
		ackEmptyLayout = (RelativeLayout)v.findViewById(ResourceIds.ackEmptyLayout);
		ackLayout = (RelativeLayout)v.findViewById(ResourceIds.ackLayout);
		
		// Each getString falls back to the English default when the language preferences lack that
		// key.
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
		String studentListText = sharedPreferences.getString("iOS_StudentList","Student List");
		String nameText = sharedPreferences.getString("MyName","Name");
		String addressText = sharedPreferences.getString("MyHomeAddress","Home Address");	
        String updateText = sharedPreferences.getString("Update","Update");	
        String changePwText = sharedPreferences.getString("ChangePassword","Change Password");	
        String currentSchoolText = sharedPreferences.getString("iOS_CurrentSchool","Current School");	
        String loadingText = sharedPreferences.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
        languageCode = sharedPreferences.getString("SELECTED_LANGUAGE_CODE","");
        // An empty saved code is replaced by "00".
        if (languageCode.length() == 0)
        	languageCode = "00";

        updateButton.setText(updateText);
        loadingMessage = loadingText;
        
		// The activity must be started with extras. getExtras returns null when the intent has
		// none, and the getString calls would then throw.
		extras = getActivity().getIntent().getExtras();
		username = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");
		
		// Saved values are loaded before any listener or watcher is attached, so filling the
		// screen does not count as a user change.
		attendanceCheck.setChecked(accountData.chkNotifyAttendance);
		disciplineCheck.setChecked(accountData.chkNotifyDiscipline);
		nurseCheck.setChecked(accountData.chkNotifyHealth);
		gradesCheck.setChecked(accountData.chkNotifyGrade);
		gradeBookCheck.setChecked(accountData.chkNotifyGradebook);
		gbOnlyCheck.setChecked(accountData.chkNotifyGBGradesBelow);
		// The threshold is kept as text both here and in AccountData, and it is copied back
		// unparsed on Update.
		gbThresholdEdit.setText(accountData.notifyGradebookPercentage);
		paperlessCheck.setChecked(accountData.paperlessReportcardSetting);
		
		gradeBookText.setText(accountData.notifyGradebookDay);
		// The selector starts on the account's current name. Update later replaces that name with
		// a value chosen from the pending acknowledgements.
		ackSelector.setText(accountData.getAccountName());
		
		// From here on, programmatic text changes also enable Update, including the day picked
		// from the menu below.
		gradeBookText.addTextChangedListener(textWatcher);
		gbThresholdEdit.addTextChangedListener(textWatcher);
		
		attendanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				onSettingChanged();
			}});
		
		disciplineCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				onSettingChanged();
			}});
		
		nurseCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				onSettingChanged();
			}});
		
		gradesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				onSettingChanged();
			}});
		
		gradeBookCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				onSettingChanged();
			}});
		
		gbOnlyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				onSettingChanged();
			}});
		
		paperlessCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				onSettingChanged();
			}});
		
		// When the activity flag is true, for example after an earlier edit on a recreated view,
		// the button is left as the layout made it.
		if (!((MyAccountMainActivity)getActivity()).getNotifyEnabled())
		{
			updateButton.setEnabled(false);
			updateButton.setTextColor(Color.GRAY);
		}
		
		String autoNotifyMessage = sharedPreferences.getString("MyAutoNotifyMessage","Auto Notify: Check the events below for which ParentVUE will e-mail information to you when an event occurs for any of your children.");
		autoNotifyText.setText(autoNotifyMessage);
		
		String notifyAttendance = sharedPreferences.getString("MyNotifyAttendance","Attendance");
		String notifyAttendanceDesc = sharedPreferences.getString("MyNotifyAttendanceDesc","Notify me when my child is tardy or misses a class");
		attendanceCheck.setText(notifyAttendance);
		attendanceDesc.setText(notifyAttendanceDesc);
		
		String notifyDiscipline = sharedPreferences.getString("MyNotifyDiscipline","Discipline");
		String notifyDisciplineDesc = sharedPreferences.getString("MyNotifyDisciplineDesc","Notify me when my child has a discipline occurrence");
		disciplineCheck.setText(notifyDiscipline);
		disciplineDesc.setText(notifyDisciplineDesc);
		
		String notifyNurse = sharedPreferences.getString("MyNotifyNurse","Nurse");
		String notifyNurseDesc = sharedPreferences.getString("MyNotifyNurseDesc","Notify me when my child visits the school nurse for any reason");
		nurseCheck.setText(notifyNurse);
		nurseDesc.setText(notifyNurseDesc);
		
		String notifyGrades = sharedPreferences.getString("MyNotifyGrades","Grades");
		String notifyGradesDesc = sharedPreferences.getString("MyNotifyGradesDesc","Notify me when my child's current term grades are posted");
		gradesCheck.setText(notifyGrades);
		gradesDesc.setText(notifyGradesDesc);
		
		String notifyGradeBook = sharedPreferences.getString("MyNotifyGradeBook","Grade Book");
		String notifyGradeBookDesc = sharedPreferences.getString("MyNotifyGradeBookDesc","Weekly Summary of Grades");
		gradeBookCheck.setText(notifyGradeBook);
		gradeBookDesc.setText(notifyGradeBookDesc);

		String updateLabel = sharedPreferences.getString("Update","Update");
		updateButton.setText(updateLabel);

		String gbOnly = sharedPreferences.getString("MyNotifyGBOnlySendMessages","Only send messages when Grades are below");		
		gbOnlyCheck.setText(gbOnly);
		
		String gbSend = sharedPreferences.getString("MyNotifyGBSendMessages","Send on");		
		gbSendLabel.setText(gbSend);
		
		String paperLess = sharedPreferences.getString("MyGoPaperLessReprtCardMessage","I only want to receive my child's report card online, do not send me a printed report card.");		
		paperlessCheck.setText(paperLess);
		
		// Each option the account does not allow is hidden with INVISIBLE, which keeps its space
		// so the rows below stay in place.
		if (!accountData.chkNotifyAttendanceEnabled)
		{
			attendanceCheck.setVisibility(View.INVISIBLE);
			attendanceDesc.setVisibility(View.INVISIBLE);
		}
		
		if (!accountData.chkNotifyDisciplineEnabled)
		{
			disciplineCheck.setVisibility(View.INVISIBLE);
			disciplineDesc.setVisibility(View.INVISIBLE);
		}
		
		if (!accountData.chkNotifyGradeEnabled)
		{
			gradesCheck.setVisibility(View.INVISIBLE);
			gradesDesc.setVisibility(View.INVISIBLE);
		}
		
		if (!accountData.chkNotifyHealthEnabled)
		{
			nurseCheck.setVisibility(View.INVISIBLE);
			nurseDesc.setVisibility(View.INVISIBLE);
		}
		
		if (!accountData.chkNotifyGradebookEnabled)
		{
			gradeBookCheck.setVisibility(View.INVISIBLE);
			gradeBookDesc.setVisibility(View.INVISIBLE);
		}
		
		// Along with the grade book checkbox, this hides the threshold, day selector and spinner,
		// since they only apply when grade book mail is allowed.
		if (!accountData.chkNotifyGradebookEnabled)
		{
			gradeBookCheck.setVisibility(View.INVISIBLE);
			gradeBookDesc.setVisibility(View.INVISIBLE);
			gbOnlyCheck.setVisibility(View.INVISIBLE);
			gbThresholdEdit.setVisibility(View.INVISIBLE);
			gbLabel.setVisibility(View.INVISIBLE);
			gbSendLabel.setVisibility(View.INVISIBLE);
			gradeBookText.setVisibility(View.INVISIBLE);
			gbSpinner.setVisibility(View.INVISIBLE);
		}
		
		// The checkbox, label and icon are hidden together. The stored paperless value is still
		// written back on Update.
		if (accountData.hidePaperlessReportcard)
		{
			paperlessCheck.setVisibility(View.INVISIBLE);
			paperlessLabel.setVisibility(View.INVISIBLE);
			paperlessIcon.setVisibility(View.INVISIBLE);
		}
		
		// A null or empty list shows the empty layout instead. GONE removes the selector's space
		// entirely.
		if (accountData.getPendingAcks() != null && !accountData.getPendingAcks().isEmpty())
		{
			ackEmptyLayout.setVisibility(View.GONE);
			ackLayout.setVisibility(View.VISIBLE);
			
			ackLayout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The menu is rebuilt on every tap, so it reflects the pending list at that
					// moment.
					ActionMenu actionMenu = new ActionMenu(v.getContext());
					List<String> items = new ArrayList<String>();
					items.add("");
					for(ListItem item : accountData.getPendingAcks())
					{
						items.add(item.getSummary());
					}
					AppUtils.measureMaxTextWidth(getActivity(),items,false);
					// Option ids run from zero in the same order as getPendingAcks, so a menu
					// position matches the list index.
					int index = 0;
					for(ListItem item : accountData.getPendingAcks())
					{
						actionMenu.addItem(new OptionItem(index,item.getSummary()));
						index++;
					}
					actionMenu.setListener(new ActionMenu.ActionMenuListener(){

						@Override
						public void onItemSelected(ActionMenu actionMenu,
								int position, int id) {
							// Only the summary text is shown here. Update turns it back into a
							// value through the pending list.
							OptionItem optionItem = actionMenu.getItem(position);
							ackSelector.setText(optionItem.getTitle());
							onSettingChanged();
						}});
					actionMenu.show(v);
				}});
		} else {
			ackEmptyLayout.setVisibility(View.VISIBLE);
			ackLayout.setVisibility(View.GONE);
		}
		
		gradeBookText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				ActionMenu actionMenu = new ActionMenu(v.getContext());
				List<String> items = new ArrayList<String>();
				// Menu entries are added in daysLookups order, so a picked position is also an
				// index into daysLookups.
				for(ListItem item : accountData.daysLookups)
				{
					items.add(item.getSummary());
				}
				AppUtils.measureMaxTextWidth(getActivity(),items,false);
				int index = 0;
				for(ListItem item : accountData.daysLookups)
				{
					actionMenu.addItem(new OptionItem(index,item.getSummary()));
					index++;
				}
				actionMenu.setListener(new ActionMenu.ActionMenuListener(){

					@Override
					public void onItemSelected(ActionMenu actionMenu,
							int position, int id)
					{
						OptionItem optionItem = actionMenu.getItem(position);
						// With three days, position 2 selects daysLookups.get(2), and its summary
						// becomes the shown day.
						ListItem item = accountData.daysLookups.get(position);
						// Setting this text also fires the text watcher, so onSettingChanged runs
						// twice, which only repeats the same enabling.
						gradeBookText.setText(item.getSummary());
						onSettingChanged();
					}});
				actionMenu.show(v);
			}
		});
		
		// Every setting is copied back into the shared AccountData, changed or not, before the
		// update is built and sent.
		updateButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				accountData.chkNotifyAttendance = attendanceCheck.isChecked();
				accountData.chkNotifyDiscipline = disciplineCheck.isChecked();
				accountData.chkNotifyHealth = nurseCheck.isChecked();
				accountData.chkNotifyGrade = gradesCheck.isChecked();
				accountData.chkNotifyGradebook = gradeBookCheck.isChecked();
				accountData.chkNotifyGBGradesBelow = gbOnlyCheck.isChecked();
				accountData.notifyGradebookDay = gradeBookText.getText().toString();
				// The first lookup whose summary matches the shown day, ignoring case, supplies
				// its title as the stored value. Shown "Friday" matching an item with summary
				// "friday" stores that item's title. With no match, the previous value is kept.
				for(ListItem item : accountData.daysLookups)
				{
					if (accountData.notifyGradebookDay.equalsIgnoreCase(item.getSummary()))
					{
						accountData.notifyGradebookDayValue = item.getTitle();
						break;
					}
				}
				accountData.paperlessReportcardSetting = paperlessCheck.isChecked();
				accountData.notifyGradebookPercentage = gbThresholdEdit.getText().toString();
				// The account name is changed only when acknowledgements are pending, which is the
				// only case where the selector can be used.
				if (accountData.getPendingAcks() != null && !accountData.getPendingAcks().isEmpty())
				{
					// The selector's text and the pending list are passed to
					// AppUtils.getLookupValue, and its result becomes the account name sent in the
					// update.
					accountData.setAccountName(AppUtils.getLookupValue(ackSelector.getText().toString(),accountData.getPendingAcks()));
				}
				((MyAccountMainActivity)getActivity()).sendUpdate(((MyAccountMainActivity)getActivity()).buildUpdateXml(accountData));
			}});
        
		return v;
	}
			
}
