/*
 * Handles the "Yes" button of the download prompt by asking the list activity to fetch the chosen
 * period's document.
 */
package com.Fendanix.Modules.ReportCard;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final ReportCardClickListener clickListener;

    DownloadConfirmListener(ReportCardClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

        try
        {
            // An empty GU skips the download. The catch swallows any exception, including a null
            // GU, so the dialog then closes with no message.
            if(this.clickListener.period.documentGU.length() > 0){

                this.clickListener.adapter.activity.loadDocument(this.clickListener.period.documentGU);

            }

        }
        catch(Exception ex)
        {

        }
    }
}
