/*
 * Adapts a list of condition records into rows for the condition activity. The list is supplied at
 * construction and read on each getView call, which casts the entry to ConditionRecord, inflates a
 * row from the condition item layout or reuses the recycled one, and writes four text fields. The
 * comments line is prefixed with a label string read from the activity.
 */
package app.health;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.Health.HealthConditionActivity;

import java.util.List;

import resources.LayoutIds;
import resources.ResourceIds;

public class ConditionListAdapter extends BaseAdapter
{
	List		items;
	HealthConditionActivity	activity;
	Bundle		extras;
	    
	public ConditionListAdapter(HealthConditionActivity activity, int r, List items, Bundle extras)
	{
		this.items = items;
		this.activity = activity;
		this.extras = extras; 
	}

	public int getCount() {return(items.size());}
	public Object getItem(int position) {return(items.get(position));}
	public long getItemId(int position) {return(position);}

	public View getView(int position, View convertView, ViewGroup parent) 
	{        
		// The cast expects every entry of items to be a ConditionRecord; any other type throws
		// ClassCastException here.
		ConditionRecord	item = (ConditionRecord) items.get(position);

		View v = convertView;
		// A recycled row is reused as is, and every field below is rewritten, so no text from its
		// earlier position remains.
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(LayoutIds.healthConditionItem, null);
		}
		
		TextView name = (TextView) v.findViewById(ResourceIds.conditionName);
		if (item.getName().length() > 0)
			name.setText(item.getName());
		else
			name.setText("");
		
		TextView details = (TextView) v.findViewById(ResourceIds.conditionDetails);
		// Empty details become a single space rather than empty text, unlike the name, which is
		// cleared to "".
		if (item.getDetails().length() > 0)
			details.setText(item.getDetails());
		else
			details.setText(" ");
		
		TextView subDetails = (TextView) v.findViewById(ResourceIds.conditionSubDetails);
		if (item.getSubDetails().length() > 0)
			subDetails.setText(item.getSubDetails());
		else
			subDetails.setText(" ");
		
		TextView comments = (TextView) v.findViewById(ResourceIds.conditionComments);
		if (item.getComments().isEmpty())
			comments.setText("");
		else
			comments.setText(this.activity.comments + ": " + item.getComments());
		
		RelativeLayout listRow = (RelativeLayout) v.findViewById(ResourceIds.listRow);
		listRow.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) 
			{
				
			}
		});
		
		return v;
	}




}
