/*
 * Supplies an expandable list made of up to two video meeting groups followed by one final group
 * of navigation rows. The final group holds optional messages, documents and signature rows, then
 * one row per student. getGroupCount counts the non-empty meeting lists and sets
 * hasScheduledMeetings, hasUpcomingMeetings and lastGroupIndex. The child and group methods read
 * those fields, so getGroupCount must run before them; getChildView calls it itself. Student rows
 * show an avatar, an event or message preview, a total count and an attendance badge. Their click
 * handlers find the chosen student, copy its settings into the shared extras Bundle and AppUtils,
 * and start the matching activity through the host.
 */
package app.schedule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.meeting.MeetingResponse;
import app.meeting.VideoMeetingUser;
import app.messages.MessageListing;
import attendance.AttendanceReport;
import resources.ColorIds;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

import com.Fendanix.Modules.FutureAttendance.FutureAttendance_MainActivity;
import com.Fendanix.Modules.FutureAttendance.PastAttendance.PastAttendance_MainActivity;
import com.Fendanix.Modules.OLR_Documents.OLR_Doc_ListFamilyAndStudentsActivity;
import com.Fendanix.Modules.SynergyMail.SynergyMailMainFoldersActivity;
import com.Fendanix.signaturerequestlibrary.SignatureRequest.SignatureRequestActivity;
import com.JallaVex.ParentVUE.EventsActivity;
import com.JallaVex.ParentVUE.Messages.MessagesActivity;
import com.JallaVex.ParentVUE.NavigationActivity;
import com.JallaVex.ParentVUE.StudentListActivity;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

// Custom expandable list adapter backed by MeetingResponse and the children collection
public class StudentListAdapter extends BaseExpandableListAdapter { //custom expandable list adapter attached to the children ListView
	/**
	 * Host screen that supplies the row labels, signatureRequestInfo, fetchPastAttendance and
	 * joinVideoMeeting, and that starts every activity opened from this adapter.
	 */
	private StudentListActivity activity;
	/**
	 * Taken from the host's system service in the constructor and used to inflate every group and
	 * child view.
	 */
	LayoutInflater inflater;

	/**
	 * Source of scheduledMeetings and upcomingMeetings, which the constructor reads from it only
	 * when it is non-null.
	 */
	private MeetingResponse meetingGroups;
	/**
	 * Meeting picked by the latest getChildView call for a meeting group. It is a field rather
	 * than a local, so a call that picks no meeting leaves the previous one in place.
	 */
	private VideoMeetingUser currentItem;
	/**
	 * Student entries, each cast to SettingsState. A row's index into this list is its child
	 * position minus the special rows in front of it.
	 */
	private List students;
	/**
	 * One Bundle shared by every row. Click handlers write the chosen student's values into it and
	 * pass it to the next activity, so keys from an earlier selection stay until they are
	 * overwritten.
	 */
	private Bundle extras;
	/**
	 * Indexed like students. Entry i is an ItemGroup whose items are MessageListing objects shown
	 * as that student's preview.
	 */
	private List childSchedules; //per-student message groups
	private DistrictEventList li;
	/**
	 * Shared by all click handlers; each handler assigns a new Intent before filling and starting
	 * it.
	 */
	private Intent intent;
	/**
	 * Number of rows in the final group: one per student plus one per enabled special row. For
	 * example, 2 students with messages and documents enabled give 4.
	 */
	private int childCount = 0;
	/**
	 * 25 density-independent pixels converted to physical pixels, set at the end of the
	 * constructor.
	 */
	private int paddingPx = 0;
	private List scheduledMeetings;
	private List upcomingMeetings;
	/**
	 * Index of the group that holds the student rows. Only getGroupCount sets it, as the group
	 * count minus one, and it is 0 before the first call.
	 */
	private int lastGroupIndex;
	/**
	 * Set true by getGroupCount when the scheduled list is non-empty, and never reset to false in
	 * this class.
	 */
	private boolean hasScheduledMeetings = false;
	private boolean hasUpcomingMeetings = false;
	/**
	 * Taken from the first student in the constructor. Either this or synergyMailEnabledFlag adds
	 * the messages row at index 0.
	 */
	private boolean messagingEnabledFlag = false;
	private boolean synergyMailEnabledFlag = false;
	private boolean docsEnabledFlag = false;
	/**
	 * Child positions of the special rows in the final group, or -1 when a row is absent. Messages
	 * is 0 when present; documents and signature follow whichever rows come before them.
	 */
	private int messagesRowIndex = -1;
	private int documentsRowIndex = -1;
	private int signatureRowIndex = -1;
	/**
	 * Pending signature requests read from AppUtils in the constructor. A value above zero adds
	 * the signature row, and the value is shown as that row's count.
	 */
	private int scheduleSignatureCount = 0;
	/**
	 * District events taken from the DistrictEventList. Their count is added to every student's
	 * total.
	 */
	private List eventsCollection;
	private SharedPreferences myPrefs;
	/**
	 * Localized text for the attendance link, read from the MY_LANGUAGE preferences with "Report
	 * Absences" as the default.
	 */
	private String reportAbsencesLabel;

	/**
	 * Holds the views of one inflated row. Group headers, meeting rows and student rows each fill
	 * only their own subset and leave the other fields null.
	 */
	private static final class ViewHolder { //lightweight holder for recycled view references
		RelativeLayout groupLayoutId;
		RelativeLayout itemLayoutId;
		RelativeLayout childTitleLayoutId;
		RelativeLayout mainLayoutId;
		RelativeLayout attendanceLayoutId;
		TextView headerTextId;
		TextView titleTextId;
		TextView dateTextId;
		TextView timeTextId;
		TextView scheduleTitleId;
		TextView nameTextId;
		TextView positionTextId;
		TextView headingTextId;
		TextView textDetailId;
		TextView schoolLabelId;
		TextView gradeTextId;
		TextView eventsCountId;
		TextView secondTextDetailId;
		TextView attendanceTextId;
		TextView textId;
		TextView badgeCountId;
		ImageView groupIconId;
		ImageView imageId;
		ImageView meetingIconId;
		ImageView attendanceIconId;
		ImageView image1Id;
		ImageView image2Id;
		ImageView imageBackgroundId;
		/**
		 * Index into students of the bound student row, read by the attendance handler. It stays 0
		 * for special rows.
		 */
		int position = 0;
	}

	/**
	 * Stores the inputs, reads feature flags and labels, and lays out the row indices of the final
	 * group. children must not be null because its size is read; list is read only when children
	 * is non-empty.
	 */
	public StudentListAdapter(StudentListActivity activity, MeetingResponse meetings, List children, Bundle extras, List info, DistrictEventList list) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		meetingGroups = meetings;
		students = children;
		this.extras = extras;
		childSchedules = info;
		li = list;

		// With no students, the messaging flags stay false, scheduleSignatureCount stays 0, and
		// eventsCollection and myPrefs stay null, so only the documents row can appear.
		if (children.size() > 0) {
			// Messaging and Synergy Mail availability come from the first student only and are
			// applied to the whole list.
			SettingsState firstStudent = (SettingsState) students.get(0);
			messagingEnabledFlag = firstStudent.hasMessages;
			synergyMailEnabledFlag = firstStudent.hasSynergyMail;
			// Passes null to AppUtils.setSettingsState before the documents flag and the signature
			// count are read from AppUtils.
			AppUtils.setSettingsState(null);
			docsEnabledFlag = AppUtils.isOlrDocumentsEnabled();
			scheduleSignatureCount = AppUtils.getPendingSignatureCount();
			childSchedules = info;
			eventsCollection = list.getEvents();
			myPrefs = activity.getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
			reportAbsencesLabel = myPrefs.getString("RptAbs_ReportAbsences", "Report Absences");

		}

