/*
 * Handles the Yes button of the move-to-trash confirmation: it closes the dialog, then asks the
 * activity to move the selected message into the folder named Archive.
 */
package com.Fendanix.Modules.SynergyMail;

import android.content.DialogInterface;

class ArchiveConfirmYesListener implements DialogInterface.OnClickListener {
    final DeleteMenuListener menuListener;

    ArchiveConfirmYesListener(DeleteMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        try {

            menuListener.clickListener.activity.moveToFolder("Archive", menuListener.clickListener.message.personGu);


        } catch (Exception exception) {

        }

    }
}
