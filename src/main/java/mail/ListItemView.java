/*
 * Builds one row of a recipient or attachment list for the mail screens by inflating a layout into
 * this LinearLayout and binding it from the given MailRecipient or Attachment. The constructor
 * picks the attachment row for list type 4 and the person row otherwise, and the person row uses
 * the search layout for type 5. Both rows store the list index as the id of the row and of its
 * action button. Their click handlers pass that id and the list type to the first non-null
 * activity, checked in the order details, search, compose.
 */
package mail;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.Modules.SynergyMail.SynergyMailComposeActivity;
import com.Fendanix.Modules.SynergyMail.SynergyMailSearchActivity;
import com.Fendanix.Modules.SynergyMail.SynergyMessageDetailsActivity;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import util.FileExtensions;

public class ListItemView extends LinearLayout {

	private TextView titleView;
	private TextView subtitleView;
	private TextView extraView;
	private ImageView iconView;
	private ImageButton actionButton;
	/**
	 * item is read only by person rows and attachment only by type 4 rows, so the one a row
	 * doesn't use is never touched.
	 */
	private MailRecipient item;
	private boolean hideAction;
	private int itemId;
	private SynergyMessageDetailsActivity detailsActivity;
	private int viewType;
	private Attachment attachment;
	private SynergyMailSearchActivity searchActivity;
	SynergyMailComposeActivity composeActivity;

	public ListItemView(Context context, MailRecipient selectedItem, Attachment selectedAttachment, boolean hideButton, int index, int listType, SynergyMessageDetailsActivity activity, SynergyMailSearchActivity sActivity, SynergyMailComposeActivity cActivity) {
		super(context);
		item = selectedItem;
		hideAction = hideButton;
		itemId = index;
		detailsActivity = activity;
		viewType = listType;
		attachment = selectedAttachment;
		searchActivity = sActivity;
		composeActivity = cActivity;

		// list type 4 shows an attachment, every other type a recipient
		if (viewType == 4) {
			bindAttachmentView();
		} else {
			bindPersonView();
		}
	}