		// With no meeting response both lists stay null, and getGroupCount then reports only the
		// final group.
		if (meetings != null) {
			scheduledMeetings = meetings.getVideoMeetings();
			upcomingMeetings = meetings.getUpcomingVideoMeetings();
		}

		childCount = children.size();
		// The documents flag is read again outside the student check, so it also applies when the
		// student list is empty.
		docsEnabledFlag = AppUtils.isOlrDocumentsEnabled();
		// Rows in the final group run in the order messages, documents, signature, then students.
		// Example: messaging on, documents off and 3 signatures give messages=0, signature=1, and
		// students starting at 2.
		if (messagingEnabledFlag || synergyMailEnabledFlag) {
			childCount += 1; //header row
			messagesRowIndex = 0;
		}
		if (docsEnabledFlag) {
			childCount += 1; //docs row
			// Without a messages row, messagesRowIndex is -1, so the documents row lands at 0.
			documentsRowIndex = messagesRowIndex + 1;
		}
		if (scheduleSignatureCount > 0) {
			childCount += 1; //signature row
			// The signature row goes right after the last row before it. With neither messages nor
			// documents enabled, this gives -1 + 1 = 0.
			signatureRowIndex = (docsEnabledFlag) ? documentsRowIndex + 1 : messagesRowIndex + 1;
		}

