/*
 * Lists reporting-period choices as radio rows inside an EndingOnDialog and reports the chosen one
 * back to the assignment activity. Each row's label is built from a CardInfo and compared with the
 * label passed in as already selected. Tapping either the label or the radio dismisses the dialog
 * and hands that label to the activity's selectReportingPeriod.
 */
package app.assignments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.JallaVex.ParentVUE.GBDailyAssignment.GBDailyAssignmentActivity;

import app.schedule.CardInfo;

import app.dialogs.EndingOnDialog;

import resources.ResourceIds;
import resources.LayoutIds;

import java.util.List;

public class EndingOnAdapter extends BaseAdapter
{
	private LayoutInflater				inflater;
	GBDailyAssignmentActivity		activity;
	List								endingOnItems;
	EndingOnDialog							dialog;
	String								selectedText	= "";

	public EndingOnAdapter(EndingOnDialog endingOnDialog, GBDailyAssignmentActivity assignmentActivity, int position, List items, RadioGroup radioGroup, String selected)
	{
		inflater = (LayoutInflater) assignmentActivity.getSystemService("layout_inflater");
		activity = assignmentActivity;
		endingOnItems = items;
		dialog = endingOnDialog;
		selectedText = selected;
	}

	@Override
	public int getCount()
	{
		// A null item list counts as no rows.
		if (endingOnItems == null)
			return 0;
		return endingOnItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return endingOnItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CardInfo card = (CardInfo) endingOnItems.get(position);
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(LayoutIds.endingOnRow, null);
		}
		final RadioButton radioButton = (RadioButton) convertView.findViewById(ResourceIds.optionRadio);
		// The radio is cleared first because a recycled row may still be checked from the position
		// it showed before.
		radioButton.setChecked(false);
		SharedPreferences languagePref=activity.getSharedPreferences("MY_LANGUAGE",Context.MODE_PRIVATE);
		// The middle words come from the MY_LANGUAGE preferences under GRDEndingOn and default to
		// "ending on". For header H and tooltip T with the default, the label is "H (ending on
		// T)".
		String endingOnStr = languagePref.getString("GRDEndingOn", "ending on")+" ";
		final String label = card.getHeader() +" (" +endingOnStr+ card.getTooltip()+")";
		// The match ignores case, so the label text alone decides which row starts checked.
		if (selectedText.equalsIgnoreCase(label))
		{
			radioButton.setChecked(true);
		}
		
		TextView textView1 = (TextView) convertView.findViewById(ResourceIds.endingOnLabel);
		textView1.setText(label);
	
		// Both listeners do the same thing. The label is captured for each row, so a recycled row
		// gets new listeners every time it is bound.
		View.OnClickListener clickListener=new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				radioButton.setChecked(true);
				dialog.dismiss();
				activity.selectReportingPeriod(label);
			}
		};
		textView1.setOnClickListener(clickListener);
		radioButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				radioButton.setChecked(true);
				dialog.dismiss();
				activity.selectReportingPeriod(label);
			}
		});

		return convertView;
	}
}
