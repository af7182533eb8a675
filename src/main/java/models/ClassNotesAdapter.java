/*
 * Feeds an expandable list with class notes by day: each group is a DailyNotes showing its date,
 * and each child is a NoteItem showing its course name and HTML-rendered message. Tapping a child
 * whose message is non-empty stores that note through AppUtils.setNoteItem. It then starts
 * ClassNotesDetailsActivity with the extras given to the constructor. Positions serve as the ids
 * of groups and children.
 */
package models;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.JallaVex.ParentVUE.ClassNotes.ClassNotesDetailsActivity;

import app.schedule.AppUtils;

import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;

/**
 * The class notes by day: a day (DailyNotes) is a group, its notes (NoteItem) the children. A note
 * with a message opens ClassNotesDetailsActivity with the screen's extras.
 */
public class ClassNotesAdapter extends BaseExpandableListAdapter {
	Activity activity;
	ArrayList days;
	Bundle extras;
	LayoutInflater inflater;

	public ClassNotesAdapter(Activity activity, ArrayList days, Bundle extras) {
		this.activity = activity;
		// A null day list becomes an empty one, so getGroupCount returns 0 instead of throwing.
		this.days = days == null ? new ArrayList() : days;
		this.extras = extras;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getGroupCount() {
		return days.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroup(groupPosition).notes.size();
	}

	@Override
	public DailyNotes getGroup(int groupPosition) {
		// Elements of days are cast to DailyNotes, and elements of notes to NoteItem; any other
		// type throws ClassCastException.
		return (DailyNotes) days.get(groupPosition);
	}

	@Override
	public NoteItem getChild(int groupPosition, int childPosition) {
		return (NoteItem) getGroup(groupPosition).notes.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group; for example, the first note of every day has
		// id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, not stable ids, so the list is told not to rely on them.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.classNotesGroup, parent, false);
		}
		((TextView) convertView.findViewById(ResourceIds.notesDateText)).setText(getGroup(groupPosition).date);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.classNotesChild, parent, false);
		}
		final NoteItem note = getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(ResourceIds.notesCourseText)).setText(note.courseName);
		((TextView) convertView.findViewById(ResourceIds.notesMessageText)).setText(android.text.Html.fromHtml(note.message));
		// An empty message sets a null listener, which clears any listener left on a recycled
		// view, so that row does nothing when tapped.
		convertView.setOnClickListener(note.message.length() == 0 ? null : new View.OnClickListener() {
			public void onClick(View v) {
				// The note itself goes through AppUtils; only the extras travel in the intent.
				AppUtils.setNoteItem(note);
				Intent intent = new Intent(activity, ClassNotesDetailsActivity.class);
				// With null extras, the intent carries none.
				if (extras != null) {
					intent.putExtras(extras);
				}
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
