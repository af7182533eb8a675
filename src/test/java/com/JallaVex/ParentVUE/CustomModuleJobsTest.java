/*
 * Opens district custom modules from the menu and taps their items. A plain link and a redirect
 * link each need an "External Link" confirmation before a view intent starts, while a portal item
 * opens in the app's own web view with no confirmation. The redirect and portal URLs carry the
 * parent's first and second auth tokens from the server data. tapItem and confirmExternalLink are
 * kept apart so the portal tap can skip the confirmation.
 */
package com.JallaVex.ParentVUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.JallaVex.ParentVUE.JobPath.*;

import java.net.URLEncoder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.Fendanix.Modules.PXPCustomModule.PXPCustomModuleItemsListActivity;

import resources.ResourceIds;

/** A district's custom module from the module menu: its items, plain links, redirect links, SAML portal links. */
@RunWith(RobolectricTestRunner.class)
public class CustomModuleJobsTest {

	/**
	 * As a JUnit rule it wraps every test method and gives access to the server data.
	 */
	@Rule
	public final JobPath path = new JobPath();

	/** Taps the module's item at this position; returns the "External Link" confirmation when one is asked. */
	private static void tapItem(PXPCustomModuleItemsListActivity module, int position) {
		ListView items = module.findViewById(ResourceIds.list_items);
		// Builds the row view from the adapter and clicks its inner row view; the assert requires
		// a listener to handle it.
		View row = items.getAdapter().getView(position, null, items);
		assertTrue(row.findViewById(ResourceIds.row).performClick());
	}

	private static void confirmExternalLink() throws InterruptedException {
		AlertDialog confirm = shownAlert();
		assertEquals("External Link", shadowOf(confirm).getTitle().toString());
		assertEquals("Link will open in external web browser. Do you want to proceed?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the work posted by the confirm button runs before the started
		// intent is read.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void moduleItemsOpenTheirLinksRedirectsAndPortalPages() throws Exception {
		PXPCustomModuleItemsListActivity forms = path.open("lcarter", "Lakeside1!", "Emma Carter", "Forms");
		tapItem(forms, 1);
		confirmExternalLink();
		Intent link = started(forms);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://www.lusd.example.org/forms/field-trip", link.getDataString());

		PXPCustomModuleItemsListActivity services = path.open("lcarter", "Lakeside1!", "Emma Carter", "Online Services");
		tapItem(services, 0);
		confirmExternalLink();
		Intent redirect = started(services);
		String token = path.server.data().parents.get(0).json.getAsJsonArray("authTokens").get(0).getAsString();
		// The redirect link appends the parent's first auth token and the item's SID.
		assertEquals("https://library.lusd.example.org/login?token=" + token + "&SID=LIB-7", redirect.getDataString());

		tapItem(services, 1);
		WebViewOnlyActivity portal = follow(services, WebViewOnlyActivity.class);
		WebView web = portal.findViewById(ResourceIds.webView);
		// Waits until the portal's web view has loaded a URL.
		String url = await(() -> shadowOf(web).getLastLoadedUrl());
		String portalToken = path.server.data().parents.get(0).json.getAsJsonArray("authTokens").get(1).getAsString();
		// The portal URL uses the parent's second token, passes the portal address URL-encoded as
		// redirectUrl, and ends with fixed session flags.
		assertEquals(path.server.url() + "/PXP2_UserModule.aspx?token=" + portalToken + "&redirectUrl="
				+ URLEncoder.encode("https://sso.lusd.example.org/SAMLSSOPortal.aspx?app=learning", "utf-8")
				+ "&regenerateSessionId=True&mobile=true&advancedSession=true", url);
	}
}
