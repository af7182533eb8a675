/*
 * Builds a notification-settings screen from the host activity's account object and saves the
 * user's edits back into that same object. onCreateView inflates the layout and looks up every
 * control. It labels them from the activity's SharedPreferences, falling back to built-in English
 * text. When the account is non-null, it hides or disables each control from paired show and
 * read-only flags, loads checked states and text, and wires two pop-up menus: one for pending
 * accounts and one for the weekly day. The update button copies control states back into the
 * shared account and hands XML built by the activity to the activity's sendUpdate.
 */
package com.Fendanix.Modules.MyAccount;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.schedule.AppUtils;
import app.schedule.ListItem;

import com.JallaVex.Ws.WsConnection;

import resources.LayoutIds;
import resources.ResourceIds;

import menu.ActionMenu;
import menu.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Several settings appear in two checkboxes at once (the fields ending in 2 and their partners),
 * so the update handler has to reconcile each pair into one value.
 */
public class NotifySettingsFragment extends Fragment {
    /**
     * Cast from getActivity() in onCreateView. It supplies the extras, the account object, the
     * preferences and the build and send methods used here.
     */
    MyAccountMainActivity activity;
    /**
     * Taken from activity.extras, which must be non-null, because getString is called on it
     * straight away.
     */
    Bundle args;
    String username;
    String password;
    String urlString;
    /**
     * A new connection is made each time the view is created.
     */
    WsConnection connection;
    Spinner frequencySpinner;
    /**
     * Tapping this row opens the pending-account menu. It is shown only when the account has at
     * least one pending entry.
     */
    RelativeLayout selectorLayout;

    /**
     * The same object as activity.account rather than a copy, so every assignment in the update
     * handler changes the activity's data directly.
     */
    AccountData settings;

    /**
     * Second checkboxes for the gradebook and assignment email and push settings. They load from
     * the same account fields as their partners.
     */
    CheckBox gradeBookEmailBox2;
    CheckBox gradeBookPushBox2;
    CheckBox assignmentEmailBox2;
    CheckBox assignmentPushBox2;

    TextView autoNotifyLabel;
    TextView attendanceDescView;
    TextView disciplineDescView;
    TextView nurseDescView;
    TextView attendanceLabel;
    TextView disciplineLabel;
    TextView nurseLabel;
    TextView gradesLabel;
    TextView assignmentLabel;
    TextView gradeBookLabel;
    TextView classGradeLabel;
    TextView gradesDescView;
    TextView studentGradeBookDescView;
    TextView gradeBookDescView;
    TextView gradeBookThresholdLabel;
    /**
     * Shows the chosen pending account's summary, or the stored account name when the screen
     * loads. On update its text is turned back into an account name.
     */
    TextView selectedValueView;
    /**
     * Shows the gradebook day summary and opens the day menu when tapped. Its text is matched
     * against daysLookups on update.
     */
    TextView selectedOptionView;
    TextView sendOnLabel;
    TextView gradeBookThresholdHintView;
    TextView gradeBookThresholdHintTwoView;
    TextView classGradeDescView;

    CheckBox emailBox;
    CheckBox pushBox;
    CheckBox attendanceEmailBox;
    CheckBox attendancePushBox;
    CheckBox disciplineEmailBox;
    CheckBox nurseBox;
    CheckBox nurseEmailBox;
    CheckBox nursePushBox;
    CheckBox gradesPushBox;
    CheckBox assignmentPushBox;
    CheckBox gradeBookEmailBox;
    CheckBox gradeBookPushBox;
    CheckBox attendanceBox;
    CheckBox disciplineBox;
    CheckBox gradeBookSummaryBox;
    CheckBox disciplinePushBox;
    CheckBox disciplineAltPushBox;
    CheckBox assignmentBox;
    CheckBox assignmentEmailBox;
    CheckBox classGradeEmailBox;
    CheckBox classGradePushBox;
    CheckBox classGradeBox;
    CheckBox sendOnEmailBox;
    CheckBox sendOnPushBox;
    CheckBox goPaperlessBox;

    RelativeLayout attendanceLayout;
    RelativeLayout disciplineLayout;
    RelativeLayout nurseLayout;
    RelativeLayout gradesLayout;
    RelativeLayout assignmentLayout;
    RelativeLayout gradeBookSummaryLayout;
    RelativeLayout gradeBookLayout;
    /**
     * Set to GONE in both branches of the pending-ack check whenever the account is present.
     */
    RelativeLayout hiddenSelectorLayout;
    RelativeLayout classGradeLayout;
    RelativeLayout paperlessLayout;

    Button updateButton;

