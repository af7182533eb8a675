/*
 * Shows one row per FeeRecord with its description, due date, paid date, title, amount and date,
 * and opens FeeDetailsActivity when a row is tapped. The tapped record is handed over through
 * AppUtils.setFeeRecord, and the Bundle given to the constructor is copied into the launch intent.
 */
package app.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.FeeActivity;
import com.JallaVex.ParentVUE.FeeDetailsActivity;

import resources.LayoutIds;
import resources.ViewIds;

import java.util.List;

public class FeeAdapter extends BaseAdapter {
		
		Intent detailIntent;
		List items;
		FeeActivity activity;
		Bundle extras;
		
		public FeeAdapter(FeeActivity a, int indentZone, List data, Bundle extra){
			this.items = data;
			this.activity = a;
			this.extras = extra;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View v = convertView;
			
			final FeeRecord row = (FeeRecord) items.get(position);
		    if (v == null) {
		      LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		      v = vi.inflate(LayoutIds.fee_item, null);
		    }	
		    
			TextView t1 = (TextView) v.findViewById(ViewIds.description_label);
			TextView t2 = (TextView) v.findViewById(ViewIds.description_text);
			TextView t3 = (TextView) v.findViewById(ViewIds.due_date_label);
			TextView t4 = (TextView) v.findViewById(ViewIds.due_date_text);
			TextView t5 = (TextView) v.findViewById(ViewIds.paid_date_label);
			TextView t6 = (TextView) v.findViewById(ViewIds.paid_date_text);
			TextView t7 = (TextView) v.findViewById(ViewIds.title_label);
			TextView t8 = (TextView) v.findViewById(ViewIds.title_text);
			TextView amt = (TextView) v.findViewById(ViewIds.amount_text);
			TextView date = (TextView) v.findViewById(ViewIds.date_text);		
			// Each label view is cleared. An empty due date, paid date or title becomes a single
			// space, while an empty description becomes empty text. These getters must not return
			// null, since length is called on each.
			t1.setText("");
			
			if(row.getDescription().length() > 0)
				t2.setText(row.getDescription());
			else	
				t2.setText("");
			
			t3.setText("");
			
			if(row.getDueDate().length() > 0)
				 t4.setText(row.getDueDate());
			else
				 t4.setText(" ");
			
			t5.setText("");
			
			if(row.getPaidDate().length() > 0)
				t6.setText(row.getPaidDate());
			else
				t6.setText(" ");
			
			t7.setText("");
			
			if(row.getTitle().length() > 0)
				t8.setText(row.getTitle());
			else
				t8.setText(" ");
			
			amt.setText(row.getAmount());
			date.setText((row.getDate()));
			
			RelativeLayout layout = (RelativeLayout)v.findViewById(ViewIds.fee_layout);	
			// The record is stored before the activity starts, and the result comes back to
			// FeeActivity with request code 0. detailIntent is a field that each tap overwrites.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					
					AppUtils.setFeeRecord(row);
	  			    detailIntent = new Intent(activity, FeeDetailsActivity.class); 
	  			    detailIntent.putExtras(extras);
	  			    activity.startActivityForResult(detailIntent, 0);
				}
			});

			return v;
		}

}