		//25dp converted to pixels
		float scale = activity.getBaseContext().getResources().getDisplayMetrics().density;
		// The cast truncates: a density of 1.5 gives 37 pixels and 2.0 gives 50.
		paddingPx = (int) (25 * scale);
	}

	/**
	 * Maps a module code, compared without regard to case, to its icon; "GB" shares the grades
	 * icon. An empty or unknown code leaves the image unchanged, and a null code throws on the
	 * length call.
	 */
	private void setModuleIcon(String moduleCodeType, ImageView as) {
		if (moduleCodeType.length() > 0) {
			if (moduleCodeType.equalsIgnoreCase("StudentInfo")) {
				as.setImageResource(DrawableIds.studentInfoIcon);
			} else if (moduleCodeType.equalsIgnoreCase("Attendance")) {
				as.setImageResource(DrawableIds.attendanceIcon);
			} else if (moduleCodeType.equalsIgnoreCase("Health")) {
				as.setImageResource(DrawableIds.healthIcon);
			} else if (moduleCodeType.equalsIgnoreCase("Discipline")) {
				as.setImageResource(DrawableIds.disciplineIcon);
			} else if (moduleCodeType.equalsIgnoreCase("ClassSchedule")) {
				as.setImageResource(DrawableIds.classScheduleIcon);
			} else if (moduleCodeType.equalsIgnoreCase("SchoolCalendar")) {
				as.setImageResource(DrawableIds.schoolCalendarIcon);
			} else if (moduleCodeType.equalsIgnoreCase("Grades")) {
				as.setImageResource(DrawableIds.gradesIcon);
			} else if (moduleCodeType.equalsIgnoreCase("CourseHistory")) {
				as.setImageResource(DrawableIds.courseHistoryIcon);
			} else if (moduleCodeType.equalsIgnoreCase("CourseRequest")) {
				as.setImageResource(DrawableIds.courseRequestIcon);
			} else if (moduleCodeType.equalsIgnoreCase("Conference")) {
				as.setImageResource(DrawableIds.conferenceIcon);
			} else if (moduleCodeType.equalsIgnoreCase("GB")) {
				as.setImageResource(DrawableIds.gradesIcon);
			} else if (moduleCodeType.equalsIgnoreCase("blank")) {
				as.setImageResource(DrawableIds.blankIcon);
			} else if (moduleCodeType.equalsIgnoreCase("")) {
				as.setImageResource(DrawableIds.emptyIcon);
			}
		}
	}

	/**
	 * Binds one row of the final group. The messages, documents and signature rows hide the
	 * student-only views and show a label with a badge or count. Student rows show the name,
	 * organization, preview lines, total, attendance link, avatar and badge. The row click handler
	 * at the end is attached to every kind of row.
	 */
	private void bindChildRow(final ViewHolder studentViewHolder, int childPosition) {
		// Reset first, so a special row without unread items ends with the empty status icon.
		studentViewHolder.imageId.setImageResource(DrawableIds.emptyStatusIcon);
		if (childPosition == messagesRowIndex && (messagingEnabledFlag || synergyMailEnabledFlag)) {
			studentViewHolder.headingTextId.setVisibility(View.GONE);
			studentViewHolder.textDetailId.setVisibility(View.GONE);
			studentViewHolder.textId.setVisibility(View.GONE);
			studentViewHolder.nameTextId.setVisibility(View.GONE);
			studentViewHolder.schoolLabelId.setVisibility(View.GONE);
			studentViewHolder.secondTextDetailId.setVisibility(View.GONE);
			studentViewHolder.eventsCountId.setVisibility(View.GONE);
			studentViewHolder.attendanceIconId.setVisibility(View.GONE);
			studentViewHolder.image1Id.setVisibility(View.GONE);
			studentViewHolder.image2Id.setVisibility(View.GONE);
			studentViewHolder.attendanceLayoutId.setVisibility(View.GONE);
			studentViewHolder.childTitleLayoutId.setVisibility(View.GONE);
			// Every special row uses the same layout: only the label, the count, the highlight
			// background and the icon stay visible.
			studentViewHolder.gradeTextId.setVisibility(View.VISIBLE);
			studentViewHolder.scheduleTitleId.setVisibility(View.VISIBLE);
			studentViewHolder.mainLayoutId.setBackgroundResource(DrawableIds.highlightBackground);

			//Label and unread count depend on whether Synergy Mail is enabled
			int unreadCount = 0;
			// With Synergy Mail, the badge sums unread mail and unread messages, so 3 and 2 give
			// 5. Otherwise only unread messages count.
			if (synergyMailEnabledFlag) {
				studentViewHolder.gradeTextId.setText(activity.synergyMailLabel);
				unreadCount = AppUtils.getUnreadMailCount() + AppUtils.getUnreadMessageCount();
			} else {
				studentViewHolder.gradeTextId.setText(activity.messagesLabel);
				unreadCount = AppUtils.getUnreadMessageCount();
			}
			// A zero count hides the number while keeping its space, and shows the empty status
			// icon.
			if (unreadCount > 0) {
				studentViewHolder.imageId.setImageResource(DrawableIds.badgeIcon);
				studentViewHolder.scheduleTitleId.setText(Integer.toString(unreadCount));
				studentViewHolder.scheduleTitleId.setVisibility(View.VISIBLE);
			} else {
				studentViewHolder.imageId.setImageResource(DrawableIds.emptyStatusIcon);
				studentViewHolder.scheduleTitleId.setVisibility(View.INVISIBLE);
			}

			// The icon slot that holds a student's avatar shows the module icon on this row.
			if (synergyMailEnabledFlag) {
				studentViewHolder.imageBackgroundId.setImageResource(DrawableIds.synergyMailIcon);
			} else {
				studentViewHolder.imageBackgroundId.setImageResource(DrawableIds.messagesIcon);
			}

			// The child position is stored as text so the row click handler can parse it back and
			// choose the destination.
			studentViewHolder.positionTextId.setText(Integer.toString(childPosition));
		} else if (childPosition == documentsRowIndex && docsEnabledFlag) {
			studentViewHolder.headingTextId.setVisibility(View.GONE);
			studentViewHolder.textDetailId.setVisibility(View.GONE);
			studentViewHolder.textId.setVisibility(View.GONE);
			studentViewHolder.nameTextId.setVisibility(View.GONE);
			studentViewHolder.schoolLabelId.setVisibility(View.GONE);
			studentViewHolder.secondTextDetailId.setVisibility(View.GONE);
			studentViewHolder.eventsCountId.setVisibility(View.GONE);
			studentViewHolder.attendanceIconId.setVisibility(View.GONE);
			studentViewHolder.image1Id.setVisibility(View.GONE);
			studentViewHolder.image2Id.setVisibility(View.GONE);
			studentViewHolder.attendanceLayoutId.setVisibility(View.GONE);
			studentViewHolder.childTitleLayoutId.setVisibility(View.GONE);
			studentViewHolder.gradeTextId.setVisibility(View.VISIBLE);
			studentViewHolder.scheduleTitleId.setVisibility(View.VISIBLE);
			studentViewHolder.mainLayoutId.setBackgroundResource(DrawableIds.highlightBackground);
			studentViewHolder.gradeTextId.setText(activity.onlineRegistrationLabel);
			// The documents row shows no count.
			studentViewHolder.scheduleTitleId.setVisibility(View.INVISIBLE);
			studentViewHolder.imageBackgroundId.setImageResource(DrawableIds.docsIcon);
			studentViewHolder.positionTextId.setText(Integer.toString(childPosition));
		} else if (childPosition == signatureRowIndex && scheduleSignatureCount > 0) {
			studentViewHolder.headingTextId.setVisibility(View.GONE);
			studentViewHolder.textDetailId.setVisibility(View.GONE);
			studentViewHolder.textId.setVisibility(View.GONE);
			studentViewHolder.nameTextId.setVisibility(View.GONE);
			studentViewHolder.schoolLabelId.setVisibility(View.GONE);
			studentViewHolder.secondTextDetailId.setVisibility(View.GONE);
			studentViewHolder.eventsCountId.setVisibility(View.GONE);
			studentViewHolder.attendanceIconId.setVisibility(View.GONE);
			studentViewHolder.image1Id.setVisibility(View.GONE);
			studentViewHolder.image2Id.setVisibility(View.GONE);
			studentViewHolder.attendanceLayoutId.setVisibility(View.GONE);
			studentViewHolder.childTitleLayoutId.setVisibility(View.GONE);
			studentViewHolder.gradeTextId.setVisibility(View.VISIBLE);
			studentViewHolder.scheduleTitleId.setVisibility(View.VISIBLE);
			studentViewHolder.mainLayoutId.setBackgroundResource(DrawableIds.highlightBackground);
			studentViewHolder.gradeTextId.setText(activity.pendingSignatureMessage);
			// Shows the pending count captured in the constructor, not a value read again at bind
			// time.
			studentViewHolder.scheduleTitleId.setText("" + scheduleSignatureCount);
			studentViewHolder.imageBackgroundId.setImageResource(DrawableIds.signatureIcon);
			studentViewHolder.positionTextId.setText(Integer.toString(childPosition));
		} else { //Configure for student rows
			// Views hidden by the special rows are restored here. The preview icons, the count and
			// the attendance link start invisible and are turned on only when there is data for
			// them.
			studentViewHolder.headingTextId.setVisibility(View.VISIBLE);
			studentViewHolder.textDetailId.setVisibility(View.VISIBLE);
			studentViewHolder.textId.setVisibility(View.VISIBLE);
			studentViewHolder.nameTextId.setVisibility(View.VISIBLE);
			studentViewHolder.schoolLabelId.setVisibility(View.VISIBLE);
			studentViewHolder.secondTextDetailId.setVisibility(View.VISIBLE);
			studentViewHolder.eventsCountId.setVisibility(View.INVISIBLE);
			studentViewHolder.attendanceIconId.setVisibility(View.INVISIBLE);
			studentViewHolder.image1Id.setVisibility(View.INVISIBLE);
			studentViewHolder.image2Id.setVisibility(View.INVISIBLE);
			studentViewHolder.attendanceLayoutId.setVisibility(View.INVISIBLE);
			studentViewHolder.childTitleLayoutId.setVisibility(View.VISIBLE);
			studentViewHolder.mainLayoutId.setBackgroundResource(DrawableIds.rowBackground);
			// Converts the child position to an index into students by removing each special row
			// in front of it. Example: with all three special rows enabled, child 4 maps to
			// student 1.
			int position = childPosition;
			if (messagingEnabledFlag || synergyMailEnabledFlag) {
				position = (position - 1);
			}
			if (docsEnabledFlag) {
				position = (position - 1);
			}
			if (scheduleSignatureCount > 0) {
				position = (position - 1);
			}
			SettingsState student = (SettingsState) students.get(position); //SettingsState from list of students
			// Saved for the attendance click, which uses this index directly while it lies inside
			// the student list.
			studentViewHolder.position = position;
			studentViewHolder.gradeTextId.setVisibility(View.INVISIBLE);
			studentViewHolder.scheduleTitleId.setVisibility(View.INVISIBLE);
			studentViewHolder.nameTextId.setText(student.studentName);
			studentViewHolder.headingTextId.setText(student.getCodeText());
			studentViewHolder.positionTextId.setText(Integer.toString(childPosition));
			studentViewHolder.textId.setText(activity.showEventsLabel);

			// The attendance link appears only for students with absences; otherwise the reset
			// above keeps it invisible.
			if (student.hasAbsences) {
				studentViewHolder.attendanceIconId.setVisibility(View.VISIBLE);
				studentViewHolder.attendanceLayoutId.setVisibility(View.VISIBLE);
				studentViewHolder.attendanceTextId.setText(reportAbsencesLabel);
			}

			//Event preview: message groups first, otherwise the student's own events
			int count = 0;

			// Message groups are indexed like students. A group with items previews up to two
			// messages. An empty group falls back to the student's own events, and so does a
			// missing group in the branch further below.
			if (childSchedules != null && position < childSchedules.size()) { //event information was found
				ItemGroup g = (ItemGroup) childSchedules.get(position);
				if (g.getItems() != null && !g.getItems().isEmpty()) {
					count = g.getItems().size();
					// Exactly the first two items are previewed when there are several. A third or
					// later item only adds to the count.
					if (g.getItems().size() > 1) { //show the first two
						for (int i = 0; i < 2; i++) {
							MessageListing p = (MessageListing) g.getItems().get(i);
							// With an icon URL, the icon is chosen from the summary text as a
							// module code. Without one, the icon shows the read or unread state.
							if (p.getIconUrl() != null && !p.getIconUrl().isEmpty()) {
								if (i == 0) {
									studentViewHolder.image1Id.setVisibility(View.VISIBLE);
									setModuleIcon(p.getSummary(), studentViewHolder.image1Id);

								} else {
									studentViewHolder.image2Id.setVisibility(View.VISIBLE);
									setModuleIcon(p.getSummary(), studentViewHolder.image2Id);
								}
							} else {
								if (i == 0) {
									studentViewHolder.image1Id.setVisibility(View.VISIBLE);
									if (p.isRead()) {
										studentViewHolder.image1Id.setImageResource(DrawableIds.readIcon);
									} else {
										studentViewHolder.image1Id.setImageResource(DrawableIds.unreadIcon);
									}
								} else {
									studentViewHolder.image2Id.setVisibility(View.VISIBLE);
									if (p.isRead()) {
										studentViewHolder.image2Id.setImageResource(DrawableIds.readIcon);
									} else {
										studentViewHolder.image2Id.setImageResource(DrawableIds.unreadIcon);
									}
								}
							}
							if (i == 0) {
								studentViewHolder.textDetailId.setText(p.getSubjectNoHtml());
								studentViewHolder.image1Id.setVisibility(View.VISIBLE);
							} else {
								studentViewHolder.secondTextDetailId.setText(p.getSubjectNoHtml());
								studentViewHolder.image2Id.setVisibility(View.VISIBLE);
							}
						}
					} else { //only one object
						// Single message: only the first line and icon are set, and the second
						// line keeps its bound text.
						MessageListing p = (MessageListing) g.getItems().get(0);
						if (p.getIconUrl() != null && !p.getIconUrl().isEmpty()) {
							studentViewHolder.image1Id.setVisibility(View.VISIBLE);
							setModuleIcon(p.getSummary(), studentViewHolder.image1Id);
						} else {
							studentViewHolder.image1Id.setVisibility(View.VISIBLE);
							if (p.isRead()) {
								studentViewHolder.image1Id.setImageResource(DrawableIds.readIcon);
							} else {
								studentViewHolder.image1Id.setImageResource(DrawableIds.unreadIcon);
							}
						}
						studentViewHolder.textDetailId.setText(p.getSubjectNoHtml());
						studentViewHolder.image1Id.setVisibility(View.VISIBLE);
					}
					// The events link stays visible whenever a message group supplied the preview.
					studentViewHolder.textId.setVisibility(View.VISIBLE);

				} else if (student.getItems() != null && student.getItems().size() > 0) {
					// Event preview: the first event's type selects the module icon, and the total
					// counts all of the student's events.
					EventItem p = (EventItem) student.getItems().get(0);
					setModuleIcon(p.getType(), studentViewHolder.image1Id);
					count = student.getItems().size();
					// Parsing and formatting with the same pattern normalizes the date text. An
					// unparsable value leaves y empty, so the line starts with ": ".
					DateFormat as = new SimpleDateFormat("yyyy-MM-dd");
					String y = "";
					try {
						y = as.format(as.parse(p.getDate()));
					} catch (ParseException e) {
						// date stays empty when it cannot be parsed
					}

					if (p.getName().indexOf(",") > 0) {
						studentViewHolder.textDetailId.setText(y + ": " + p.getName());
						studentViewHolder.image1Id.setVisibility(View.VISIBLE);
					} else {
						studentViewHolder.textDetailId.setText(y + ": " + p.getName());
						studentViewHolder.image1Id.setVisibility(View.VISIBLE);
					}

					// A second event fills the second line. With a single event, the second line
					// is blanked and its icon hidden.
					if (student.getItems().size() > 1) {
						p = (EventItem) student.getItems().get(1);
						y = "";
						try {
							y = as.format(as.parse(p.getDate()));
						} catch (ParseException e) {
							// date stays empty when it cannot be parsed
						}
						setModuleIcon(p.getType(), studentViewHolder.image2Id);
						if (p.getName().indexOf(",") > 0) {
							studentViewHolder.secondTextDetailId.setText(y + ": " + p.getName());
							studentViewHolder.image2Id.setVisibility(View.VISIBLE);
						} else {
							studentViewHolder.secondTextDetailId.setText(y + ": " + p.getName());
							studentViewHolder.image2Id.setVisibility(View.VISIBLE);
						}
					} else {
						studentViewHolder.image2Id.setVisibility(View.INVISIBLE);
						studentViewHolder.secondTextDetailId.setText("");
					}
					studentViewHolder.textId.setVisibility(View.VISIBLE);
				}
			} else {
				// With no message group at this index, the preview comes directly from the
				// student's events in the same two-line format.
				if (student.getItems() != null && student.getItems().size() > 0) { //some events were found
					EventItem p = (EventItem) student.getItems().get(0); //take first event
					setModuleIcon(p.getType(), studentViewHolder.image1Id);
					count = student.getItems().size();
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String y = "";
					try {
						y = df.format(df.parse(p.getDate()));
					} catch (ParseException e) {
						// date stays empty when it cannot be parsed
					}

					if (p.getName().indexOf(",") > 0) {
						studentViewHolder.textDetailId.setText(y + ": " + p.getName());
						studentViewHolder.image1Id.setVisibility(View.VISIBLE);
					} else {
						studentViewHolder.textDetailId.setText(y + ": " + p.getName());
						studentViewHolder.image1Id.setVisibility(View.VISIBLE);
					}

					if (student.getItems().size() > 1) { //second event
						p = (EventItem) student.getItems().get(1);
						y = "";
						try {
							y = df.format(df.parse(p.getDate()));
						} catch (ParseException e) {
							// date stays empty when it cannot be parsed
						}
						setModuleIcon(p.getType(), studentViewHolder.image2Id);
						if (p.getName().indexOf(",") > 0) {
							studentViewHolder.secondTextDetailId.setText(y + ": " + p.getName());
							studentViewHolder.image2Id.setVisibility(View.VISIBLE);
						} else {
							studentViewHolder.secondTextDetailId.setText(y + ": " + p.getName());
							studentViewHolder.image2Id.setVisibility(View.VISIBLE);
						}
					} else {
						studentViewHolder.image2Id.setVisibility(View.INVISIBLE);
						studentViewHolder.secondTextDetailId.setText("");
					}
					studentViewHolder.textId.setVisibility(View.VISIBLE);
				}
			}

			//Additional handling for aggregated lists
			if (eventsCollection != null && !eventsCollection.isEmpty()) {
				// District events keep the events link visible and add their count to every
				// student's total.
				studentViewHolder.textId.setVisibility(View.VISIBLE);
				count += eventsCollection.size();
				// childSchedules is checked as a whole here, not at this student's index. The
				// preview is blanked only when there are no message groups at all and the student
				// has no events.
				if ((childSchedules == null || childSchedules.isEmpty())
						&& (student.getItems() == null || student.getItems().isEmpty())) {
					studentViewHolder.image1Id.setVisibility(View.INVISIBLE);
					studentViewHolder.textDetailId.setText("");
					studentViewHolder.image2Id.setVisibility(View.INVISIBLE);
					studentViewHolder.secondTextDetailId.setText("");
				}
			}

			// Handle event count visibility for messages and synergymail
			if (messagingEnabledFlag && !synergyMailEnabledFlag) {
				// Messaging without Synergy Mail: a student with no events of their own and no
				// district events gets no preview lines and no events link, even when a message
				// group filled the preview. The total below is still shown when count is above
				// zero.
				if ((student.getItems() == null || student.getItems().isEmpty())
						&& (eventsCollection == null || eventsCollection.isEmpty())) {
					studentViewHolder.image1Id.setVisibility(View.INVISIBLE);
					studentViewHolder.textDetailId.setText("");
					studentViewHolder.image2Id.setVisibility(View.INVISIBLE);
					studentViewHolder.secondTextDetailId.setText("");
					studentViewHolder.eventsCountId.setText("");
					studentViewHolder.textId.setVisibility(View.INVISIBLE);
				}
			} else if (synergyMailEnabledFlag) {
				// With Synergy Mail, the same clearing happens only when there are no message
				// groups either.
				if ((student.getItems() == null || student.getItems().isEmpty())
						&& (eventsCollection == null || eventsCollection.isEmpty())) {
					if (childSchedules == null || childSchedules.isEmpty()) {
						studentViewHolder.image1Id.setVisibility(View.INVISIBLE);
						studentViewHolder.textDetailId.setText("");
						studentViewHolder.image2Id.setVisibility(View.INVISIBLE);
						studentViewHolder.secondTextDetailId.setText("");
						studentViewHolder.eventsCountId.setText("");
						studentViewHolder.textId.setVisibility(View.INVISIBLE);
						// The student's hasEvents flag records whether any source had content; it
						// is changed on the shared SettingsState object.
						student.setHasEvents(false);
					} else {
						student.setHasEvents(true);
					}
				} else {
					student.setHasEvents(true);
				}
			}

			// Example: 2 message items plus 3 district events show totalEventsLabel followed by ":
			// 5".
			if (count == 0) {
				studentViewHolder.eventsCountId.setVisibility(View.INVISIBLE);
			} else {
				studentViewHolder.eventsCountId.setText(activity.totalEventsLabel + ": " + count);
				studentViewHolder.eventsCountId.setVisibility(View.VISIBLE);
			}

			//If entries exist
			if (student.getEntries() != null && student.getEntries().size() > 0) {
				IdName ex = (IdName) student.getEntries().get(0); //only the first entry is shown
				// A non-empty id is shown after concurrentlyEnrolledLabel; an empty id blanks the
				// line.
				if (ex.getId().length() > 0) {
					studentViewHolder.schoolLabelId.setText(activity.concurrentlyEnrolledLabel + ": " + ex.getId());
				} else {
					studentViewHolder.schoolLabelId.setText("");
				}
			} else {
				studentViewHolder.schoolLabelId.setText("");
			}

			//Events button behavior
			studentViewHolder.textId.setOnClickListener(new View.OnClickListener() {
				// The events link finds the chosen student by matching the displayed name against
				// getFilterText and the converted position against the loop index. Both must
				// agree; otherwise nothing is copied and EventsActivity starts with extras as they
				// were.
				@Override
				public void onClick(View v) {
					intent = new Intent(activity, EventsActivity.class);

					String text = studentViewHolder.nameTextId.getText().toString();
					// Reads back the child position written during binding; non-numeric text would
					// throw NumberFormatException.
					int pos = Integer.parseInt(studentViewHolder.positionTextId.getText().toString());
					for (int i = 0; i < students.size(); i++) {
						SettingsState selected = (SettingsState) students.get(i);
						int position = pos;
						if (messagingEnabledFlag || synergyMailEnabledFlag) {
							position = (position - 1);
						}
						if (docsEnabledFlag) {
							position = (position - 1);
						}
						if (scheduleSignatureCount > 0) {
							position = (position - 1);
						}
						if (selected.getFilterText().equalsIgnoreCase(text) && position == i) {
							AppUtils.setEventList(selected.getItems());
							extras.putString("ChildName", selected.getTitleText());
							extras.putString("OrgzName", selected.getCodeText());
							extras.putString("Grade", selected.getLabelText());
							extras.putInt("ChildId", selected.getIndexValue());
							extras.putString("Image", selected.getSuffixText());
							extras.putString("RotationCode", selected.getPrefixText());
							extras.putString("AccessGU", selected.getNoteText());
							extras.putString("OrgYearGU", selected.getTagText());
							extras.putString("ChildPermID", selected.getKeyText());
							extras.putString("username", selected.getUsername());
							extras.putString("password", selected.getWebSetting());
							extras.putString("urlstring", selected.getUrlString());
							extras.putBoolean("ShowAttendanceBtnFlag", selected.isShowAttendance());
							extras.putBoolean("ShowClassBtnFlag", selected.isShowClass());
							extras.putBoolean("ShowGradeBtnFlag", selected.isShowGrade());
							extras.putBoolean("ShowStudentBtnFlag", selected.isShowStudent());
							extras.putBoolean("ShowHealthConditionsFlag", selected.isShowHealthConditions());
							extras.putBoolean("ShowHealthImmunizationsFlag", selected.isShowHealthImmunizations());
							extras.putBoolean("ShowHealthModules", selected.isShowHealthModules());
							extras.putBoolean("ShowHealthNurseVisitFlag", selected.isShowHealthNurseVisit());
							extras.putBoolean("showDisciplineModule", selected.isShowDiscipline());
							extras.putBoolean("showCalenderModule", selected.isShowCalendar());
							extras.putBoolean("showConferenceModule", selected.isShowConference());
							extras.putBoolean("showCourseHistoryModule", selected.isShowCourseHistory());
							extras.putBoolean("showCoursePlanModule", selected.isShowCoursePlan());
							extras.putBoolean("showReportCardModule", selected.isShowReportCard());
							extras.putBoolean("showDocumentModule", selected.isShowDocument());
							extras.putBoolean("showCourseRequestModule", selected.isShowCourseRequest());
							extras.putBoolean("showFeeModule", selected.isShowFee());
							extras.putBoolean("showSchoolInformationModule", selected.isShowSchoolInfo());
							extras.putBoolean("showStreamsModule", selected.isShowStreams());
							extras.putBoolean("showNamePronunciationModule", selected.isShowNamePronunciation());
							// The class website flag comes from the alternate setting when
							// isAltClassWebsite is true.
							if (selected.isAltClassWebsite()) {
								extras.putBoolean("showClassWebSiteModule", selected.isShowAltClassWebsite());
							} else {
								extras.putBoolean("showClassWebSiteModule", selected.isShowClassWebsite());
							}
							extras.putBoolean("showSpecialEdModule", selected.isShowSpecialEd());
							extras.putBoolean("NotificationAssignment", selected.isNotifyAssignment());
							extras.putBoolean("NotificationGrades", selected.isNotifyGrades());
							extras.putBoolean("NotificationHealth", selected.isNotifyHealth());
							extras.putBoolean("NotificationDiscipline", selected.isNotifyDiscipline());
							extras.putBoolean("NotificationAttendance",selected.isNotifyAttendance());
							extras.putInt("NotificationGradesCutOff", selected.getMinCount());
							extras.putInt("NotificationAssignmentCutOff", selected.getMaxCount());
							extras.putBoolean("SupportingPushNotifications", selected.isSupportingPush());
							extras.putBoolean("AllowStudentInfoEdit", selected.isAllowStudentInfoEdit());
							extras.putBoolean("AllowStudentInfoEditDisabled", selected.isAllowStudentInfoEditDisabled());
							extras.putBoolean("SupportingLMSPages", selected.isSupportingLmsPages());
							extras.putBoolean("SupportingMyAccountEdit", selected.isSupportingMyAccountEdit());
							extras.putBoolean("SupportingDocumentUploadForOLR", selected.isSupportingOlrUpload());
							extras.putString("DiscDetHoursServed", selected.getHeaderText());
							extras.putString("DiscDetHoursTotal", selected.getFooterText());
							extras.putBoolean("showTestHistoryModule", selected.isShowTestHistory());
							extras.putBoolean("showAssessmentModule", selected.isShowAssessment());
							extras.putBoolean("showMTSS", selected.isShowMtss());
							extras.putBoolean("supportingReportCardPassThruAspx", selected.isSupportingReportCardPassThru());
							extras.putBoolean("ShowCourseRequest", selected.isCourseRequestVisible());
							extras.putBoolean("serverStatus", selected.isServerStatus());
							extras.putBoolean("videoConference", selected.isVideoConference());
							extras.putBoolean("ShowStateTestModule", selected.isShowStateTest());
							extras.putBoolean("ShowHomeSchoolModule", selected.isShowHomeSchool());
							AppUtils.setEventList(selected.getItems());
							// The selection is also stored in AppUtils for the started screens to
							// read.
							AppUtils.setSettingsState(selected);
							AppUtils.setClassNotesEnabled(selected.showClassNotes);
							break;
						}
					}
					intent.putExtras(extras);
					// Uses request code 111, unlike the 1 and 10 used by the other handlers in
					// this adapter.
					activity.startActivityForResult(intent, 111);
				}
			});

			//Attendance button behavior
			studentViewHolder.attendanceLayoutId.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Defaults to the future attendance screen; the direct branch below can switch
					// to past attendance.
					intent = new Intent(activity, FutureAttendance_MainActivity.class);

					SettingsState selected;
					// The stored index is used directly while it lies inside students. Otherwise
					// the student is found by name and converted position, as in the events
					// handler.
					if (studentViewHolder.position >= students.size()) {
						String text = studentViewHolder.nameTextId.getText().toString();
						int pos = Integer.parseInt(studentViewHolder.positionTextId.getText().toString());
						for (int i = 0; i < students.size(); i++) {
							selected = (SettingsState) students.get(i);
							int position = pos;
							if (messagingEnabledFlag || synergyMailEnabledFlag) {
								position = (position - 1);
							}
							if (docsEnabledFlag) {
								position = (position - 1);
							}
							if (scheduleSignatureCount > 0) {
								position = (position - 1);
							}
							if (selected.getFilterText().equalsIgnoreCase(text) && position == i) {
								AppUtils.setEventList(selected.getItems());
								extras.putString("ChildName", selected.getTitleText());
								extras.putString("OrgzName", selected.getCodeText());
								extras.putString("Grade", selected.getLabelText());
								extras.putInt("ChildId", selected.getIndexValue());
								extras.putString("Image", selected.getSuffixText());
								extras.putString("RotationCode", selected.getPrefixText());
								extras.putString("AccessGU", selected.getNoteText());
								extras.putString("OrgYearGU", selected.getTagText());
								extras.putString("ChildPermID", selected.getKeyText());
								// Attendance passes the school and district names under the
								// StudentGU and StudentSSY keys, which the events and row handlers
								// do not set.
								extras.putString("StudentGU", selected.getSchoolName());
								extras.putString("StudentSSY", selected.getDistrictName());
								extras.putString("username", selected.getUsername());
								extras.putString("password", selected.getWebSetting());
								extras.putString("urlstring", selected.getUrlString());
								extras.putBoolean("serverStatus", selected.isServerStatus());
								extras.putBoolean("videoConference", selected.isVideoConference());
								AppUtils.setSettingsState(selected);
								break;
							}
						}
					} else {
						selected = (SettingsState) students.get(studentViewHolder.position);
						AttendanceReport b = selected.getSelectedMode();
						// Past attendance opens instead when the student's selected attendance
						// report already has days.
						if (b != null && b.getDays().size() > 0) {
							intent = new Intent(activity, PastAttendance_MainActivity.class);
						}

						AppUtils.setEventList(selected.getItems());
						extras.putString("ChildName", selected.getTitleText());
						extras.putString("OrgzName", selected.getCodeText());
						extras.putString("Grade", selected.getLabelText());
						extras.putInt("ChildId", selected.getIndexValue());
						extras.putString("Image", selected.getSuffixText());
						extras.putString("RotationCode", selected.getPrefixText());
						extras.putString("AccessGU", selected.getNoteText());
						extras.putString("OrgYearGU", selected.getTagText());
						extras.putString("ChildPermID", selected.getKeyText());
						extras.putString("StudentGU", selected.getSchoolName());
						extras.putString("StudentSSY", selected.getDistrictName());
						extras.putString("username", selected.getUsername());
						extras.putString("password", selected.getWebSetting());
						extras.putString("urlstring", selected.getUrlString());
						extras.putBoolean("serverStatus", selected.isServerStatus());
						extras.putBoolean("videoConference", selected.isVideoConference());
						AppUtils.setSettingsState(selected);
					}

					// The Intent is started even when the search finds no match, carrying the
					// extras left by earlier selections.
					intent.putExtras(extras);
					activity.startActivityForResult(intent, 1);
				}
			});

			// ******************* Avatar Image ******************* //
			String path = student.getSuffixText();
			// The avatar is Base64 image data stored in the suffix text. Any exception while
			// decoding or cropping falls back to the circular default avatar.
			if (path != null && !path.equalsIgnoreCase("")) {
				try {
					byte[] bits = Base64.decode(path, Base64.DEFAULT);
					Bitmap bitmap2 = BitmapFactory.decodeByteArray(bits, 0, bits.length);
					Bitmap b = AppUtils.getCircularBitmap(bitmap2);
					studentViewHolder.imageBackgroundId.setImageBitmap(b);
				} catch (Exception e) {
					e.printStackTrace();
					Bitmap bm = ((BitmapDrawable) ContextCompat.getDrawable(activity, DrawableIds.defaultAvatar)).getBitmap();
					Bitmap b = AppUtils.getCircularBitmap(bm);
					studentViewHolder.imageBackgroundId.setImageBitmap(b);
				}
			} else {
				Bitmap bm = ((BitmapDrawable) ContextCompat.getDrawable(activity, DrawableIds.defaultAvatar)).getBitmap();
				Bitmap b = AppUtils.getCircularBitmap(bm);
				studentViewHolder.imageBackgroundId.setImageBitmap(b);
			}

			// Past attendance is requested once; after it arrives a positive count is shown as a badge
			studentViewHolder.badgeCountId.setVisibility(View.GONE);
			// While getSelectedMode is null, every bind asks the host to fetch past attendance for
			// this student id. Once it is set, a current index above zero is shown as the badge.
			if (student.isReportable()) {
				if (student.getSelectedMode() == null) {
					activity.fetchPastAttendance(student.getIndexValue());
				} else if (student.getCurrentIndex() > 0) {
					studentViewHolder.badgeCountId.setVisibility(View.VISIBLE);
					studentViewHolder.badgeCountId.setText(String.valueOf(student.getCurrentIndex()));
				}
			}

		}

		// *************************** Row button behavior *************************** //
		studentViewHolder.mainLayoutId.setOnClickListener(new View.OnClickListener() {
			// Dispatch uses the stored child position. On the messages row Synergy Mail takes
			// precedence over messaging; documents and signature come next, and any other position
			// is treated as a student row.
			@Override
			public void onClick(View v) {
				String text = studentViewHolder.nameTextId.getText().toString();
				int pos = Integer.parseInt(studentViewHolder.positionTextId.getText().toString());

				if (pos == messagesRowIndex && synergyMailEnabledFlag) {
					intent = new Intent(activity, SynergyMailMainFoldersActivity.class);
					// The server status copied into AppUtils is whatever the last student
					// selection left in extras, or false if none was set.
					AppUtils.setServerStatus(extras.getBoolean("serverStatus"));
					intent.putExtras(extras);
					activity.startActivityForResult(intent, 1);
				} else if (pos == messagesRowIndex && messagingEnabledFlag) {
					intent = new Intent(activity, MessagesActivity.class);
					extras.putString("whichscreen", "navigationScreen");
					AppUtils.setServerStatus(extras.getBoolean("serverStatus"));
					intent.putExtras(extras);
					activity.startActivityForResult(intent, 1);
				} else if (pos == documentsRowIndex && docsEnabledFlag) {
					intent = new Intent(activity, OLR_Doc_ListFamilyAndStudentsActivity.class);
					AppUtils.setServerStatus(extras.getBoolean("serverStatus"));
					intent.putExtras(extras);
					activity.startActivityForResult(intent, 1);
				} else if (pos == signatureRowIndex && scheduleSignatureCount > 0) {
					// The host's signature request data is serialized to JSON with Gson and passed
					// as a string. This screen uses request code 10.
					Gson gson = new Gson();
					String myObj = gson.toJson(activity.signatureRequestInfo);
					intent = new Intent(activity, SignatureRequestActivity.class);
					AppUtils.setServerStatus(extras.getBoolean("serverStatus"));
					extras.putString("signatureRequestString", myObj);
					extras.putString("appName", "ParentVUE");
					extras.putString("serviceName", "PXPWebServices");
					extras.putString("username", extras.getString("username"));
					extras.putString("password", extras.getString("password"));
					extras.putString("urlstring", extras.getString("urlstring"));
					intent.putExtras(extras);
					activity.startActivityForResult(intent, 10);

				} else {
					// Student rows open the navigation screen using the same name-and-position
					// search as the events link, and also pass the SynergyMailEnabled flag.
					intent = new Intent(activity, NavigationActivity.class);
					for (int i = 0; i < students.size(); i++) {
						SettingsState selected = (SettingsState) students.get(i);
						int position = pos;
						if (messagingEnabledFlag || synergyMailEnabledFlag) {
							position = (position - 1);
						}
						if (docsEnabledFlag) {
							position = (position - 1);
						}
						if (scheduleSignatureCount > 0) {
							position = (position - 1);
						}
						if (selected.getFilterText().equalsIgnoreCase(text) && position == i) {
							extras.putString("RotationCode", selected.getPrefixText());
							extras.putString("AccessGU", selected.getNoteText());
							extras.putString("AccessGU", selected.getNoteText());
							extras.putString("ChildName", selected.getTitleText());
							extras.putString("OrgzName", selected.getCodeText());
							extras.putString("Grade", selected.getLabelText());
							extras.putInt("ChildId", selected.getIndexValue());
							extras.putString("Image", selected.getSuffixText());
							extras.putString("OrgYearGU", selected.getTagText());
							extras.putString("ChildPermID", selected.getKeyText());
							extras.putString("username", selected.getUsername());
							extras.putString("password", selected.getWebSetting());
							extras.putString("urlstring", selected.getUrlString());
							extras.putBoolean("ShowAttendanceBtnFlag", selected.isShowAttendance());
							extras.putBoolean("ShowClassBtnFlag", selected.isShowClass());
							extras.putBoolean("ShowGradeBtnFlag", selected.isShowGrade());
							extras.putBoolean("ShowStudentBtnFlag", selected.isShowStudent());
							extras.putBoolean("ShowHealthConditionsFlag", selected.isShowHealthConditions());
							extras.putBoolean("ShowHealthImmunizationsFlag", selected.isShowHealthImmunizations());
							extras.putBoolean("ShowHealthModules", selected.isShowHealthModules());
							extras.putBoolean("ShowHealthNurseVisitFlag", selected.isShowHealthNurseVisit());
							extras.putBoolean("showDisciplineModule", selected.isShowDiscipline());
							extras.putBoolean("showCalenderModule", selected.isShowCalendar());
							extras.putBoolean("showConferenceModule", selected.isShowConference());
							extras.putBoolean("showCourseHistoryModule", selected.isShowCourseHistory());
							extras.putBoolean("showCoursePlanModule", selected.isShowCoursePlan());
							extras.putBoolean("showReportCardModule", selected.isShowReportCard());
							extras.putBoolean("showDocumentModule", selected.isShowDocument());
							extras.putBoolean("showCourseRequestModule", selected.isShowCourseRequest());
							extras.putBoolean("showFeeModule", selected.isShowFee());
							extras.putBoolean("showSchoolInformationModule", selected.isShowSchoolInfo());
							extras.putBoolean("showStreamsModule", selected.isShowStreams());
							extras.putBoolean("showNamePronunciationModule", selected.isShowNamePronunciation());
							if (selected.isAltClassWebsite()) {
								extras.putBoolean("showClassWebSiteModule", selected.isShowAltClassWebsite());
							} else {
								extras.putBoolean("showClassWebSiteModule", selected.isShowClassWebsite());
							}
							extras.putBoolean("showSpecialEdModule", selected.isShowSpecialEd());
							extras.putBoolean("NotificationAssignment", selected.isNotifyAssignment());
							extras.putBoolean("NotificationGrades", selected.isNotifyGrades());
							extras.putBoolean("NotificationHealth", selected.isNotifyHealth());
							extras.putBoolean("NotificationDiscipline", selected.isNotifyDiscipline());
							extras.putBoolean("NotificationAttendance", selected.isNotifyAttendance());
							extras.putInt("NotificationGradesCutOff", selected.getMinCount());
							extras.putInt("NotificationAssignmentCutOff", selected.getMaxCount());
							extras.putBoolean("SupportingPushNotifications", selected.isSupportingPush());
							extras.putBoolean("SynergyMailEnabled", selected.isSynergyMailEnabled());
							extras.putBoolean("AllowStudentInfoEdit", selected.isAllowStudentInfoEdit());
							extras.putBoolean("AllowStudentInfoEditDisabled", selected.isAllowStudentInfoEditDisabled());
							extras.putBoolean("SupportingLMSPages", selected.isSupportingLmsPages());
							extras.putBoolean("SupportingMyAccountEdit", selected.isSupportingMyAccountEdit());
							extras.putBoolean("SupportingDocumentUploadForOLR", selected.isSupportingOlrUpload());
							extras.putString("DiscDetHoursServed", selected.getHeaderText());
							extras.putString("DiscDetHoursTotal", selected.getFooterText());
							extras.putBoolean("showTestHistoryModule", selected.isShowTestHistory());
							extras.putBoolean("showAssessmentModule", selected.isShowAssessment());
							extras.putBoolean("showMTSS", selected.isShowMtss());
							extras.putBoolean("supportingReportCardPassThruAspx", selected.isSupportingReportCardPassThru());
							extras.putBoolean("ShowCourseRequest", selected.isCourseRequestVisible());
							extras.putBoolean("serverStatus", selected.isServerStatus());
							extras.putBoolean("videoConference", selected.isVideoConference());
							extras.putBoolean("ShowStateTestModule", selected.isShowStateTest());
							extras.putBoolean("ShowHomeSchoolModule", selected.isShowHomeSchool());

							AppUtils.setEventList(selected.getItems());
							AppUtils.setSettingsState(selected);
							AppUtils.setClassNotesEnabled(selected.showClassNotes);

							break;
						}
					}
					intent.putExtras(extras);
					activity.startActivityForResult(intent, 1);
				}
			}
		});
	}

	/**
	 * Fills a meeting row with the host's first and last name, the meeting name, and the end date
	 * followed by " : " and the start and end times joined by "-".
	 */
	private void bindMeetingText(VideoMeetingUser current, TextView as, TextView de, TextView sp) {
		as.setText(current.getHostFirstName() + " " + current.getHostLastName());
		de.setText(current.getMeetingName());
		sp.setText(current.getEndDate() + " : " + current.getStartTime() + "-" + current.getEndTime());
	}

	/**
	 * Delegates to getItemFromSections, so rows of the final group return null.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.getItemFromSections(groupPosition, childPosition);
	}

	/**
	 * The child position serves as the id; ids are not stable, as hasStableIds reports.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds a new view on every call and ignores convertView. Meeting groups get the meeting row
	 * layout, and the final group gets the student row layout.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v;
		final ViewHolder studentViewHolder;

		// Calling getGroupCount here also refreshes the meeting flags and lastGroupIndex before
		// they are read below.
		if (groupPosition != this.getGroupCount() - 1) {
			v = inflater.inflate(LayoutIds.childRowLayout, null);
			studentViewHolder = new ViewHolder();
			studentViewHolder.itemLayoutId = v.findViewById(ViewIds.itemLayoutId);
			studentViewHolder.titleTextId = v.findViewById(ViewIds.titleTextId);
			studentViewHolder.dateTextId = v.findViewById(ViewIds.dateTextId);
			studentViewHolder.timeTextId = v.findViewById(ViewIds.timeTextId);
			studentViewHolder.meetingIconId = v.findViewById(ViewIds.meetingIconId);
		} else {
			v = inflater.inflate(LayoutIds.lastGroupLayout, null);
			studentViewHolder = new ViewHolder();
			studentViewHolder.attendanceLayoutId = v.findViewById(ViewIds.attendanceLayoutId);
			studentViewHolder.childTitleLayoutId = v.findViewById(ViewIds.rowLayoutId);
			studentViewHolder.mainLayoutId = v.findViewById(ViewIds.navigationLayoutId);
			studentViewHolder.nameTextId = v.findViewById(ViewIds.studentNameId);
			studentViewHolder.positionTextId = v.findViewById(ViewIds.positionId);
			studentViewHolder.headingTextId = v.findViewById(ViewIds.primaryTextId);
			studentViewHolder.textDetailId = v.findViewById(ViewIds.primaryDetailId);
			studentViewHolder.schoolLabelId = v.findViewById(ViewIds.secondaryTextId);
			studentViewHolder.gradeTextId = v.findViewById(ViewIds.sectionLabelId);
			studentViewHolder.scheduleTitleId = v.findViewById(ViewIds.badgeTextId);
			studentViewHolder.secondTextDetailId = v.findViewById(ViewIds.secondaryDetailId);
			studentViewHolder.eventsCountId = v.findViewById(ViewIds.countTextId);
			studentViewHolder.textId = v.findViewById(ViewIds.eventsTextId);
			studentViewHolder.badgeCountId = v.findViewById(ViewIds.badgeCountId);
			studentViewHolder.attendanceTextId = v.findViewById(ViewIds.reportAbsencesTextId);
			studentViewHolder.attendanceIconId = v.findViewById(ViewIds.moduleIconId);
			studentViewHolder.image1Id = v.findViewById(ViewIds.firstRowIconId);
			studentViewHolder.image2Id = v.findViewById(ViewIds.secondRowIconId);
			studentViewHolder.imageId = v.findViewById(ViewIds.statusIconId);
			studentViewHolder.imageBackgroundId = v.findViewById(ViewIds.avatarImageId);
		}

		// The holder is attached as a tag, but this method never reads it back, because it
		// inflates a new view every time.
		v.setTag(studentViewHolder);

		// Group 0 shows scheduled meetings when any exist and upcoming ones otherwise. Group 1 is
		// an upcoming group only when group 0 holds scheduled meetings; otherwise it is the final
		// group.
		if (groupPosition != lastGroupIndex) {
			if (groupPosition == 0) { //scheduled
				if (hasScheduledMeetings) {
					currentItem = (VideoMeetingUser) scheduledMeetings.get(childPosition);
					studentViewHolder.meetingIconId.setImageResource(DrawableIds.meetingScheduledIcon);
					// Only scheduled meetings can be tapped. The handler looks the meeting up
					// again by child position and passes its VidConfGu to the host to join.
					studentViewHolder.itemLayoutId.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.joinVideoMeeting(((VideoMeetingUser) scheduledMeetings.get(childPosition)).getVidConfGu());
						}
					});
				} else if (hasUpcomingMeetings) {
					currentItem = (VideoMeetingUser) upcomingMeetings.get(childPosition);
					studentViewHolder.meetingIconId.setImageResource(DrawableIds.meetingUpcomingIcon);
				}
			} else if (groupPosition == 1) { //upcoming
				if (hasUpcomingMeetings) {
					currentItem = (VideoMeetingUser) upcomingMeetings.get(childPosition);
					studentViewHolder.meetingIconId.setImageResource(DrawableIds.meetingUpcomingIcon);
				}
			}
		} else {
			bindChildRow(studentViewHolder, childPosition);
		}

		// Text is set only for meeting groups and only when a meeting was picked; currentItem can
		// hold a meeting from an earlier call because it is a field.
		if (groupPosition != lastGroupIndex && (groupPosition == 0 || groupPosition == 1) && (hasScheduledMeetings || hasUpcomingMeetings)) {
			if (currentItem != null) {
				bindMeetingText(currentItem, studentViewHolder.titleTextId, studentViewHolder.dateTextId, studentViewHolder.timeTextId);
			}
		}

		return v;
	}

	/**
	 * Uses the same group mapping as getChildView: the list size for meeting groups, childCount
	 * for the final group, and 0 for any other position.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		if (groupPosition != lastGroupIndex) {
			if (groupPosition == 0) {
				if (hasScheduledMeetings) {
					size = scheduledMeetings.size();
				} else if (hasUpcomingMeetings) {
					size = upcomingMeetings.size();
				}
			} else if (groupPosition == 1) {
				if (hasUpcomingMeetings) {
					size = upcomingMeetings.size();
				}
			}
		} else {
			size = childCount;
		}
		return size;
	}

	/**
	 * Returns the meeting at the position, or null for the final group, whose rows have no backing
	 * object here.
	 */
	private Object getItemFromSections(int groupPosition, int childPosition) {
		Object returnObject = null;
		if (groupPosition != lastGroupIndex) {
			if (groupPosition == 0) {
				if (hasScheduledMeetings) {
					returnObject = scheduledMeetings.get(childPosition);
				} else if (hasUpcomingMeetings) {
					returnObject = upcomingMeetings.get(childPosition);
				}
			} else if (groupPosition == 1) {
				if (hasUpcomingMeetings) {
					returnObject = upcomingMeetings.get(childPosition);
				}
			}
		}
		return returnObject;
	}

	/**
	 * Returns the meeting list behind a meeting group, or null for the final group.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return this.getSectionFromSections(groupPosition);
	}

	/**
	 * Counts one final group plus one per non-empty meeting list, and records the flags and last
	 * index that the other methods use. Example: both lists non-empty give 3 groups and
	 * lastGroupIndex 2; only upcoming gives 2 groups and lastGroupIndex 1.
	 */
	@Override
	public int getGroupCount() {
		int size = 1;

		if (scheduledMeetings != null && !scheduledMeetings.isEmpty()) {
			size = size + 1;
			hasScheduledMeetings = true;
		}

		if (upcomingMeetings != null && !upcomingMeetings.isEmpty()) {
			size = size + 1;
			hasUpcomingMeetings = true;
		}

		lastGroupIndex = size - 1;
		return size;
	}

	/**
	 * The scheduled group gets id 20; every other group uses its position.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		if (groupPosition == 0 && hasScheduledMeetings) {
			return 20;
		}
		return groupPosition;
	}

	private Object getSectionFromSections(int groupPosition) {
		Object returnObject = null;
		if (groupPosition != lastGroupIndex) {
			if (groupPosition == 0) {
				if (hasScheduledMeetings) {
					returnObject = scheduledMeetings;
				} else if (hasUpcomingMeetings) {
					returnObject = upcomingMeetings;
				}
			} else if (groupPosition == 1) {
				if (hasUpcomingMeetings) {
					returnObject = upcomingMeetings;
				}
			}
		}
		return returnObject;
	}

	/**
	 * Reuses convertView through its tag. Meeting groups get a colored header with a fixed English
	 * title. The final group's header is set to GONE, so only its student rows show. The expand
	 * icon is set for every group.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final ViewHolder studentViewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.groupRowLayout, null);
			studentViewHolder = new ViewHolder();
			studentViewHolder.groupLayoutId = convertView.findViewById(ViewIds.headerLayoutId);
			studentViewHolder.headerTextId = convertView.findViewById(ViewIds.headerTitleId);
			studentViewHolder.groupIconId = convertView.findViewById(ViewIds.groupIconId);
			studentViewHolder.imageId = convertView.findViewById(ViewIds.statusIconId);
			convertView.setTag(studentViewHolder);
		} else {
			studentViewHolder = (ViewHolder) convertView.getTag();
		}

		if (groupPosition != lastGroupIndex) {
			if (groupPosition == 0) {
				if (hasScheduledMeetings) {
					studentViewHolder.groupLayoutId.setBackgroundColor(activity.getResources().getColor(ColorIds.scheduledMeetingsColor));
					studentViewHolder.headerTextId.setText("Scheduled Meetings");
				} else if (hasUpcomingMeetings) {
					studentViewHolder.groupLayoutId.setBackgroundColor(activity.getResources().getColor(ColorIds.upcomingMeetingsColor));
					studentViewHolder.headerTextId.setText("Upcoming Scheduled Meetings");
				}
			} else if (groupPosition == 1) {
				if (hasUpcomingMeetings) {
					studentViewHolder.groupLayoutId.setBackgroundColor(activity.getResources().getColor(ColorIds.upcomingMeetingsColor));
					studentViewHolder.headerTextId.setText("Upcoming Scheduled Meetings");
				}
			}

			studentViewHolder.groupLayoutId.setVisibility(View.VISIBLE);
			studentViewHolder.groupIconId.setVisibility(View.VISIBLE);
			studentViewHolder.imageId.setVisibility(View.VISIBLE);
		} else {
			// Hides only the header layout; the icon views keep whatever visibility a recycled
			// view had.
			studentViewHolder.groupLayoutId.setVisibility(View.GONE);
		}

		if (isExpanded) {
			studentViewHolder.imageId.setImageResource(DrawableIds.expandedIcon);
		} else {
			studentViewHolder.imageId.setImageResource(DrawableIds.collapsedIcon);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Every row reports itself selectable, including meeting rows and special rows.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
