/*
 * Lets the user choose which push notification categories to receive and the percentage cut-offs
 * for assignment and grade alerts. onCreateView reads the current choices and row-visibility flags
 * from the host activity's intent extras, hides the rows those flags exclude, and wires up the
 * controls. Checkbox listeners and adjustCutOff keep the fields in step with the screen. The save
 * button passes those fields to the host activity, which must be a SettingsAndPreferancesActivity,
 * and the close button finishes the activity without saving.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Fendanix.Modules.Settings.SettingsAndPreferancesActivity;

import app.schedule.XmlResponseParser;

import resources.LayoutIds;

import resources.ResourceIds;

public class NotificationSettingsFragment extends Fragment {

    private Boolean enabledFlag = false;

    TextView assignmentsLabel,gradesLabel;

    Button closeButton, saveButton;

    XmlResponseParser prefsHelper = new XmlResponseParser();

    CheckBox healthCheckBox,disciplineCheckBox,gradesCheckBox,attendanceCheckBox,assignmentCheckBox;
    Bundle arguments;

    /**
     * Current on/off choice for each category; seeded from the extras and then changed only by the
     * checkbox listeners, these are the values that save sends.
     */
    boolean attendanceEnabled=false;
    boolean gradesEnabled= false;
    boolean assignmentsEnabled = false;
    boolean disciplineEnabled = false;
    boolean healthEnabled = false;

		/**
		 * Row visibility flags; onCreateView replaces these true defaults, and a missing extra
		 * reads as false there and hides its row.
		 */
		boolean showAttendance = true;
		boolean showGrades = true;
		boolean showHealth = true;
		boolean showDiscipline = true;
		boolean showAssignments = true;
		boolean showGradeDetails = true;

		boolean useNewNotifications = false;//whether grades & assignments rows are toggled separately

    ImageButton assignmentPlusButton;
    ImageButton assignmentMinusButton;

    ImageButton gradePlusButton;
    ImageButton gradeMinusButton;

    ImageButton helpButton;

		RelativeLayout assignmentRow, attendanceRow, gradeRow, disciplineRow, healthRow;

    /**
     * Percent thresholds moved in steps of 5 by the plus and minus buttons; 100 is shown as all
     * items, and at 0 the minus button is disabled.
     */
    int gradeCutOff,assignmentCutOff;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = inflater.inflate(LayoutIds.notification_settings, container,false);


        // Values come from the activity's intent extras rather than fragment arguments, so the
        // activity must be started with these keys; a missing boolean reads as false and a missing
        // cut-off as 0.
        arguments = getActivity().getIntent().getExtras();
        assignmentsEnabled = arguments.getBoolean("NotificationAssignment");
        gradesEnabled = arguments.getBoolean("NotificationGrades");
        healthEnabled = arguments.getBoolean("NotificationHealth");
        disciplineEnabled =arguments.getBoolean("NotificationDiscipline");
        attendanceEnabled =arguments.getBoolean("NotificationAttendance");

				showAttendance = arguments.getBoolean("Show_Notification_Attendance");
				showGrades = arguments.getBoolean("Show_Notification_GB");
				showHealth = arguments.getBoolean("Show_Notification_Health");
				showDiscipline = arguments.getBoolean("Show_Notification_Discipline");
				showAssignments = arguments.getBoolean("Show_Notification_Assignment");
				showGradeDetails = arguments.getBoolean("Show_Notification_Grade");
        useNewNotifications = arguments.getBoolean("Use_NewNotification_GradeAndNotification_Assignment");

        // Example: with NotificationAssignmentCutOff absent the value is 0, so the label reads
        // "All Assignments less than 0%" and the minus button starts disabled.
        assignmentCutOff = arguments.getInt("NotificationAssignmentCutOff");
        gradeCutOff =arguments.getInt("NotificationGradesCutOff");

        //UI Stuff
        saveButton = (Button)theView.findViewById(ResourceIds.save_button);
        closeButton = (Button) theView.findViewById(ResourceIds.close_button);

        gradesLabel = (TextView)theView.findViewById(ResourceIds.grades_label);
        assignmentsLabel = (TextView)theView.findViewById(ResourceIds.assignments_label);

        gradesCheckBox = (CheckBox)theView.findViewById(ResourceIds.grades_checkbox);
        disciplineCheckBox = (CheckBox)theView.findViewById(ResourceIds.discipline_checkbox);
        attendanceCheckBox = (CheckBox)theView.findViewById(ResourceIds.attendance_checkbox);
        healthCheckBox = (CheckBox)theView.findViewById(ResourceIds.health_checkbox);
        assignmentCheckBox = (CheckBox)theView.findViewById(ResourceIds.assignment_checkbox);

        assignmentPlusButton = (ImageButton)theView.findViewById(ResourceIds.assignment_plus_button);
        assignmentMinusButton = (ImageButton)theView.findViewById(ResourceIds.assignment_minus_button);

        gradePlusButton = (ImageButton)theView.findViewById(ResourceIds.grade_plus_button);
        gradeMinusButton = (ImageButton)theView.findViewById(ResourceIds.grade_minus_button);

				assignmentRow = theView.findViewById(ResourceIds.assignment_row);
				attendanceRow = theView.findViewById(ResourceIds.attendance_row);
				gradeRow = theView.findViewById(ResourceIds.grade_row);
				disciplineRow = theView.findViewById(ResourceIds.discipline_row);
				healthRow = theView.findViewById(ResourceIds.health_row);

        // Checkboxes are set before their listeners are attached, so these initial values do not
        // pass through the listeners.
        assignmentCheckBox.setChecked(assignmentsEnabled);
        healthCheckBox.setChecked(healthEnabled);
        attendanceCheckBox.setChecked(attendanceEnabled);
        disciplineCheckBox.setChecked(disciplineEnabled);
        gradesCheckBox.setChecked(gradesEnabled);

				// A row is hidden by setting its layout height to zero in place; the row stays in
				// the hierarchy, so its controls still exist and keep their listeners.
				if(!showAttendance) {
				    attendanceRow.getLayoutParams().height = 0;
				}
				// Example: with useNewNotifications true, showAssignments false and
				// showGradeDetails true hide only the assignment row; with it false, showGrades
				// false hides both rows whatever the other two flags are.
				if(useNewNotifications) {
				    if (!showAssignments) {
                assignmentRow.getLayoutParams().height = 0;
				    }
				    if (!showGradeDetails) {
                gradeRow.getLayoutParams().height = 0;
				    }
        }else {//if old notifications either or field

            if (!showGrades)  { //the gradebook flag hides both rows
                assignmentRow.getLayoutParams().height = 0;
                gradeRow.getLayoutParams().height = 0;
            }
        }
				if(!showDiscipline){
            disciplineRow.getLayoutParams().height = 0;
				}
				if(!showHealth){
				    healthRow.getLayoutParams().height = 0;
				}

        // For 100 the label drops the percentage; for 80 it reads "All Assignments less than 80%".
        if (assignmentCutOff == 100) {
            assignmentsLabel.setText("All Assignments");
            assignmentPlusButton.setEnabled(false);
        } else {
            assignmentsLabel.setText("All Assignments less than "+assignmentCutOff+"%");
            assignmentPlusButton.setEnabled(true);
            if (assignmentCutOff == 0)
                assignmentMinusButton.setEnabled(false);
        }
        if (gradeCutOff == 100) {
            gradesLabel.setText("All Grades");
            gradePlusButton.setEnabled(false);
        } else {
            gradesLabel.setText("All Grades less than "+gradeCutOff+"%");
            gradePlusButton.setEnabled(true);
            if (gradeCutOff == 0)
                gradeMinusButton.setEnabled(false);
        }



        helpButton = (ImageButton)theView.findViewById(ResourceIds.help_button);




        // Sends the current field values rather than re-reading the checkboxes; the cast requires
        // the hosting activity to be a SettingsAndPreferancesActivity.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save the notification preferences through the activity
                SettingsAndPreferancesActivity theActivity = (SettingsAndPreferancesActivity)getActivity();
                theActivity.savePushNotificationPreferences(assignmentsEnabled,gradesEnabled,healthEnabled, disciplineEnabled,attendanceEnabled,assignmentCutOff,gradeCutOff);
            }
        });

        // Nothing is saved here; choices not sent through the save button are dropped with the
        // activity.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Each listener copies its checkbox state into the matching field, which is what the save
        // button reads.
        gradesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                gradesEnabled = isChecked;
            }
        });

        assignmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                assignmentsEnabled = isChecked;
            }
        });

        healthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                healthEnabled = isChecked;
            }
        });

        attendanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                attendanceEnabled = isChecked;
            }
        });


        disciplineCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                disciplineEnabled = isChecked;
            }
        });



        // All four step buttons share adjustCutOff, which tells them apart by view id.
        assignmentPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustCutOff(assignmentPlusButton);
            }
        });

        assignmentMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustCutOff(assignmentMinusButton);
            }
        });

        gradePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustCutOff(gradePlusButton);
            }
        });

        gradeMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustCutOff(gradeMinusButton);
            }
        });



        return theView;
    }

    /**
     * Moves the cut-off tied to the clicked button by 5, then redraws the labels and button states
     * for both cut-offs. A button whose id matches none of the four changes no value but still
     * triggers the redraw.
     */
    private void adjustCutOff(ImageButton clickedButton) {


        if (clickedButton.getId() == ResourceIds.assignment_plus_button) {
            assignmentCutOff = assignmentCutOff + 5;


        } else if (clickedButton.getId() == ResourceIds.assignment_minus_button) //assignment minus button
        {
            assignmentCutOff = assignmentCutOff - 5;

        } else if (clickedButton.getId() == ResourceIds.grade_plus_button) {
            gradeCutOff = gradeCutOff + 5;



        } else if (clickedButton.getId() == ResourceIds.grade_minus_button) {
            gradeCutOff = gradeCutOff - 5;



        }

        //adjust UI Based upon current status of adjusted grades.
        if (assignmentCutOff == 100) {
            assignmentsLabel.setText("All Assignments");
            assignmentPlusButton.setEnabled(false);
            // Re-enabling minus here, and both buttons in the else branch, lets a button disabled
            // at a bound come back once the value moves off it. Example: at 95 a plus click gives
            // 100, which shows "All Assignments" and disables plus; a minus click then gives 95
            // and enables both.
            assignmentMinusButton.setEnabled(true);
        } else {
            assignmentsLabel.setText("All Assignments less than "+assignmentCutOff+"%");
            assignmentPlusButton.setEnabled(true);
            assignmentMinusButton.setEnabled(true);
            if (assignmentCutOff == 0)
                assignmentMinusButton.setEnabled(false);
        }
        // The grade cut-off follows the same rules: at 5 a minus click gives 0, the label reads
        // "All Grades less than 0%" and minus is disabled.
        if (gradeCutOff == 100) {
            gradesLabel.setText("All Grades");
            gradePlusButton.setEnabled(false);
            gradeMinusButton.setEnabled(true);
        } else {
            gradesLabel.setText("All Grades less than "+gradeCutOff+"%");
            gradePlusButton.setEnabled(true);
            gradeMinusButton.setEnabled(true);
            if (gradeCutOff == 0)
                gradeMinusButton.setEnabled(false);
        }
    }
}
