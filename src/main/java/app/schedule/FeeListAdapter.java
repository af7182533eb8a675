/*
 * Shows one FeeRecord as label/value rows; labels come from the FeeDetailsActivity's strings, and
 * each position picks one record getter. getCount returns 9 when isPaid is true and 8 otherwise,
 * so the notes row at position 8 appears only then. Positions 7 and 8 use the multi-line text
 * view.
 */
package app.schedule;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.FeeDetailsActivity;

import resources.LayoutIds;
import resources.ResourceIds;

public class FeeListAdapter extends BaseAdapter{
	FeeDetailsActivity activity;
	String[] labels;
	FeeRecord listing;

	public FeeListAdapter(FeeDetailsActivity activity, int itemLayoutId, FeeRecord listing)
	{
		this.listing = listing;
		this.activity = activity;
		// Label order matches the value order in getView. FeeListingHandler stores the Date
		// attribute through setDescription, shown at position 0 under transDate, and Code through
		// setCategory, shown at position 1 under feeCode, and so on down to Note at position 8.
		labels = new String[]{activity.transDate, activity.feeCode, activity.feeCategory, activity.courseTitle, activity
				.amountLabel, activity.paymentLabel, activity.statusLabel, activity.descriptionLabel, activity.notesLabel};

	}

	public int getCount()
	{
		if(listing.isPaid())
			return 9;
		else
			return 8;
	}

	public Object getItem(int position)
	{
		// Returns the label, not the value.
		return labels[position];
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
		newView = inflater.inflate(LayoutIds.feeDetailItem, null);
	}
	else
		newView = itemView;

	TextView textLabel = (TextView) newView.findViewById(ResourceIds.labelText);
	textLabel.setText(labels[position]);

	TextView detailDesc = (TextView) newView.findViewById(ResourceIds.detailText);
	TextView multiLineDesc = (TextView) newView.findViewById(ResourceIds.multiLineText);
	// Both visibilities are reset on every call because positions 7 and 8 flip them and rows are
	// recycled.
	multiLineDesc.setVisibility(View.GONE);
	detailDesc.setVisibility(View.VISIBLE);

	// 10 sp converted to pixels and truncated; with a scaled density of 2.0 this is 20.
	int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, activity.getResources().getDisplayMetrics());
	ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	params.setMargins(pad, pad, 0, pad);

	textLabel.setLayoutParams(params);

	String desc = "";

	if(position == 0)
		desc = listing.getDescription();
	else if(position == 1)
		desc = listing.getCategory();
	else if(position == 2)
		desc = listing.getDate();
	else if(position == 3)
		desc = listing.getStatus();
	else if(position == 4)
		desc = listing.getDueDate();
	else if(position == 5)
		desc = listing.getPaidDate();
	else if(position == 6)
		desc = listing.getBalance();
	else if(position == 7)
	{
		desc = listing.getAmount();
		// Multi-line rows drop the label's bottom margin.
		params.setMargins(pad, pad, 0, 0);
		textLabel.setLayoutParams(params);
		detailDesc.setVisibility(View.INVISIBLE);
		multiLineDesc.setVisibility(View.VISIBLE);

	}

	else if(position == 8)
	{
		desc = listing.getNotes();
		params.setMargins(pad, pad, 0, 0);
		textLabel.setLayoutParams(params);
		detailDesc.setVisibility(View.INVISIBLE);
		multiLineDesc.setVisibility(View.VISIBLE);
	}

	// Both views receive the text; visibility decides which one shows.
	detailDesc.setText(desc);
	multiLineDesc.setText(desc);


	return newView;
	}

}
