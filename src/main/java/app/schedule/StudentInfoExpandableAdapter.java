/*
 * Feeds a two-level list from a student's user-defined group boxes: each group is a FeeSection,
 * and its children are the GradeRecord objects in that section's entries. Group titles and child
 * status text are parsed as HTML before display, while a child's code is shown as plain text. Rows
 * are inflated once and reused, with a ViewHolder kept in each view's tag so the lookups by view
 * id run only at inflation.
 */
package app.schedule;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.JallaVex.ParentVUE.StudentAdditionalInfoActivity;

import java.util.List;

import resources.LayoutIds;
import resources.ViewIds;

public class StudentInfoExpandableAdapter extends BaseExpandableListAdapter{

	/**
	 * Assigned only when the constructor gets a non-null student; every other method reads it
	 * directly, so the adapter relies on a student being supplied.
	 */
	private List groups;

    private final LayoutInflater inflater;
    private StudentAdditionalInfoActivity activity;

    public StudentInfoExpandableAdapter(StudentAdditionalInfoActivity activity, StudentRecord student){
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    	
    	if(student != null){
            groups = student.userDefinedGroupBoxes;
    	}
    }

    public GradeRecord getChild(int groupPosition, int childPosition) {
        // Casts at both levels, so the group list must hold FeeSection objects whose entries hold
        // GradeRecord objects.
        return (GradeRecord) ((FeeSection) groups.get(groupPosition)).entries.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        return ((FeeSection) groups.get(groupPosition)).entries.size();
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.studentInfoChild, null);
            
            holder = new ViewHolder();
            holder.subtitle = (TextView) convertView.findViewById(ViewIds.childLabel);
            holder.detail = (TextView) convertView.findViewById(ViewIds.childValue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GradeRecord childRecord = getChild(groupPosition, childPosition);
        // The status may carry markup and is shown as styled text; the code beside it is not
        // parsed.
        Spanned spannedHtml = Html.fromHtml(childRecord.getStatus());
        
        holder.subtitle.setText(childRecord.getCode());
        holder.detail.setText(spannedHtml);
        
        return convertView;
    }

    public FeeSection getGroup(int groupPosition) {
        return (FeeSection) groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.studentInfoGroup, null);
            
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(ViewIds.groupTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FeeSection feeSection = getGroup(groupPosition);
        Spanned spannedHtml = Html.fromHtml(feeSection.getTitle());
        
        holder.title.setText(spannedHtml);
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself as not selectable.
        return false;
    }

    /**
     * One holder type serves both levels: group rows fill only title, and child rows fill only
     * subtitle and detail.
     */
    private static final class ViewHolder {
        TextView title;
        TextView subtitle; 
        TextView detail;
    }
}
