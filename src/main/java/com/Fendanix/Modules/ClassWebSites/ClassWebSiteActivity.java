/*
 * Shows a student's header and the class websites for one child, either as a list of links per
 * class or as a web page opened with an auth token. onCreate fills the header from the MY_LANGUAGE
 * preferences and intent extras, then branches on SupportingLMSPages: true calls requestToken,
 * false fetches class website data on a worker thread. Each worker thread stores its raw reply in
 * the shared response field and then signals dataHandler or tokenHandler, which parse it on the UI
 * thread. dataHandler fills classList and shows the first class's links; showClassPicker and
 * showClassLinks then let the user switch class. The progress dialog is one field that each stage
 * replaces, and PageClient dismisses it once a page finishes loading.
 */
package com.Fendanix.Modules.ClassWebSites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import model.ClassListing;
import classlist.ClassWebSiteDialog;

import auth.TokenResult;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

public class ClassWebSiteActivity extends Activity {

    TextView titleView;
    TextView childNameView;
    TextView gradeView;
    TextView organizationView;
    ImageView schoolImageView;
    Button backButton;
    Button studentListButton;

    Bundle extras;

    WsConnection connection;
    XmlResponseParser responseParser = new XmlResponseParser();

    /**
     * Written by a worker thread just before it signals a handler, then read by that handler on
     * the UI thread.
     */
    String response;
    ProgressDialog progressDialog;

    /**
     * These public fields are filled in onCreate from localized label texts, not from student
     * data. grade is reused as the prefix of the grade line.
     */
    public String childName;
    public String permId;
    public String grade;
    public String gender;
    public String currentSchool;
    String loadingMessage;

    ListView linksList;
    // Dialog
    Dialog dialog;

    // Current Class
    TextView classNameView;

    // class list
    ClassWebSitesXmlHandler classList;

    // selected class
    ClassListing selectedClass;

    /**
     * AccessGU extra, appended as the AGU query value of the class website page URL.
     */
    String accessGu = "";

    // Web View Controls
    WebView webView;

    /**
     * Base district URL from the urlstring extra; tokenHandler appends the page path to it.
     */
    String urlString;

    //////////////////////////////////////////////
    // Method Name: onCreate
    // Purpose: Initializes the controls and loads the class websites
    // Param:not used
    // Returns: void
    //////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.class_website);
        connection = new WsConnection(this);
        titleView = (TextView) findViewById(ResourceIds.Message);
        childNameView = (TextView)findViewById(ResourceIds.pt_childname);
        gradeView = (TextView)findViewById(ResourceIds.pt_enrollgrade);
        organizationView = (TextView)findViewById(ResourceIds.pt_organization);
        schoolImageView = (ImageView)findViewById(ResourceIds.pt_schoolimg);
        backButton = (Button)findViewById(ResourceIds.sched_back_button);
        studentListButton = (Button)findViewById(ResourceIds.side_button);
        linksList = (ListView)findViewById(ResourceIds.ListView01);
        classNameView = (TextView)findViewById(ResourceIds.ClassNameTxt);
        webView = (WebView) findViewById(ResourceIds.web_engine);


        String gradeText, navigationText, homeText, childrenText,
               gender_val, permId_val, currentSchool_val;

