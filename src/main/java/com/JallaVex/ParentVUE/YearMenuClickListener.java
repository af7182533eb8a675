/*
 * Builds and shows the year menu when the year row is tapped. Item 0 is the OrgzName extra and
 * items 1 to n are the ids of the settings entries in order, so a menu position p above 0 matches
 * entry p-1. yearNames is filled with the same labels and passed to AppUtils.measureMaxTextWidth.
 */
package com.JallaVex.ParentVUE;

import menu.ActionMenu;
import menu.OptionItem;

import android.view.View;
import android.view.View.OnClickListener;

import app.schedule.AppUtils;
import app.schedule.IdName;

import java.util.ArrayList;
import java.util.List;

class YearMenuClickListener implements OnClickListener {
	
	final AttendanceActivity attendance;
	final String user;
	final String pass;
	final String url;

	YearMenuClickListener(AttendanceActivity acti, String us, String pa, String un) {
		attendance = acti;
		user = us;
		pass = pa;
		url = un;
	}

	public void onClick(View v) {
		
		ActionMenu actionMenu = new ActionMenu(attendance);
		attendance.yearNames = new ArrayList();
		
		// The year shown when the menu opens is passed to YearSelectCallback, so picking it again
		// triggers no reload.
		String currentYear = attendance.orgNameText.getText().toString();
		
		attendance.yearNames.add(attendance.extras.getString("OrgzName"));
		// yearData must be set here; the entries' getId values are the labels the user sees.
		for(IdName idName : (List<IdName>) attendance.yearData.getEntries())
		{
			attendance.yearNames.add(idName.getId());
		}
		
		AppUtils.measureMaxTextWidth(attendance,attendance.yearNames,false);
		actionMenu.addItem(new OptionItem(0,attendance.extras.getString("OrgzName")));
		for(int i=0;i<attendance.yearData.getEntries().size();i++){
			actionMenu.addItem(new OptionItem(i+1,((IdName) attendance.yearData.getEntries().get(i)).getId()));											
		}
		actionMenu.setListener(new YearSelectCallback(this, currentYear));
		actionMenu.show(v);
	}
}
