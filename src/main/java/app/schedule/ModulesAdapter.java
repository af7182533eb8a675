/*
 * Builds the navigation screen's expandable list. Up to four meeting groups come first: current
 * class meetings, upcoming class meetings, current scheduled meetings and upcoming scheduled
 * meetings, each present only when its list is non-empty. A final Modules group follows, with one
 * row per enabled feature and one per custom tab that has items. The constructor reads feature
 * flags from the launch Bundle, gives each enabled module a consecutive row position and counts
 * the rows. getGroupCount sets the has-flags and lastGroupIndex that every group and child lookup
 * branches on, so it must run before the others. Tapping a module row fills the shared extras
 * Bundle, builds an Intent for that feature's screen and starts it for a result.
 */
package app.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.logging.Logger;
import app.meeting.MeetingResponse;
import app.meeting.ScheduleInfo;
import app.meeting.VideoMeetingUser;
import resources.ColorIds;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;
import model.CustomTab;

import com.Fendanix.Modules.PXPCustomModule.PXPCustomModuleItemsListActivity;
import com.Fendanix.Modules.ReportCard.ReportCardsItemListActivity;
import com.Fendanix.Modules.SpecialEd.SpecialEdActivity;
import com.Fendanix.Modules.ViewDocuments.ViewDocumentsItemListActivity;
import com.JallaVex.ParentVUE.AttendanceActivity;
import com.JallaVex.ParentVUE.CalendarActivity;
import com.JallaVex.ParentVUE.ClassNotes.ClassNotesActivity;
import com.JallaVex.ParentVUE.ClassScheduleActivity;
import com.JallaVex.ParentVUE.ConferenceActivity;
import com.JallaVex.ParentVUE.DisciplineActivity;
import com.JallaVex.ParentVUE.FeeActivity;
import com.JallaVex.ParentVUE.GBDailyAssignment.GBDailyAssignmentActivity;
import com.JallaVex.ParentVUE.GradeBookActivity;
import com.JallaVex.ParentVUE.Health.HealthMainActivity;
import com.JallaVex.ParentVUE.NavigationActivity;
import com.JallaVex.ParentVUE.SchoolInfoActivity;
import com.JallaVex.ParentVUE.StudentAdditionalInfoActivity;
import com.JallaVex.ParentVUE.StudentInfoActivity;
import com.JallaVex.ParentVUE.WebViewOnlyActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A group position has no fixed meaning: which list a position shows depends on which meeting
 * lists are non-empty. getGroup, getChild, getChildrenCount, getChildView and getGroupView each
 * repeat that decision tree on their own, so a change to the group order must be made in all five.
 */
public class ModulesAdapter extends BaseExpandableListAdapter {
    /**
     * Hosting screen. It supplies the resources, window metrics, nav labels through getNavLabel
     * and serverName used here, and it launches every module through startActivityForResult.
     */
    private NavigationActivity activity;

    /**
     * Feature switches, all fixed once the constructor returns. Most come from the launch Bundle;
     * showStudentInfo comes from a constructor argument, and showClassNotes and
     * studentInfoAdditional come from AppUtils.
     */
    private boolean showCalendar;
    private boolean showClassSchedule;
    private boolean showAttendance;
    private boolean showGradeBook;
    private boolean showDiscipline;
    private boolean showHealth;
    private boolean showStudentInfo;
    private boolean showSchoolInfo;
    private boolean showConference;
    private boolean showFee;
    private boolean showClassNotes;
    /**
     * Set true only when the grade book is shown; the daily assignments row position is assigned
     * under showGradeBook, not under this field.
     */
    private boolean dailyAssignmentsEnabled;
    private boolean showClassWebsites;
    private boolean showReportCard;
    private boolean showDocuments;
    private boolean studentInfoAdditional;
    private boolean showSpecialEd;
    private boolean showCourseHistory;
    private boolean showCoursePlan;
    private boolean showTestHistory;
    private boolean showAssessment;
    private boolean showMtss;
    private boolean supportingReportCardPassThru;
    private boolean showCourseRequest;
    /**
     * The three health sub-flags create no rows. Their only use is on a Health tap, when they are
     * written back into extras under their original keys.
     */
    private boolean showHealthConditions;
    private boolean showHealthImmunizations;
    private boolean showHealthNurseVisit;
    private boolean showStateTest;
    private boolean showHomeSchool;

    /**
     * Each becomes true in getGroupCount once its list is non-null and non-empty, and nothing in
     * this class sets it back to false. Every group lookup branches on these flags, so they hold
     * meaningful values only after getGroupCount has run.
     */
    private boolean hasClassMeetings;
    private boolean hasUpcomingClassMeetings;
    private boolean hasScheduledMeetings;
    private boolean hasUpcomingScheduledMeetings;
    /**
     * Set while group 1 is resolved in getGroup or getGroupView. scheduledShown then steers group
     * 2 in getChild, getChildrenCount and getGroup, and gates the group 3 header.
     */
    private boolean upcomingClassShown;
    private boolean scheduledShown;
    private boolean upcomingScheduledShown;
    /**
     * Raw lists taken from the MeetingResponse. Elements of the class lists are cast to
     * ScheduleInfo and elements of the scheduled lists to VideoMeetingUser. All four stay null
     * when no response is given.
     */
    private List upcomingClassMeetings;
    private List classMeetings;
    private List scheduledMeetings;
    private List upcomingScheduledMeetings;

    private LayoutInflater inflater;
    /**
     * Position of the Modules group, equal to getGroupCount() - 1 after each call to it; it is 0
     * before the first call.
     */
    private int lastGroupIndex;
    /**
     * Row count of the Modules group: built-in modules plus the custom tabs that still have at
     * least one item.
     */
    private int moduleCount;
    /**
     * Position of the first custom tab row, directly after the built-in module rows.
     */
    private int customTabStart;
    /**
     * The very list object the caller passed in, so tabs removed in the constructor also disappear
     * from the caller's list.
     */
    private ArrayList customTabs;
    /**
     * The launch Bundle, kept and written to on every module tap. Keys put for one screen remain
     * for later taps, and each put replaces any earlier value under the same key.
     */
    private Bundle extras;
    /**
     * Rebuilt on every tap; it only holds the Intent between its creation and
     * startActivityForResult.
     */
    private Intent launchIntent;
    /**
     * The meeting picked for the row being built in getChildView. It persists between calls and is
     * read back when that row's text is filled, so only the field matching the current row's kind
     * is meaningful.
     */
    private ScheduleInfo selectedClassMeeting;
    private VideoMeetingUser selectedScheduledMeeting;
    /**
     * Row position of each built-in module inside the Modules group, or -1 when that module is
     * hidden. Child positions are never negative, so a -1 index never matches in bindModuleRow or
     * in the click handler.
     */
    private int calendarIndex = -1;
    private int classScheduleIndex = -1;
    private int attendanceIndex = -1;
    private int gradeBookIndex = -1;
    private int dailyAssignmentsIndex = -1;
    private int classNotesIndex = -1;
    private int disciplineIndex = -1;
    private int healthIndex = -1;
    private int studentInfoIndex = -1;
    private int schoolInfoIndex = -1;
    private int conferenceIndex = -1;
    private int feeIndex = -1;
    private int classWebsitesIndex = -1;
    private int reservedIndex = -1;
    private int reportCardIndex = -1;
    private int documentsIndex = -1;
    private int specialEdIndex = -1;
    private int courseHistoryIndex = -1;
    private int coursePlanIndex = -1;
    private int testHistoryIndex = -1;
    private int assessmentIndex = -1;
    private int mtssIndex = -1;
    private int stateTestIndex = -1;
    private int courseRequestIndex = -1;
    private int homeSchoolIndex = -1;
    /**
     * Login strings read once from the launch Bundle. Most module taps write them back into extras
     * before starting a screen.
     */
    private String username;
    private String password;
    private String urlString;

