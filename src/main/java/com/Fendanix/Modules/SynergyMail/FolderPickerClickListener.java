/*
 * Builds a pop-up menu of the student records it was given and shows it on the tapped view, then
 * hands the choice to FolderPickerSelectionListener, which maps the chosen position back to a
 * record in the same list.
 */
package com.Fendanix.Modules.SynergyMail;

import menu.ActionMenu;
import menu.OptionItem;

import android.view.View;

import app.schedule.AppUtils;
import app.schedule.SettingsState;

import java.util.ArrayList;
import java.util.List;

class FolderPickerClickListener implements View.OnClickListener
{
	final SynergyMailMainFoldersActivity activity;
	/**
	 * Every element must be a SettingsState, or the casts in onClick fail.
	 */
	final List folders;
	
	FolderPickerClickListener(SynergyMailMainFoldersActivity activity, List folders)
	{
		this.activity = activity;
		this.folders = folders;
	}
	
	public void onClick(View view) 
	{
		ActionMenu actionMenu = new ActionMenu(view.getContext());
		
		List<String> items = new ArrayList<String>();
		
		for(int i=0; i<folders.size(); i++)
		{
			items.add(((SettingsState)folders.get(i)).getTitleText());
		}
		AppUtils.measureMaxTextWidth(activity, items, false);
		
		int index = 0;
		// index counts up in list order, so menu item i always matches folders.get(i), which the
		// selection listener relies on when it reads the chosen record back.
		for (SettingsState student : (List<SettingsState>)this.folders)
		{
			OptionItem optionItem = new OptionItem(index, student.getTitleText());
			actionMenu.addItem(optionItem);
			index++;
		}
		actionMenu.setListener(new FolderPickerSelectionListener(this));
		actionMenu.show(view);
	}
}
