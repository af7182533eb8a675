/*
 * Binds a list of ClassSummary entries to mark rows in a StandardsFragment, showing title, mark,
 * description and an optional progress bar. The bar's full width is 200 sp in pixels. Its fill is
 * the number in getPercent() over the number in getLetter(), and its drawable is chosen by
 * comparing the number in getCourseName() with the threshold passed to the constructor. When
 * AppUtils.isGraphHidden() is true, the bar, its background and the range and score texts are
 * hidden, and none of the numbers are parsed. current is reassigned on every getView call.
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

import gradebook.StandardsFragment;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ViewIds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkAdapter extends BaseAdapter {

	StandardsFragment activity;
	/**
	 * Holds the row being bound; between calls it is only the last row bound.
	 */
	ClassSummary current;
	List items;
	LayoutInflater inflater;
	/**
	 * An average at or above this value picks performanceindicator; one below it picks
	 * performance_ind_red.
	 */
	float threshold;

	public MarkAdapter(StandardsFragment context, int options, List items2, float threshold) {

		inflater = (LayoutInflater) context.requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items2;
		this.threshold = threshold;
		this.activity = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView title, mark, score, avg, percent, rangeScore;
		ImageView background, bar, graphic;
		TextView scores;
		TextView resourcesCount;
		TextView lblMark;
		TextView lblAverage;

		// Reuses the recycled row, or inflates a new one when none is given.
		View v = convertView;
		LayoutInflater vi = null;
		if (convertView == null) {
			vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(LayoutIds.markRow, null);
		}

		current = (ClassSummary) items.get(position);

		lblMark = (TextView) v.findViewById(ViewIds.markLabel);
		lblAverage = (TextView) v.findViewById(ViewIds.averageLabel);
		title = (TextView) v.findViewById(ViewIds.summaryTitle);
		mark = (TextView) v.findViewById(ViewIds.mark);
		score = (TextView) v.findViewById(ViewIds.score);
		avg = (TextView) v.findViewById(ViewIds.average);
		percent = (TextView) v.findViewById(ViewIds.percent);
		rangeScore = (TextView) v.findViewById(ViewIds.rangeScore);
		bar = (ImageView) v.findViewById(ViewIds.barFill);
		background = (ImageView) v.findViewById(ViewIds.barBackground);
		scores = (TextView) v.findViewById(ViewIds.scores);

		resourcesCount = (TextView) v.findViewById(ViewIds.resourcesCount);
		graphic = (ImageView) v.findViewById(ViewIds.rowIcon);
		// The resources count is hidden and the icon is set on every bind.
		resourcesCount.setVisibility(View.GONE);
		graphic.setImageResource(DrawableIds.rowIcon);

		// The average label text comes from the fragment, and its visibility follows the
		// description check below.
		avg.setText(activity.descriptionLabel);

		if (AppUtils.isGraphHidden()) {
			rangeScore.setVisibility(View.GONE);
			bar.setVisibility(View.GONE);
			background.setVisibility(View.GONE);
			scores.setVisibility(View.GONE);
		} else {
			// Converts 200 sp with the screen's metrics, e.g. 400 px at a scaled density of 2.0.
			int wt = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_SP, 200, activity.requireActivity().getResources().getDisplayMetrics());
			background.getLayoutParams().width = wt;

			float valueAct = 0, valueTot = 0;
			// Null or empty text counts as 0; other text goes to Float.parseFloat, which throws
			// NumberFormatException if it is not a number.
			if (current.getPercent() != null) {
				if (current.getPercent().length() > 0)
					valueAct = Float.parseFloat(current.getPercent());
			} else
				valueAct = 0;

			if (current.getLetter() != null) {
				if (current.getLetter().length() > 0)
					valueTot = Float.parseFloat(current.getLetter());
			} else
				valueTot = 0;

			// E.g. wt 400, percent "45" and letter "50" give 400 × 0.9 = 360 px. A zero or empty
			// total gives 0, and the int cast truncates, so any ratio that yields under one pixel
			// also gives 0.
			int widthIndicator = (int) (wt * (valueTot > 0 ? valueAct / valueTot : 0));
			// A zero width hides the bar, background, scores, range and average label together,
			// not just the fill.
			if (widthIndicator != 0) {
				bar.getLayoutParams().width = widthIndicator;
				bar.setVisibility(View.VISIBLE);
				background.setVisibility(View.VISIBLE);
				scores.setVisibility(View.VISIBLE);
				rangeScore.setVisibility(View.VISIBLE);

				lblAverage.setVisibility(View.VISIBLE);
			} else {
				bar.setVisibility(View.GONE);
				background.setVisibility(View.GONE);
				scores.setVisibility(View.GONE);
				rangeScore.setVisibility(View.GONE);

				lblAverage.setVisibility(View.GONE);
			}

			// Shown as "value/total", e.g. "45/50".
			rangeScore.setText(String.format("%s/%s", current.getPercent(), current.getLetter()));
			rangeScore.setTextColor(Color.BLACK);

			// Green indicator when the average reaches the threshold, red otherwise
			float percentVal = 0;
			// The average is the CalValue (kept in courseName). Empty counts as 0, which is below
			// any positive threshold.
			if (current.getCourseName().length() > 0)
				percentVal = Float.parseFloat(current.getCourseName());

			// An equal value counts as reaching the threshold, e.g. threshold 70 and average "70"
			// pick performanceindicator.
			if (percentVal >= threshold) {
				// The map is filled and read in one step; only the drawable id reaches
				// setImageResource.
				Map resources = new HashMap();
				resources.put("performanceindicator", DrawableIds.performanceindicator);
				bar.setImageResource((Integer) resources.get("performanceindicator"));
			} else {
				Map resources = new HashMap();
				resources.put("performance_ind_red", DrawableIds.performance_ind_red);
				bar.setImageResource((Integer) resources.get("performance_ind_red"));
			}
		}
		mark.setText("Mark:");
		title.setText(current.getTitle());
		// getGrade() and getDescription() must not be null, since isEmpty() is called on them; an
		// empty grade hides both the mark label and the score.
		if (current.getGrade().isEmpty()) {
			mark.setVisibility(View.GONE);
			score.setVisibility(View.GONE);
		} else {
			mark.setVisibility(View.VISIBLE);
			score.setVisibility(View.VISIBLE);
			score.setText(current.getGrade());
		}

		// An empty description hides the average label, the value and the mark label together.
		if (current.getDescription().isEmpty()) {
			avg.setVisibility(View.GONE);
			percent.setVisibility(View.GONE);
			lblMark.setVisibility(View.GONE);
		} else {
			avg.setVisibility(View.VISIBLE);
			percent.setVisibility(View.VISIBLE);
			lblMark.setVisibility(View.VISIBLE);
			percent.setText(current.getDescription());
		}

		// Colours are set on every bind so recycled rows match.
		title.setTextColor(Color.BLACK);
		score.setTextColor(Color.BLACK);
		percent.setTextColor(Color.BLACK);
		score.setTextColor(Color.BLACK);
		return v;
	}

}
