/*
 * Lists DistrictItems in the platform's two-line row layout. The district name goes on the first
 * line; the address goes on the second, followed by the distance in parentheses when there is one.
 */
package model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The zip-code search's district list: one row per DistrictItem, its name over its address and distance. */
public class AckListAdapter extends BaseAdapter {
	private final Context context;
	private final List districts;

	public AckListAdapter(Context context, List districts) {
		this.context = context;
		this.districts = districts;
	}

	@Override
	public int getCount() {
		return districts.size();
	}

	@Override
	public Object getItem(int position) {
		return districts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A layout is inflated only when no recycled row is given; both text lines are set
			// again for each position.
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		DistrictItem item = (DistrictItem) districts.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.getDistrictName());
		// A null or empty distance leaves just the address. For example, address A with distance
		// "12.5 mi" shows "A (12.5 mi)".
		String distance = item.getDistance() == null ? "" : item.getDistance();
		((TextView) row.findViewById(android.R.id.text2)).setText(
				distance.length() > 0 ? item.getAddress() + " (" + distance + ")" : item.getAddress());
		return row;
	}
}