    /**
     * Reads every flag first and assigns row positions afterwards, because the position pass tests
     * those flags. intentExtras must be non-null, since it is read directly. meetingResponse may
     * be null; all four meeting lists then stay null and only the Modules group appears.
     */
    public ModulesAdapter(final NavigationActivity act, final MeetingResponse meetingResponse, final Bundle intentExtras,
                          final boolean showStudentInfo, final ArrayList customTabs) {
        this.activity = act;
        this.extras = intentExtras;
        // The inflater comes from the activity, so inflated rows use the activity's context and
        // theme.
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without a response, the meeting list fields keep their default of null, which
        // getGroupCount treats the same as an empty list.
        if (meetingResponse != null) {
            this.classMeetings = meetingResponse.getScheduleInfoRightNows();
            this.upcomingClassMeetings = meetingResponse.getUpcomingScheduleInfos();
            this.scheduledMeetings = meetingResponse.getVideoMeetings();
            this.upcomingScheduledMeetings = meetingResponse.getUpcomingVideoMeetings();
        }
        // Bundle.getBoolean returns false for a missing key, so a flag that was never sent keeps
        // its module hidden.
        this.showCalendar = intentExtras.getBoolean("showCalenderModule");
        this.showClassSchedule = intentExtras.getBoolean("ShowClassBtnFlag");
        this.showAttendance = intentExtras.getBoolean("ShowAttendanceBtnFlag");
        this.showGradeBook = intentExtras.getBoolean("ShowGradeBtnFlag");
        this.showDiscipline = intentExtras.getBoolean("showDisciplineModule");
        this.showHealth = intentExtras.getBoolean("ShowHealthModules");
        this.showStudentInfo = showStudentInfo;
        this.showSchoolInfo = intentExtras.getBoolean("showSchoolInformationModule");
        this.showConference = intentExtras.getBoolean("showConferenceModule");
        this.showFee = intentExtras.getBoolean("showFeeModule");
        // Class notes are switched by AppUtils rather than by the Bundle, and they get a row only
        // inside the grade book block below.
        this.showClassNotes = AppUtils.isClassNotesEnabled();
        if (this.showGradeBook) {
            this.dailyAssignmentsEnabled = true;
        }
        this.showClassWebsites = intentExtras.getBoolean("showClassWebSiteModule");
        this.customTabs = customTabs;
        this.showReportCard = intentExtras.getBoolean("showReportCardModule");
        this.showDocuments = intentExtras.getBoolean("showDocumentModule");
        // Read here but not used for the tap; the student info click asks AppUtils again at tap
        // time.
        this.studentInfoAdditional = AppUtils.useAdditionalStudentInfoScreen();
        this.showSpecialEd = intentExtras.getBoolean("showSpecialEdModule");
        this.showCourseHistory = intentExtras.getBoolean("showCourseHistoryModule");
        this.showCoursePlan = intentExtras.getBoolean("showCoursePlanModule");
        this.showTestHistory = intentExtras.getBoolean("showTestHistoryModule");
        this.showAssessment = intentExtras.getBoolean("showAssessmentModule");
        this.showMtss = intentExtras.getBoolean("showMTSS");
        this.supportingReportCardPassThru = intentExtras.getBoolean("supportingReportCardPassThruAspx");
        this.showCourseRequest = intentExtras.getBoolean("ShowCourseRequest");
        this.showHealthConditions = intentExtras.getBoolean("ShowHealthConditionsFlag");
        this.showHealthImmunizations = intentExtras.getBoolean("ShowHealthImmunizationsFlag");
        this.showHealthNurseVisit = intentExtras.getBoolean("ShowHealthNurseVisitFlag");
        this.showStateTest = intentExtras.getBoolean("ShowStateTestModule");
        this.showHomeSchool = intentExtras.getBoolean("ShowHomeSchoolModule");

        this.username = intentExtras.getString("username");
        this.password = intentExtras.getString("password");
        this.urlString = intentExtras.getString("urlstring");
        // Positions are handed out in display order by post-incrementing moduleCount: each enabled
        // module takes the next free row, and moduleCount ends as the row total. Example: with
        // calendar, attendance and grade book enabled and class notes on, calendar is 0,
        // attendance 1, grade book 2, daily assignments 3, class notes 4, and moduleCount is 5.
        moduleCount = 0;
        // Calendar is always checked first, so it sets moduleCount to 1 outright and takes
        // position 0.
        if (this.showCalendar) {
            moduleCount = 1;
            calendarIndex = moduleCount - 1;
        }
        if (this.showAttendance) {
            attendanceIndex = moduleCount++;
        }
        // The grade book always brings a daily assignments row right after it, and a class notes
        // row after that when class notes are enabled. The order of these blocks, not the order of
        // the fields above, is the order the rows appear in.
        if (this.showGradeBook) {
            gradeBookIndex = moduleCount++;
            dailyAssignmentsIndex = moduleCount++;
            if (showClassNotes) {
                classNotesIndex = moduleCount++;
            }
        }
        if (this.showStudentInfo) {
            studentInfoIndex = moduleCount++;
        }
        if (this.showDiscipline) {
            disciplineIndex = moduleCount++;
        }
        if (this.showClassSchedule) {
            classScheduleIndex = moduleCount++;
        }
        if (this.showHealth) {
            healthIndex = moduleCount++;
        }
        if (this.showSchoolInfo) {
            schoolInfoIndex = moduleCount++;
        }
        if (this.showFee) {
            feeIndex = moduleCount++;
        }
        if (this.showConference) {
            conferenceIndex = moduleCount++;
        }
        if (this.showClassWebsites) {
            classWebsitesIndex = moduleCount++;
        }
        if (this.showReportCard) {
            reportCardIndex = moduleCount++;
        }
        if (this.showDocuments) {
            documentsIndex = moduleCount++;
        }
        if (this.showSpecialEd) {
            specialEdIndex = moduleCount++;
        }
        if (this.showCourseHistory) {
            courseHistoryIndex = moduleCount++;
        }
        if (this.showCoursePlan) {
            coursePlanIndex = moduleCount++;
        }
        if (this.showCourseRequest) {
            courseRequestIndex = moduleCount++;
        }
        if (this.showTestHistory) {
            testHistoryIndex = moduleCount++;
        }
        if (this.showMtss) {
            mtssIndex = moduleCount++;
        }
        if (this.showStateTest) {
            stateTestIndex = moduleCount++;
        }
        if (this.showHomeSchool) {
            homeSchoolIndex = moduleCount++;
        }
        if (this.showAssessment) {
            assessmentIndex = moduleCount++;
        }
        // Custom tab rows start right after the last built-in row. With no tabs, customTabStart
        // keeps its default of 0, and the custom branches in bindModuleRow also check for a
        // non-empty list before they use it.
        if (this.customTabs != null && this.customTabs.size() > 0) {
            customTabStart = moduleCount;
            // The loop walks from the end, so removing index i only shifts elements that were
            // already visited. Example: with 4 built-in rows and tabs A (2 items), B (none) and C
            // (1 item): C makes moduleCount 5, B is removed, A makes it 6. Rows 4 and 5 then name
            // A and C.
            for (int i = this.customTabs.size() - 1; i >= 0; i--) {
                // Only tabs with at least one item add a row, so a tab without items leaves the
                // list: rows are named and opened by their place in it. Each CustomTab's items
                // list must be non-null.
                if (((CustomTab) this.customTabs.get(i)).items.size() > 0) {
                    moduleCount++;
                } else {
                    this.customTabs.remove(i);
                }
            }
        }
    }

