/*
 * Binds the entries of one ClassSummary, each a DayAttendanceItem, to standard rows in an
 * AssignShowAllStandardsSingleStdActivity. Each row shows the entry's date, description, code type
 * and school under label text from the activity. It also shows the comment of the first assignment
 * in AppUtils.getAssignmentList() whose standard id matches the entry's code. Unless
 * AppUtils.isGraphHidden() is true, a bar 200 sp wide is filled in proportion to getCategory()
 * over getDetails(), and its drawable is chosen by comparing getKind() with threshold. current is
 * reassigned on each getView call.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.JallaVex.ParentVUE.AssignShowAllStandardsSingleStdActivity;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardAdapter extends BaseAdapter {

	AssignShowAllStandardsSingleStdActivity activity;
	/**
	 * The entry being bound; between calls it is only the last row bound.
	 */
	DayAttendanceItem current;
	ClassSummary category;
	int sectionIndex;
	List items;
	LayoutInflater inflater;
	float threshold = 0;

	public StandardAdapter(AssignShowAllStandardsSingleStdActivity context, int options,
			ClassSummary category, int sectionId, float threshold) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.category = category;
		this.activity = context;
		this.sectionIndex = sectionId;
		// Read once here; every entry must be a DayAttendanceItem, since getView casts without
		// checking.
		items = category.getEntries();
		this.threshold = threshold;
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
	public View getView(final int index, View v, ViewGroup parent) {
		View vi = v;
		TextView date, course, school, comment, score, rangeScore, kind;
		ImageView bar;
		ImageView icon, graphic;

		// vi is the recycled row, or a newly inflated one when none is given.
		if (v == null) {
			vi = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(LayoutIds.standardRow, null);
		}

		current = (DayAttendanceItem) items.get(index);
		date = (TextView) vi.findViewById(ViewIds.date);
		course = (TextView) vi.findViewById(ViewIds.course);
		kind = (TextView) vi.findViewById(ViewIds.kind);
		school = (TextView) vi.findViewById(ViewIds.school);
		comment = (TextView) vi.findViewById(ViewIds.comment);
		rangeScore = (TextView) vi.findViewById(ViewIds.rangeScore);
		icon = (ImageView) vi.findViewById(ViewIds.barFill);
		bar = (ImageView) vi.findViewById(ViewIds.barBackground);
		score = (TextView) vi.findViewById(ViewIds.scores);
		graphic = (ImageView) vi.findViewById(ViewIds.rowIcon);

		TextView lblLessonDetails;
		TextView lblType;
		TextView lblDate;

		lblLessonDetails = (TextView) vi.findViewById(ViewIds.lessonDetailsLabel);
		lblType = (TextView) vi.findViewById(ViewIds.typeLabel);
		lblDate = (TextView) vi.findViewById(ViewIds.dateLabel);

		graphic.setImageResource(DrawableIds.rowIcon);
		date.setText(current.getDate());
		course.setText(current.getDescription());

		kind.setText(current.codeType);

		school.setText(current.getSchool());

		lblLessonDetails.setText(activity.descriptionLabel);
		lblType.setText(activity.typeLabel);
		lblDate.setText(activity.dateLabel);

		// Cleared first so a recycled row shows no stale comment when nothing matches.
		comment.setText("");
		// Show the comment of the first assignment belonging to this standard
		for (Object object : AppUtils.getAssignmentList()) {
			AssignmentItem assignment = (AssignmentItem) object;
			// Standard ids are matched to the entry code ignoring case.
			if (!assignment.getStandardId().equalsIgnoreCase(current.getCode()))
				continue;
			if (assignment.getComment().length() > 0) {
				comment.setText(assignment.getComment());
			}
			// The loop stops at the first match even when its comment is empty, so a later
			// matching assignment with a comment is never shown.
			break;
		}
		// Returns before any number is parsed; the text fields above are already bound.
		if (AppUtils.isGraphHidden()) {
			rangeScore.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
			bar.setVisibility(View.GONE);
			score.setVisibility(View.GONE);
			return vi;
		}

		int width =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 200,
						activity.getResources().getDisplayMetrics());
		bar.getLayoutParams().width = width;
		float mark = 0;
		float high = 0;
		float avg = 0;

		// Empty strings count as 0; other text goes to Float.parseFloat, which throws
		// NumberFormatException if it is not a number.
		if (current.getCategory().length() > 0)
			mark = Float.parseFloat(current.getCategory());
		if (current.getDetails().length() > 0)
			high = Float.parseFloat(current.getDetails());
		if (current.getKind().length() > 0)
			avg = Float.parseFloat(current.getKind());

		// E.g. width 400, category "3" and details "4" give 300 px; a zero or empty high value
		// gives a width of 0.
		int widthIndicator = (int) (width * (high > 0 ? mark / high : 0));
		icon.getLayoutParams().width = widthIndicator;

		// The text shows only when both parts exist, e.g. "3/4".
		if (current.getCategory().length() > 0 && current.getDetails().length() > 0) {
			rangeScore.setText(current.getCategory() + "/" + current.getDetails());
		} else {
			rangeScore.setText("");
		}
		rangeScore.setTextColor(Color.BLACK);

		if (current.getKind().length() > 0)
			avg = Float.parseFloat(current.getKind());

		// An empty kind leaves avg at 0, so with a threshold of 0 the first drawable is still
		// picked; e.g. threshold 2.5 and kind "3" pick performanceindicator.
		if (avg >= threshold) {
			Map resources = new HashMap();
			resources.put("performanceindicator", DrawableIds.performanceindicator);
			icon.setImageResource((Integer) resources.get("performanceindicator"));
		} else {
			Map resources = new HashMap();
			resources.put("performance_ind_red", DrawableIds.performance_ind_red);
			icon.setImageResource((Integer) resources.get("performance_ind_red"));
		}

		return vi;
	}

}
