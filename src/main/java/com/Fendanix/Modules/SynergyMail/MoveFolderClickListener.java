/*
 * Builds and shows the move-to-folder menu for the message being shown. The menu lists folders
 * from the shared mail data, except entries named Outbox and entries whose type is Draft, ALERTS
 * or the message's own folder. The folder list is walked twice with the same filter: first to
 * collect titles for width measurement, then to add menu items and a parallel label list.
 * MoveFolderMenuListener receives that label list and looks up a label by the chosen menu index.
 */
package com.Fendanix.Modules.SynergyMail;

import menu.ActionMenu;
import menu.OptionItem;

import mail.MailMessage;
import mail.MailDataHandler;
import mail.MailEntry;

import android.view.View;

import app.schedule.AppUtils;

import java.util.ArrayList;
import java.util.List;

class MoveFolderClickListener implements View.OnClickListener {
    final SynergyMessageDetailsActivity activity;
    final MailMessage message;
    final String trashLabel;
    final String sentLabel;
    final String archiveLabel;


    MoveFolderClickListener(SynergyMessageDetailsActivity activity, MailMessage message, String trashLabel, String sentLabel, String archiveLabel) {
        this.activity = activity;
        this.message = message;
        this.trashLabel = trashLabel;
        this.sentLabel = sentLabel;
        this.archiveLabel = archiveLabel;
    }

    @Override
    public void onClick(View arg0) {


        final ActionMenu menuActions = new ActionMenu(arg0.getContext());


        final ArrayList<String> arrayList = new ArrayList<String>();

        MailDataHandler handler = AppUtils.getMailData();
        // With a null or empty folder list, the menu is still shown, with no items and an empty
        // label list.
        if (handler.getFolders() != null && handler.getFolders().size() > 0) {
            int index = 0;

            List<String> titles = new ArrayList<String>();
            for (MailEntry entry : handler.getFolders()) {

                // Both loops must keep this filter identical, or menu indexes and label positions
                // drift apart. Example: folders named Inbox, Sent, Archive and Outbox, with types
                // matching their names, and a message in Inbox. Inbox and Outbox drop out, leaving
                // 0 sentLabel and 1 trashLabel.
                if ((!entry.name.equalsIgnoreCase("Outbox")) && (!entry.type.equalsIgnoreCase(message.folder)) && (!entry.type.equalsIgnoreCase("Draft")) && (!entry.type.equalsIgnoreCase("ALERTS"))) {

                    if (entry.name.equalsIgnoreCase("Archive"))
                        titles.add(trashLabel);
                    else if (entry.name.equalsIgnoreCase("Sent"))
                        titles.add(sentLabel);
                    else
                        titles.add(entry.name);

                }

            }

            AppUtils.measureMaxTextWidth(activity, titles, false);


            for (MailEntry entry : handler.getFolders()) {

                if ((!entry.name.equalsIgnoreCase("Outbox")) && (!entry.type.equalsIgnoreCase(message.folder)) && (!entry.type.equalsIgnoreCase("Draft")) && (!entry.type.equalsIgnoreCase("ALERTS"))) {

                    if (entry.name.equalsIgnoreCase("Archive")) {
                        // index grows only when an item is added, so the item id, the menu
                        // position and the arrayList position stay equal.
                        menuActions.addItem(new OptionItem(index++, trashLabel));

                        arrayList.add(trashLabel);
                    } else if (entry.name.equalsIgnoreCase("Sent")) {
                        menuActions.addItem(new OptionItem(index++, sentLabel));

                        arrayList.add(sentLabel);
                    } else {
                        menuActions.addItem(new OptionItem(index++, entry.name));

                        arrayList.add(entry.name);
                    }

                }

            }

        }
        menuActions.setListener(new MoveFolderMenuListener(this, arrayList));

        // show the popup for menu items
        menuActions.show(arg0);


    }
}
