/*
 * Shows the how-to-sign help as a title-less dialog that the signing screen opens; either of its
 * two close controls dismisses it.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.Fendanix.signaturerequestlibrary.R;

public class SignatureHelpDialog extends Dialog {

	ImageView iv_Close;
	Button btn_Close;

	private DocumentSignatureActivity activity;

	public SignatureHelpDialog(DocumentSignatureActivity activity) {
		super(activity);

		// The no-title feature must be requested before any content is set, which is why it sits
		// in the constructor rather than in onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature_help);

		iv_Close = (ImageView) findViewById(R.id.iv_Close);
		btn_Close = (Button) findViewById(R.id.btn_Close);

		iv_Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
