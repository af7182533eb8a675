/*
 * Handles a choice from the student menu. The record at the chosen position becomes the activity's
 * current student, and its filter text fills the name view. Its avatar is drawn as a circle, taken
 * from the record's Base64 suffix text, or from the no_student drawable when that text is null or
 * empty. The chosen record is then stored through AppUtils.setSettingsState.
 */
package com.Fendanix.Modules.SynergyMail;

import menu.ActionMenu;
import menu.OptionItem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.SettingsState;

import resources.DrawableIds;

class FolderPickerSelectionListener implements ActionMenu.ActionMenuListener
{
	final FolderPickerClickListener clickListener;
	
	FolderPickerSelectionListener(FolderPickerClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	
	@Override
	public void onItemSelected(ActionMenu actionMenu, int i,final int selected)
	{	
		//Get Selected Index
		OptionItem optItem = actionMenu.getItem(i);
		//Set Text
		clickListener.activity.folderNameView.setText(optItem.getTitle());
		//Set Student
		clickListener.activity.currentStudent = (SettingsState) clickListener.folders.get(i);
		// This second setText replaces the menu title set just above, so the record's filter text
		// is what stays shown.
		clickListener.activity.folderNameView.setText(clickListener.activity.currentStudent.getFilterText());
		
		String base64 = clickListener.activity.currentStudent.getSuffixText();
		if(base64 != null && !base64.equalsIgnoreCase("")){
			byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
			//Turn byte array in to bitmap
			Bitmap bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
			clickListener.activity.avatarView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
		}else{
			//NO_STUDENTS Image
			Bitmap originalBitmap = ((BitmapDrawable) ContextCompat.getDrawable(clickListener.activity.getBaseContext(), DrawableIds.no_student)).getBitmap();
			clickListener.activity.avatarView.setImageBitmap(AppUtils.getCircularBitmap(originalBitmap));
		}
		AppUtils.setSettingsState(clickListener.activity.currentStudent);
	}
}