	private void bindPersonView() {	
		// list type 5 uses the search row layout
		if (viewType == 5) {
			View.inflate(getContext(), LayoutIds.searchRecipientItem, this);
		} else {
			View.inflate(getContext(), LayoutIds.recipientItem, this);			
		}
		titleView = (TextView) findViewById(ResourceIds.itemTitleText);
		subtitleView = (TextView) findViewById(ResourceIds.itemSubtitleText);
		extraView = (TextView) findViewById(ResourceIds.itemExtraText);
		iconView = (ImageView) findViewById(ResourceIds.itemIcon);
		actionButton = (ImageButton) findViewById(ResourceIds.itemActionButton);
		// The index is stored as the button id and read back through getId when clicked, which
		// tells the activity which row was tapped; the row gets the same id.
		actionButton.setId(itemId);
		this.setId(itemId);

		if (hideAction) {
			// INVISIBLE still reserves the button's space in the row, unlike the GONE used for
			// attachment rows.
			actionButton.setVisibility(View.INVISIBLE);			
		} else {
			actionButton.setVisibility(View.VISIBLE);
		}

		// details1 fills the title and details2 the subtitle; recipientList, tested below, must
		// not be null or the icon choice throws NullPointerException.
		titleView.setText( item.details1 );

		// findViewById returns null when the inflated layout has no view with that id, so the
		// subtitle is set only where the layout provides one.
		if (subtitleView != null) {
			subtitleView.setText( item.details2 );
		}

		// An unmatched recipientList leaves whatever icon the layout defines.
		if (item.recipientList.equalsIgnoreCase("Staff")) {
			iconView.setImageResource(DrawableIds.staffIcon);
		} else if (item.recipientList.equalsIgnoreCase("Parents")) {
			iconView.setImageResource(DrawableIds.parentsIcon);
		} else if (item.recipientList.equalsIgnoreCase("Parents")) {
			iconView.setImageResource(DrawableIds.parentsIcon);
		} else if (item.recipientList.equalsIgnoreCase("Students")) {
			iconView.setImageResource(DrawableIds.studentsIcon);
		} else if (item.recipientList.equalsIgnoreCase("Classes")) {
			iconView.setImageResource(DrawableIds.classesIcon);
		} else if (item.recipientList.equalsIgnoreCase("StudentGroups")) {
			iconView.setImageResource(DrawableIds.studentGroupsIcon);
		} else if (item.recipientList.equalsIgnoreCase("Teachers")) {
			// Teachers rows reuse the classes icon.
			iconView.setImageResource(DrawableIds.classesIcon);
		} else if (item.recipientList.equalsIgnoreCase("Teachers")) {
			iconView.setImageResource(DrawableIds.classesIcon);
		} else if (item.recipientList.equalsIgnoreCase("Counselors")) {
			iconView.setImageResource(DrawableIds.counselorsIcon);
		} else if (item.recipientList.equalsIgnoreCase("ContactGroups")) {
			iconView.setImageResource(DrawableIds.contactGroupsIcon);
		}

		// Final copies let the anonymous listener use them; type is fixed at bind time, while the
		// id is read from the button at click time.
		final ImageButton button = actionButton;
		final int type = viewType;
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View theView) {
				// Only the first non-null activity is told: the details screen gets
				// onLayoutChanged, the search and compose screens removeRecipient; with all three
				// null the tap does nothing.
				if (detailsActivity != null) {
					detailsActivity.onLayoutChanged(button.getId(), type);
				} else if (searchActivity != null) {
					searchActivity.removeRecipient(button.getId(), type);
				} else if (composeActivity!=null) {
					composeActivity.removeRecipient(button.getId(), type);
				}
			}
		});
	}

	private void bindAttachmentView() {
		View.inflate(getContext(), LayoutIds.attachmentItem, this);
		titleView = (TextView) findViewById(ResourceIds.itemTitleText);
		iconView = (ImageView) findViewById(ResourceIds.itemIcon);
		actionButton = (ImageButton) findViewById(ResourceIds.itemActionButton);
		RelativeLayout rl = (RelativeLayout) findViewById(ResourceIds.attachmentRowLayout);
		actionButton.setId(itemId);
		this.setId(itemId);

		if (hideAction) {
			// GONE takes the button out of the layout entirely, so it leaves no gap in the row.
			actionButton.setVisibility(View.GONE);			
		} else {
			actionButton.setVisibility(View.VISIBLE);
		}

		titleView.setText( attachment.documentName);

		String ext = FileExtensions.getExtension(attachment.documentName);

		// Comparisons ignore case, so PDF and pdf pick the same icon; any extension not listed
		// below gets the generic file icon.
		if (ext.equalsIgnoreCase("pdf")) {
			iconView.setImageResource(DrawableIds.pdfIcon);
		} else if (ext.equalsIgnoreCase("docx") || ext.equalsIgnoreCase("doc")) {
			iconView.setImageResource(DrawableIds.wordIcon);
		} else if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || 
				ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("tiff") ) {
			iconView.setImageResource(DrawableIds.imageIcon);
		} else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx") ) {
			iconView.setImageResource(DrawableIds.excelIcon);
		} else if (ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx") ) {
			iconView.setImageResource(DrawableIds.powerpointIcon);
		} else if (ext.equalsIgnoreCase("txt") ) {
			iconView.setImageResource(DrawableIds.textIcon);
		} else {
			iconView.setImageResource(DrawableIds.fileIcon);
		}

		final ImageButton button = actionButton;
		final int type = viewType;
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View theView) {
				if (detailsActivity != null) {
					detailsActivity.onLayoutChanged(button.getId(), type);
				} else if (searchActivity != null) {
					searchActivity.removeRecipient(button.getId(), type);
				} else if (composeActivity!=null) {
					composeActivity.removeRecipient(button.getId(), type);
				}
			}
		});
		
		// Tapping the row itself acts on the attachment: the details screen downloads it, the
		// compose screen opens it, and the search screen gets no call.
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View theView) {
				if (detailsActivity != null) {
					detailsActivity.downloadAttachment(button.getId());
				} else if (composeActivity!=null) {
					composeActivity.openAttachment(button.getId());
				}
			}
		});
	}
}
