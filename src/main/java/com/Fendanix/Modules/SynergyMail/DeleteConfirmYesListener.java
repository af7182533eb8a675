/*
 * Handles the Yes button of the permanent-delete confirmation: it closes the dialog, then calls
 * markOrDelete(true, false) on the activity, which sends the delete request.
 */
package com.Fendanix.Modules.SynergyMail;

import android.content.DialogInterface;

class DeleteConfirmYesListener implements DialogInterface.OnClickListener {
    final DeleteMenuListener menuListener;

    DeleteConfirmYesListener(DeleteMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        try {


            menuListener.clickListener.activity.markOrDelete(true, false);

        } catch (Exception exception) {

        }

    }
}
