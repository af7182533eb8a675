/*
 * Lists the documents awaiting signature and hands the chosen one to the signing screen. onCreate
 * parses the signatureRequestString extra with Gson and copies the app and service names into
 * static Constants fields. It then feeds the document list to SignatureListAdapter. A row tap
 * comes back through GoToSignScreen, which starts DocumentSignatureActivity for a result, and a
 * RESULT_OK from it is passed on to this screen's caller.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Fendanix.signaturerequestlibrary.R;
import com.Fendanix.signaturerequestlibrary.SignatureRequest.Common.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SignatureRequestActivity extends Activity {

	Bundle bundle;
	TextView tv_Title, tv_TitleMessage;
	RelativeLayout rl_Back;
	ProgressDialog pDialog;
	ListView lv_SignatureDocs;
	SignatureRequestInfoData signatureRequestInfoData;
	SignatureListAdapter adapter;
	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signature_request);

		rl_Back = (RelativeLayout) findViewById(R.id.rl_Back);
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		tv_TitleMessage = (TextView) findViewById(R.id.tv_TitleMessage);
		lv_SignatureDocs = (ListView) findViewById(R.id.lv_SignatureDocs);

		// Bundle data from main activity
		bundle = getIntent().getExtras();

		String signatureRequestString = bundle.getString("signatureRequestString");

		// convert string to json using Gson
		Gson jsonGson = new Gson();
		signatureRequestInfoData = jsonGson.fromJson(signatureRequestString,
				new TypeToken<SignatureRequestInfoData>() {
				}.getType());

		// These statics are shared state, and DocumentSignatureActivity uses ThisAppName as its
		// dialog title. They must be set before that screen opens.
		Constants.ThisAppName = bundle.getString("appName");
		Constants.serviceName = bundle.getString("serviceName");
		
		// A missing title keeps the layout's own text, while the message is set even when it is
		// null.
		if(signatureRequestInfoData.getTitle() != null){
			tv_Title.setText(signatureRequestInfoData.getTitle());
		}
		tv_TitleMessage.setText(signatureRequestInfoData.getMessage());

		adapter = new SignatureListAdapter(SignatureRequestActivity.this,
				signatureRequestInfoData.getDocumentInfoList());
		lv_SignatureDocs.setAdapter(adapter);

		// close this screen on back
		rl_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void GoToSignScreen(DocumentInfo documentInfo) {

		// convert json object to string JSON
		Gson jsonGson = new Gson();
		String jsonInfo = jsonGson.toJson(documentInfo);

		intent = new Intent(SignatureRequestActivity.this,
				DocumentSignatureActivity.class);
		// The incoming extras bundle is reused, so the username, password and urlstring it carries
		// reach DocumentSignatureActivity along with the added document and disclaimer.
		bundle.putString("documentInfo", jsonInfo);
		bundle.putString("disclaimer", signatureRequestInfoData.getDisclaimer());
		intent.putExtras(bundle);
		startActivityForResult(intent, 10); // switch screen and request result
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. Only RESULT_OK, which the signing screen sets after a
		// save, closes this list with DocSigned set to 1; any other result leaves the list open.
		if (resultCode == RESULT_OK) { // a document was signed, pass the result on
			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("DocSigned", 1);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
