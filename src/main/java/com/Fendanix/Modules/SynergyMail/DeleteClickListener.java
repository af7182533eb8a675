/*
 * Opens a one-item delete menu under the tapped view for the message being shown. The item's label
 * depends on the message's folder. Choosing it hands control to DeleteMenuListener, which reads
 * this listener's fields to pick and word the confirmation dialog.
 */
package com.Fendanix.Modules.SynergyMail;

import menu.ActionMenu;
import menu.OptionItem;

import mail.MailMessage;

import android.view.View;

import app.schedule.AppUtils;

import java.util.ArrayList;

class DeleteClickListener implements View.OnClickListener {
    final SynergyMessageDetailsActivity activity;
    final MailMessage message;
    final String deleteLabel;
    final String trashLabel;
    final String deleteConfirmText;

    DeleteClickListener(SynergyMessageDetailsActivity activity, MailMessage message, String deleteLabel, String trashLabel, String deleteConfirmText) {
        this.activity = activity;
        this.message = message;
        this.deleteLabel = deleteLabel;
        this.trashLabel = trashLabel;
        this.deleteConfirmText = deleteConfirmText;
    }

    @Override
    public void onClick(View view) {

        final ActionMenu menuActions = new ActionMenu(view.getContext());


        final ArrayList<String> arrayList = new ArrayList<String>();


        // A message already in Archive gets the delete label, which leads to a permanent delete
        // request. A message in any other folder gets the trash label, which leads to a move into
        // the Archive folder.
        if (message.folder.equalsIgnoreCase("Archive")) {


            arrayList.add(deleteLabel);
        } else {

            arrayList.add(trashLabel);
        }


        AppUtils.measureMaxTextWidth(activity, arrayList, false);
        menuActions.addItem(new OptionItem(0, arrayList.get(0)));

        menuActions.setListener(new DeleteMenuListener(this));

        // show the popup for menu items
        menuActions.show(view);

    }
}
