/*
 * Shows a list of Language entries as radio-button rows inside a ListPickerDialog for the
 * LoginActivity. Tapping either a row's title or its radio button checks it, dismisses the dialog
 * and passes that language's display name to activity.loadDistrict. Rows are inflated from the
 * dialog's context and reused when the list hands one back.
 */
package app.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.JallaVex.ParentVUE.LoginActivity;

import resources.LayoutIds;
import resources.ListPickerDialog;
import resources.ViewIds;

import java.util.List;

public class LanguageChooserAdapter extends BaseAdapter {

	LoginActivity activity;
	ListPickerDialog dialog;
	List languages;
	String selectedValue = "";
	private LayoutInflater inflater;

	public LanguageChooserAdapter(ListPickerDialog dialog, LoginActivity context, int resource,
			List languages, RadioGroup group, String selected) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = context;
		this.languages = languages;
		this.dialog = dialog;
		selectedValue = selected;
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public Object getItem(int position) {
		return languages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		// Each entry must be a Language, since the cast is unchecked.
		Language current = (Language) languages.get(position);

		LayoutInflater vi = null;
		if (v == null) {
			vi = (LayoutInflater) dialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(LayoutIds.languageRow, null);
		}

		final RadioButton radioButton = (RadioButton) v.findViewById(ViewIds.radioButton);
		// Each bind starts unchecked, so a recycled row does not keep an earlier tick.
		radioButton.setChecked(false);

		// Declared final so both listeners below capture the name from this bind.
		final String languageName = current.getName();
		final TextView title = (TextView) v.findViewById(ViewIds.rowTitle);
		title.setText(languageName);
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				radioButton.setChecked(true);
				dialog.dismiss();
				// The display name is passed, not the language code.
				activity.loadDistrict(languageName);
			}
		});

		// Does the same three steps as the title's listener, so either target selects the row.
		radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				radioButton.setChecked(true);
				dialog.dismiss();
				activity.loadDistrict(languageName);

			}
		});

		return v;
	}
}
