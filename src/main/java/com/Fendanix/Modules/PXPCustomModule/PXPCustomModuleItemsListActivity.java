/*
 * Lists the links of one custom module for the current student, under a header showing the
 * student's name, grade, school and photo. The module comes from AppUtils.getCustomTab, and its
 * rows are built by ModuleItemAdapter, whose click listeners call back into openSamlRedirect or
 * requestRedirect here. requestRedirect sends the credentials and item URL to the token web
 * service on a worker thread, stores the reply in responseXml and signals the handler. On the main
 * thread, the handler opens the returned URL in the browser or shows an error. onCreate must run
 * first, since it creates wsConnection and loads the extras.
 */
package com.Fendanix.Modules.PXPCustomModule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.ParentVUE.WebViewOnlyActivity;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.ResourceIds;
import resources.LayoutIds;

import model.CustomTab;
import auth.TokenResult;

public class PXPCustomModuleItemsListActivity extends Activity {

    TextView childNameView, gradeView, schoolView, headerView;
    ImageView photoView;
    ListView itemList;
    Button backButton, studentsButton;

    /**
     * Localised labels, copied from shared preferences in onCreate.
     */
    public String nameLabel, permIdLabel, genderLabel, gradeLabel, schoolLabel;
    String loadingText;
    CustomTab customTab;

    ProgressDialog progressDialog;
    Bundle extras;
    /**
     * responseXml is written by the worker thread in requestRedirect and read by the handler after
     * message 0 arrives.
     */
    String username = "", password = "", urlString = "", responseXml;

    WsConnection wsConnection;
    XmlResponseParser tokenParser = new XmlResponseParser();

