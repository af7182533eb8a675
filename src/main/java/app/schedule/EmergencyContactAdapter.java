/*
 * Shows a student's emergency contacts as list rows. The contact list is taken from the
 * StudentRecord once, in the constructor; getCount and getItem index into that list, and getView
 * fills one row per position. Each row gets a numbered title, the contact's six text fields, and
 * phone captions read from the "MY_LANGUAGE" shared preferences.
 */
package app.schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import resources.LayoutIds;
import resources.ViewIds;

import com.JallaVex.ParentVUE.EmergencyActivity;

import java.util.List;

public class EmergencyContactAdapter extends BaseAdapter
{
	StudentRecord contactInfo;
	EmergencyActivity activity;
	
	public EmergencyContactAdapter(EmergencyActivity newActivity, int id, StudentRecord newContactInfo)
	{
		contactInfo     = newContactInfo;
		activity        = newActivity;
		// The constructor needs a non-null StudentRecord, and getCount later needs the list
		// returned here to be non-null.
		contacts        = contactInfo.getEmergencyContacts();
	}
	
	List contacts;
	String[] labels = {"Name", "Relationship", "HomePhone", "WorkPhone", "OtherPhone"};
	/**
	 * Shared field that each getView call overwrites; it holds only the contact of the row drawn
	 * last.
	 */
	EmergencyContact currentContact;
	
	public int getCount()
	{
		return contacts.size();
	}

	public Object getItem(int position)
	{
		return contacts.get(position);
	}

	/**
	 * The position doubles as the id, so an id follows the row's place in the list, not the
	 * contact itself.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Reuses the recycled row when the list passes one and otherwise inflates the row layout;
	 * either way every text view is set again, so no text from a previously shown contact stays
	 * behind.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Every element must be an EmergencyContact; any other type throws ClassCastException
		// here.
		currentContact = (EmergencyContact) contacts.get(position);
		
	      View v = convertView;
	        if (v == null) {
	            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(LayoutIds.emergencyContactItem, null);
	        }
		
		Context context = parent.getContext();
		
		TextView contactLabel       = ((TextView) v.findViewById(ViewIds.contactTitle));
        TextView nameLabel          = ((TextView) v.findViewById(ViewIds.contactName));
        TextView relationLabel      = ((TextView) v.findViewById(ViewIds.contactRelationship));
        TextView homePhoneLabel     = ((TextView) v.findViewById(ViewIds.contactHomePhone));
        TextView workPhoneLabel     = ((TextView) v.findViewById(ViewIds.contactWorkPhone));
        TextView otherPhoneLabel    = ((TextView) v.findViewById(ViewIds.contactOtherPhone));
        TextView altPhoneLabel		= ((TextView) v.findViewById(ViewIds.contactAltPhone));
        
        // captions for the phone fields, taken from the stored language strings
        TextView homePhoneCaption   = ((TextView) v.findViewById(ViewIds.homePhoneCaption));
        TextView workPhoneCaption   = ((TextView) v.findViewById(ViewIds.workPhoneCaption));
        TextView otherPhoneCaption  = ((TextView) v.findViewById(ViewIds.otherPhoneCaption));
        TextView mobilePhoneCaption = ((TextView) v.findViewById(ViewIds.mobilePhoneCaption));
        
        // A key missing from the private preferences file falls back to the English default given
        // as the second argument, e.g. no "iOS_WorkPhone" entry shows "Work Phone".
        SharedPreferences prefs = context.getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);

        String HP = prefs.getString("iOS_HomePhone", "Home Phone");
		String WP = prefs.getString("iOS_WorkPhone", "Work Phone");
		String OP = prefs.getString("iOS_OtherPhone", "Other Phone");
		String MobP = prefs.getString("MobilePhone", "Mobile Phone");
        

        // Numbering is 1-based: position 0 shows "Contact 1: ", position 2 shows "Contact 3: ".
        contactLabel.setText("Contact " + (position + 1) + ": ");        
        nameLabel.setText(currentContact.getName());
        relationLabel.setText(currentContact.getRelationship());
        homePhoneLabel.setText(currentContact.getHomePhone());
        workPhoneLabel.setText(currentContact.getWorkPhone());
        otherPhoneLabel.setText(currentContact.getOtherPhone());
        altPhoneLabel.setText(currentContact.getAltPhone());
        
        homePhoneCaption.setText(HP);
        workPhoneCaption.setText(WP);
        otherPhoneCaption.setText(OP);
        mobilePhoneCaption.setText(MobP);
        
		return v;
	}

}
