/*
 * Handles the No choice of the download dialog and does nothing itself, since the dialog closes
 * when any of its buttons is pressed.
 */
package com.Fendanix.Modules.SpecialEd;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
     final AttachmentClickListener listener;
     
     DismissClickListener(AttachmentClickListener clickListener) {
    	 listener = clickListener;
     }

	public void onClick(DialogInterface dialog, int which) {
 	 	
 	 }
}