        SharedPreferences settings = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);

        gradeText = settings.getString("GBGrade", "Grade");
        navigationText = settings.getString("Navigation", "Navigation");
        homeText = settings.getString("Home", "Home");
        childrenText = settings.getString("MyName", "Name");
        permId_val = settings.getString("iOS_PermID","PermID");
        gender_val = settings.getString("iOS_Gender", "Gender");
        currentSchool_val = settings.getString("iOS_CurrentSchool", "Current School");



        loadingMessage = settings.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");

        // The title is fixed English text, unlike the other labels, which come from preferences.
        titleView.setText("Class Websites");

        // The grade text set here is overwritten a few lines below by the grade from the extras,
        // prefixed with this same text.
        gradeView.setText(gradeText);

        backButton.setText(navigationText);

        studentListButton.setText(homeText);

        childName = childrenText;

        permId = permId_val;

        gender = gender_val;
        grade = gradeText;
        currentSchool = currentSchool_val;

        extras = getIntent().getExtras();


        childNameView.setText(extras.getString("ChildName"));
        // For example, a GBGrade text of "Grade" and a Grade extra of "5" give "Grade:5".
        gradeView.setText(grade+":"+extras.getString("Grade"));
        organizationView.setText(extras.getString("OrgzName"));

        accessGu = extras.getString("AccessGU");

        // The Image extra is a Base64 string. When it is absent or empty, the default profile
        // drawable is shown instead, and both paths pass the bitmap through
        // AppUtils.getCircularBitmap.
        String imageContents = extras.getString("Image");
        if(imageContents != null && !imageContents.equalsIgnoreCase("")){
            byte[] byteArray = Base64.decode(imageContents, Base64.DEFAULT);
            Bitmap schoolImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            schoolImage = AppUtils.getCircularBitmap(schoolImage);
            schoolImageView.setImageBitmap(schoolImage);
        }else{
            // default_profile must resolve to a BitmapDrawable, because only that type provides
            // getBitmap here; any other drawable type throws ClassCastException on this cast.
            BitmapDrawable defaultPicture = (BitmapDrawable) ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_profile);
            Bitmap defaultBitmap = defaultPicture.getBitmap();
            defaultBitmap = AppUtils.getCircularBitmap(defaultBitmap);
            schoolImageView.setImageBitmap(defaultBitmap);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClassWebSiteActivity.this.finish();

            }
        });
        // Tapping the school image also closes the screen, the same as the back button.
        schoolImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClassWebSiteActivity.this.finish();

            }
        });

        studentListButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes on all received extras. FLAG_ACTIVITY_CLEAR_TOP means that if
                // StudentListActivity is already in the task, the activities above it, including
                // this one, are closed.
                Intent intent = new Intent(ClassWebSiteActivity.this, StudentListActivity.class);
                intent.putExtras(extras);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        classNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassPicker();
            }
        });
        // districtName takes the username extra and eString takes the password extra. The worker
        // thread passes them, with the child id and URL, to getClassWebSiteData.
        final String districtName = extras.getString("username");
        final String eString = extras.getString("password");
        final String districtUri = extras.getString("urlstring");

        urlString = extras.getString("urlstring");


        // getBoolean yields false when the extra is missing, so the link-list path is the default.
        boolean supportedByLMS = extras.getBoolean("SupportingLMSPages");
        if (supportedByLMS) {
            //then we show web view
            webView.setVisibility(View.VISIBLE);
            // The "parent" user type makes requestToken send IsParentStudent 1.
            requestToken("","parent", "");
        } else {
            //id, district, eString, district uri
            webView.setVisibility(View.INVISIBLE);
            // The dialog is not cancelable and stays until dataHandler dismisses it after the
            // reply arrives.
            progressDialog = ProgressDialog.show(this, loadingMessage, "", true, false);
            progressDialog.show();
            Thread checkUpdate = new Thread(new Runnable() {
                public void run() {
                    // Runs off the UI thread because network I/O is not allowed on the main
                    // thread. dataHandler later reads the reply from the response field.
                    response = connection.getClassWebSiteData(extras.getInt("ChildId"), districtName, eString, districtUri);
                        dataHandler.sendEmptyMessage(0);
                    }
            });
            checkUpdate.start();

        }
    }

    // end of onCreate method
    ///////////////////////////////////////////////////////////
    /////////// handler finction
    ///////////////////////////////////////////////////////////
    Handler dataHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only a reply containing the ClassWebSitesData element is parsed. Anything else is
            // shown as an error.
            if (response.indexOf("<ClassWebSitesData") >-1){
                classList = responseParser.parseClassWebSites(response,ClassWebSiteActivity.this);
                // When there are no classes, nothing is listed. classList is still set, so
                // showClassPicker no longer returns early.
                if(classList.classListings.size()>0){
                    //loading by default the first class in the list
                    selectedClass = classList.classListings.get(0);
                    AppUtils.setCurrentClassId(selectedClass.classId);
                    // Current Class
                    classNameView.setText(selectedClass.className);
                    // Populate the student details.
                    Bundle extras = getIntent().getExtras();
                    childNameView.setText(extras.getString("ChildName"));
                    gradeView.setText(grade+":"+extras.getString("Grade"));
                    organizationView.setText(extras.getString("OrgzName"));

                    // The adapter shows only the links of selectedClass; choosing another class in
                    // showClassLinks builds a new adapter.
                    ClassWebSiteListAdapter adapter = new ClassWebSiteListAdapter(ClassWebSiteActivity.this,  selectedClass, extras);
                    linksList.setAdapter(adapter);
                    registerForContextMenu(linksList);
                }
            }else{
                //error data - display error message
                AppUtils.showErrorDialog(response, ClassWebSiteActivity.this);
            }
            // Dismissed on both paths, after the list or the error dialog has been set up.
            progressDialog.dismiss();
        }
    };

    /**
     * Dismisses the token-request dialog first. When a token is present, it opens a new dialog
     * that PageClient closes when the page finishes loading.
     */
    Handler tokenHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //here we get the authentication token for the current user.
            progressDialog.dismiss();
            // Nothing is shown in two cases: a reply with an AuthToken element but a null token,
            // or a reply with neither the AuthToken nor the RT_ERROR marker.
            if (response.indexOf("<AuthToken")>-1){
                TokenResult schResult = responseParser.parseSchoolResponse(response);
                if(schResult.token != null){
                    webView.getSettings().setJavaScriptEnabled(true);
                    // WebView Settings
                    webView.setWebViewClient(new PageClient());
                    String authToken = schResult.token;
                    // For example, base URL U, token T and AccessGU A give
                    // U/PXP2_ClassWebsite_Mobile.aspx?token=T&AGU=A.
                    String pageUrl = urlString + "/PXP2_ClassWebsite_Mobile.aspx?token=" + authToken + "&AGU=" + accessGu;
                    progressDialog = ProgressDialog.show(ClassWebSiteActivity.this, "Loading Page..", "", true, false);
                    // Now just load the website in the Web View.
                    webView.loadUrl(pageUrl);
                    return;
                }
            }else if(response.indexOf("<RT_ERROR")>-1){
                // Skips the 14-character ERROR_MESSAGE= marker plus the character after it, and
                // ends one character before the first '>' in the whole reply.
                String errorMessage = response.substring(response.indexOf("ERROR_MESSAGE=")+15, response.indexOf(">")-1);
                /* if this error then we print different error message to the user */
                String errorToCheck = "GetTokenFromWebServer is not a valid method.";
                // Only this exact text, compared ignoring case, gets the "contact your school"
                // dialog. Every other error shows the full raw reply.
                if(errorMessage.equalsIgnoreCase(errorToCheck)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(ClassWebSiteActivity.this);
                    builder.setTitle("Error");
                    builder.setMessage("Data is not available. Please contact your school.");
// Add an Ok button
                    builder.setPositiveButton( "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

// Show the dialog
                    builder.create().show();
                }else{
                    AppUtils.showErrorDialog(response, ClassWebSiteActivity.this);
                }
            }
        }
    };
    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load each link itself instead
     * of handing it to another app.
     */
    private class PageClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url){
            return false;
        }

        /**
         * Closes the "Loading Page.." dialog that tokenHandler opened before starting the load.
         */
        @Override
        public void onPageFinished(WebView webView, String url){
            //when the web page load call back method
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the token request parameters from the username extra and the user type, then calls
     * generateAuthToken on a worker thread; tokenHandler reads the reply. A user_type of "parent",
     * in any case, gives IsParentStudent 1, and any other value gives 0.
     */
    void requestToken(final String indicesString, final String user_type, final String grade){
        final String userName=extras.getString("username");
        final String urlString=extras.getString("urlstring");
        final String password_field=extras.getString("password");

        String student_tag = "0";
        if(user_type.equalsIgnoreCase("parent")){
            student_tag = "1";
        }
        final String isParentStudent = student_tag;
        // Not cancelable; tokenHandler dismisses it when the reply arrives.
        progressDialog = ProgressDialog.show(this, "Loading..", "", true, false);

        progressDialog.show();
        Thread checkUpdate = new Thread(){
            public void run() {
                // For example, user "u1" with type "parent" gives
                // <Parms><Username>u1</Username><TokenForClassWebSite>true</TokenForClassWebSite><Usertype>parent</Usertype><IsParentStudent>1</IsParentStudent>
                // followed by DocumentID and AssignmentID, each set to 1.
                String parmsString = "<Parms><Username>"+userName+"</Username><TokenForClassWebSite>true</TokenForClassWebSite>"+
                        "<Usertype>"+user_type+"</Usertype><IsParentStudent>"+isParentStudent+"</IsParentStudent><DocumentID>1</DocumentID><AssignmentID>1</AssignmentID></Parms>";
                response = connection.generateAuthToken(userName, password_field, urlString, parmsString);
                tokenHandler.sendEmptyMessage(0);
            }
        };
        checkUpdate.start();

    }

    /*
         *  Finction to open class picker dialog
         */
    protected void showClassPicker() {
        // Does nothing until classList has been filled by dataHandler. The current label is
        // passed in as the preselected class.
        if (classList == null) {
            return;
        }
        dialog = new ClassWebSiteDialog(this,
                classNameView.getText().toString(), classList.classListings);
        // The layout is set after the dialog is constructed and before findViewById, so the
        // close-button lookup searches the class_picker layout.
        dialog.setContentView(LayoutIds.class_picker);
        dialog.show();
        Button closeBtn = (Button) dialog.findViewById(ResourceIds.ClassPickerCloseButton);
        // if button is clicked, close the custom dialog
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Called with the picked class name. Picks the first class, in list order, whose name equals
     * classname.
     */
    public void showClassLinks(String classname, int index) {
        // The label takes the picked name even when no class matches; in that case the links list
        // still shows the previous class.
        classNameView.setText(classname);

        for (int iCount = 0; iCount < classList.classListings.size(); iCount++) {
            // Only the matched class updates the label, current class id and links.
            ClassListing listing = classList.classListings.get(iCount);
            if(classname.equals(listing.className)){
                selectedClass = listing;
                classNameView.setText(selectedClass.className);
                AppUtils.setCurrentClassId(selectedClass.classId);
                // Clears the list's child views before a new adapter for the matched class
                // replaces the old one.
                linksList.removeAllViewsInLayout();
                ClassWebSiteListAdapter adapter = new ClassWebSiteListAdapter(ClassWebSiteActivity.this,  selectedClass, extras);
                linksList.setAdapter(adapter);
                registerForContextMenu(linksList);
                break;
            }
        }
    }
}
