/*
 * Turns the account's phone listings into list rows. Each row shows one contact's type, number and
 * three check icons, with labels taken from the fragment's preferences. The adapter keeps no copy
 * of the list: count, items and rows all read accountData.phoneListings directly, so a change to
 * that list is seen by the next call to any of them. The two communication-level columns appear
 * only while the account reports acknowledgements as enabled.
 */
package com.Fendanix.Modules.MyAccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import resources.LayoutIds;
import resources.ResourceIds;
import resources.DrawableIds;

/**
 * Builds one row per contact in accountData.phoneListings. Clicking a row opens the fragment's phone
 * editor for that contact.
 */
public class ContactAdapter extends BaseAdapter
{
	AccountData accountData;
	ContactListFragment fragment;
	Bundle bundle;

	public ContactAdapter(ContactListFragment fragment, AccountData accountData, Bundle bundle)
	{
		this.accountData=accountData;
		this.fragment=fragment;
		this.bundle=bundle;
	}

	public int getCount()
	{
		return accountData.phoneListings.size();
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Position must be within phoneListings. getCount returns the same list's size.
		final Contact contact = accountData.phoneListings.get(position);
		
		View row;
		// A recycled row keeps whatever the previous contact set, so every text, icon and
		// visibility below is assigned on both branches of each choice.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService("layout_inflater");
			row = inflater.inflate(LayoutIds.contactRow, null);
		} else {
			row = convertView;
		}
		
		TextView nameView = (TextView)row.findViewById(ResourceIds.contactName);
		// With type "Home" and typeCode "H" this shows "Home (H)". With an empty code it shows
		// just "Home".
		if (contact.typeCode.length() > 0)
		{
			nameView.setText(contact.type + " (" + contact.typeCode + ")");
		} else {
			nameView.setText(contact.type);
		}

		TextView phoneView = (TextView)row.findViewById(ResourceIds.contactPhone);
		
		TextView extTextView = (TextView)row.findViewById(ResourceIds.extensionLabel);
		TextView primaryLabel = (TextView)row.findViewById(ResourceIds.primaryLabel);
		TextView phoneLabel = (TextView)row.findViewById(ResourceIds.phoneLabel);
		TextView divider = (TextView)row.findViewById(ResourceIds.phoneDivider);
		TextView phoneEmail1 = (TextView)row.findViewById(ResourceIds.email1View);
		TextView phoneEmail2 = (TextView)row.findViewById(ResourceIds.email2View);
		TextView contactLabel = (TextView)row.findViewById(ResourceIds.contactLabel);
		TextView notListed = (TextView)row.findViewById(ResourceIds.notListedLabel);
		
		// These labels come from the fragment's preferences, with English fallbacks, so
		// fragment.preferences must be set before the first row is drawn.
		extTextView.setText(fragment.preferences.getString("PhoneExtension","Extension"));
		phoneLabel.setText(fragment.preferences.getString("iOS_Phone","Phone"));
		primaryLabel.setText(fragment.preferences.getString("PrimaryPhone","Primary"));
		contactLabel.setText(fragment.preferences.getString("iOS_Contact","Contact"));
		notListed.setText(fragment.preferences.getString("NotListedMsg","Not Listed"));
		
		phoneView.setText(contact.phone);
				
		ImageView phone1View = (ImageView)row.findViewById(ResourceIds.checked1Icon);
		ImageView phone2View = (ImageView)row.findViewById(ResourceIds.checked2Icon);
		ImageView phone3View = (ImageView)row.findViewById(ResourceIds.checked3Icon);
		
		// The three icons show, in order, the primary, contact and not-listed flags, each as
		// checked or unchecked.
		if (contact.primary)
		{
			phone1View.setImageResource(DrawableIds.checked);
		} else {
			phone1View.setImageResource(DrawableIds.unchecked);
		}
		
		if (contact.contact)
		{
			phone2View.setImageResource(DrawableIds.checked);
		} else {
			phone2View.setImageResource(DrawableIds.unchecked);
		}
		
		if (contact.notListed)
		{
			phone3View.setImageResource(DrawableIds.checked);
		} else {
			phone3View.setImageResource(DrawableIds.unchecked);
		}
		
		// INVISIBLE keeps the hidden views' space, unlike GONE, so rows keep the same shape
		// whether or not acknowledgements are on.
		if (accountData.isAckEnabled())
		{
			phoneLabel.setVisibility(row.VISIBLE);
			divider.setVisibility(row.VISIBLE);
			phoneEmail1.setVisibility(row.VISIBLE);
			phoneEmail2.setVisibility(row.VISIBLE);
			// The level is compared ignoring case, so "n/a" is blanked too. A null level would
			// throw here.
			if (contact.getPhoneCommunicationLevel().equalsIgnoreCase("N/A"))
				phoneEmail1.setText("");
			else
				phoneEmail1.setText(contact.getPhoneCommunicationLevel());
			if (contact.getTextCommunicationLevel().equalsIgnoreCase("N/A"))
				phoneEmail2.setText("");
			else
				phoneEmail2.setText(contact.getTextCommunicationLevel());		
		} else {		
			phoneLabel.setVisibility(row.INVISIBLE);
			divider.setVisibility(row.INVISIBLE);
			phoneEmail1.setVisibility(row.INVISIBLE);
			phoneEmail2.setVisibility(row.INVISIBLE);							
		}
		
		RelativeLayout phoneLayout = (RelativeLayout)row
				.findViewById(ResourceIds.contactRow);
		
		// A new listener is set on every bind, so a recycled row opens the contact it now shows
		// and not the one it showed before.
		phoneLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				fragment.startEditPhone(contact);
			}
		});
		return row;
	}

	public long getItemId(int position)
	{
		// The id is the position, so it is not stable when the list changes.
		return position;
	}

	public Object getItem(int index) {
		return accountData.phoneListings.get(index);
	}
	
}
