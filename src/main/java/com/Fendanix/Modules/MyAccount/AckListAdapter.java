/*
 * Adapts AccountData's ackListItems to a list view, building one row per item. Each row shows the
 * item's name and content, its detail text and its status text. The acknowledge button and message
 * icon show only when the item allows editing. Tapping the button calls loadAcknowledgement, and
 * tapping the row calls loadAttachment, on the owning MyAccountAckListActivity.
 */
package com.Fendanix.Modules.MyAccount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import resources.LayoutIds;
import resources.ResourceIds;

public class AckListAdapter extends BaseAdapter {
   
	AccountData data;
	MyAccountAckListActivity activity;
	Bundle args;
	
    public AckListAdapter(MyAccountAckListActivity activity, AccountData accountData, Bundle args) {
    	data = accountData;
    	this.activity = activity;
    	this.args = args;
    }
    
    /**
     * Reads the list on every call, so ackListItems must be non-null before the adapter is
     * attached to a view.
     */
    public int getCount() {
    	return data.ackListItems.size();
    }
    
    public Object getItem(int position) {
        return data.ackListItems.get(position);
    }
    
    /**
     * The position doubles as the id, so an id follows the slot rather than the item when items
     * are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	   	
    	final AckListItem item = data.ackListItems.get(position);
    	
        View vi = convertView;
        // A recycled row keeps the text, visibility and listeners of the item it showed before,
        // which is why every setting below is applied in both branches on every call.
        if (convertView == null) {
            vi = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.ackListRow, null);
        }
                
        TextView title = (TextView)vi.findViewById(ResourceIds.ackTitle);
        
        // An empty name blanks the whole title, so the content is not shown for that item even
        // when it has some.
        if (item.name.length() > 0) {
        	title.setText(item.name + "\n" + item.content);
        } else {
        	title.setText("");
        }
        
        TextView infoText = (TextView)vi.findViewById(ResourceIds.ackInfo);
        TextView statusText = (TextView)vi.findViewById(ResourceIds.ackStatus);
        Button ackBtn = (Button)vi.findViewById(ResourceIds.ackButton);
        ImageView messageBtn = (ImageView)vi.findViewById(ResourceIds.ackMessageIcon);
        RelativeLayout ackListHolder = (RelativeLayout)vi.findViewById(ResourceIds.ackListHolder);
    	
    	infoText.setText(item.getDetailText());
    	statusText.setText(item.getStatusText());
    	
    	if (item.allowEdit) {
    		ackBtn.setVisibility(View.VISIBLE);
    		messageBtn.setVisibility(View.VISIBLE);
    	} else {
    		ackBtn.setVisibility(View.INVISIBLE);
    		messageBtn.setVisibility(View.INVISIBLE);
    	}
    	
    	ackListHolder.setVisibility(View.VISIBLE);
        
        // A new listener replaces the recycled one on each call and captures this position's item,
        // so a tap always acts on the item the row now shows.
        ackBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	activity.loadAcknowledgement(item);
            }
        });
        
        ackListHolder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	activity.loadAttachment(item);
            	
            }
        });
        
        return vi;
        
    }
    

}
