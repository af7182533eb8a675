package app.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import resources.ViewIds;

/** The saved districts (DayRecord), one row each in the given layout: the district name over its URL. */
public class ItemListAdapter extends ArrayAdapter {

	public ItemListAdapter(Context context, int layoutId, List districts) {
		super(context, layoutId, ViewIds.districtNameText, districts);
	}

	/** Shows the given districts instead of the current ones. */
	public void setItems(List districts) {
		List copy = new java.util.ArrayList(districts);
		clear();
		addAll(copy);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		DayRecord district = (DayRecord) getItem(position);
		((TextView) row.findViewById(ViewIds.districtNameText)).setText(district.getDistrictName());
		((TextView) row.findViewById(ViewIds.districtUrlText)).setText(district.getUrl());
		return row;
	}
}
