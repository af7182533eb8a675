/*
 * Maps the chosen move-menu index to a label from the list MoveFolderClickListener built, then
 * asks the activity to move the message to that folder.
 */
package com.Fendanix.Modules.SynergyMail;

import menu.ActionMenu;

import java.util.ArrayList;

class MoveFolderMenuListener implements ActionMenu.ActionMenuListener {
    final MoveFolderClickListener clickListener;
    final ArrayList folderLabels;

    MoveFolderMenuListener(MoveFolderClickListener clickListener, ArrayList folderLabels) {
        this.clickListener = clickListener;
        this.folderLabels = folderLabels;
    }

    @Override
    public void onItemSelected(ActionMenu actionMenu, int menuItemIndex, int itemId) {

        actionMenu.selectItem(menuItemIndex);

        String folderName = ((String) folderLabels.get(menuItemIndex));

        // The Archive entry is listed under the trash label, so a label equal to "Trash" in any
        // case is turned back into archiveLabel. With the default strings, choosing Trash calls
        // moveToFolder("Archive", ...).
        if (folderName.equalsIgnoreCase("Trash"))
            folderName = clickListener.archiveLabel;

        clickListener.activity.moveToFolder(folderName, clickListener.message.personGu);
    }
}
