/*
 * Handles the No button of the external-link prompt by doing nothing; the dialog closes on its own
 * when a button is pressed.
 */
package com.Fendanix.Modules.PXPCustomModule;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final ItemClickListener clickListener;
    CancelListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
