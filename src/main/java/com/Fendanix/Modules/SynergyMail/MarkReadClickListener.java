/*
 * Opens a two-item menu under the tapped view, with "read" at index 0 and "unread" at index 1. The
 * labels come from the activity's localized strings. MarkReadMenuListener maps the chosen index
 * back to a call on the activity.
 */
package com.Fendanix.Modules.SynergyMail;

import menu.ActionMenu;
import menu.OptionItem;

import mail.MailMessage;

import android.view.View;

import app.schedule.AppUtils;

import java.util.ArrayList;

class MarkReadClickListener implements View.OnClickListener {
    final SynergyMessageDetailsActivity activity;
    final String readText;
    final String unreadText;
    final MailMessage message;


    MarkReadClickListener(SynergyMessageDetailsActivity activity, String readText, String unreadText, MailMessage message) {
        this.activity = activity;
        this.readText = readText;
        this.unreadText = unreadText;
        this.message = message;
    }

    @Override
    public void onClick(View view) {

        final ActionMenu menuActions = new ActionMenu(view.getContext());


        final ArrayList<String> arrayList = new ArrayList<String>();

        arrayList.add(readText);
        arrayList.add(unreadText);


        AppUtils.measureMaxTextWidth(activity, arrayList, false);
        // Item ids 0 and 1 must match the indexes that MarkReadMenuListener switches on, so these
        // two lines keep the order in which the list was filled.
        menuActions.addItem(new OptionItem(0, arrayList.get(0)));
        menuActions.addItem(new OptionItem(1, arrayList.get(1)));


        menuActions.setListener(new MarkReadMenuListener(this));

        // show the popup for menu items
        menuActions.show(view);
    }
}
