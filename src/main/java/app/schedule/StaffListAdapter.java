/*
 * Lists the staff of a SchoolInfo, one row each with the name, phone and title, plus buttons to
 * call or email. Rows alternate between two background colours. The words shown for "Phone" and
 * "Email" come from shared preferences. The phone and mail buttons are hidden on every bind and
 * shown again only when the member has a phone number or an email, and for email only when mail is
 * enabled.
 */
package app.schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;
import com.JallaVex.ParentVUE.SchoolStaffListActivity;

import java.util.List;

public class StaffListAdapter extends BaseAdapter
{

 SchoolStaffListActivity activity;
 SchoolInfo info;
 List staff;
 String fieldNames[] = {"Name" , "EMail" , "Phone" , "Title" , "Extn"};
 
 public StaffListAdapter(SchoolStaffListActivity activity , int resource , SchoolInfo info)
 {
             this.info = info;
             this.activity = activity;
             // The adapter keeps the SchoolInfo's own staff list, so the info must already be
             // parsed, because getCount calls size() on it.
             staff = info.getStaff();
 }

 public int getCount() {
 return staff.size();
 }

 public Object getItem(int position) {
 return staff.get(position);
 }

 public long getItemId(int position) {
 return position;
 }


 public View getView(int position, View convertView, ViewGroup parent) {

 final StaffMember member = (StaffMember) staff.get(position);
  View v = convertView;

  if (v == null)
  {
    LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    v = vi.inflate(resources.LayoutIds.staffListRow, null);
  }
  
  RelativeLayout mainLayout = (RelativeLayout) v.findViewById(resources.ViewIds.mainLayout);
    
  // Odd positions get listBackground and even positions the alternate colour; for example position
  // 0 is alternate and position 1 is listBackground.
  if ((position % 2) != 0)
  {
   mainLayout.setBackgroundResource(resources.ColorIds.listBackground);
  }
  else
  {
   mainLayout.setBackgroundResource(resources.ColorIds.listBackgroundAlternate);
  }

  TextView staffName = (TextView)v.findViewById(resources.ViewIds.staffName);
  TextView staffPhone = (TextView)v.findViewById(resources.ViewIds.staffPhone);
  TextView staffTitle = (TextView)v.findViewById(resources.ViewIds.staffTitle);
  
  ImageButton phone = (ImageButton)v.findViewById(resources.ViewIds.phoneButton);
  ImageButton mail = (ImageButton)v.findViewById(resources.ViewIds.mailButton);

  // Both buttons are hidden first so that a recycled row does not show buttons for a member who
  // has no phone or email.
  phone.setVisibility(View.INVISIBLE);
  mail.setVisibility(View.INVISIBLE);

  
  // The "Phone" and "Email" words are read from the "MY_LANGUAGE" preferences, with those English
  // words as defaults.
  SharedPreferences prefs = parent.getContext().getSharedPreferences("MY_LANGUAGE",Context.MODE_PRIVATE);
	String sPhone = prefs.getString("iOS_Phone", "Phone");
	String sEmail =  prefs.getString("iOS_email", "Email");

  staffName.setText(member.getName());
  
	// getPhone and getEmail must not be null, because length() is called on them; StaffMember's ""
	// defaults cover members whose attribute was missing.
	if (member.getPhone().length() > 0) 
	{
		staffPhone.setText(sPhone + ": " + member.getPhone());

		phone.setVisibility(View.VISIBLE);
		phone.setBackgroundResource(resources.DrawableIds.phoneIcon);
		phone.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) {
				 	AppUtils.callPhoneNumber(member.getPhone(),activity);
        	}
		});
	} 
	else 
	{
	 staffPhone.setText("");
	}
  
	if (member.getEmail().length() > 0) 
	{
		if (AppUtils.isMailDisabled() == false )
		{ 
			mail.setVisibility(View.VISIBLE);
			mail.setOnClickListener(new View.OnClickListener()
		       {
		        public void onClick(View v) {
		        	// When launchEmail returns false, the activity composes the mail itself with
		        	// empty second and third arguments.
		        	if (!SynergyMailUtils.launchEmail(activity,AppUtils.getMailType(),member.getEmail()))
					{
    		        	activity.composeMailToTeacher(member, "", "");
					}	
    		   }
		       });
		}

	} 

	String title = member.getTitle();
	
	// The titles "Principal" and "Teacher", ignoring case, are replaced by the activity's labels,
	// and any other title is shown as it is.
	if(title.length() > 0)
	{
		if(title.equalsIgnoreCase("Principal"))
		{
			title = this.activity.principalLabel;
		}
		else if (title.equalsIgnoreCase("Teacher")) 
		{
			title = this.activity.teacherLabel;
		}
				
		staffTitle.setText(title);
	}	
	else
	{
		staffTitle.setText("");
	}

  return v;
 }
 
}
