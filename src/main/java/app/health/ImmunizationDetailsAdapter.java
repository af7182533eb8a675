/*
 * Lists the doses of one immunization record, one row per dose, and marks each as given or
 * missing. getCount derives the row count from the required-dose string, and getView compares each
 * position with the size of the record's dates list to choose the icon and the date text. Rows of
 * a record whose compliant value is "false" get the not-compliant background.
 */
package app.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.Health.HealthImmunizationDetailsActivity;

import resources.ColorIds;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class ImmunizationDetailsAdapter extends BaseAdapter
{
	/**
	 * The single record behind every row, set once in the constructor.
	 */
	ImmunizationRecord			record;
	HealthImmunizationDetailsActivity	activity;
	String[] 				labels = {"Date:", 
										"Time In:", 
										"Time Out:", 
										"Referred By:", 
										"Staff Name:", 
										"School Name:", 
										"Subjective/Objective:", 
										"Description:"};
	    
	public ImmunizationDetailsAdapter(HealthImmunizationDetailsActivity activity, int r, ImmunizationRecord record)
	{
		this.record = record;
		this.activity = activity;
	}

	/**
	 * NumReqDoses must parse as an int, or be empty, in which case one row per recorded date is shown.
	 * For example, "3" with two dates gives two given rows and one missing row.
	 */
	public int getCount() {String n = this.record.getNumReqDoses(); return(n.isEmpty() ? this.record.dates.size() : Integer.parseInt(n));}
	public Object getItem(int position) {return(labels[position]);}
	public long getItemId(int position) {return(position);}

	public View getView(int position, View convertView, ViewGroup parent) 
	{        
		View v = convertView;
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(LayoutIds.healthImmunizationDetailItem, null);
		}
		
		// One row per required dose; rows beyond the recorded dates show as missing.
		if (position < this.record.dates.size())
		{
			ImageView img = (ImageView) v.findViewById(ResourceIds.doseIcon);
			img.setImageResource(DrawableIds.doseGivenIcon);
			TextView date = (TextView) v.findViewById(ResourceIds.valueText);
			// The cast expects String entries, which is what the listing parser adds, in document
			// order, so position 0 is the first date parsed.
			date.setText((String)this.record.dates.get(position));
		}
		else
		{
			ImageView img = (ImageView) v.findViewById(ResourceIds.doseIcon);
			img.setImageResource(DrawableIds.doseMissingIcon);
			TextView date = (TextView) v.findViewById(ResourceIds.valueText);
			date.setText("");
		}

		RelativeLayout listRow = (RelativeLayout) v.findViewById(ResourceIds.detailRow);
		// equalsIgnoreCase also matches "FALSE"; an empty compliant value leaves the background as
		// it is.
		if (record.getCompliant().equalsIgnoreCase("false"))
			listRow.setBackgroundResource(ColorIds.notCompliantBackground);
			
		return v;
	}

}
