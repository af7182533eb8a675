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

/**
 * Lists reporting periods in a dialog, one radio row each. Choosing one closes the dialog and
 * passes the row's label to the activity.
 */
public class EndingOnAdapter extends BaseAdapter
{
	private LayoutInflater				inflater;
	GBDailyAssignmentActivity		activity;
	List								endingOnItems;
	EndingOnDialog							dialog;
	String								selectedText	= "";

	public EndingOnAdapter(EndingOnDialog paramEndingOnDialog, GBDailyAssignmentActivity paramGBDailyAssignmentActivity, int paramInt, List paramList, RadioGroup paramRadioGroup, String paramString)
	{
		inflater = (LayoutInflater) paramGBDailyAssignmentActivity.getSystemService("layout_inflater");
		activity = paramGBDailyAssignmentActivity;
		endingOnItems = paramList;
		dialog = paramEndingOnDialog;
		selectedText = paramString;
	}

	@Override
	public int getCount()
	{
		if (endingOnItems == null)
			return 0;
		return endingOnItems.size();
	}

	@Override
	public Object getItem(int paramInt)
	{
		return endingOnItems.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		CardInfo localCardInfo = (CardInfo) endingOnItems.get(paramInt);
		if (paramView == null)
		{
			LayoutInflater inflater = (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			paramView = inflater.inflate(LayoutIds.endingOnRow, null);
		}
		final RadioButton radioButton = (RadioButton) paramView.findViewById(ResourceIds.optionRadio);
		// Cleared first because a recycled row may still be checked.
		radioButton.setChecked(false);
		// The connecting phrase comes from the stored language preference, with "ending on" as the
		// default. It is read again for every row.
		SharedPreferences languagePref=activity.getSharedPreferences("MY_LANGUAGE",Context.MODE_PRIVATE);
		String endingOnStr = languagePref.getString("GRDEndingOn", "ending on")+" ";
		// Header H and tooltip T give "H (ending on T)". This one string is the text shown, the
		// key compared with selectedText ignoring case, and the value passed to
		// selectReportingPeriod.
		final String label = localCardInfo.getHeader() +" (" +endingOnStr+ localCardInfo.getTooltip()+")";
		if (selectedText.equalsIgnoreCase(label))
		{
			radioButton.setChecked(true);
		}
		
		TextView textView1 = (TextView) paramView.findViewById(ResourceIds.endingOnLabel);
		textView1.setText(label);
	
		// The label and the radio button act the same, so tapping either one picks the period.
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

		return paramView;
	}
}
