/*
 * Shows each item of a StandardGroup as one assignment row in an Android list, for a host that is
 * either an AssignmentActivity or a CourseGradesFragment. Both constructors take the item list
 * once from source.getItems(), and getCount, getItem and getView all index that same list. getView
 * reuses a recycled row when one is passed, fills it from the AssignmentItem at that position, and
 * takes label text from whichever host field is set.
 */
package app.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.JallaVex.ParentVUE.AssignmentActivity;

import gradebook.CourseGradesFragment;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

import java.util.List;

public class AssignmentAdapter extends BaseAdapter {

	StandardGroup source;
	/**
	 * Every element must be an AssignmentItem, since getView casts without checking.
	 */
	List items;
	LayoutInflater inflater;
	/**
	 * Each constructor sets only one of activity and fragment; getView checks activity first, then
	 * fragment, and uses fixed English labels only if both are null.
	 */
	AssignmentActivity activity;
	CourseGradesFragment fragment;

	public AssignmentAdapter(AssignmentActivity context, int options, StandardGroup source) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.source = source;
		this.activity = context;
		items = source.getItems();
	}

	public AssignmentAdapter(CourseGradesFragment context, int options, StandardGroup source) {

		inflater = (LayoutInflater) context.requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.source = source;
		this.fragment = context;
		items = source.getItems();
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
		// The id is the position itself, so it names a slot, not a particular assignment.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AssignmentItem x = (AssignmentItem) items.get(position);
		TextView title, score, points, comment, pointsLabel, scoreLabel;

		LayoutInflater vi = null;
		// A new row is inflated only when Android has none to recycle.
		if (convertView == null) {
			vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(LayoutIds.assignmentRow, null);
		}

		title = (TextView) convertView.findViewById(ViewIds.assignmentTitle);
		// Shown as title, dash, subject, e.g. "Quiz 3 - Algebra".
		title.setText(x.getTitle() + " - " + x.getSubject());

		pointsLabel = (TextView) convertView.findViewById(ViewIds.pointsLabel);
		if (activity != null)
			pointsLabel.setText(activity.pointsText + ":");
		else if (fragment != null)
			pointsLabel.setText(fragment.pointsLabel + ":");
		else
			pointsLabel.setText("Points:");

		scoreLabel = (TextView) convertView.findViewById(ViewIds.scoreLabel);
		if (activity != null)
			scoreLabel.setText(activity.scoreLabel + ":");
		else if (fragment != null)
			scoreLabel.setText(fragment.scoreLabel + ":");
		else
			scoreLabel.setText("Score:");

		score = (TextView) convertView.findViewById(ViewIds.scoreText);
		score.setText(x.getScore());

		points = (TextView) convertView.findViewById(ViewIds.pointsText);
		// Hiding points also blanks the label set above, so the row shows neither.
		if (AppUtils.isPointsHidden()) {
			pointsLabel.setText("");
			points.setText("");

		} else
			points.setText(x.getPoints());

		comment = (TextView) convertView.findViewById(ViewIds.commentText);
		// The comment must not be null; an empty one hides the view with GONE so it leaves no gap.
		if (x.getComment().length() > 0) {
			comment.setVisibility(View.VISIBLE);
			comment.setText(x.getComment());
		} else
			comment.setVisibility(View.GONE);

		ImageView icon = (ImageView) convertView.findViewById(ViewIds.rowIcon);
		icon.setImageResource(DrawableIds.rowIcon);

		return convertView;
	}

}
