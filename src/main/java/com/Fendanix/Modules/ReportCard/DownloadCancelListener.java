/*
 * Handles the "No" button of the download prompt: onClick does nothing, so the dialog simply
 * closes.
 */
package com.Fendanix.Modules.ReportCard;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {

    final ReportCardClickListener clickListener;

    DownloadCancelListener(ReportCardClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

    }

}
