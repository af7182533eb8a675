/*
 * Hosts the account screen. onCreate builds four tab fragments and their buttons, and showTab
 * swaps the chosen fragment into one container. Saving runs in two steps on background threads.
 * sendUpdate posts the request and sends message 109; saveHandler then clears notifyEnabled and
 * calls reloadAccount, whose answer arrives as message 0 and replaces account. Both answers pass
 * through the shared response field and the same error checks.
 */
package com.Fendanix.Modules.MyAccount;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;
import resources.LayoutIds;
import resources.ResourceIds;

/**
 * My Account: four tabs (my info, notifications, e-mails, phones) over one account. The tabs read
 * and change the account held here and save it with buildUpdateXml / sendUpdate. Extras: username,
 * password, urlstring, OrgzName.
 */
public class MyAccountMainActivity extends FragmentActivity {

	public AccountData account;
	public Bundle extras;
	public SharedPreferences prefs;

	/**
	 * Cleared after each successful save; it is read and set through getNotifyEnabled and
	 * setNotifyEnabled.
	 */
	boolean notifyEnabled = false;
	Button[] tabButtons;
	Fragment[] tabs;
	/**
	 * The number of tab buttons still shown; removeLastTab lowers it, but never below 1.
	 */
	int tabCount;
	ContactListFragment phoneFragment;
	WsConnection wsConnection;
	ProgressDialog progressDialog;
	/**
	 * Written by a request thread just before it sends its message, then read by saveHandler.
	 */
	String response;

	// Reply to UpdateMyAccountData (109), then to the reload of the account (0)
	Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This runs for both messages; the reload opens no dialog of its own, so for the
			// reload it only repeats the dismissal of the save's dialog.
			if (progressDialog != null) progressDialog.dismiss();
			if (response == null) {
				AppUtils.showMessageDialog("ParentVUE", "School District Server is not available.", MyAccountMainActivity.this);
				return;
			}
			// A reply holding an Exception element or an RT_ERROR tag counts as a server error,
			// for the save and the reload alike.
			if (response.indexOf("<Exception>") > -1 || response.indexOf("<RT_ERROR") > -1) {
				AppUtils.showErrorDialog(response, MyAccountMainActivity.this);
				return;
			}
			if (msg.what == 109) {
				setNotifyEnabled(false);
				reloadAccount();
				AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountMainActivity.this);
				builder.setTitle("ParentVUE");
				builder.setMessage("Data successfully saved.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				// A reply the parser cannot turn into account data leaves account as it was.
				MyAccountXmlHandler handler = new XmlResponseParser().parseMyAccountResponse(response);
				if (handler != null && handler.accountData != null) {
					setAccount(handler.accountData);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.my_account_main);
		extras = getIntent().getExtras();
		prefs = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
		wsConnection = new WsConnection(this);
		phoneFragment = new ContactListFragment();
		// The notify tab uses one of two fragments, chosen by AppUtils.getUseNewMyAccountSettings.
		Fragment notify = AppUtils.getUseNewMyAccountSettings() ? new NotifySettingsFragment() : new NotificationSettingsFragment();
		tabs = new Fragment[] { new MyAccountFragment(), notify, new AutoNotifyEmailFragment(), phoneFragment };
		tabButtons = new Button[] { (Button) findViewById(ResourceIds.my_account_tab_info),
				(Button) findViewById(ResourceIds.my_account_tab_notify),
				(Button) findViewById(ResourceIds.my_account_tab_emails),
				(Button) findViewById(ResourceIds.my_account_tab_phones) };
		String[] labels = { prefs.getString("MyAccount_MyInfo", "My Info"), prefs.getString("MyAccount_Notify", "Notify"),
				prefs.getString("MyAccount_Emails", "Emails"), prefs.getString("MyAccount_Phones", "Phones") };
		tabCount = tabs.length;
		// Tab i's button, label and fragment share index i, so the three arrays must stay in the
		// same order.
		for (int i = 0; i < tabButtons.length; i++) {
			final int index = i;
			tabButtons[i].setText(labels[i]);
			tabButtons[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		showTab(0);
	}

	void showTab(int index) {
		// The other tabs read the account that my info loaded; until then they stay closed.
		if (index > 0 && account == null) return;
		for (int i = 0; i < tabButtons.length; i++) tabButtons[i].setSelected(i == index);
		// commitAllowingStateLoss lets the swap happen even after the activity has saved its
		// state, where commit would throw.
		getSupportFragmentManager().beginTransaction().replace(ResourceIds.my_account_tab_content, tabs[index]).commitAllowingStateLoss();
	}

	public AccountData getAccount() {
		return account;
	}

	public void setAccount(AccountData account) {
		this.account = account;
	}

	public boolean getNotifyEnabled() {
		return notifyEnabled;
	}

	public void setNotifyEnabled(boolean enabled) {
		notifyEnabled = enabled;
	}

	/** Hides the last tab (phones) for an account that may not see them. */
	public void removeLastTab() {
		// Example: with four tabs, the first call hides the phones button (index 3) and a second
		// call hides the e-mails button; the fragments stay in tabs.
		if (tabCount > 1) {
			tabCount--;
			tabButtons[tabCount].setVisibility(View.GONE);
		}
	}

	/** The UpdateMyAccountData request for the account, as the phone tab builds it. */
	public String buildUpdateXml(AccountData account) {
		// Whichever tab calls this, the XML comes from phoneFragment.
		return phoneFragment.buildUpdateXml(account);
	}

	/** Sends an UpdateMyAccountData request, then reloads the account. */
	public void sendUpdate(final String xml) {
		progressDialog = ProgressDialog.show(this, "Saving..", "", true, false);
		final String user = extras.getString("username");
		final String pass = extras.getString("password");
		final String url = extras.getString("urlstring");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The call runs off the main thread; saveHandler handles the answer on the main
				// thread, and a null answer shows the server-unavailable message.
				response = wsConnection.callWebService(user, pass, url, xml, "true", "UpdateMyAccountData");
				saveHandler.sendEmptyMessage(109);
			}
		}).start();
	}

	void reloadAccount() {
		String languageCode = prefs.getString("SELECTED_LANGUAGE_CODE", "");
		// An unset language code is sent as 00, which gives
		// <Parms><LanguageCode>00</LanguageCode></Parms>.
		if (languageCode.length() == 0) languageCode = "00";
		final String request = "<Parms><LanguageCode>" + languageCode + "</LanguageCode></Parms>";
		final String user = extras.getString("username");
		final String pass = extras.getString("password");
		final String url = extras.getString("urlstring");
		new Thread(new Runnable() {
			@Override
			public void run() {
				response = wsConnection.callWebService(user, pass, url, request, "true", "GetMyAccountData");
				saveHandler.sendEmptyMessage(0);
			}
		}).start();
	}
}
