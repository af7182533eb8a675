/*
 * Feeds an expandable list from a list of AssignmentGroup objects. Each group is a header row
 * showing its reformatted date, and each item in it is a child row. Group and child lookups index
 * straight into the shared list and into each group's item list, so that list must not change
 * between the count calls and the view calls. Rows are recycled through a holder, stored in the
 * row's tag, that caches the text views found when the row was first inflated.
 */
package app.assignments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.GBDailyAssignment.GBDailyAssignmentActivity;

import app.schedule.AssignmentItem;

import resources.ColorIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AssignmentListAdapter extends BaseExpandableListAdapter
{
	/**
	 * One holder type serves both kinds of row: child rows fill all four fields, and group rows
	 * fill only name.
	 */
	private static final class ViewHolder
	{
		TextView	assigned;
		TextView	detail;
		TextView	name;
		TextView	room;
	}

	private final LayoutInflater	inflater;
	private final List				groups;

	public AssignmentListAdapter(GBDailyAssignmentActivity assignmentActivity, List groupList)
	{
		inflater = (LayoutInflater) assignmentActivity.getSystemService("layout_inflater");
		groups = groupList;
	}

	@Override
	public AssignmentItem getChild(int groupPosition, int childPosition)
	{
		// Both casts assume the list holds AssignmentGroup entries whose items are AssignmentItem
		// objects; any other type throws ClassCastException.
		return (AssignmentItem) ((AssignmentGroup) groups.get(groupPosition)).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A new row is inflated and its views are looked up once. A recycled row reuses the holder
		// from its tag and skips findViewById.
		if (convertView == null)
		{
			convertView = inflater.inflate(LayoutIds.assignmentChild, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(ResourceIds.assignmentName);
			holder.detail = (TextView) convertView.findViewById(ResourceIds.assignmentDetail);
			holder.assigned = (TextView) convertView.findViewById(ResourceIds.assignmentAssigned);
			holder.room = (TextView) convertView.findViewById(ResourceIds.assignmentRoom);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		AssignmentItem item = getChild(groupPosition, childPosition);
		holder.name.setText(item.getSubject());
		holder.detail.setText(item.getGrade());
		// The assigned line is the fixed prefix followed by the value of getMaxScore.
		String assignedText = "Assigned: ";
		assignedText = assignedText + item.getMaxScore();
		holder.assigned.setText(assignedText);
		holder.room.setText(item.getPoints());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return ((AssignmentGroup) groups.get(groupPosition)).getItems().size();
	}

	@Override
	public AssignmentGroup getGroup(int groupPosition)
	{
		return (AssignmentGroup) groups.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(LayoutIds.assignmentGroup, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(ResourceIds.groupDateText);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		// The header is looked up on every call because the holder caches only the date label.
		RelativeLayout header = (RelativeLayout) convertView.findViewById(ResourceIds.groupHeader);
		AssignmentGroup group = getGroup(groupPosition);
		// dateText is parsed as month/day/four-digit year and shown again as weekday, day, full
		// month name and year, using the default locale.
		SimpleDateFormat dataFormat = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat displayFormat = new SimpleDateFormat("EEE, dd MMMM yyyy");
		String displayDate = "";
		try
		{
			String rawDate = group.dateText;
			Date date = dataFormat.parse(rawDate);
			// Formatting both dates with the same day-level pattern makes the today test ignore
			// the time of day.
			displayDate = displayFormat.format(date);
			// today's group gets its own background
			if (displayDate.equals(displayFormat.format(Calendar.getInstance().getTime())))
			{
				header.setBackgroundResource(ColorIds.todayBackground);
			}
			else
			{
				header.setBackgroundResource(ColorIds.groupBackground);
			}
		}
		catch (ParseException exception)
		{
		}
		// If parsing failed, displayDate is still empty, so the label shows no text and the header
		// keeps whatever background a recycled row last had.
		holder.name.setText(displayDate);
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
