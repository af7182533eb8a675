/*
 * Row click handler that opens the download confirmation dialog. Both button listeners keep this
 * instance, so they can reach the adapter's activity and the clicked period.
 */
package com.Fendanix.Modules.ReportCard;

import android.app.AlertDialog;
import android.view.View;

class ReportCardClickListener implements View.OnClickListener {

    final ReportCardsAdapter adapter;
    final ReportCardPeriod period;

    ReportCardClickListener(ReportCardsAdapter adapter, ReportCardPeriod period) {
        this.adapter = adapter;
        this.period = period;
    }

    @Override
    public void onClick(View arg0) {

        // "Yes" sits on the negative button with the confirm listener, and "No" on the positive
        // button with the cancel listener. Moving a label to another button means moving its
        // listener with it.
        new AlertDialog.Builder(adapter.activity).setTitle("Report Card").setMessage("Download Report Card?")
                .setNegativeButton("Yes", new DownloadConfirmListener(this))
                .setPositiveButton("No", new DownloadCancelListener(this)).show();
    }
}