    EditText phoneField;
    EditText extraEmailField;
    /**
     * Edits the gradebook percentage. It is loaded and saved only when there are no pending
     * accounts.
     */
    EditText fallbackTextField;

    ImageView helpIconView;

      /**
       * Adds nothing beyond the default Fragment creation. All setup happens in onCreateView.
       */
      @Override
      public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
      }

    /**
     * Runs the whole setup in a fixed order: find views, set labels, then (if the account exists)
     * set visibility and enabled state, load values and attach listeners. Every step reads
     * activity state, so the host must have extras, account and prefs ready before the view is
     * created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.notifySettingsFragment, container, false);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        activity = (MyAccountMainActivity) getActivity();

        this.connection = new WsConnection(activity);
        updateButton = (Button) v.findViewById(ResourceIds.updateButton);

        autoNotifyLabel = (TextView) v.findViewById(ResourceIds.autoNotifyLabel);
        attendanceDescView = (TextView) v.findViewById(ResourceIds.attendanceDescView);
        disciplineDescView = (TextView) v.findViewById(ResourceIds.disciplineDescView);
        nurseDescView = (TextView) v.findViewById(ResourceIds.nurseDescView);
        gradesDescView = (TextView) v.findViewById(ResourceIds.gradesDescView);
        studentGradeBookDescView = (TextView) v.findViewById(ResourceIds.studentGradeBookDescView);
        gradeBookDescView = (TextView) v.findViewById(ResourceIds.gradeBookDescView);
        attendanceLabel = (TextView) v.findViewById(ResourceIds.attendanceLabel);
        disciplineLabel = (TextView) v.findViewById(ResourceIds.disciplineLabel);
        nurseLabel = (TextView) v.findViewById(ResourceIds.nurseLabel);
        gradesLabel = (TextView) v.findViewById(ResourceIds.gradesLabel);
        assignmentLabel = (TextView) v.findViewById(ResourceIds.assignmentLabel);
        gradeBookLabel = (TextView) v.findViewById(ResourceIds.gradeBookLabel);
        classGradeLabel = (TextView) v.findViewById(ResourceIds.classGradeLabel);
        gradeBookThresholdHintView = (TextView) v.findViewById(ResourceIds.gradeBookThresholdHintView);
        classGradeDescView = (TextView) v.findViewById(ResourceIds.classGradeDescView);

        attendanceLayout = (RelativeLayout) v.findViewById(ResourceIds.attendanceLayout);
        emailBox = (CheckBox) v.findViewById(ResourceIds.emailBox);
        pushBox = (CheckBox) v.findViewById(ResourceIds.pushBox);
        gradeBookEmailBox = (CheckBox) v.findViewById(ResourceIds.gradeBookEmailBox);
        gradeBookPushBox = (CheckBox) v.findViewById(ResourceIds.gradeBookPushBox);
        disciplineLayout = (RelativeLayout) v.findViewById(ResourceIds.disciplineLayout);
        attendanceEmailBox = (CheckBox) v.findViewById(ResourceIds.attendanceEmailBox);
        attendancePushBox = (CheckBox) v.findViewById(ResourceIds.attendancePushBox);
        attendanceBox = (CheckBox) v.findViewById(ResourceIds.attendanceBox);
        disciplineBox = (CheckBox) v.findViewById(ResourceIds.disciplineBox);
        nurseLayout = (RelativeLayout) v.findViewById(ResourceIds.nurseLayout);
        disciplineEmailBox = (CheckBox) v.findViewById(ResourceIds.disciplineEmailBox);
        nursePushBox = (CheckBox) v.findViewById(ResourceIds.nursePushBox);
        nurseBox = (CheckBox) v.findViewById(ResourceIds.nurseBox);
        nurseEmailBox = (CheckBox) v.findViewById(ResourceIds.nurseEmailBox);
        gradesLayout = (RelativeLayout) v.findViewById(ResourceIds.gradesLayout);
        gradesPushBox = (CheckBox) v.findViewById(ResourceIds.gradesPushBox);
        assignmentPushBox = (CheckBox) v.findViewById(ResourceIds.assignmentPushBox);
        assignmentBox = (CheckBox) v.findViewById(ResourceIds.assignmentBox);
        assignmentEmailBox = (CheckBox) v.findViewById(ResourceIds.assignmentEmailBox);
        gradeBookSummaryLayout = (RelativeLayout) v.findViewById(ResourceIds.gradeBookSummaryLayout);
        classGradeEmailBox = (CheckBox) v.findViewById(ResourceIds.classGradeEmailBox);
        classGradePushBox = (CheckBox) v.findViewById(ResourceIds.classGradePushBox);
        classGradeBox = (CheckBox) v.findViewById(ResourceIds.classGradeBox);
        gradeBookSummaryBox = (CheckBox) v.findViewById(ResourceIds.gradeBookSummaryBox);
        classGradeLayout = (RelativeLayout) v.findViewById(ResourceIds.classGradeLayout);
        disciplinePushBox = (CheckBox) v.findViewById(ResourceIds.disciplinePushBox);
        disciplineAltPushBox = (CheckBox) v.findViewById(ResourceIds.disciplineAltPushBox);
        sendOnEmailBox = (CheckBox) v.findViewById(ResourceIds.sendOnEmailBox);
        sendOnPushBox = (CheckBox) v.findViewById(ResourceIds.sendOnPushBox);

        phoneField = (EditText) v.findViewById(ResourceIds.phoneField);

        gradeBookLayout = (RelativeLayout) v.findViewById(ResourceIds.gradeBookLayout);
        gradeBookThresholdLabel = (TextView) v.findViewById(ResourceIds.gradeBookThresholdLabel);

        extraEmailField = (EditText) v.findViewById(ResourceIds.extraEmailField);

        selectorLayout = (RelativeLayout) v.findViewById(ResourceIds.selectorLayout);
        assignmentLayout = (RelativeLayout) v.findViewById(ResourceIds.assignmentLayout);

        gradeBookEmailBox2 = (CheckBox) v.findViewById(ResourceIds.gradeBookEmailBox2);
        gradeBookPushBox2 = (CheckBox) v.findViewById(ResourceIds.gradeBookPushBox2);
        assignmentEmailBox2 = (CheckBox) v.findViewById(ResourceIds.assignmentEmailBox2);
        assignmentPushBox2 = (CheckBox) v.findViewById(ResourceIds.assignmentPushBox2);
        sendOnLabel = (TextView) v.findViewById(ResourceIds.sendOnLabel);
        helpIconView = (ImageView) v.findViewById(ResourceIds.helpIconView);

        frequencySpinner = (Spinner) v.findViewById(ResourceIds.frequencySpinner);
        selectedOptionView = (TextView) v.findViewById(ResourceIds.selectedOptionView);
        hiddenSelectorLayout = (RelativeLayout) v.findViewById(ResourceIds.hiddenSelectorLayout);

        gradeBookThresholdHintTwoView = (TextView) v.findViewById(ResourceIds.gradeBookThresholdHintTwoView);
        selectedValueView = (TextView) v.findViewById(ResourceIds.selectedValueView);

        fallbackTextField = (EditText) v.findViewById(ResourceIds.fallbackTextField);

        goPaperlessBox = (CheckBox) v.findViewById(ResourceIds.goPaperlessBox);
        paperlessLayout = (RelativeLayout) v.findViewById(ResourceIds.paperlessLayout);
        TextView goPaperlessLabel = (TextView) v.findViewById(ResourceIds.goPaperlessLabel);
        
        // Reads the username, password and URL from the activity's extras bundle.
        args = activity.extras;
        username = args.getString("username");
        password = args.getString("password");
        urlString = args.getString("urlstring");

        // May be null. In that case the screen keeps only its labels, no values are loaded and no
        // click listeners are attached, so the update button does nothing.
        settings = activity.account;

        // Each label uses a preference key when it is present and the literal default otherwise,
        // so stored text overrides the built-in wording.
        SharedPreferences prefs = activity.prefs;

        autoNotifyLabel.setText(prefs.getString("MyAutoNotifyStuMessage",
                "Auto Notify: Check the events below for which ParentVUE will e-mail information to you when an event occurs for any of your children."));
        emailBox.setText((prefs.getString("iOS_email", "Email")));

        goPaperlessLabel.setText(prefs.getString("MyGoPaperLessReprtCardMessage", "I only want to receive my child's report card online, do not send me a printed report card."));
        // The stored message may contain HTML markup, so it is parsed into styled text before
        // being set on the checkbox.
        goPaperlessBox.setText(android.text.Html.fromHtml(prefs.getString("MyGoPaperLessMessage", "Go Paperless"),0x3f));

        // These checkboxes share the single iOS_email key, so changing that one preference
        // relabels all of them.
        attendanceEmailBox.setText((prefs.getString("iOS_email", "Email")));
        disciplineEmailBox.setText((prefs.getString("iOS_email", "Email")));
        gradesPushBox.setText((prefs.getString("iOS_email", "Email")));
        disciplinePushBox.setText((prefs.getString("iOS_email", "Email")));

        attendanceLabel.setText((prefs.getString("MyNotifyAttendance", "Attendance")));
        disciplineLabel.setText((prefs.getString("MyNotifyDiscipline", "Discipline")));
        nurseLabel.setText((prefs.getString("MyNotifyNurse", "Nurse")));
        classGradeLabel.setText((prefs.getString("MyNotifyClassGrade", "Class Grades")));
        classGradeEmailBox.setText((prefs.getString("iOS_email", "Email")));
        gradesLabel.setText((prefs.getString("MyNotifyGrades", "End of Term")));
        assignmentLabel.setText((prefs.getString("MyNotifyAssignmentGrade", "Assignment Score")));
        gradeBookLabel.setText((prefs.getString("MyNotifyGradeBook", "Grade Book Summary")));

        gradeBookEmailBox2.setText((prefs.getString("iOS_email", "Email")));
        // The same key labels three separate views: this label and both threshold hint views.
        gradeBookThresholdLabel.setText((prefs.getString("MyNotifyGBOnlySendMessages", "Only send messages when Grades are below")));
        gradeBookThresholdHintView.setText((prefs.getString("MyNotifyGBOnlySendMessages", "Only send messages when Grades are below")));
        gradeBookThresholdHintTwoView.setText((prefs.getString("MyNotifyGBOnlySendMessages", "Only send messages when Grades are below")));
        sendOnLabel.setText((prefs.getString("MyNotifyGBSendMessages", "Send on")));

        // Seven checkboxes share the MyPush key for their label.
        classGradePushBox.setText((prefs.getString("MyPush", "Push Notification")));
        disciplineAltPushBox.setText((prefs.getString("MyPush", "Push Notification")));
        pushBox.setText((prefs.getString("MyPush", "Push Notification")));
        attendancePushBox.setText((prefs.getString("MyPush", "Push Notification")));
        assignmentPushBox.setText((prefs.getString("MyPush", "Push Notification")));
        gradeBookPushBox2.setText((prefs.getString("MyPush", "Push Notification")));
        nursePushBox.setText((prefs.getString("MyPush", "Push Notification")));

        attendanceDescView.setText((prefs.getString("MyNotifyStuAttendanceDesc", "Notify me when my child is tardy or misses a class")));
        disciplineDescView.setText((prefs.getString("MyNotifyStuDisciplineDesc", "Notify me when my child has a discipline occurrence")));
        nurseDescView.setText((prefs.getString("MyNotifyStuNurseDesc", "Notify me when my child visits the school nurse for any reason")));
        gradesDescView.setText((prefs.getString("MyNotifyStuGradesDesc", "Notify me when my child's current term grades are posted")));
        studentGradeBookDescView.setText((prefs.getString("MyNotifyStuGradeBookDesc", "Weekly Summary of Grades")));
        classGradeDescView.setText(prefs.getString("MyNotifyClassGradeDesc", "Overall class grade was changed"));
        gradeBookDescView.setText(prefs.getString("MyNotifyGradeBookDesc", "Weekly Summary of Grades"));

        updateButton.setText(prefs.getString("Update", "Update"));

        // Everything below, including all listeners, exists only when the activity holds an
        // account.
        if (settings != null) {
            // A null or empty pending-ack list picks the mode where the percentage field is used.
            // The same test is repeated when loading values and when saving, so all three stay in
            // step.
            if ((settings.getPendingAcks() == null) || settings.getPendingAcks().isEmpty()) {
                hiddenSelectorLayout.setVisibility(View.GONE);
                selectorLayout.setVisibility(View.GONE);
            } else {
                hiddenSelectorLayout.setVisibility(View.GONE);
                selectorLayout.setVisibility(View.VISIBLE);

                // The listener reads getPendingAcks() at tap time, so the menu always reflects the
                // list as it is then, not as it was when the view was built.
                selectorLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActionMenu menu = new ActionMenu(v.getContext());

                        List<String> accounts = new ArrayList<String>();
                        accounts.add("");
                        for (ListItem account: settings.getPendingAcks()) {
                            accounts.add(account.getSummary());
                        }

                        // The account summaries, with a leading empty entry, are passed to
                        // AppUtils.measureMaxTextWidth before the menu items are added.
                        AppUtils.measureMaxTextWidth(NotifySettingsFragment.this.getActivity(), accounts, false);

                        // Each menu item's id is its position in the pending-ack list. For
                        // example, three accounts get ids 0, 1 and 2.
                        int index = 0;
                        for (ListItem account : settings.getPendingAcks()) {
                            menu.addItem(new OptionItem(index, account.getSummary()));
                            index += 1;
                        }

                        menu.setListener(new ActionMenu.ActionMenuListener() {
                            @Override
                            public void onItemSelected(ActionMenu sender, int index, int behaviorid) {
                                // Only the displayed text changes here. The account object is not
                                // touched until the update button converts this text through
                                // AppUtils.getLookupValue.
                                OptionItem item = sender.getItem(index);
                                selectedValueView.setText((item.getTitle()));
                            }
                        });

                        menu.show(v);
                    }
                });
            }

            // INVISIBLE hides a row but keeps its space in the layout, unlike the GONE used for
            // the selector rows above.
            if (!settings.showNotificationAttendance) {
                attendanceLayout.setVisibility(View.INVISIBLE);
            }

            if (!settings.showNotificationDiscipline) {
                disciplineLayout.setVisibility(View.INVISIBLE);
            }

            if (!settings.showNotificationHealth) {
                nurseLayout.setVisibility(View.INVISIBLE);
            }

            if (!settings.showNotificationGrades) {
                gradesLayout.setVisibility(View.INVISIBLE);
            }

            // This runs after the pending-ack branch, so with assignments hidden the selector row
            // ends up INVISIBLE even when pending accounts made it VISIBLE a moment earlier.
            if (!settings.showNotificationAssignment) {
                assignmentLayout.setVisibility(View.INVISIBLE);
                selectorLayout.setVisibility(View.INVISIBLE);
                sendOnLabel.setVisibility(View.INVISIBLE);
                selectedOptionView.setVisibility(View.INVISIBLE);
                frequencySpinner.setVisibility(View.INVISIBLE);
            }

            if (!settings.showNotificationGradebook) {
                gradeBookSummaryLayout.setVisibility(View.INVISIBLE);
            }

            if (!settings.showNotificationGradeClass) {
                classGradeLayout.setVisibility(View.INVISIBLE);
            }


            // From here on each checkbox follows one pattern: a show flag decides visibility and a
            // read-only flag decides whether it is enabled. Hidden or disabled boxes still receive
            // their checked state below, and the update handler still reads them.
            if (!settings.showNotificationGradesEmail) {
                emailBox.setVisibility(View.INVISIBLE);
            }

            emailBox.setEnabled(!settings.readOnlyNotificationGradesEmail);

            // The push box reuses showNotificationGrades, the same flag that hides the whole
            // grades row.
            if (!settings.showNotificationGrades) {
                pushBox.setVisibility(View.INVISIBLE);
            }

            pushBox.setEnabled(!settings.readOnlyNotificationGrades);

            if (!settings.showNotificationGradebookEmail) {
                gradeBookEmailBox.setVisibility(View.INVISIBLE);
            }

            gradeBookEmailBox.setEnabled(!settings.readOnlyNotificationGradebookEmail);

            if (!settings.showNotificationGradebook) {
                gradeBookPushBox.setVisibility(View.INVISIBLE);
            }

            gradeBookPushBox.setEnabled(!settings.readOnlyNotificationGradebook);

            if (!settings.showNotificationAttendanceEmail) {
                attendanceEmailBox.setVisibility(View.INVISIBLE);
            }

            attendanceEmailBox.setEnabled(!settings.readOnlyNotificationAttendanceEmail);

            if (!settings.showNotificationAttendance) {
                attendancePushBox.setVisibility(View.INVISIBLE);
            }

            attendancePushBox.setEnabled(!settings.readOnlyNotificationAttendance);

            if (!settings.showNotificationAttendanceSMS) {
                attendanceBox.setVisibility(View.INVISIBLE);
            }

            attendanceBox.setEnabled(!settings.readOnlyNotificationAttendanceSMS);

            if (!settings.showNotificationDisciplineSMS) {
                disciplineBox.setVisibility(View.INVISIBLE);
            }

            disciplineBox.setEnabled(!settings.readOnlyNotificationDisciplineSMS);

            if (!settings.showNotificationDisciplineEmail) {
                disciplineEmailBox.setVisibility(View.INVISIBLE);
            }

            disciplineEmailBox.setEnabled(!settings.readOnlyNotificationDisciplineEmail);

            if (!settings.showNotificationHealth) {
                nursePushBox.setVisibility(View.INVISIBLE);
            }

            nursePushBox.setEnabled(!settings.readOnlyNotificationHealth);

            if (!settings.showNotificationHealthSMS) {
                nurseBox.setVisibility(View.INVISIBLE);
            }

            nurseBox.setEnabled(!settings.readOnlyNotificationHealthSMS);

            if (!settings.showNotificationHealthEmail) {
                nurseEmailBox.setVisibility(View.INVISIBLE);
            }

            nurseEmailBox.setEnabled(!settings.readOnlyNotificationHealthEmail);

            if (!settings.showNotificationAssignment) {
                assignmentPushBox.setVisibility(View.INVISIBLE);
            }

            assignmentPushBox.setEnabled(!settings.readOnlyNotificationAssignment);

            if (!settings.showNotificationGradesSMS) {
                gradesPushBox.setVisibility(View.INVISIBLE);
            }

            gradesPushBox.setEnabled(!settings.readOnlyNotificationGradesSMS);

            if (!settings.showNotificationAssignmentSMS) {
                assignmentBox.setVisibility(View.INVISIBLE);
            }

            assignmentBox.setEnabled(!settings.readOnlyNotificationAssignmentSMS);

            if (!settings.showNotificationAssignmentEmail) {
                assignmentEmailBox.setVisibility(View.INVISIBLE);
            }

            assignmentEmailBox.setEnabled(!settings.readOnlyNotificationAssignmentEmail);

            if (!settings.showNotificationGradeClassEmail) {
                classGradeEmailBox.setVisibility(View.INVISIBLE);
            }

            classGradeEmailBox.setEnabled(!settings.readOnlyNotificationGradeClassEmail);

            if (!settings.showNotificationGradeClass) {
                classGradePushBox.setVisibility(View.INVISIBLE);
            }

            classGradePushBox.setEnabled(!settings.readOnlyNotificationGradeClass);

            if (!settings.showNotificationGradeClassSMS) {
                classGradeBox.setVisibility(View.INVISIBLE);
            }

            classGradeBox.setEnabled(!settings.readOnlyNotificationGradeClassSMS);

            if (!settings.showNotificationGradebookSMS) {
                gradeBookSummaryBox.setVisibility(View.INVISIBLE);
            }

            gradeBookSummaryBox.setEnabled(!settings.readOnlyNotificationGradebookSMS);

            if (!settings.showNotificationGradebook) {
                gradeBookPushBox2.setVisibility(View.INVISIBLE);
            }

            gradeBookPushBox2.setEnabled(!settings.readOnlyNotificationGradebook);

            if (!settings.showNotificationGradebookEmail) {
                gradeBookEmailBox2.setVisibility(View.INVISIBLE);
            }

            gradeBookEmailBox2.setEnabled(!settings.readOnlyNotificationGradebookEmail);

            if (!settings.showNotificationAssignmentEmail) {
                assignmentEmailBox2.setVisibility(View.INVISIBLE);
            }

            assignmentEmailBox2.setEnabled(!settings.readOnlyNotificationAssignmentEmail);

            if (!settings.showNotificationAssignment) {
                assignmentPushBox2.setVisibility(View.INVISIBLE);
            }

            assignmentPushBox2.setEnabled(!settings.readOnlyNotificationAssignment);

            if (!settings.showNotificationDiscipline) {
                disciplinePushBox.setVisibility(View.INVISIBLE);
            }

            disciplinePushBox.setEnabled(!settings.readOnlyNotificationDiscipline);

            if (!settings.showNotificationDisciplineVoice) {
                disciplineAltPushBox.setVisibility(View.INVISIBLE);
            }

            disciplineAltPushBox.setEnabled(!settings.readOnlyNotificationDisciplineVoice);

            // The two send-on checkboxes take their flags from the gradebook-voice and
            // grade-class-voice settings respectively, and they are saved back to those same
            // fields.
            if (!settings.showNotificationGradebookVoice) {
                sendOnEmailBox.setVisibility(View.INVISIBLE);
            }

            sendOnEmailBox.setEnabled(!settings.readOnlyNotificationGradebookVoice);

            if (!settings.showNotificationGradeClassVoice) {
                sendOnPushBox.setVisibility(View.INVISIBLE);
            }

            sendOnPushBox.setEnabled(!settings.readOnlyNotificationGradeClassVoice);

            // Checked states are applied after visibility. setChecked works the same on hidden and
            // disabled boxes, so the saved values round-trip even for controls the user cannot
            // see.
            emailBox.setChecked(settings.notifyGradesEmail);
            gradeBookEmailBox.setChecked(settings.notifyGradebookEmail);
            gradeBookPushBox.setChecked(settings.notifyGradebookPush);
            pushBox.setChecked(settings.notifyGradesPush);
            attendanceEmailBox.setChecked(settings.notifyAttendanceEmail);
            attendanceBox.setChecked(settings.notifyAttendanceSMS);
            disciplineBox.setChecked(settings.notifyDisciplineSMS);
            attendancePushBox.setChecked(settings.notifyAttendancePush);
            disciplineEmailBox.setChecked(settings.notifyDisciplineEmail);
            nurseBox.setChecked(settings.notifyHealthSMS);
            nurseEmailBox.setChecked(settings.notifyHealthEmail);
            nursePushBox.setChecked(settings.notifyHealthPush);
            gradesPushBox.setChecked(settings.notifyGradesSMS);
            assignmentBox.setChecked(settings.notifyGradeAssignmentSMS);
            assignmentEmailBox.setChecked(settings.notifyGradeAssignmentEmail);
            assignmentPushBox.setChecked(settings.notifyGradeAssignmentPush);
            disciplinePushBox.setChecked(settings.notifyDisciplinePush);
            sendOnEmailBox.setChecked(settings.notifyGradebookVoice);
            sendOnPushBox.setChecked(settings.notifyGradeClassVoice);
            disciplineAltPushBox.setChecked(settings.notifyDisciplineVoice);
            // A null phone value becomes an empty string before the text is parsed as HTML. On
            // update the field's plain text is stored back.
            phoneField.setText(Html.fromHtml(settings.phoneNumbers == null ? "" : settings.phoneNumbers, 0x3f));
            classGradeEmailBox.setChecked(settings.notifyGradeClassEmail);
            classGradeBox.setChecked(settings.notifyGradeClassSMS);
            gradeBookSummaryBox.setChecked(settings.notifyGradebookSMS);
            classGradePushBox.setChecked(settings.notifyGradeClassPush);

            extraEmailField.setText(settings.email1);
            // These second boxes load from the same fields as their partners, so each pair starts
            // out equal. The update handler depends on that.
            gradeBookEmailBox2.setChecked(settings.notifyGradebookEmail);
            assignmentEmailBox2.setChecked(settings.notifyGradeAssignmentEmail);
            assignmentPushBox2.setChecked(settings.notifyGradeAssignmentPush);
            gradeBookPushBox2.setChecked(settings.notifyGradebookPush);
            // The stored day summary is shown as text. If it matches no daysLookups entry on save,
            // the day value is left unchanged.
            selectedOptionView.setText((settings.notifyGradebookDay));

            // Same mode test as above. Without pending accounts the percentage is shown; otherwise
            // the current account name fills the selector text.
            if ((settings.getPendingAcks() == null) || settings.getPendingAcks().isEmpty()) {
                fallbackTextField.setText(settings.notifyGradebookPercentage);
            } else {
                selectedValueView.setText(settings.getAccountName());
            }

            // Hides the paperless row but still loads its checked state, which is saved on update.
            if (settings.hidePaperlessReportcard) {
                paperlessLayout.setVisibility(View.INVISIBLE);
            }

            goPaperlessBox.setChecked(settings.paperlessReportcardSetting);

            // The day menu is rebuilt from settings.daysLookups on every tap.
            selectedOptionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActionMenu menu = new ActionMenu(activity);

                    List<String> options = new ArrayList<String>();

                    for (ListItem option : settings.daysLookups) {
                        options.add(option.getSummary());
                    }

                    AppUtils.measureMaxTextWidth(NotifySettingsFragment.this.getActivity(), options, false);

                    // Item ids are list positions, so the selected index maps straight back into
                    // daysLookups. For example, picking the third item reads daysLookups.get(2).
                    int index = 0;
                    for (ListItem option : settings.daysLookups) {
                        menu.addItem(new OptionItem(index, option.getSummary()));
                        index += 1;
                    }

                    menu.setListener(new ActionMenu.ActionMenuListener() {
                        @Override
                        public void onItemSelected(ActionMenu sender, int index, int behaviorid) {
                            sender.getItem(index);
                            // The index is used directly on daysLookups, so this relies on the
                            // list order staying the same between showing the menu and the
                            // selection.
                            ListItem frequencyOption = settings.daysLookups.get(index);
                            selectedOptionView.setText((frequencyOption.getSummary()));
                        }
                    });

                    menu.show(v);
                }
            });

            // Copies every control into the shared account object, keeps each paired checkbox in
            // agreement, resolves the day and the account or percentage, then builds and sends the
            // update.
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    settings.notifyGradesEmail = emailBox.isChecked();
                    settings.notifyGradesPush = pushBox.isChecked();
                    // Whichever box of the pair differs from the stored value wins, and the first
                    // box is checked first. If stored is true and only box 2 is unchecked, box 1
                    // still equals true, so box 2's false is taken. If both boxes changed, box 1
                    // decides.
                    settings.notifyGradebookEmail = gradeBookEmailBox.isChecked() != settings.notifyGradebookEmail ? gradeBookEmailBox.isChecked() : gradeBookEmailBox2.isChecked();
                    settings.notifyGradebookPush = gradeBookPushBox.isChecked() != settings.notifyGradebookPush ? gradeBookPushBox.isChecked() : gradeBookPushBox2.isChecked();
                    settings.notifyAttendanceEmail = attendanceEmailBox.isChecked();
                    settings.notifyAttendancePush = attendancePushBox.isChecked();
                    settings.notifyAttendanceSMS = attendanceBox.isChecked();
                    settings.notifyDisciplineSMS = disciplineBox.isChecked();
                    settings.notifyDisciplineEmail = disciplineEmailBox.isChecked();
                    settings.notifyHealthPush = nursePushBox.isChecked();
                    settings.notifyHealthSMS = nurseBox.isChecked();
                    settings.notifyHealthEmail = nurseEmailBox.isChecked();
                    // Writing the resolved value back into both boxes keeps the pair equal, so the
                    // next update compares against a consistent starting point.
                    gradeBookEmailBox.setChecked(settings.notifyGradebookEmail);
                    gradeBookEmailBox2.setChecked(settings.notifyGradebookEmail);
                    gradeBookPushBox.setChecked(settings.notifyGradebookPush);
                    gradeBookPushBox2.setChecked(settings.notifyGradebookPush);
                    // For the assignment pairs the order is reversed: the second box is compared
                    // first and wins if it differs from the stored value.
                    settings.notifyGradeAssignmentEmail = assignmentEmailBox2.isChecked() != settings.notifyGradeAssignmentEmail ? assignmentEmailBox2.isChecked() : assignmentEmailBox.isChecked();
                    settings.notifyGradeAssignmentPush = assignmentPushBox2.isChecked() != settings.notifyGradeAssignmentPush ? assignmentPushBox2.isChecked() : assignmentPushBox.isChecked();
                    settings.notifyGradesSMS = gradesPushBox.isChecked();
                    settings.notifyGradebookSMS = gradeBookSummaryBox.isChecked();
                    settings.notifyDisciplinePush = disciplinePushBox.isChecked();
                    settings.notifyDisciplineVoice = disciplineAltPushBox.isChecked();
                    settings.notifyGradebookVoice = sendOnEmailBox.isChecked();
                    settings.notifyGradeClassVoice = sendOnPushBox.isChecked();
                    settings.notifyGradeAssignmentSMS = assignmentBox.isChecked();
                    // As with the gradebook pairs, both assignment boxes are reset to the resolved
                    // values so they agree before the next save.
                    assignmentEmailBox.setChecked(settings.notifyGradeAssignmentEmail);
                    assignmentEmailBox2.setChecked(settings.notifyGradeAssignmentEmail);
                    assignmentPushBox.setChecked(settings.notifyGradeAssignmentPush);
                    assignmentPushBox2.setChecked(settings.notifyGradeAssignmentPush);
                    settings.notifyGradeClassEmail = classGradeEmailBox.isChecked();
                    settings.notifyGradeClassPush = classGradePushBox.isChecked();
                    settings.notifyGradeClassSMS = classGradeBox.isChecked();
                    // Saved as the fields' plain text. The phone field was loaded through HTML
                    // parsing but is stored back without it.
                    settings.email1 = extraEmailField.getText().toString();
                    settings.phoneNumbers = phoneField.getText().toString();
                    settings.paperlessReportcardSetting = goPaperlessBox.isChecked();

                    // Stores the displayed summary itself. The loop below derives the matching
                    // value from it.
                    settings.notifyGradebookDay = selectedOptionView.getText().toString();

                    // Matching is case-insensitive and stops at the first hit. For example, a
                    // displayed "monday" matches a summary "Monday" and takes that entry's title.
                    // With no match, notifyGradebookDayValue keeps its earlier value.
                    for (ListItem option : settings.daysLookups) {
                        if (settings.notifyGradebookDay.equalsIgnoreCase((option.getSummary()))) {
                            settings.notifyGradebookDayValue = (option.getTitle());
                            break;
                        }
                    }

                    // Same mode test as when loading. Only one of the percentage or the account
                    // name is written per save.
                    if ((settings.getPendingAcks() == null) || settings.getPendingAcks().isEmpty()) {
                        settings.notifyGradebookPercentage = fallbackTextField.getText().toString();
                    } else {
                        // The displayed summary and the pending-ack list go to
                        // AppUtils.getLookupValue, and its result becomes the account name.
                        settings.setAccountName(AppUtils.getLookupValue(selectedValueView.getText().toString(), settings.getPendingAcks()));
                    }

                    // Runs only after every field is assigned, so the XML reflects all edits. The
                    // account object is already changed whether or not sending succeeds.
                    activity.sendUpdate(activity.buildUpdateXml(settings));
                }
            });
        }

        // The view is returned even when there is no account, showing only labels.
        return v;
    }
}
