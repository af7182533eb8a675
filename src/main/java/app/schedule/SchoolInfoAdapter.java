/*
 * Shows one SchoolInfo as six fixed rows: principal, school name, address, phone, fax and URL. The
 * row labels come from the activity, and the row position selects the value. A recycled row is
 * reset to unclickable, with black text and a zero-width checkmark. Only the principal row, and
 * only when mail is enabled and an email is known, starts an email on tap. The URL row opens the
 * address through the activity.
 */
package app.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;
import com.JallaVex.ParentVUE.SchoolInfoActivity;

import mail.MailType;

public class SchoolInfoAdapter extends BaseAdapter
{
	SchoolInfo info;
	SchoolInfoActivity activity;
	String rows[];
	
	/**
	 * labels decides only the row count and what getItem returns; the text shown on screen comes
	 * from rows.
	 */
	String labels[] = {"Principal" , "School" , "SchoolAddress" , "Phone" , "Fax" , "URL"};
	
	public SchoolInfoAdapter(SchoolInfoActivity activity , int resource , SchoolInfo info)
	{
		this.info = info;
		this.activity = activity;
		// This order must match the position branches in getView, and each label gets a trailing
		// colon.
		rows = new String[]{activity.principal + ":"
		                   ,activity.schoolName + ":"
		                   ,activity.schoolAddress + ":"
		                   ,activity.phone + ":"
		                   ,activity.schoolFax + ":"
		                   ,activity.schoolUrl + ":"};
	}
	
	public int getCount() {
		return labels.length;
	}

	public Object getItem(int position) {
		return labels[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		final SchoolInfo schoolInfo = info;
		 View v = convertView;

		 if (v == null)
         {
             LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             v = vi.inflate(resources.LayoutIds.schoolInfoRow, null);
         }

		 RelativeLayout mainLayout = (RelativeLayout) v.findViewById(resources.ViewIds.infoRowLayout);
		 ImageView logo = (ImageView) v.findViewById(resources.ViewIds.logo);
		 logo.setVisibility(View.GONE);
		 TextView textViewLeft = (TextView) v.findViewById(resources.ViewIds.leftText);
		 textViewLeft.setText(rows[position]);
		 TextView textViewRight = (TextView) v.findViewById(resources.ViewIds.rightText);
		 ImageView checkmark = (ImageView) v.findViewById(resources.ViewIds.checkmark);
		 
		 // These resets undo the link colour, clickability and checkmark width that a recycled row
		 // may carry from the principal or URL position.
		 mainLayout.setClickable(false);
		 textViewRight.setTextColor(Color.BLACK);
		 // A width of 0 hides the checkmark while it stays in the layout.
		 checkmark.getLayoutParams().width = 0;
		 
		String value = "";
		
		if (position == 0)
		{
			value = schoolInfo.getPrincipal();
			// The checkmark is 25 dp wide in pixels; for example a density of 2.0 gives 50 px.
			checkmark.getLayoutParams().width = (int) (activity.getApplication().getBaseContext().getResources().getDisplayMetrics().density * 25.0F);
			
			// With mail disabled the checkmark goes back to zero width and no listener is set.
			if (AppUtils.isMailDisabled() == true)
			{
				checkmark.getLayoutParams().width = 0;
			}
			else
			{
				// The email listener is set only for a non-null, non-empty principal email; the
				// email is read again when the row is tapped.
				if (schoolInfo.getPrincipalEmail() != null && !schoolInfo.getPrincipalEmail().isEmpty())
				{
					mainLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							SynergyMailUtils.launchEmail(activity, MailType.MailTo, schoolInfo.getPrincipalEmail());
						}
					});
				}				
			}	
		}
		else if (position == 1)
		{
			value = schoolInfo.getSchool();
		}
		else if (position == 2)
		{
			// The value is the first address line, then a newline, then address2, city, state and
			// zip joined by single spaces; an empty address2 leaves a leading space on the second
			// line.
			value = schoolInfo.getAddress() + "\n" + schoolInfo.getAddress2() + " " +
					schoolInfo.getCity() + " " + schoolInfo.getState() + " " + schoolInfo.getZip();
		}
		else if (position == 3)
		{
			value = schoolInfo.getPhone();
		}
		else if (position == 4)
		{
			value = schoolInfo.getPhone2();
		}
		else if (position == 5)
		{
			// Only the URL row is made clickable here and given the link colour.
			mainLayout.setClickable(true);
			textViewRight.setTextColor(this.activity.getResources().getColor(resources.ColorIds.linkColor));
			value = schoolInfo.getUrl();

			mainLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The URL is read when the row is tapped, not when the row is bound.
					activity.openUrl(schoolInfo.getUrl());
				}
			});

		}

		textViewRight.setText(value);
		return v;
	}
}
