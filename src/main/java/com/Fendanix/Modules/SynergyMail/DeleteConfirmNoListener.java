/*
 * Handles the No button of the permanent-delete confirmation from DeleteMenuListener; it only
 * closes the dialog and leaves the message as it is.
 */
package com.Fendanix.Modules.SynergyMail;

import android.content.DialogInterface;

class DeleteConfirmNoListener implements DialogInterface.OnClickListener {
    final DeleteMenuListener menuListener;

    DeleteConfirmNoListener(DeleteMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
