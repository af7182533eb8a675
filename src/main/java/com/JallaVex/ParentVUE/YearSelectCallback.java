/*
 * Handles a pick from the year menu by showing the chosen title and storing it as orgName. When
 * the pick differs from the year shown at open time, it displays a progress dialog and starts a
 * loader thread. Position 0 reloads through LoadCurrentYearRunnable; any other position looks up
 * the year's GU and uses LoadOtherYearRunnable, and the activity's responseHandler later dismisses
 * the dialog.
 */
package com.JallaVex.ParentVUE;

import menu.ActionMenu;
import menu.OptionItem;

import android.app.ProgressDialog;

import app.schedule.IdName;

import java.util.List;

class YearSelectCallback implements ActionMenu.ActionMenuListener {
	final YearMenuClickListener clickListener;
	final String currentYear;

	YearSelectCallback(YearMenuClickListener yearMenuClickListener, String yearString) {
		clickListener = yearMenuClickListener;
		currentYear = yearString;
	}

	public void onItemSelected(ActionMenu menu, int positio, int actionId) {
		OptionItem op = menu.getItem(positio);
		clickListener.attendance.orgNameText.setText(op.getTitle());
		clickListener.attendance.orgName = op.getTitle();
		// The comparison ignores case; picking the shown year again only rewrites the label.
		if(!currentYear.equalsIgnoreCase(op.getTitle())){
			
			// Replacing the activity's progressDialog field lets responseHandler and onDestroy
			// dismiss this new dialog.
			clickListener.attendance.progressDialog=ProgressDialog.show(clickListener.attendance, clickListener.attendance.loadingMessage, " ", true, false);
			clickListener.attendance.progressDialog.show();
			
			if(positio==0){
				new Thread(new LoadCurrentYearRunnable(this)).start();
				return;
			}
			else
			{
				// Look up the GU of the selected year by its display name
				String orgYearGU="";
				for(IdName idName : (List<IdName>) clickListener.attendance.yearData.getEntries())
				{
					// Entries match on getId and supply the GU through getName; if none matches,
					// OrgYearGU is sent with no content.
					if(idName.getId().equalsIgnoreCase(op.getTitle()))
					{
						orgYearGU=idName.getName();
						break;
					}						
				}
				// With ChildId 42 and GU abc, the string is
				// <Parms><ChildIntID>42</ChildIntID><OrgYearGU>abc</OrgYearGU></Parms>.
				String parms="<Parms><ChildIntID>"+clickListener.attendance.extras.getInt("ChildId")+"</ChildIntID><OrgYearGU>"
						+orgYearGU+"</OrgYearGU></Parms>";
				new Thread(new LoadOtherYearRunnable(this, parms)).start();
				return;
			}
		}
		
		
	}
	
}
