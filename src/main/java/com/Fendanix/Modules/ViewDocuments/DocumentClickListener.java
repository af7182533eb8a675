/*
 * Handles a tap on a document row by asking whether to download it. It keeps the adapter and the
 * row's item so the dialog's button listeners can reach both.
 */
package com.Fendanix.Modules.ViewDocuments;

import android.app.AlertDialog;
import android.view.View;

import model.DocumentItem;

class DocumentClickListener implements View.OnClickListener {
    final DocumentListAdapter adapter;
    final DocumentItem item;
    DocumentClickListener(DocumentListAdapter adapter,DocumentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Both buttons get listeners built from this object: "Yes" goes to ConfirmDownloadListener,
     * which triggers the download, and "No" goes to CancelDownloadListener, which does nothing.
     */
    @Override
    public void onClick(View v) {
        (new AlertDialog.Builder(adapter.activity))
        .setTitle("Document")
        .setMessage("Download the document?")
        .setNegativeButton("Yes", new ConfirmDownloadListener(this))
        .setPositiveButton("No", new CancelDownloadListener(this))
        .show();
    }
}