    /**
     * Styles the header of the final group. Both side icons are hidden, so the indicator image
     * that getGroupView later sets on the right icon does not show for this group.
     */
    private void configureModulesHeader(ViewHolder holder) {
        holder.headerLayout.setBackgroundColor(this.activity.getResources()
                .getColor(ColorIds.modulesHeader));
        holder.headerTitle.setText("Modules");
        holder.headerIconLeft.setVisibility(View.INVISIBLE);
        holder.headerIconRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills one Modules row by comparing its position with each stored index, then attaches a
     * click listener that repeats the same comparisons to pick the screen. A row's label is what
     * getNavLabel returns for the module's key when that is non-empty, otherwise a fixed English
     * name. getNavLabel must not return null, since the length of its result is read.
     */
    private void bindModuleRow(ViewHolder holder, final int position) {
        // Icon side length is 40 density-independent pixels converted to whole pixels: at density
        // 2.0 it is 80 px, at 2.625 it is 105 px. The margins set below are raw pixels and do not
        // scale with density.
        int dps = (int) (40f * this.activity.getApplication().getBaseContext().getResources()
                .getDisplayMetrics().density);
        final float scale = activity.getApplication().getBaseContext().getResources()
                .getDisplayMetrics().density;
        // A new LayoutParams is made on each bind, because the daily assignments and class notes
        // branches change its margins and then set it on the icon again.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 20, 0, 20);
        params.height = dps;
        params.width = dps;
        holder.moduleIcon.setLayoutParams(params);
        // Reassigned in each matching branch before it is read; it never carries a label from one
        // row to the next.
        String customTabName = "";
        // Some checks below are separate ifs and the rest form one else-if chain. Enabled modules
        // have distinct indices and hidden ones are -1, so at most one branch matches in either
        // form.
        if (position == calendarIndex) {
            holder.moduleIcon
                    .setImageResource(DrawableIds.calendarIcon);
            customTabName = this.activity.getNavLabel("NavCalendar");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Calendar");
            }
        }
        if (position == classScheduleIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.classScheduleIcon);
            customTabName = this.activity.getNavLabel("NavClassSchedule");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Class Schedule");
            }
        }

        if (position == attendanceIndex) {
            holder.moduleIcon
                    .setImageResource(DrawableIds.attendanceIcon);
            customTabName = this.activity.getNavLabel("NavAttendance");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Attendance");
            }

        }
        if (position == gradeBookIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.gradeBookIcon);
            customTabName = this.activity.getNavLabel("NavGradeBook");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Grade Book");
            }

        }
        // Daily assignments and class notes move their icon to a left margin of 70 px instead of
        // 20, which places it further right than on the other rows. The screen metrics fetched
        // here only get logged.
        if (position == dailyAssignmentsIndex) {
            DisplayMetrics dm = getScreenMetrics();
            holder.moduleIcon.setImageResource(DrawableIds.dailyAssignmentsIcon);
            params.setMargins(70, 20, 0, 20);
            holder.moduleIcon.setLayoutParams(params);
            customTabName = this.activity.getNavLabel("iOS_DailyAssignments");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Daily Assignments");
            }

        }
        // Same shifted margin as daily assignments; both rows follow the grade book row whenever
        // they exist.
        if (position == classNotesIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.classNotesIcon);
            params.setMargins(70, 20, 0, 20);
            holder.moduleIcon.setLayoutParams(params);
            customTabName = this.activity.getNavLabel("iOS_ClassNotes");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            }
            else{
                holder.moduleName.setText("Class Notes");
            }
        }
        if (position == disciplineIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.disciplineIcon);
            customTabName = this.activity.getNavLabel("NavDiscipline");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Discipline");
            }
        }
        if (position == healthIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.healthIcon);
            customTabName = this.activity.getNavLabel("NavHealth");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Health");
            }
        }

        if (position == studentInfoIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.studentInfoIcon);
            customTabName = this.activity.getNavLabel("NavStudentInfo");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Student Information");
            }
        } else if (position == schoolInfoIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.schoolInfoIcon);
            customTabName = this.activity.getNavLabel("NavSchoolInformation");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("School Information");
            }
        }

        if (position == conferenceIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.conferenceIcon);
            customTabName = this.activity.getNavLabel("NavConference");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Conference");
            }
        }
        if (position == feeIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.feeIcon);
            customTabName = this.activity.getNavLabel("NavFee");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Fee");
            }
        } else if (position == classWebsitesIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.classWebsitesIcon);
            customTabName = this.activity.getNavLabel("NavClassWebsites");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Class Websites");
            }
        } else if (position == reportCardIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.reportCardIcon);
            customTabName = this.activity.getNavLabel("NavReportCard");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Report Card");
            }
        } else if (position == documentsIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.documentsIcon);
            customTabName = this.activity.getNavLabel("NavDocuments");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Documents");
            }
        } else if (position == specialEdIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.specialEdIcon);
            customTabName = this.activity.getNavLabel("NavSped");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Special Ed");
            }
        } else if (position == courseHistoryIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.courseHistoryIcon);
            customTabName = this.activity.getNavLabel("NavCourseHistory");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Course History");
            }
        } else if (position == coursePlanIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.coursePlanIcon);
            customTabName = this.activity.getNavLabel("NavCoursePlan");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Course Plan");
            }
        } else if (position == courseRequestIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.courseRequestIcon);
            customTabName = this.activity.getNavLabel("NavCourseRequest");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Course Request");
            }
        } else if (position == testHistoryIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.testHistoryIcon);
            customTabName = this.activity.getNavLabel("NavTestHistory");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Test History");
            }
        } else if (position == mtssIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.mtssIcon);
            customTabName = this.activity.getNavLabel("NavMTSS");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("MTSS");
            }
        } else if (position == stateTestIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.stateTestIcon);
            customTabName = this.activity.getNavLabel("NavStateTests");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("State Test");
            }
        } else if (position == homeSchoolIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.homeSchoolIcon);
            customTabName = this.activity.getNavLabel("NavHomeSchool");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Home School");
            }
        } else if (position == assessmentIndex) {
            holder.moduleIcon.setImageResource(DrawableIds.assessmentIcon);
            customTabName = this.activity.getNavLabel("NavAssessment");
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Assessment");
            }
        } else if (customTabs != null && !customTabs.isEmpty() && position >= customTabStart) {
            customTabName = "";
            if (customTabs != null && !customTabs.isEmpty()) {
                customTabName = ((CustomTab) customTabs.get(position - customTabStart)).moduleName;
            }
            holder.moduleIcon.setImageResource(DrawableIds.customTabIcon);
            if (customTabName.length() > 0) {
                holder.moduleName.setText(customTabName);
            } else {
                holder.moduleName.setText("Custom Tab");
            }
        }
        // The listener captures this row's position, and each bind attaches a new one. A tap is
        // handled by position alone, so what it opens depends on the indices the constructor
        // assigned.
        holder.moduleRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (position == calendarIndex) {

                    // The AppUtils switch is read at tap time. When it is on, the web view is
                    // opened with whichScreen CALENDAR and studentGU taken from
                    // activity.serverName; when it is off, the native calendar screen is opened.
                    if (AppUtils.isCalendarWebView()) {
                        launchIntent = new Intent(activity,
                                WebViewOnlyActivity.class);
                        extras.putString("username", username);
                        extras.putString("password", password);
                        extras.putString("urlstring", urlString);
                        extras.putString("studentGU", activity.serverName);
                        extras.putString("whichScreen", "CALENDAR");
                        launchIntent.putExtras(extras);
                    } else {
                        launchIntent = new Intent(activity, CalendarActivity.class);
                        launchIntent.putExtras(extras);
                        extras.putString("username", username);
                        extras.putString("password", password);
                        extras.putString("urlstring", urlString);
                    }
                    // Every module in this handler starts with request code 0.
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == classScheduleIndex) {
                    // Only the first current class meeting is sent, as Gson JSON under
                    // ScheduleMeeting. When there are no current meetings the key is not written,
                    // so a value put by an earlier tap stays in extras.
                    Gson gson = new Gson();
                    String scheduleInfoJson = null;
                    if (classMeetings != null && !classMeetings.isEmpty()) {
                        scheduleInfoJson = gson.toJson(classMeetings.get(0));
                    }
                    launchIntent = new Intent(activity, ClassScheduleActivity.class);
                    if (scheduleInfoJson != null) {
                        extras.putString("ScheduleMeeting", scheduleInfoJson);
                    }
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == attendanceIndex) {
                    // Same two-way choice as the calendar: the AppUtils switch picks the web view
                    // with ATTENDANCE or the native attendance screen.
                    if (AppUtils.isAttendanceWebView()) {
                        launchIntent = new Intent(activity,
                                WebViewOnlyActivity.class);
                        extras.putString("username", username);
                        extras.putString("password", password);
                        extras.putString("urlstring", urlString);
                        extras.putString("studentGU", activity.serverName);
                        extras.putString("whichScreen", "ATTENDANCE");
                        launchIntent.putExtras(extras);
                    } else {
                        launchIntent = new Intent(activity,
                                AttendanceActivity.class);
                        launchIntent.putExtras(extras);
                        extras.putString("username", username);
                        extras.putString("password", password);
                        extras.putString("urlstring", urlString);
                    }
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == gradeBookIndex) {
                    // Same two-way choice again, with GRADEBOOK as the screen name for the web
                    // view.
                    if (AppUtils.isGradeBookWebView()) {
                        launchIntent = new Intent(activity,
                                WebViewOnlyActivity.class);
                        extras.putString("username", username);
                        extras.putString("password", password);
                        extras.putString("urlstring", urlString);
                        extras.putString("studentGU", activity.serverName);
                        extras.putString("whichScreen", "GRADEBOOK");
                        launchIntent.putExtras(extras);
                    } else {
                        launchIntent = new Intent(activity,
                                GradeBookActivity.class);
                        launchIntent.putExtras(extras);
                        extras.putString("username", username);
                        extras.putString("password", password);
                        extras.putString("urlstring", urlString);
                    }
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == dailyAssignmentsIndex) {
                    launchIntent = new Intent(activity,
                            GBDailyAssignmentActivity.class);
                    launchIntent.putExtras(extras);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == classNotesIndex) {
                    launchIntent = new Intent(activity,
                            ClassNotesActivity.class);
                    launchIntent.putExtras(extras);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == disciplineIndex) {
                    launchIntent = new Intent(activity,
                            DisciplineActivity.class);
                    launchIntent.putExtras(extras);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == healthIndex) {
                    launchIntent = new Intent(activity,
                            HealthMainActivity.class);
                    launchIntent.putExtras(extras);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    // The health sub-flags read at construction go back into extras under the keys
                    // they were read from.
                    extras.putBoolean("ShowHealthConditionsFlag",
                            showHealthConditions);
                    extras.putBoolean("ShowHealthImmunizationsFlag",
                            showHealthImmunizations);
                    extras.putBoolean("ShowHealthNurseVisitFlag",
                            showHealthNurseVisit);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == studentInfoIndex) {
                    // Asked again here at tap time, not taken from studentInfoAdditional; the two
                    // branches differ only in the target class.
                    if (AppUtils.useAdditionalStudentInfoScreen()) {
                        launchIntent = new Intent(activity,
                                StudentAdditionalInfoActivity.class);
                        launchIntent.putExtras(extras);
                        extras.putString("username", username);
                        extras.putString("password", password);
                        extras.putString("urlstring", urlString);
                        activity.startActivityForResult(launchIntent, 0);
                    } else {
                        launchIntent = new Intent(activity,
                                StudentInfoActivity.class);
                        launchIntent.putExtras(extras);
                        extras.putString("username", username);
                        extras.putString("password", password);
                        extras.putString("urlstring", urlString);
                        activity.startActivityForResult(launchIntent, 0);
                    }
                } else if (position == schoolInfoIndex) {
                    launchIntent = new Intent(activity,
                            SchoolInfoActivity.class);
                    launchIntent.putExtras(extras);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == conferenceIndex) {
                    launchIntent = new Intent(activity,
                            ConferenceActivity.class);
                    launchIntent.putExtras(extras);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == feeIndex) {
                    launchIntent = new Intent(activity, FeeActivity.class);
                    launchIntent.putExtras(extras);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == classWebsitesIndex) {
                    // Class websites always opens its own screen, with whichScreen set to
                    // CLASSWEBSITES in addition to the login strings.
                    launchIntent = new Intent(activity,
                            com.Fendanix.Modules.ClassWebSites.ClassWebSiteActivity.class);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    extras.putString("whichScreen", "CLASSWEBSITES");
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == reportCardIndex) {
                    // The pass-through flag picks the web view with REPORTCARD instead of the
                    // report card list. That branch adds only whichScreen and studentGU; the login
                    // keys in extras are the ones present since launch or from earlier taps.
                    if (!supportingReportCardPassThru) {
                        launchIntent = new Intent(activity,
                                ReportCardsItemListActivity.class);
                        extras.putString("username", username);
                        extras.putString("password", password);
                        extras.putString("urlstring", urlString);
                        launchIntent.putExtras(extras);
                        activity.startActivityForResult(launchIntent, 0);
                    } else {
                        launchIntent = new Intent(activity,
                                WebViewOnlyActivity.class);
                        extras.putString("whichScreen", "REPORTCARD");
                        extras.putString("studentGU", activity.serverName);
                        launchIntent.putExtras(extras);
                        activity.startActivityForResult(launchIntent, 0);
                    }
                } else if (position == documentsIndex) {
                    // Documents and special ed follow the report card list pattern: login strings
                    // first, then the Bundle is copied onto the Intent.
                    launchIntent = new Intent(activity,
                            ViewDocumentsItemListActivity.class);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == specialEdIndex) {
                    launchIntent = new Intent(activity,
                            SpecialEdActivity.class);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == courseHistoryIndex) {
                    // Course history, course plan, course request, test history, state test, home
                    // school and assessment all open the web view with the login strings and a
                    // screen name; only the whichScreen value differs.
                    launchIntent = new Intent(activity,
                            WebViewOnlyActivity.class);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    extras.putString("whichScreen", "COURSEHISTORY");
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == coursePlanIndex) {
                    launchIntent = new Intent(activity,
                            WebViewOnlyActivity.class);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    extras.putString("whichScreen", "COURSEPLAN");
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == courseRequestIndex) {
                    launchIntent = new Intent(activity,
                            WebViewOnlyActivity.class);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    extras.putString("whichScreen", "COURSEREQUEST");
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == testHistoryIndex) {
                    launchIntent = new Intent(activity,
                            WebViewOnlyActivity.class);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    extras.putString("whichScreen", "TESTHISTORY");
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == mtssIndex) {
                    // Like the report card pass-through, MTSS sets only whichScreen and studentGU
                    // before launching the web view.
                    launchIntent = new Intent(activity,
                            WebViewOnlyActivity.class);
                    extras.putString("whichScreen", "MTSS");
                    extras.putString("studentGU", activity.serverName);
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == stateTestIndex) {
                    launchIntent = new Intent(activity,
                            WebViewOnlyActivity.class);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    extras.putString("whichScreen", "STATETEST");
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == homeSchoolIndex) {
                    launchIntent = new Intent(activity,
                            WebViewOnlyActivity.class);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    extras.putString("whichScreen", "HOMESCHOOL");
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (position == assessmentIndex) {
                    launchIntent = new Intent(activity,
                            WebViewOnlyActivity.class);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    extras.putString("whichScreen", "ASSESSMENT");
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                } else if (customTabs != null && !customTabs.isEmpty() && position >= customTabStart) {
                    // The tab opened is chosen from the offset position - customTabStart, as its
                    // row is named. The selection is stored through AppUtils before the screen starts.
                    AppUtils.setCustomTab((CustomTab) customTabs.get(position
                            - customTabStart));
                    launchIntent = new Intent(activity,
                            PXPCustomModuleItemsListActivity.class);
                    extras.putString("username", username);
                    extras.putString("password", password);
                    extras.putString("urlstring", urlString);
                    launchIntent.putExtras(extras);
                    activity.startActivityForResult(launchIntent, 0);
                }
            }
        });
    }

    /**
     * Writes one meeting into the three row texts, and it writes only when exactly one of the two
     * meetings is non-null; with both null or both set, the views keep their old text. A class
     * meeting shows teacher, class name and start-end, so a start of 8:00 and an end of 8:50 gives
     * 8:00-8:50. A scheduled meeting shows the host's first and last name, the meeting name, and
     * end date, a colon, then start-end.
     */
    private void bindMeetingDetails(final ScheduleInfo classMeeting, final VideoMeetingUser scheduledMeeting,
                                    TextView title, TextView room, TextView time) {
        if (classMeeting != null && scheduledMeeting == null) {
            title.setText(classMeeting.getTeacherName());
            room.setText(classMeeting.getClassName());
            time.setText(classMeeting.getStartTime()
                    + "-" + classMeeting.getEndTime());
        } else if (classMeeting == null && scheduledMeeting != null) {
            title.setText(scheduledMeeting.getHostFirstName() + " " +
                    scheduledMeeting.getHostLastName());
            room.setText(scheduledMeeting.getMeetingName());
            time.setText(scheduledMeeting.getEndDate() + " : " +
                    scheduledMeeting.getStartTime() + "-" + scheduledMeeting.getEndTime());
        }
    }

    /**
     * Fills a new DisplayMetrics from the default display of the activity's window and logs its
     * width and height in pixels; this needs the activity to have a window manager.
     */
    public DisplayMetrics getScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Logger.log("The Android Screen is: " + dm.widthPixels + " x "
                + dm.heightPixels);
        return dm;
    }

    /**
     * Returns the meeting at childPosition in the list that the group resolves to, with the same
     * branching as getChildrenCount. The Modules group has no child objects and yields null.
     */
    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        if (groupPosition == lastGroupIndex) {
            return null;
        }
        // Group 0 is the first non-empty list in the fixed order: class, upcoming class,
        // scheduled, upcoming scheduled.
        if (groupPosition == 0) {
            if (hasClassMeetings) {
                return classMeetings.get(childPosition);
            }
            if (hasUpcomingClassMeetings) {
                return upcomingClassMeetings.get(childPosition);
            }
            if (hasScheduledMeetings) {
                return scheduledMeetings.get(childPosition);
            }
            if (hasUpcomingScheduledMeetings) {
                return upcomingScheduledMeetings.get(childPosition);
            }
        }
        // Group 1 is the second non-empty list in that order. Example: with only class meetings
        // and upcoming scheduled meetings, group 1 is the upcoming scheduled list.
        if (groupPosition == 1) {
            if (hasClassMeetings) {
                if (hasUpcomingClassMeetings) {
                    return upcomingClassMeetings.get(childPosition);
                }
                if (hasScheduledMeetings) {
                    return scheduledMeetings.get(childPosition);
                }
                if (hasUpcomingScheduledMeetings) {
                    return upcomingScheduledMeetings.get(childPosition);
                }
            } else {
                if (hasUpcomingClassMeetings) {
                    if (hasScheduledMeetings) {
                        return scheduledMeetings.get(childPosition);
                    }
                    if (hasUpcomingScheduledMeetings) {
                        return upcomingScheduledMeetings.get(childPosition);
                    }
                } else {
                    if (hasScheduledMeetings) {
                        if (hasUpcomingScheduledMeetings) {
                            return upcomingScheduledMeetings.get(childPosition);
                        }
                    }
                }
            }
        } else if (groupPosition == 2) {
            // Group 2 reads scheduledShown, which getGroup or getGroupView set when group 1
            // resolved to the scheduled list. With upcoming class, scheduled and upcoming
            // scheduled lists, group 1 is scheduled; once the flag is set, group 2 is upcoming
            // scheduled. If group 1 has not been resolved yet, this branch returns from the
            // scheduled list.
            if (hasUpcomingClassMeetings && !scheduledShown) {
                if (hasScheduledMeetings) {
                    return scheduledMeetings.get(childPosition);
                }
                if (hasUpcomingScheduledMeetings) {
                    return upcomingScheduledMeetings.get(childPosition);
                }
            } else {
                if (hasScheduledMeetings) {
                    if (hasUpcomingScheduledMeetings) {
                        return upcomingScheduledMeetings.get(childPosition);
                    }
                }
            }
        } else if (groupPosition == 3) {
            // A meeting group at position 3 exists only when all four lists are non-empty (five
            // groups), and in that case it is the upcoming scheduled list.
            return upcomingScheduledMeetings.get(childPosition);
        }
        return null;
    }

    /**
     * Child ids are just positions, which matches hasStableIds returning false.
     */
    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    /**
     * Always inflates a fresh row over the passed view, choosing the meeting layout or the module
     * layout by group. Each holder fills only the fields of its own layout.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            final boolean isLastChild, View view, final ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Calling getGroupCount here refreshes lastGroupIndex and the has-flags before the checks
        // below read them.
        if (groupPosition != this.getGroupCount() - 1) {
            view = this.inflater.inflate(LayoutIds.meetingChildRow, null);
            holder = new ViewHolder();
            holder.moduleCellLayout = (RelativeLayout) view.findViewById(ViewIds.meetingCellLayout);
            holder.meetingTitle = (TextView) view.findViewById(ViewIds.meetingTitle);
            holder.meetingRoom = (TextView) view.findViewById(ViewIds.meetingRoom);
            holder.meetingTime = (TextView) view.findViewById(ViewIds.meetingTime);
            holder.meetingIcon = (ImageView) view.findViewById(ViewIds.meetingImage);
        } else {
            view = this.inflater.inflate(LayoutIds.moduleChildRow, null);
            holder = new ViewHolder();
            holder.moduleName = (TextView) view.findViewById(ViewIds.moduleName);
            holder.moduleDetail = (TextView) view.findViewById(ViewIds.moduleDetail);
            holder.moduleIcon = (ImageView) view.findViewById(ViewIds.moduleImage);
            holder.moduleArrow = (ImageView) view.findViewById(ViewIds.moduleArrow);
            holder.moduleRowLayout = (RelativeLayout) view.findViewById(ViewIds.moduleRowLayout);
        }
        view.setTag(holder);
        // Module rows are handed to bindModuleRow with the child position as the module's row
        // index.
        if (groupPosition == lastGroupIndex) {
            bindModuleRow(holder, childPosition);
        } else {
            // Stores this row's meeting in selectedClassMeeting or selectedScheduledMeeting,
            // following the group-to-list mapping; the other field keeps whatever value it last
            // held.
            holder.meetingIcon.setImageResource(DrawableIds.meetingIcon);
            if (groupPosition == 0) {
                if (hasClassMeetings) {
                    selectedClassMeeting = (ScheduleInfo) classMeetings.get(childPosition);
                } else if (hasUpcomingClassMeetings) {
                    selectedClassMeeting = (ScheduleInfo)
                            upcomingClassMeetings.get(childPosition);
                } else if (hasScheduledMeetings) {
                    selectedScheduledMeeting =
                            (VideoMeetingUser) scheduledMeetings.get(childPosition);
                } else if (hasUpcomingScheduledMeetings) {
                    selectedScheduledMeeting =
                            (VideoMeetingUser) upcomingScheduledMeetings.get(childPosition);
                }
            } else if (groupPosition == 1) {
                if (hasClassMeetings) {
                    if (hasUpcomingClassMeetings) {
                        selectedClassMeeting = (ScheduleInfo)
                                upcomingClassMeetings.get(childPosition);
                    } else {
                        if (hasScheduledMeetings) {
                            selectedScheduledMeeting =
                                    (VideoMeetingUser) scheduledMeetings.get(childPosition);
                        } else if (hasUpcomingScheduledMeetings) {
                            selectedScheduledMeeting =
                                    (VideoMeetingUser) upcomingScheduledMeetings.get(childPosition);
                        }
                    }
                } else {
                    if (hasUpcomingClassMeetings) {
                        if (hasScheduledMeetings) {
                            selectedScheduledMeeting =
                                    (VideoMeetingUser) scheduledMeetings.get(childPosition);
                        } else if (hasUpcomingScheduledMeetings) {
                            selectedScheduledMeeting =
                                    (VideoMeetingUser) upcomingScheduledMeetings.get(childPosition);
                        }
                    } else {
                        if (hasScheduledMeetings) {
                            if (hasUpcomingScheduledMeetings) {
                                selectedScheduledMeeting =
                                        (VideoMeetingUser) upcomingScheduledMeetings.get(childPosition);
                            }
                        }
                    }
                }
            } else if (groupPosition == 2) {
                // Group 2 is chosen here by whether both class lists exist, not by scheduledShown
                // as getChild and getChildrenCount do.
                if (hasClassMeetings && hasUpcomingClassMeetings) {
                    if (hasScheduledMeetings) {
                        selectedScheduledMeeting =
                                (VideoMeetingUser) scheduledMeetings.get(childPosition);
                    } else if (hasUpcomingScheduledMeetings) {
                        selectedScheduledMeeting = (VideoMeetingUser)
                                upcomingScheduledMeetings.get(childPosition);
                    }
                } else {
                    if (hasScheduledMeetings) {
                        if (hasUpcomingScheduledMeetings) {
                            selectedScheduledMeeting =
                                    (VideoMeetingUser) upcomingScheduledMeetings.get(childPosition);
                        }
                    }
                }
            } else if (groupPosition == 3) {
                // Position 3 as a meeting group means all four lists exist, so the flag check
                // always passes here.
                if (hasUpcomingScheduledMeetings) {
                    selectedScheduledMeeting =
                            (VideoMeetingUser) upcomingScheduledMeetings.get(childPosition);
                }
            }
        }
        if (groupPosition != lastGroupIndex) {
            // Group 0 renders as class meetings whenever any class list exists, and group 1 only
            // when both class lists exist; otherwise they render as scheduled meetings. Groups
            // above 1 always render as scheduled meetings.
            if (groupPosition == 0 || groupPosition == 1) {
                if ((hasClassMeetings && hasUpcomingClassMeetings)
                        || (groupPosition == 0 && (hasClassMeetings || hasUpcomingClassMeetings))) {
                    if (selectedClassMeeting != null) {
                        bindMeetingDetails(selectedClassMeeting, null,
                                holder.meetingTitle,
                                holder.meetingRoom, holder.meetingTime);
                    }
                } else {
                    if (hasScheduledMeetings || hasUpcomingScheduledMeetings) {
                        if (selectedScheduledMeeting != null) {
                            bindMeetingDetails(null, selectedScheduledMeeting,
                                    holder.meetingTitle, holder.meetingRoom, holder.meetingTime);
                        }
                    }
                }
            } else if (groupPosition > 1) {
                if (hasScheduledMeetings || hasUpcomingScheduledMeetings) {
                    if (selectedScheduledMeeting != null) {
                        bindMeetingDetails(null, selectedScheduledMeeting,
                                holder.meetingTitle, holder.meetingRoom, holder.meetingTime);
                    }
                }
            }
        }
        return view;
    }

    /**
     * Returns the size of the list that the group resolves to, or moduleCount for the last group,
     * and 0 when no branch matches. It must stay in step with getChild, since the list view asks
     * for children up to this count.
     */
    @Override
    public int getChildrenCount(final int groupPosition) {
        if (groupPosition == lastGroupIndex) {
            return moduleCount;
        }
        if (groupPosition == 0) {
            if (hasClassMeetings) {
                return classMeetings.size();
            }
            if (hasUpcomingClassMeetings) {
                return upcomingClassMeetings.size();
            }
            if (hasScheduledMeetings) {
                return scheduledMeetings.size();
            }
            if (hasUpcomingScheduledMeetings) {
                return upcomingScheduledMeetings.size();
            }
        } else if (groupPosition == 1) {
            if (hasClassMeetings) {
                if (hasUpcomingClassMeetings) {
                    return upcomingClassMeetings.size();
                }
                if (hasScheduledMeetings) {
                    return scheduledMeetings.size();
                }
                if (hasUpcomingScheduledMeetings) {
                    return upcomingScheduledMeetings.size();
                }
            } else {
                if (hasUpcomingClassMeetings) {
                    if (hasScheduledMeetings) {
                        return scheduledMeetings.size();
                    }
                    if (hasUpcomingScheduledMeetings) {
                        return upcomingScheduledMeetings.size();
                    }
                } else {
                    if (hasScheduledMeetings) {
                        if (hasUpcomingScheduledMeetings) {
                            return upcomingScheduledMeetings.size();
                        }
                    }
                }
            }
        } else if (groupPosition == 2) {
            if (hasUpcomingClassMeetings && !scheduledShown) {
                if (hasScheduledMeetings) {
                    return scheduledMeetings.size();
                }
                if (hasUpcomingScheduledMeetings) {
                    return upcomingScheduledMeetings.size();
                }
            } else {
                if (hasScheduledMeetings) {
                    if (hasUpcomingScheduledMeetings) {
                        return upcomingScheduledMeetings.size();
                    }
                }
            }
        } else if (groupPosition == 3) {
            return upcomingScheduledMeetings.size();
        }
        return 0;
    }

    /**
     * Returns the whole list behind a meeting group and null for the Modules group.
     */
    @Override
    public Object getGroup(final int groupPosition) {
        if (groupPosition == lastGroupIndex) {
            return null;
        }
        if (groupPosition == 0) {
            if (hasClassMeetings) {
                return classMeetings;
            }
            if (hasUpcomingClassMeetings) {
                return upcomingClassMeetings;
            }
            if (hasScheduledMeetings) {
                return scheduledMeetings;
            }
            if (hasUpcomingScheduledMeetings) {
                return upcomingScheduledMeetings;
            }
        } else if (groupPosition == 1) {
            if (hasClassMeetings) {
                if (hasUpcomingClassMeetings) {
                    return upcomingClassMeetings;
                }
                if (hasScheduledMeetings) {
                    return scheduledMeetings;
                }
                if (hasUpcomingScheduledMeetings) {
                    return upcomingScheduledMeetings;
                }
            } else {
                if (hasUpcomingClassMeetings) {
                    if (hasScheduledMeetings) {
                        // Recording that group 1 became the scheduled list lets group 2 move on to
                        // the upcoming scheduled list in getChild, getChildrenCount and the group
                        // 2 branch below.
                        scheduledShown = true;
                        return scheduledMeetings;
                    }
                    if (hasUpcomingScheduledMeetings) {
                        return upcomingScheduledMeetings;
                    }
                } else {
                    if (hasScheduledMeetings) {
                        if (hasUpcomingScheduledMeetings) {
                            return upcomingScheduledMeetings;
                        }
                    }
                }
            }
        } else if (groupPosition == 2) {
            if (hasUpcomingClassMeetings && !scheduledShown) {
                if (hasScheduledMeetings) {
                    return scheduledMeetings;
                }
                if (hasUpcomingScheduledMeetings) {
                    return upcomingScheduledMeetings;
                }
            } else {
                if (hasScheduledMeetings) {
                    if (hasUpcomingScheduledMeetings) {
                        return upcomingScheduledMeetings;
                    }
                }
            }
        } else if (groupPosition == 3) {
            return upcomingScheduledMeetings;
        }
        return null;
    }

    /**
     * Counts one group per non-empty meeting list plus the Modules group, and as a side effect
     * sets the has-flags and lastGroupIndex. Example: only class meetings and upcoming scheduled
     * meetings give 3 groups, with lastGroupIndex 2: class meetings, upcoming scheduled, then
     * Modules. With no meeting data the count is 1 and Modules is group 0.
     */
    @Override
    public int getGroupCount() {
        int count = 1;
        if (this.classMeetings != null && !this.classMeetings.isEmpty()) {
            count++;
            this.hasClassMeetings = true;
        }
        if (this.upcomingClassMeetings != null && !this.upcomingClassMeetings.isEmpty()) {
            count++;
            this.hasUpcomingClassMeetings = true;
        }
        if (this.scheduledMeetings != null && !this.scheduledMeetings.isEmpty()) {
            count++;
            this.hasScheduledMeetings = true;
        }
        if (this.upcomingScheduledMeetings != null &&
                !this.upcomingScheduledMeetings.isEmpty()) {
            count++;
            this.hasUpcomingScheduledMeetings = true;
        }
        lastGroupIndex = count;
        lastGroupIndex -= 1;
        return count;
    }

    /**
     * Returns 20 for some group and list combinations and the group position otherwise. Example:
     * with class meetings only, group 0 gives 20 and the Modules group gives 1.
     */
    @Override
    public long getGroupId(final int groupPosition) {
        if (groupPosition == 0) {
            if (hasClassMeetings || hasScheduledMeetings) {
                return 20;
            }
        } else if (groupPosition == 1) {
            if (!hasUpcomingClassMeetings && hasScheduledMeetings) {
                return 20;
            }
        } else if (groupPosition == 2) {
            if (hasScheduledMeetings) {
                return 20;
            }
        }
        return groupPosition;
    }

    /**
     * Reuses the passed header view through its tagged holder, since every group shares the header
     * layout. It sets the title and color for the group's list, shows the side icons on meeting
     * groups, and always sets the right icon to the expanded or collapsed indicator.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
            View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(LayoutIds.groupHeader, null);
            holder = new ViewHolder();
            holder.headerLayout = (RelativeLayout) view.findViewById(ViewIds.headerLayout);
            holder.headerTitle = (TextView) view.findViewById(ViewIds.headerTitle);
            holder.headerIconLeft = (ImageView) view.findViewById(ViewIds.headerIconLeft);
            holder.headerIconRight = (ImageView) view.findViewById(ViewIds.headerIconRight);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (groupPosition == lastGroupIndex) {
            configureModulesHeader(holder);
        } else {
            // Current lists take the currentMeetingsHeader color and upcoming lists the
            // upcomingMeetingsHeader color, whichever position they land on.
            if (groupPosition == 0) {
                if (hasClassMeetings) {
                    holder.headerLayout.setBackgroundColor(this.activity.getResources()
                            .getColor(ColorIds.currentMeetingsHeader));
                    holder.headerTitle.setText("Class Meetings");
                } else if (hasUpcomingClassMeetings) {
                    holder.headerLayout.setBackgroundColor(this.activity.getResources()
                            .getColor(ColorIds.upcomingMeetingsHeader));
                    holder.headerTitle.setText("Upcoming Class Meetings");
                } else if (hasScheduledMeetings) {
                    holder.headerLayout.setBackgroundColor(this.activity.getResources()
                            .getColor(ColorIds.currentMeetingsHeader));
                    holder.headerTitle.setText("Scheduled Meetings");
                } else if (hasUpcomingScheduledMeetings) {
                    holder.headerLayout.setBackgroundColor(this.activity.getResources()
                            .getColor(ColorIds.upcomingMeetingsHeader));
                    holder.headerTitle.setText("Upcoming Scheduled Meetings");
                }
            } else if (groupPosition == 1) {
                if (hasClassMeetings) {
                    if (hasUpcomingClassMeetings) {
                        holder.headerLayout.setBackgroundColor(this.activity.getResources()
                                .getColor(ColorIds.upcomingMeetingsHeader));
                        holder.headerTitle.setText("Upcoming Class Meetings");
                        upcomingClassShown = true;
                    } else {
                        if (hasScheduledMeetings) {
                            holder.headerLayout.setBackgroundColor(this.activity.getResources()
                                    .getColor(ColorIds.currentMeetingsHeader));
                            holder.headerTitle.setText("Scheduled Meetings");
                            // scheduledShown is set here as well as in getGroup, so the flag is in
                            // place whichever of the two resolves group 1 first.
                            scheduledShown = true;
                        } else if (hasUpcomingScheduledMeetings) {
                            holder.headerLayout.setBackgroundColor(this.activity.getResources()
                                    .getColor(ColorIds.upcomingMeetingsHeader));
                            holder.headerTitle.setText("Upcoming Scheduled Meetings");
                            upcomingScheduledShown = true;
                        }
                    }
                } else {
                    if (hasUpcomingClassMeetings) {
                        if (hasScheduledMeetings) {
                            holder.headerLayout.setBackgroundColor(this.activity.getResources()
                                    .getColor(ColorIds.currentMeetingsHeader));
                            holder.headerTitle.setText("Scheduled Meetings");
                            scheduledShown = true;
                        } else if (hasUpcomingScheduledMeetings) {
                            holder.headerLayout.setBackgroundColor(this.activity.getResources()
                                    .getColor(ColorIds.upcomingMeetingsHeader));
                            holder.headerTitle.setText("Upcoming Scheduled Meetings");
                            upcomingScheduledShown = true;
                        }
                    } else {
                        if (hasScheduledMeetings) {
                            if (hasUpcomingScheduledMeetings) {
                                holder.headerLayout.setBackgroundColor(this.activity.getResources()
                                        .getColor(ColorIds.upcomingMeetingsHeader));
                                holder.headerTitle.setText("Upcoming Scheduled Meetings");
                            }
                        }
                    }
                }
            } else if (groupPosition == 2) {
                if (hasClassMeetings && hasUpcomingClassMeetings) {
                    if (hasScheduledMeetings) {
                        holder.headerLayout.setBackgroundColor(this.activity.getResources()
                                .getColor(ColorIds.currentMeetingsHeader));
                        holder.headerTitle.setText("Scheduled Meetings");
                    } else if (hasUpcomingScheduledMeetings) {
                        holder.headerLayout.setBackgroundColor(this.activity.getResources()
                                .getColor(ColorIds.upcomingMeetingsHeader));
                        holder.headerTitle.setText("Upcoming Scheduled Meetings");
                    }
                } else {
                    if (hasScheduledMeetings) {
                        if (hasUpcomingScheduledMeetings) {
                            holder.headerLayout.setBackgroundColor(this.activity.getResources()
                                    .getColor(ColorIds.upcomingMeetingsHeader));
                            holder.headerTitle.setText("Upcoming Scheduled Meetings");
                        }
                    }
                }
            } else if (groupPosition == 3) {
                if (hasUpcomingScheduledMeetings) {
                    // The group 3 header appears only with all four lists present. Then group 1 is
                    // upcoming class and scheduledShown stays false, so the title is set.
                    if (!scheduledShown) {
                        holder.headerLayout.setBackgroundColor(this.activity.getResources()
                                .getColor(ColorIds.upcomingMeetingsHeader));
                        holder.headerTitle.setText("Upcoming Scheduled Meetings");
                    }
                }
            }
            // Restoring visibility matters because a reused header may come from the Modules
            // group, which hid both icons.
            holder.headerIconLeft.setVisibility(View.VISIBLE);
            holder.headerIconRight.setVisibility(View.VISIBLE);
        }
        // Runs for every group, including Modules, where the right icon is hidden.
        if (isExpanded) {
            holder.headerIconRight.setImageResource(DrawableIds.expandedIndicator);
        } else {
            holder.headerIconRight.setImageResource(DrawableIds.collapsedIndicator);
        }
        return view;
    }

    /**
     * Ids are positions or the fixed value from getGroupId, not tied to the items, so the list
     * must not rely on them staying the same across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child is selectable. Module rows also carry their own click listener, set in
     * bindModuleRow.
     */
    @Override
    public boolean isChildSelectable(final int groupPosition,
            final int childPosition) {
        return true;
    }

    /**
     * One holder type serves three row kinds: group headers, meeting rows and module rows. Each
     * inflation path fills only the fields of its layout, and the rest stay null.
     */
    private static final class ViewHolder {
        RelativeLayout headerLayout;
        RelativeLayout moduleCellLayout;
        RelativeLayout moduleRowLayout;
        TextView headerTitle;
        TextView moduleName;
        TextView moduleDetail;
        TextView meetingTitle;
        TextView meetingRoom;
        TextView meetingTime;
        ImageView headerIconLeft;
        ImageView headerIconRight;
        ImageView moduleIcon;
        ImageView moduleArrow;
        ImageView meetingIcon;
    }
}
