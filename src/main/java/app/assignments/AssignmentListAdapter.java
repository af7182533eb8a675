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

/**
 * Expandable list with one group per date, whose items are the child rows.
 */
public class AssignmentListAdapter extends BaseExpandableListAdapter
{
	private static final class ViewHolder
	{
		TextView	assigned;
		TextView	detail;
		TextView	name;
		TextView	room;
	}

	private final LayoutInflater	inflater;
	private final List				groups;

	public AssignmentListAdapter(GBDailyAssignmentActivity paramGBDailyAssignmentActivity, List paramList)
	{
		inflater = (LayoutInflater) paramGBDailyAssignmentActivity.getSystemService("layout_inflater");
		groups = paramList;
	}

	@Override
	public AssignmentItem getChild(int paramInt1, int paramInt2)
	{
		return (AssignmentItem) ((AssignmentGroup) groups.get(paramInt1)).getItems().get(paramInt2);
	}

	@Override
	public long getChildId(int paramInt1, int paramInt2)
	{
		// Child ids are positions within their group, so they are unique only inside one group.
		return paramInt2;
	}

	@Override
	public View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
	{
		ViewHolder localViewHolder;
		// Rows are recycled; the holder kept in the tag saves the findViewById lookups on reuse.
		if (paramView == null)
		{
			paramView = inflater.inflate(LayoutIds.assignmentChild, null);
			localViewHolder = new ViewHolder();
			localViewHolder.name = (TextView) paramView.findViewById(ResourceIds.assignmentName);
			localViewHolder.detail = (TextView) paramView.findViewById(ResourceIds.assignmentDetail);
			localViewHolder.assigned = (TextView) paramView.findViewById(ResourceIds.assignmentAssigned);
			localViewHolder.room = (TextView) paramView.findViewById(ResourceIds.assignmentRoom);
			paramView.setTag(localViewHolder);
		}
		else
			localViewHolder = (ViewHolder) paramView.getTag();
		AssignmentItem localAssignmentItem = getChild(paramInt1, paramInt2);
		localViewHolder.name.setText(localAssignmentItem.getSubject());
		localViewHolder.detail.setText(localAssignmentItem.getGrade());
		String str = "Assigned: ";
		str = str + localAssignmentItem.getMaxScore();
		localViewHolder.assigned.setText(str);
		localViewHolder.room.setText(localAssignmentItem.getPoints());
		return paramView;
	}

	@Override
	public int getChildrenCount(int paramInt)
	{
		return ((AssignmentGroup) groups.get(paramInt)).getItems().size();
	}

	@Override
	public AssignmentGroup getGroup(int paramInt)
	{
		return (AssignmentGroup) groups.get(paramInt);
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public long getGroupId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
	{
		ViewHolder localViewHolder;
		if (paramView == null)
		{
			// Group rows reuse the same holder class but fill only name.
			paramView = inflater.inflate(LayoutIds.assignmentGroup, null);
			localViewHolder = new ViewHolder();
			localViewHolder.name = (TextView) paramView.findViewById(ResourceIds.groupDateText);
			paramView.setTag(localViewHolder);
		}
		else
			localViewHolder = (ViewHolder) paramView.getTag();
		// Looked up on every call; it is not cached in the holder.
		RelativeLayout localRelativeLayout = (RelativeLayout) paramView.findViewById(ResourceIds.groupHeader);
		AssignmentGroup localAssignmentGroup = getGroup(paramInt);
		// dateText must be month/day/year text; it is shown as short weekday, day, full month name
		// and year.
		SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat localSimpleDateFormat2 = new SimpleDateFormat("EEE, dd MMMM yyyy");
		String str1 = "";
		try
		{
			String str2 = localAssignmentGroup.dateText;
			Date localDate = localSimpleDateFormat1.parse(str2);
			str1 = localSimpleDateFormat2.format(localDate);
			// today's group gets its own background
			if (str1.equals(localSimpleDateFormat2.format(Calendar.getInstance().getTime())))
			{
				localRelativeLayout.setBackgroundResource(ColorIds.todayBackground);
			}
			else
			{
				localRelativeLayout.setBackgroundResource(ColorIds.groupBackground);
			}
		}
		catch (ParseException localParseException)
		{
		}
		localViewHolder.name.setText(str1);
		return paramView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int paramInt1, int paramInt2)
	{
		return true;
	}
}
