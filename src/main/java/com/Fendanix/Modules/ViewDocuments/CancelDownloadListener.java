/*
 * Does nothing when the dialog's "No" button is pressed, so the dialog just closes and no download
 * starts.
 */
package com.Fendanix.Modules.ViewDocuments;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final DocumentClickListener clickListener;
    CancelDownloadListener(DocumentClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
