/*
 * Feeds a ListView with one row per ModuleItem in a CustomTab, binding the name, the URL text and
 * a click listener for each row. Rows are recycled, so every property is set again on each bind.
 */
package com.Fendanix.Modules.PXPCustomModule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

import model.CustomTab;

public class ModuleItemAdapter extends BaseAdapter {

    Bundle extras;
    CustomTab customTab;
    PXPCustomModuleItemsListActivity activity;

    public ModuleItemAdapter(PXPCustomModuleItemsListActivity activity, CustomTab customTab, Bundle extras) {
        this.customTab = customTab;
        this.activity = activity;
        this.extras = extras;
    }

    @Override
    public int getCount() {
        // The count and the lookup read the tab's items list directly, so that list must not be
        // null.
        return customTab.items.size();
    }

    @Override
    public Object getItem(int position) {
        return customTab.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModuleItem item = (ModuleItem) customTab.items.get(position);

        // A recycled row is reused as it is, and only a null convertView triggers inflation.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutIds.list_row_module_item, null);
        }

        final RelativeLayout contentView = (RelativeLayout) convertView.findViewById(ResourceIds.row);

        // Backgrounds alternate: position 0 is white, 1 is blue, 2 is white, and so on. Both
        // branches set the background because a recycled row keeps its old one.
        if (position % 2 != 0) {
            contentView.setBackgroundResource(DrawableIds.blue_bg);
        } else {
            contentView.setBackgroundResource(DrawableIds.white_bg);
        }

        TextView nameView = (TextView) convertView.findViewById(ResourceIds.item_name);
        nameView.setText(item.itemName);

        TextView notesView = (TextView) convertView.findViewById(ResourceIds.item_notes);

        // Redirect items do not show their URL
        if (item.pxpRedirect == true) {
            // The text is cleared explicitly so that a recycled row does not keep another item's
            // URL.
            notesView.setText("");
        } else {
            notesView.setText(item.itemUrl);
        }

        TextView fakeview = (TextView) convertView.findViewById(ResourceIds.item_icon);
        // A width of 0 collapses the icon view on every row.
        RelativeLayout.LayoutParams fakeparams = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        fakeview.setLayoutParams(fakeparams);

        RelativeLayout row = (RelativeLayout) convertView.findViewById(ResourceIds.row);

        // A fresh listener on each bind ties the row to the item now shown, not to whatever the
        // recycled view displayed before.
        ItemClickListener clickListener = new ItemClickListener(this, item);
        row.setOnClickListener(clickListener);

        return convertView;
    }
}
