/*
 * Shows grade-summary rows with six text columns each. The constructor moves the first row titled
 * TOTAL, in any case, to the end of the given list, changing the caller's list in place. getView
 * then reads the fields straight from each GradeSummaryRow.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.JallaVex.ParentVUE.GBSummaryDetailsActivity;

import java.util.Iterator;
import java.util.List;

import resources.LayoutIds;
import resources.ResourceIds;

public class GradeSummaryAdapter extends BaseAdapter{
	GBSummaryDetailsActivity activity;
	/**
	 * Overwritten on each getView call; holds the row drawn last.
	 */
	GradeSummaryRow currentRow;
	LayoutInflater inflater;
	int columnIndex;
	private List rows;

	public GradeSummaryAdapter(GBSummaryDetailsActivity activity, int itemLayoutId, List rows, int num)
	{
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GradeSummaryRow total = null;
		// Move the first "TOTAL" row to the end of the list
		if(rows != null)
		{
			// With titles [A, TOTAL, B] the loop stops at count 1, so TOTAL is removed and
			// re-appended, giving [A, B, TOTAL]. If no title matches, total ends null and nothing
			// moves.
			Iterator ii = rows.iterator();
			int count = -1;
			while(ii.hasNext())
			{
				total = (GradeSummaryRow) ii.next();
				count++;
				if(total.title.equalsIgnoreCase("TOTAL"))
					break;
				else
					total = null;
			}

			// A TOTAL row that is already last is removed and added back, leaving the order
			// unchanged.
			if(total != null && count > -1)
			{
				rows.remove(count);
				rows.add(total);
			}
		}
		// The list is kept, not copied, so later changes to it show up in the adapter.
		this.rows = rows;
		this.activity = activity;
		columnIndex = num;
	}

	public int getCount()
	{
		return rows.size();
	}

	public Object getItem(int position)
	{
		return rows.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	@Override public View getView(int position, View itemView, ViewGroup parent)
	{
		View newView = null;

		if(itemView == null)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			newView = inflater.inflate(LayoutIds.gradeSummaryItem, null);
		}
		else
			newView = itemView;

		TextView title = (TextView) newView.findViewById(ResourceIds.titleText);
		TextView score = (TextView) newView.findViewById(ResourceIds.scoreText);
		TextView weight = (TextView) newView.findViewById(ResourceIds.weightText);
		TextView points = (TextView) newView.findViewById(ResourceIds.pointsText);
		TextView average = (TextView) newView.findViewById(ResourceIds.averageText);
		TextView maximum = (TextView) newView.findViewById(ResourceIds.maximumText);

		currentRow = (GradeSummaryRow) rows.get(position);

		String data = "";

		data = currentRow.title;
		// Null fields are cleared, so a recycled view does not keep the previous row's
		// text for that field.
		title.setText(data != null ? data : "");

		data = currentRow.score;
		score.setText(data != null ? data : "");

		data = currentRow.weight;
		weight.setText(data != null ? data : "");

		data = currentRow.points;
		points.setText(data != null ? data : "");

		data = currentRow.average;
		average.setText(data != null ? data : "");

		data = currentRow.maximum;
		maximum.setText(data != null ? data : "");


		// Set on every call so a recycled row always shows black weight text.
		weight.setTextColor(Color.BLACK);


		return newView;
	}

}
