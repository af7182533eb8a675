/*
 * Handles the No button of the move-to-trash confirmation that DeleteMenuListener shows; it only
 * closes the dialog and moves nothing.
 */
package com.Fendanix.Modules.SynergyMail;

import android.content.DialogInterface;

class ArchiveConfirmNoListener implements DialogInterface.OnClickListener {
    final DeleteMenuListener menuListener;

    ArchiveConfirmNoListener(DeleteMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
