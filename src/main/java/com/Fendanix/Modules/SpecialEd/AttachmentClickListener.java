/*
 * Asks, when an attachment row is tapped, whether to download it, in a dialog on the adapter's
 * activity. Yes is set as the negative button and runs DownloadClickListener; No runs
 * DismissClickListener; both get this listener to reach the entry.
 */
package com.Fendanix.Modules.SpecialEd;

import app.reports.ReportEntry;

import android.app.AlertDialog;
import android.view.View;

class AttachmentClickListener implements View.OnClickListener {
    final AttachmentAdapter adapter;
    final ReportEntry entry;
    AttachmentClickListener(AttachmentAdapter att, ReportEntry entry) {
    	this.adapter = att;
    	this.entry = entry;
    }
 	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
	 	builder.setTitle("Special Ed");
		builder.setMessage("Download the document?").setNegativeButton("Yes", new DownloadClickListener(this)).setPositiveButton("No", new DismissClickListener(this)).show();
	 }
}
