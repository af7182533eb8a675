/*
 * Handles the Yes choice of the download dialog by passing the entry's outputPath to the
 * activity's loadAttachment.
 */
package com.Fendanix.Modules.SpecialEd;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
     final AttachmentClickListener listener;
     DownloadClickListener(AttachmentClickListener clickListener) {
         listener = clickListener;
     }
     public void onClick(DialogInterface dialog, int which){
    	 try{
			// An empty path starts no request, and any exception thrown here is caught, so the tap
			// then has no further effect.
			if(listener.entry.outputPath.length() > 0)
				listener.adapter.activity.loadAttachment(listener.entry.outputPath);
		 } 
	   	 catch (Exception e){	
	    	
	     }
    }
}
