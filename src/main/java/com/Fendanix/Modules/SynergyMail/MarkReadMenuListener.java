/*
 * Turns the chosen mark-read menu index into a request on the activity. It sends a request only
 * when the message's read flag would change; otherwise it shows a short toast.
 */
package com.Fendanix.Modules.SynergyMail;

import menu.ActionMenu;

import android.widget.Toast;

class MarkReadMenuListener implements ActionMenu.ActionMenuListener {
    final MarkReadClickListener clickListener;

    MarkReadMenuListener(MarkReadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemSelected(ActionMenu actionMenu, int menuItemIndex, int itemId) {

        actionMenu.selectItem(menuItemIndex);
        switch (menuItemIndex) {

            case 0:


                // Example: for an unread message, index 0 calls markOrDelete(false, true). For a
                // read message, index 0 only shows the toast.
                if (!clickListener.message.read)
                    clickListener.activity.markOrDelete(false, true);
                else
                    Toast.makeText(clickListener.activity.getBaseContext(), "Message already marked as read", Toast.LENGTH_SHORT).show();
                break;
            case 1:

                if (clickListener.message.read)
                    clickListener.activity.markOrDelete(false, false);
                else
                    Toast.makeText(clickListener.activity.getBaseContext(), "Message already marked as unread", Toast.LENGTH_SHORT).show();
                break;


        }
    }
}
