/*
 * Binds each DocumentInfo in the given list to one row showing its name, comment and add
 * timestamp. A tap on the row calls SignatureRequestActivity.GoToSignScreen with that item. The
 * list is read directly on every call, so it must not be null.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.signaturerequestlibrary.R;

import java.util.List;

public class SignatureListAdapter extends BaseAdapter {

	SignatureRequestActivity activity;
	List<DocumentInfo> documentInfoList;

	public SignatureListAdapter(SignatureRequestActivity act,
			List<DocumentInfo> documentInfoList) {
		this.activity = act;
		this.documentInfoList = documentInfoList;
	}

	@Override
	public int getCount() {
		return documentInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return documentInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id is stable only while the list is not reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DocumentInfo item = documentInfoList.get(position);

		// Rows are recycled, and a new row is inflated only when none is handed back. Every field
		// below must therefore be reset on each call.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.sign_documents_list_item, null);
		}

		final RelativeLayout rowLayout = (RelativeLayout) convertView
				.findViewById(R.id.relativeLayout1);
		final TextView signTitle = (TextView) convertView
				.findViewById(R.id.tvName);
		final TextView signComment = (TextView) convertView
				.findViewById(R.id.tvComment);
		final TextView tv_Date = (TextView) convertView.findViewById(R.id.tv_Date);

		// update page with current Document name values
		signTitle.setText(item.getName());
		signComment.setText(item.getComment());
		tv_Date.setText(item.getAddDateTimeStamp());

		// A fresh listener replaces the previous one on each bind, so a recycled row always opens
		// the item now at its position.
		rowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.GoToSignScreen(item);
			}
		});

		return convertView;
	}
}
