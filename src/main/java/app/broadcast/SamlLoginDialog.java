/*
 * Shows a provider's login page in a WebView and captures the SAML values carried by the redirect
 * that ends the login. onCreate binds the views, turns a relative portal link into an absolute URL
 * with resolveUrl, and then calls loadLoginPage, which clears cookies, configures the WebView and
 * installs a client that inspects each navigation. When a URL naming the parent login page
 * appears, its query values are saved to the shared preferences file, passed to
 * LoginActivity.loadChildListForStudent, and the dialog closes. The clear and submit buttons erase
 * and reuse those saved values respectively.
 */
package app.broadcast;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.JallaVex.ParentVUE.LoginActivity;

import resources.LayoutIds;
import resources.ResourceIds;

import java.net.URI;
import java.net.URISyntaxException;

public class SamlLoginDialog extends Dialog {

    private WebView webView;

    private RelativeLayout contentLayout;

    private Button clearButton, cancelButton;

    private TextView submitView;

    private SharedPreferences prefs;

    private SamlProvider provider;

    private LoginActivity activity;

    public SamlLoginDialog(LoginActivity activity, SamlProvider provider) {
        // The title feature is dropped here because a window feature must be requested before
        // onCreate sets the content view.
        super(activity);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.activity = activity;
        this.provider = provider;
        // This is the same preferences file that the redirect handler writes the SAML values to
        // and that the clear and submit buttons read back.
        this.prefs = activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    static URI resolveUrl(String fullUrl, String relativeUrl) throws URISyntaxException {
        URI uri = new URI(fullUrl);

        if (!relativeUrl.startsWith("/")) {

            // This check adds a slash only when one is missing, so a base path of "/app/" does not
            // produce a double slash.
            if (uri.getPath().endsWith("/")) {
                relativeUrl = uri.getPath() + relativeUrl;
            } else {
                relativeUrl = uri.getPath() + "/" + relativeUrl;
            }
        }

        // normalize removes "." and ".." segments that the join may leave in the path.
        return uri.resolve(relativeUrl).normalize();
    }

    private void loadLoginPage(String url) {

        CookieSyncManager.createInstance(activity);

        CookieManager cookieManager = CookieManager.getInstance();
        // Removing all cookies means each login starts without a session left over from an earlier
        // one.
        cookieManager.removeAllCookie();

        // JavaScript and DOM storage are turned on for the login page's scripts; overview mode
        // with a wide viewport scales the page to fit the dialog.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The values start empty, so any parameter missing from the redirect is saved and
                // passed on as an empty string.
                String param, token = "", solu = "", decode = "", regenerateSessionId = "";

                String prefUrl = prefs.getString("URL", "");
                prefUrl = prefUrl.substring(prefUrl.lastIndexOf("//") + 2);

                if (!url.contains("PXP2_Login_Parent.aspx")) {
                    // Any URL that does not contain the parent login page name is loaded in this
                    // same WebView, which keeps the whole sign-in flow inside the dialog.
                    view.loadUrl(url);
                } else {

                    // Pull the SAML values out of the redirect's query parameters
                    String[] params = url.split("\\?(?!\\?)|&");

                    for (int i = 0; i < params.length; i++) {
                        param = params[i];

                        // The value starts one character after "=": for "t=abc", indexOf gives 1,
                        // which becomes 2, and substring yields "abc". With no "=", the index goes
                        // from -1 to 0 and the whole text is kept.
                        int intEqualIndex = param.indexOf("=");
                        intEqualIndex += 1;

                        // "decode" is matched by its prefix alone, while the other three names
                        // include their "=".
                        if (param.startsWith("decode")) {
                            decode = param.substring(intEqualIndex);
                        } else if (param.startsWith("t=")) {
                            token = param.substring(intEqualIndex);
                        } else if (param.startsWith("slou=")) {
                            solu = param.substring(intEqualIndex);
                        } else if (param.startsWith("regenerateSessionId=")) {
                            regenerateSessionId = param.substring(intEqualIndex);
                        }
                    }

                    // Saving the values lets the submit button send the same login again later
                    // without reopening the page.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("SAML_Token", token);
                    editor.putString("SAML_Solu", solu);
                    editor.putString("SAML_Decode", decode);
                    editor.putString("SAML_RegressionSession", regenerateSessionId);
                    editor.apply();

                    // The arguments go in the order decode, token, slou value, then
                    // regenerateSessionId.
                    activity.loadChildListForStudent(decode, token, solu, regenerateSessionId);

                    // Returning true after stopLoading keeps the WebView from navigating to the
                    // redirect, since its values have already been handed off.
                    dismiss();
                    view.stopLoading();
                    return true;
                }

                return false;
            }
        });

        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.saml_login);

        cancelButton = (Button) findViewById(ResourceIds.btn_samlCancel);
        clearButton = (Button) findViewById(ResourceIds.btn_samlClear);
        webView = (WebView) findViewById(ResourceIds.wv_saml);
        contentLayout = (RelativeLayout) findViewById(ResourceIds.l_SAMLTokenButton);
        submitView = (TextView) findViewById(ResourceIds.tv_SAMLSubmit);

        // Start with the login page shown, the content layout hidden and the clear button
        // invisible; the clear button restores this same state.
        webView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        clearButton.setVisibility(View.INVISIBLE);

        String url = provider.getLoginUrl();
        String lowerUrl = url.toLowerCase();

        // Relative portal links are resolved against the saved district URL
        if (!lowerUrl.startsWith("https://") && !lowerUrl.startsWith("http://")) {
            if (lowerUrl.contains("samlssoportal.aspx")) {

                SharedPreferences prefs = activity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
                String mUrl = prefs.getString("URL", "");

                URI uri = null;
                try {
                    uri = resolveUrl(mUrl, url);
                } catch (URISyntaxException e) {
                    // If resolving fails, uri stays null and the unresolved link from the provider
                    // is loaded instead.
                    e.printStackTrace();
                }

                if (uri != null) {
                    url = uri.toString();
                }
            }
        }

        loadLoginPage(url);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the four stored SAML values and switches the dialog back to the login
                // page so the user can sign in again.
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("SAML_Token");
                editor.remove("SAML_Solu");
                editor.remove("SAML_Decode");
                editor.remove("SAML_RegressionSession");
                editor.apply();

                webView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                clearButton.setVisibility(View.INVISIBLE);
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the values from the last captured redirect; if any key is missing it reads
                // as an empty string.
                String samlToken = prefs.getString("SAML_Token", "");
                String samlSolu = prefs.getString("SAML_Solu", "");
                String samlDecode = prefs.getString("SAML_Decode", "");
                String samlRegressionSession = prefs.getString("SAML_RegressionSession", "");

                activity.loadChildListForStudent(samlDecode, samlToken, samlSolu, samlRegressionSession);
                dismiss();
            }
        });
    }
}
