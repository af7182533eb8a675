/*
 * Builds a popup with one tappable row per attachment of the message. A tap passes that
 * attachment's id back to the owning MessagesDetailsActivity, which does the download. The
 * constructor only stores the list and works out the row height and text sizes. The rows are
 * created in onCreate, which Android runs when the dialog is first shown.
 */
package com.JallaVex.ParentVUE.Messages;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.attachments.AttachmentItem;
import resources.ColorIds;
import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.List;

public class AttachmentListDialog extends Dialog {
	
	private MessagesDetailsActivity activity;

	/**
	 * Row height in pixels, converted from 50 dp; at a display density of 2.0 each row is 100 px
	 * tall.
	 */
	int itemHeight;
	
	private List attachments;
	
	/**
	 * Preset sizes in sp for uniform auto-sizing: each row uses the largest of 8, 10, 12 or 14
	 * that fits its single line.
	 */
	final int[] textSizes = new int[4];

	public AttachmentListDialog(MessagesDetailsActivity activity, List atachmentList) {
		
		super(activity);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.activity = activity;
		
		this.attachments = atachmentList;
		
		Resources r = activity.getApplication().getBaseContext().getResources();
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,r.getDisplayMetrics());
		
        textSizes[0] = 8;
        textSizes[1] = 10;
        textSizes[2] = 12;
        textSizes[3] = 14;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.attachmentDialog);
		
		LinearLayout list = (LinearLayout) findViewById(ResourceIds.attachmentList);
		TextView cancelButton = (TextView)findViewById(ResourceIds.cancelText);

		// An empty list gives a dialog with only the cancel control; each element must be an
		// AttachmentItem or the cast fails.
		for (int i=0;i<attachments.size();i++) {
			
			final AttachmentItem attachment = (AttachmentItem) attachments.get(i);
			
			TextView attachmentName = new TextView(activity);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, itemHeight);
			// The one-pixel gap below each row keeps the backgrounds of neighbouring rows apart.
			layoutParams.bottomMargin = 1;
			attachmentName.setLayoutParams(layoutParams);
			attachmentName.setTextColor(activity.getResources().getColor(ColorIds.attachmentText));
			attachmentName.setBackgroundResource(DrawableIds.attachmentBackground);
			attachmentName.setGravity(Gravity.CENTER);
			attachmentName.setMaxLines(1);
			
			attachmentName.setAutoSizeTextTypeUniformWithPresetSizes(textSizes, TypedValue.COMPLEX_UNIT_SP);
			attachmentName.setText(attachment.getName());
			attachmentName.setPadding(10, 0, 10, 0);
			
			attachmentName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Each listener captures its own attachment through the final local, so a tap
					// downloads that row's id, not the id of the last item in the loop.
					activity.downloadAttachment(attachment.getId());
				}
			});
			
			list.addView(attachmentName);
		}
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				cancel();
			}
		});
	}
}
