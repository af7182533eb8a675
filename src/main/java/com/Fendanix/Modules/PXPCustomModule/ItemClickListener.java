/*
 * Handles a tap on a row and holds the adapter (for its activity) and the tapped item.
 */
package com.Fendanix.Modules.PXPCustomModule;

import android.app.AlertDialog;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ModuleItemAdapter adapter;
    final ModuleItem item;
    ItemClickListener(ModuleItemAdapter adapter, ModuleItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The match is case-insensitive on the whole URL, so SAML portal links skip the
        // confirmation and open inside the app.
        if(item.itemUrl.toLowerCase().contains("samlssoportal.aspx")) {
            adapter.activity.openSamlRedirect(item);
        } else {
            // Other links need a Yes from the user, after which ConfirmListener decides how to
            // open them.
            ConfirmListener listener = new ConfirmListener(this);
            AlertDialog.Builder alert = new AlertDialog.Builder(adapter.activity)
            .setTitle("External Link")
            .setMessage("Link will open in external web browser. Do you want to proceed?")
            .setPositiveButton("Yes", listener);
            alert.setNegativeButton("No", new CancelListener(this));
            alert.show();
        }
    }
}