    /**
     * Created on the main thread during construction, so the redirect reply is handled there. The
     * message content is ignored and only responseXml matters.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A reply containing an AuthToken element is parsed for a URL, which opens in an
            // external browser; if there is no URL, nothing opens.
            if(responseXml.indexOf("<AuthToken") > -1) {
                TokenResult tokenResult = tokenParser.parseSchoolResponse(responseXml);

                if (tokenResult.url != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(tokenResult.url));
                    startActivity(i);
                }
            } else if(responseXml.indexOf("<RT_ERROR") > -1) {
                // The start skips the 14 characters of ERROR_MESSAGE= plus the opening quote, and
                // the end stops one character before the first >, which drops the closing quote.
                // For <RT_ERROR ERROR_MESSAGE="Bad"> this yields Bad.
                String error_message = responseXml.substring(responseXml.indexOf("ERROR_MESSAGE=") + 15, responseXml.indexOf(">") - 1);

                // This exact server message, compared ignoring case, is replaced by a friendlier
                // notice. Any other error goes to the shared error dialog together with the raw
                // XML.
                if(error_message.equalsIgnoreCase("GetTokenFromWebServer is not a valid method.")){

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PXPCustomModuleItemsListActivity.this);

                    alertDialogBuilder.setTitle("Error");

                    alertDialogBuilder.setMessage("Data is not available. Please contact your school.")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int which) {
                                    arg0.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else {
                    AppUtils.showErrorDialog(responseXml, PXPCustomModuleItemsListActivity.this);
                }
            }
            // Dismissal happens on every branch, and replies that contain neither marker do
            // nothing else.
            progressDialog.dismiss();
        }
    };

    void requestRedirect(String curl, String userType, String sid) {
        // The dialog is not cancelable, and the handler dismisses it once the reply arrives.
        progressDialog = ProgressDialog.show(this, "Loading..", "", true, false);
        progressDialog.show();

        final String user = extras.getString("username");
        final String pass = extras.getString("password");
        final String url = extras.getString("urlstring");

        // The values are concatenated as given into the parameter XML sent with the token request,
        // with PXPRedirect fixed to true.
        final String parms = "<Parms>"
                + "<Username>" + user + "</Username>"
                + "<Password>" + pass + "</Password>"
                + "<Usertype>" + userType + "</Usertype>"
                + "<PXPRedirect>true</PXPRedirect>"
                + "<CURL>" + curl + "</CURL>"
                + "<SID>" + sid + "</SID>"
                + "</Parms>";

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The network call runs off the main thread, and message 0 follows once it
                // returns, whatever it returned.
                responseXml = wsConnection.generateAuthToken(user, pass, url, parms);
                handler.sendEmptyMessage(0);
            }
        });

        thread.start();
    }

    public void openSamlRedirect(ModuleItem curItem) {
        // Repeats the caller's case-insensitive SAML check, so any other URL is ignored here.
        if(curItem.itemUrl.toLowerCase().contains("samlssoportal.aspx")) {
            Intent intent = new Intent(PXPCustomModuleItemsListActivity.this, WebViewOnlyActivity.class);

            // These keys are written into the activity's own extras Bundle, so the Home button's
            // later intent carries whichScreen and saml_url too.
            extras.putString("username", username);
            extras.putString("password", password);
            extras.putString("urlstring", urlString);
            extras.putString("whichScreen", "SAML_REDIRECT_USERMODULE");
            extras.putString("saml_url", curItem.itemUrl);

            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.custom_tab_item);

        // Created here with this activity as context, before the list can trigger requestRedirect.
        wsConnection = new WsConnection(this);

        // The module must already be stored in AppUtils: its name fills the header and its items
        // fill the list.
        customTab = AppUtils.getCustomTab();

        headerView = (TextView) findViewById(ResourceIds.module_title);
        childNameView = (TextView) findViewById(ResourceIds.name);
        gradeView = (TextView) findViewById(ResourceIds.grade);
        schoolView = (TextView) findViewById(ResourceIds.school);
        photoView = (ImageView) findViewById(ResourceIds.photo);
        backButton = (Button) findViewById(ResourceIds.btn_back);
        studentsButton = (Button) findViewById(ResourceIds.btn_change_student);
        itemList = (ListView) findViewById(ResourceIds.list_items);

        // These locals shadow the label fields and are copied into them below. The gradeView text
        // set from them is replaced once the grade is read from extras.
        SharedPreferences sharedPreferences = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);
        String gradeLabel = sharedPreferences.getString("GBGrade", "Grade");
        String navText = sharedPreferences.getString("Navigation", "Navigation");
        String studentsText = sharedPreferences.getString("Home", "Home");
        String nameLabel = sharedPreferences.getString("MyName", "Name");
        String permIdLabel = sharedPreferences.getString("iOS_PermID", "PermID");
        String genderLabel = sharedPreferences.getString("iOS_Gender", "Gender");
        String schoolLabel = sharedPreferences.getString("iOS_CurrentSchool", "Current School");
        String loadingText = sharedPreferences.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");

        headerView.setText(customTab.moduleName);
        gradeView.setText(gradeLabel);
        backButton.setText(navText);
        studentsButton.setText(studentsText);

        this.nameLabel = nameLabel;
        this.permIdLabel = permIdLabel;
        this.genderLabel = genderLabel;
        this.gradeLabel = gradeLabel;
        this.schoolLabel = schoolLabel;
        this.loadingText = loadingText;

        // The extras must be loaded before the header text below and before the adapter, since
        // both use them.
        extras =  getIntent().getExtras();

        childNameView.setText(extras.getString("ChildName"));
        gradeView.setText(this.gradeLabel + ":" + extras.getString("Grade"));
        schoolView.setText(extras.getString("OrgzName"));

        // These keys are read without defaults, so missing ones stay null.
        username = extras.getString("username");
        password = extras.getString("password");
        urlString = extras.getString("urlstring");

        String imageString = extras.getString("Image");

        // An absent or empty Image extra shows the bundled placeholder. Otherwise the value is
        // Base64-decoded with default flags and then decoded into a bitmap, and either result is
        // cropped to a circle by AppUtils.
        if(imageString == null || imageString.equalsIgnoreCase("")) { // no image
            Drawable drawable = ContextCompat.getDrawable(getBaseContext(), DrawableIds.no_picture);
            // The placeholder resource must be a bitmap drawable for this cast to hold.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
        } else { // exists
            byte[] data = Base64.decode(imageString, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            photoView.setImageBitmap(AppUtils.getCircularBitmap(bitmap));
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the photo closes the screen, just like the back button.
        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        studentsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PXPCustomModuleItemsListActivity.this, StudentListActivity.class);

                intent.putExtras(extras);
                // CLEAR_TOP brings an existing StudentListActivity forward and clears the
                // activities above it, including this one. All the current extras go along with
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // The adapter receives this activity so that its listeners can call openSamlRedirect and
        // requestRedirect.
        ModuleItemAdapter adapter = new ModuleItemAdapter(this, customTab, extras);
        itemList.setAdapter(adapter);
        registerForContextMenu(itemList);
    }
}
