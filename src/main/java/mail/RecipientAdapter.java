/*
 * Shows one directory of recipient candidates as list rows and hands a tapped row back to
 * SynergyMailSearchActivity. The constructor picks a single source by a fixed order of null
 * checks; getView draws each row by the runtime type of its item and wires its tap to
 * activity.addRecipient together with the adapter's gu. Drawing the last row of a student list
 * asks the activity for more students.
 */
package mail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailSearchActivity;

import java.util.ArrayList;
import java.util.List;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;
import schedule.ClassEntry;
import schedule.ClassSection;

/**
 * The recipient search's list: the rows of whichever directory it is given (a teacher's classes,
 * the counselor, groups, staff, students or contact groups). A row tap adds that recipient through
 * the activity; showing the last student row asks the activity for the next page.
 */
public class RecipientAdapter extends BaseAdapter {
	SynergyMailSearchActivity activity;
	Counselor counselor;
	GroupInfoList groupInfo;
	List staff;
	List students;
	List contactGroups;
	String gu;
	/**
	 * Starts as a fresh empty list, so the counselor can be added to it, and an adapter built with
	 * every source null shows zero rows.
	 */
	List items = new ArrayList();

	public RecipientAdapter(SynergyMailSearchActivity activity, ClassSection section, Counselor counselor, GroupInfoList groupInfo, List staff, List students, List contactGroups, String gu) {
		this.activity = activity;
		this.counselor = counselor;
		this.groupInfo = groupInfo;
		this.staff = staff;
		this.students = students;
		this.contactGroups = contactGroups;
		this.gu = gu;
		// Only the first non-null source is used, in this order. For example, given both a section
		// and a staff list, only the section's classes show.
		if (section != null) {
			// items then refers to the section's own list object, not a copy, so changes made to
			// that list elsewhere are seen by getCount and getView.
			items = section.classes;
		} else if (counselor != null) {
			// The counselor is the only single-object source; it becomes a one-row list.
			items.add(counselor);
		} else if (groupInfo != null) {
			items = groupInfo.groups;
		} else if (staff != null) {
			items = staff;
		} else if (students != null) {
			items = students;
		} else if (contactGroups != null) {
			items = contactGroups;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Rows are recycled, so a layout is inflated only when no view is handed in, and every
			// widget below is set again for each position.
			view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.searchRecipientItem, parent, false);
		}
		TextView titleView = (TextView) view.findViewById(ResourceIds.itemTitleText);
		TextView subtitleView = (TextView) view.findViewById(ResourceIds.itemSubtitleText);
		ImageView iconView = (ImageView) view.findViewById(ResourceIds.itemIcon);
		ImageButton actionButton = (ImageButton) view.findViewById(ResourceIds.itemActionButton);
		// Hidden on every bind, including on recycled views.
		actionButton.setVisibility(View.GONE);
		final Object item = items.get(position);
		if (item instanceof ClassEntry) {
			ClassEntry ce = (ClassEntry) item;
			titleView.setText(ce.name);
			// For example, period 3, course Algebra and room 12 give "3 - Algebra Rm:12".
			subtitleView.setText(ce.period + " - " + ce.courseTitle + " Rm:" + ce.room);
			iconView.setImageResource(DrawableIds.classesIcon);
		} else if (item instanceof Counselor) {
			titleView.setText(((Counselor) item).formattedName);
			subtitleView.setText(((Counselor) item).orgName);
			iconView.setImageResource(DrawableIds.counselorsIcon);
		} else if (item instanceof StudentGroup) {
			titleView.setText(((StudentGroup) item).groupName);
			subtitleView.setText(((StudentGroup) item).staffName);
			iconView.setImageResource(DrawableIds.studentGroupsIcon);
		} else if (item instanceof OrgStaffMember) {
			titleView.setText(((OrgStaffMember) item).formattedName);
			subtitleView.setText(((OrgStaffMember) item).jobTitle);
			iconView.setImageResource(DrawableIds.staffIcon);
		} else if (item instanceof StudentInfo) {
			titleView.setText(((StudentInfo) item).formattedName);
			subtitleView.setText(((StudentInfo) item).description);
			iconView.setImageResource(DrawableIds.studentsIcon);
		} else if (item instanceof ContactGroup) {
			titleView.setText(((ContactGroup) item).name);
			subtitleView.setText(((ContactGroup) item).description);
			iconView.setImageResource(DrawableIds.contactGroupsIcon);
		}
		// A new listener is set on each bind, so a recycled view acts on its current item.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For an item of one of these six types, exactly that argument is non-null and the
				// other five are null.
				activity.addRecipient(item instanceof ClassEntry ? (ClassEntry) item : null,
						item instanceof Counselor ? (Counselor) item : null,
						item instanceof StudentGroup ? (StudentGroup) item : null,
						item instanceof OrgStaffMember ? (OrgStaffMember) item : null,
						item instanceof StudentInfo ? (StudentInfo) item : null,
						item instanceof ContactGroup ? (ContactGroup) item : null, gu);
			}
		});
		// The paging trigger: it can fire again each time the last student row is drawn.
		if (item instanceof StudentInfo && position == items.size() - 1) {
			activity.loadMoreStudents();
		}
		return view;
	}
}
