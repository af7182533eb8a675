/*
 * Reacts to the single item of the delete menu by showing a Yes/No confirmation. It builds that
 * dialog from strings held by DeleteClickListener and its activity. The dialog's text and button
 * listeners depend on the message's folder, so one menu entry covers both deleting and moving to
 * trash.
 */
package com.Fendanix.Modules.SynergyMail;

import menu.ActionMenu;

import android.app.AlertDialog;

class DeleteMenuListener implements ActionMenu.ActionMenuListener {
    final DeleteClickListener clickListener;

    DeleteMenuListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onItemSelected(ActionMenu actionMenu, int menuItemIndex, int itemId) {

        actionMenu.selectItem(menuItemIndex);
        switch (menuItemIndex) {

            case 0:
                // This is the same folder test as DeleteClickListener, so the dialog matches the
                // label the user tapped. A message in Archive is asked about a permanent delete. A
                // message in any other folder is asked about a move to trash, and its Yes listener
                // moves the message into Archive.
                if (clickListener.message.folder.equalsIgnoreCase("Archive")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(clickListener.activity);
                    alert.setTitle("ParentVUE");
                    alert.setMessage(clickListener.deleteConfirmText);
                    alert.setPositiveButton(clickListener.activity.yesText, new DeleteConfirmYesListener(this));

                    alert.setNegativeButton(clickListener.activity.noText, new DeleteConfirmNoListener(this));

                    alert.create().show();

                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(clickListener.activity);
                    alert.setTitle("ParentVUE");
                    alert.setMessage(clickListener.activity.moveToTrashPrompt);
                    alert.setPositiveButton(clickListener.activity.yesText, new ArchiveConfirmYesListener(this));

                    alert.setNegativeButton(clickListener.activity.noText, new ArchiveConfirmNoListener(this));

                    alert.create().show();

                }

                break;

        }
    }
}
