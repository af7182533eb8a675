/*
 * Starts the download of the row's document when the dialog's "Yes" button is pressed. It reaches
 * the owning activity through the click listener's adapter.
 */
package com.Fendanix.Modules.ViewDocuments;

import android.content.DialogInterface;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    final DocumentClickListener clickListener;
    ConfirmDownloadListener(DocumentClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Only a non-empty document id reaches downloadDocument. An empty id, or any exception
            // while starting, leaves the dialog to close with no request.
            if(clickListener.item.documentGu.length()>0) {
                clickListener.adapter.activity.downloadDocument(clickListener.item.documentGu);
            }
        } catch (Exception e) {
        }
    }
}
