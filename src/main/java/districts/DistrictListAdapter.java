/*
 * Shows a fixed table of help questions in the platform's two-line list row, with the question on
 * top and its answer below. Nothing in the table changes, so the count is always the table's
 * length.
 */
package districts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The connection-help FAQ: one row per question, its answer below it. */
public class DistrictListAdapter extends BaseAdapter {
	/**
	 * Each entry is {question, answer}. getView reads index 0 into text1 and index 1 into text2,
	 * so every entry needs both.
	 */
	private static final String[][] FAQ = {
		{"What is my district URL?", "The web address your school district gave for the parent portal, for example https://portal.district.example."},
		{"The app cannot connect to my district.", "Check the URL for typing errors and that the device is online, then test the URL again."},
		{"My district is not found by zip code.", "Enter the district URL by hand, or ask your school district for it."},
		{"I forgot my password.", "Use Forgot Password on the login screen, or contact your school district."}
	};

	private final Context context;

	public DistrictListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return FAQ.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the two-string pair itself, not a row view.
		return FAQ[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A row is inflated only when no recycled one is offered. Both texts are set on every
			// call, so a recycled row shows the right entry.
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) row.findViewById(android.R.id.text1)).setText(FAQ[position][0]);
		((TextView) row.findViewById(android.R.id.text2)).setText(FAQ[position][1]);
		return row;
	}
}
