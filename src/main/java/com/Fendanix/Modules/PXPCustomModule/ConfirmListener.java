/*
 * Runs when the user confirms opening an item link, and chooses between a server redirect and the
 * system browser.
 */
package com.Fendanix.Modules.PXPCustomModule;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class ConfirmListener implements DialogInterface.OnClickListener {
    final ItemClickListener clickListener;
    ConfirmListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Items with an empty URL do nothing.
            if(clickListener.item.itemUrl.length() > 0) {
                // Redirect items ask the server for a URL through requestRedirect, always as user
                // type Parent with the item's SID. Other items open the stored URL directly with
                // ACTION_VIEW.
                if(clickListener.item.pxpRedirect == true) {
                    clickListener.adapter.activity.requestRedirect(clickListener.item.itemUrl, "Parent", clickListener.item.sid);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(clickListener.item.itemUrl));
                    clickListener.adapter.activity.startActivity(intent);
                }
            }
        } catch(Exception ex) {
            Log.e("ConfirmListener", "Could not open item URL", ex);

        }
    }
}
