/*
 * Lists one AssignmentItem as label and value rows on the details screen of an
 * AssignDetailsActivity. The constructor fills rows with label strings in display order and
 * records two clickable positions: notesIndex for the score row and resourcesIndex for the
 * resources row. getView finds a row's value by comparing its label, ignoring case, with the
 * activity's label fields, so those labels need to differ from one another.
 * AppUtils.isPointsHidden() is read both when rows are built and when they are bound, and it
 * decides which labels appear and which branch maps them.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.AssignDetailsActivity;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/*
 * This class implements the custom list view used in the Assignment Details Screen
 */
public class AssignmentDetailsAdapter extends BaseAdapter {

	/**
	 * Each entry is a label, and getView uses the same string as the key that selects the value,
	 * so the list must hold only Strings.
	 */
	List rows = new ArrayList();
	LayoutInflater inflater;
	AssignmentItem item;
	AssignDetailsActivity activity;
	int mode;
	/**
	 * -1 stands for no such row; no position is negative, so the click check never matches it.
	 */
	int resourcesIndex = -1;
	int notesIndex = -1;

	public AssignmentDetailsAdapter(AssignDetailsActivity context, int options, AssignmentItem item, int mode) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// position of the next row, used to remember the clickable rows
		int count = 0;
		this.item = item;
		this.activity = context;
		this.mode = mode;

		// Resources
		if (item.getResources() != null && item.getResources().size() > 0) {
			rows.add("Resources: " + item.getResources().size());
			resourcesIndex = count;
			count++;
		}

		rows.add(activity.scoreLabel);
		// The score row is the one the notes click opens from; its position is 0 or 1, depending
		// on whether a resources row was added above.
		notesIndex = count;
		count++;
		rows.add(activity.typeLabel);
		count++;
		rows.add(activity.dateLabel);
		count++;
		rows.add(activity.dueDateLabel);
		count++;

		// With points hidden there are no points or description rows, and a resources list adds a
		// second "Resources" row at the end that takes over resourcesIndex; e.g. with two
		// resources the list is eight rows long and resourcesIndex becomes 7.
		if (AppUtils.isPointsHidden()) {
			rows.add(activity.scoreTypeLabel);
			count++;

			rows.add(activity.notesLabel);
			count++;

			// Resources
			if (item.getResources() != null && item.getResources().size() > 0) {
				rows.add("Resources");
				resourcesIndex = count;
				count++;
			}

		} else {
			rows.add(activity.pointsLabel);
			count++;

			rows.add(activity.scoreTypeLabel);
			count++;

			rows.add(activity.notesLabel);
			count++;

			rows.add(activity.descriptionLabel);
			count++;
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View v, ViewGroup parent) {
		TextView score, details;
		RelativeLayout mark;
		ImageView notesCount, graphic;

		LayoutInflater vi = null;
		if (v == null) {
			vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(LayoutIds.assignmentDetailsRow, null);
		}

		score = (TextView) v.findViewById(ViewIds.rowTitle);
		details = (TextView) v.findViewById(ViewIds.rowDetails);
		graphic = (ImageView) v.findViewById(ViewIds.detailsIcon);
		mark = (RelativeLayout) v.findViewById(ViewIds.rowLayout);
		notesCount = (ImageView) v.findViewById(ViewIds.notesCount);

		// The icon and highlight are cleared on every bind because a recycled row may still show
		// them from another title.
		graphic.setVisibility(View.GONE);
		mark.setBackgroundResource(0);
		// The label becomes the row title; the value goes into details below.
		score.setText((String) rows.get(index));

		// Each label is paired with the getter written here, e.g. the due-date row reads
		// getTitle(); a pairing changed in one branch has to be changed in the other too.
		if (AppUtils.isPointsHidden()) {
			if (((String) rows.get(index)).equalsIgnoreCase(activity.scoreLabel)) {
				// getNotes() must be set by now, since size() is called on it; the row is marked
				// only when notes exist and notes are enabled.
				if (item.getNotes().size() > 0 && AppUtils.isNotesEnabled()) {
					graphic.setVisibility(View.VISIBLE);
					mark.setBackgroundResource(DrawableIds.rowHighlight);
				}
				details.setText(item.getScore());
			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.scoreTypeLabel)) {
				details.setText(item.getDueDate());
			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.dateLabel)) {
				details.setText(item.getMaxScore());
			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.dueDateLabel)) {
				details.setText(item.getTitle());
			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.typeLabel)) {
				details.setText(item.getCategory());
			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.notesLabel)) {
				details.setText(item.getComment());
			} else if (item.getResources() != null
					&& ((String) rows.get(index)).equalsIgnoreCase("Resources: " + item.getResources().size())) {
				if (item.getResources() != null) {
					if (item.getResources().size() > 0) {
						// With points hidden, the count is repeated as the value, e.g. "3".
						details.setText("" + item.getResources().size());
						graphic.setVisibility(View.VISIBLE);
						mark.setBackgroundResource(DrawableIds.rowHighlight);
					} else
						details.setText("");
				} else
					details.setText("");
			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.descriptionLabel)) {
				details.setText(item.getNote());
			}
		} else {
			if (((String) rows.get(index)).equalsIgnoreCase(activity.scoreLabel)) {
				details.setText(item.getScore());

				if (item.getNotes().size() > 0 && AppUtils.isNotesEnabled()) {
					graphic.setVisibility(View.VISIBLE);
					mark.setBackgroundResource(DrawableIds.rowHighlight);
				}

			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.scoreTypeLabel)) {
				details.setText(item.getDueDate());

			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.dateLabel)) {
				details.setText(item.getMaxScore());

			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.dueDateLabel)) {
				details.setText(item.getTitle());

			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.pointsLabel)) {
				details.setText(item.getPoints());

			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.typeLabel)) {
				details.setText(item.getCategory());

			} else if (((String) rows.get(index)).equalsIgnoreCase(activity.notesLabel)) {
				details.setText(item.getComment());

			} else if (item.getResources() != null
					&& ((String) rows.get(index)).equalsIgnoreCase("Resources: " + item.getResources().size())) {
				if (item.getResources() != null) {
					if (item.getResources().size() > 0) {
						// Here the value stays blank, because the count already appears in the row
						// title.
						details.setText("");
						graphic.setVisibility(View.VISIBLE);
						mark.setBackgroundResource(DrawableIds.rowHighlight);
					} else
						details.setText("");
				} else
					details.setText("");
			}

		}

		// A new listener is set on each bind, so a recycled row always acts on its current index;
		// other positions do nothing when clicked.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (index == notesIndex) {
					// Both clicks pass the same arguments, so the activity tells them apart by
					// comparing index with the two positions.
					activity.openItemDetails(index, notesIndex, resourcesIndex);
				} else if (index == resourcesIndex) {
					activity.openItemDetails(index, notesIndex, resourcesIndex);
				}

			}
		});

		// The colour is reset to black first because a recycled row may still be red from the
		// check below.
		details.setTextColor(Color.BLACK);
		// Compares with the literal "Notes", not with activity.notesLabel, so a translated notes
		// label is not coloured.
		if (((String) rows.get(index)).equalsIgnoreCase("Notes")) {
			details.setTextColor(Color.RED);
		} else if (((String) rows.get(index)).equalsIgnoreCase(activity.descriptionLabel))
			details.setText(item.getNote());

		return v;

	}

}
