package com.JallaVex.ParentVUE;

import broadcast.BroadcastManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.Fendanix.Modules.AccountActivation.PrivacyStatementActivity;
import com.JallaVex.ParentVUE.ForgotPassword.ForgotPasswordUserEmail;
import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.DayRecord;
import app.schedule.DatabaseHelper;
import app.schedule.Language;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.io.IOException;
import java.util.List;

/**
 * Login screen. It restores the district URL, district name, username and password from
 * MyPreferences and takes UI text from MY_LANGUAGE. It also routes to account activation,
 * forgot-password and saved-account flows.
 */
public class LoginActivity extends Activity {
    /**
     * Request codes used to tell results apart in onActivityResult.
     */
    private static final int LOGIN_REQUEST = 20;
    private static final int PASSWORD_RESET_REQUEST = 100;
    /**
     * Declared final but not assigned in any initializer shown in this class.
     */
    final int loginMode;
    DayRecord accountOne;
    DayRecord accountTwo;
    TextView activationLink;
    RelativeLayout forgotPasswordContainer;
    ImageButton aboutButton;
    String accountCreatedMessage;
    Button activationButton;
    boolean activationPending;
    private BroadcastReceiver broadcastReceiver;
    String blankPasswordMessage;
    String blankUsernameMessage;
    DatabaseHelper databaseHelper;
    List districtEntries;
    RecyclerView districtRecyclerView;
    String districtErrorMessage;
    TextView districtNameText;
    TextView districtStatusText;
    private String deviceToken;
    String pendingUrl;

    ImageButton clearUserButton;
    CheckBox autoLoginCheckBox;

    EditText passwordField;
    String forgotPasswordUrl;
    Handler forgotPasswordHandler;
    String lastEnteredPassword;
    TextView languageLabel;
    /**
     * When true, onDestroy skips the server logout.
     */
    private boolean loggingOut;
    Intent intent;
    Bundle extrasBundle;
    String languageCode;
    SharedPreferences languagePrefs;
    String selectedDistrictCode;

    String loadingMessage;
    String saveLabel;
    CheckBox rememberCheckBox;
    private boolean receiverRegistered;
    TextView saveLink;
    String selectedDistrictName;
    WsConnection wsConnection;
    SharedPreferences preferences;
    TextView errorLabel;
    ImageView imageView;
    String password;
    EditText userNameField;
    TextView urlText;
    String savedUserName;
    ProgressDialog progressDialog;
    List districtList;
    String cancelLabel;
    String clearLabel;
    Button loginButton;
    String districtCode;


    /**
     * 0 means no switch is pending, 1 targets accountOne and 2 targets accountTwo. See the
     * activationButton listener.
     */
    int accountSwitchStep;
    Handler childListReadyHandler;
    String districtUrl;
    SharedPreferences.Editor preferencesEditor;
    String pendingDistrictName;
    String pendingDistrictCode;
    String pendingDistrictNote;
    String pendingUrlValue;
    String pendingPasswordHint;
    String pendingLoginHint;
    String pendingDistrictId;
    String pendingAccountId;
    String pendingDistrictTitle;
    String pendingUserName;
    String progressMessage;

    String pendingLanguageCode;
    DayRecord primaryAccount;
    String districtUrlForLink;
    String districtNameForLink;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PASSWORD_RESET_REQUEST) {
            // -1 is Activity.RESULT_OK. A cancelled or failed reset leaves every stored password
            // unchanged.
            if (resultCode != -1) {
                return;
            }
            String newPassword = data.getStringExtra("NewPassword");
            String username = data.getStringExtra("CurrentUserName");
            data.getStringExtra("DistrictName");
            String districtUrlFromResult = data.getStringExtra("DistrictURL");
            // The reset result is matched by district URL against each account's getTime() value,
            // in the order primary, accountOne, accountTwo. Only the first match is updated. A
            // saved account also has its new password written back through saveDistrictSettings.
            if (primaryAccount.getTime().equals(districtUrlFromResult)) {
                passwordField.setText(newPassword);
            } else if (accountOne.getTime().equals(districtUrlFromResult)) {
                accountOne.setNote(newPassword);
                saveDistrictSettings(accountOne.getDate(), accountOne.getTime(), accountOne.getAbsentCount(), accountOne.getPresentCount(), accountOne.getCode(), accountOne.getNote());
            } else if (accountTwo.getTime().equals(districtUrlFromResult)) {
                accountTwo.setNote(newPassword);
                saveDistrictSettings(accountTwo.getDate(), accountTwo.getTime(), accountTwo.getAbsentCount(), accountTwo.getPresentCount(), accountTwo.getCode(), accountTwo.getNote());
            }
            // This runs whether or not any account matched, using the username and new password
            // from the reset result.
            logoutRequest(username, newPassword, districtUrlFromResult);
            return;
        }
        // A result on LOGIN_REQUEST starts the login only on RESULT_OK. Other result codes are
        // ignored.
        if (requestCode == LOGIN_REQUEST && resultCode == -1) {
            performLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activityLogin);
        this.wsConnection = new WsConnection(this);
        if (AppUtils.checkLicense(true)) {
            this.wsConnection.removeKeyVersion();
        }
        this.imageView = (ImageView) findViewById(ResourceIds.logoImage);
        this.imageView.setImageResource(DrawableIds.logo);
        this.databaseHelper = new DatabaseHelper(getBaseContext());
        try {
            this.databaseHelper.loadDistricts();
        } catch (IOException e) {
        }
        districtList = AppUtils.loadAccounts(this);
        String loginHint = "Login";
        String usernameHint = "Username";
        String savedUsernameLabel = "Save Username";
        // Each broadcast re-reads the registration token from MY_LANGUAGE. An absent key gives an
        // empty token.
        this.broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                SharedPreferences settings = LoginActivity.this.getSharedPreferences("MY_LANGUAGE", 0);
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.deviceToken = settings.getString("DeviceRegistrationTokenForServer", "");
            }
        };
        registerLoginReceiver();
        checkPlayServices();
        // UI strings are looked up in MY_LANGUAGE by key, with English text as the fallback when a
        // key is absent.
        this.languagePrefs = getSharedPreferences("MY_LANGUAGE", 0);
        SharedPreferences i = this.languagePrefs;
        String currentLanguage = i.getString("LoginLogin", loginHint);
        this.languagePrefs.getString("LoginPassword", "Password");
        this.languagePrefs.getString("LoginUserName", usernameHint);
        this.languagePrefs.getString("iOS_Change", "Change");
        this.languagePrefs.getString("iOS_SaveUsername", savedUsernameLabel);
        String changeUsername = this.languagePrefs.getString("iOS_CurrentLanguage", "Current Language:");
        String languageNotSelected = this.languagePrefs.getString("iOS_LanguageNotSelected", "Not Selected");
        String usernameLabel = this.languagePrefs.getString("ForgotPassword", "Forgot Password");
        String defaultPasswordLabel = this.languagePrefs.getString("IOS_ACTIVATIONMESSAGE1", "To login you will need to create an account and activate it. You will need an activation key provided by ");
        String loginTitle = this.languagePrefs.getString("IOS_ACTIVATIONMESSAGE2", "Do you have an activation key and would like to activate your account?");
        String loginButtonText = this.languagePrefs.getString("IOS_ALREADYACTIVATED", "Already Activated");
        String savedAccountsButtonText = this.languagePrefs.getString("Yes", "Yes");
        String noButtonText = this.languagePrefs.getString("No", "No");
        String activationHint = this.languagePrefs.getString("iOS_ActivationKey", "Have activation key? Create my account");
        this.saveLabel = this.languagePrefs.getString("Save", "Save");
        this.loadingMessage = this.languagePrefs.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
        this.cancelLabel = this.languagePrefs.getString("MyCancel", "Cancel");
        this.clearLabel = this.languagePrefs.getString("iOS_Clear", "Clear");
        this.blankUsernameMessage = this.languagePrefs.getString("iOS_ErrorUserNameBlank", "Username cannot be blank. If you need help, please contact your school district. Error Code -102.");
        this.blankPasswordMessage = this.languagePrefs.getString("iOS_ErrorPasswordBlank", "Password cannot be blank. If you need help, please contact your school district. Error Code -102.");
        this.districtErrorMessage = this.languagePrefs.getString("iOS_DistrictError", "Unable to connect to school district server. Please check URL, username and password");
        this.preferences = getSharedPreferences("MyPreferences", 0);
        this.saveLink = (TextView) findViewById(ResourceIds.saveText);
        this.urlText = (TextView) findViewById(ResourceIds.urlText);
        this.activationButton = (Button) findViewById(ResourceIds.activationButton);
        // 4 is View.INVISIBLE: the view keeps its layout space but is not shown.
        this.activationButton.setVisibility(4);
        this.preferences = getSharedPreferences("MyPreferences", 0);

        this.aboutButton = (ImageButton) findViewById(ResourceIds.aboutButton);
        this.userNameField = (EditText) findViewById(ResourceIds.userNameField);
        this.passwordField = (EditText) findViewById(ResourceIds.passwordField);
        this.languageLabel = (TextView) findViewById(ResourceIds.districtName);
        this.rememberCheckBox = (CheckBox) findViewById(ResourceIds.saveUserNameCheck);
        this.autoLoginCheckBox = (CheckBox) findViewById(ResourceIds.savePasswordCheck);
        this.loginButton = (Button) findViewById(ResourceIds.loginButton);

        this.clearUserButton = (ImageButton) findViewById(ResourceIds.testUrlButton);
        this.userNameField.setSingleLine(true);
        this.districtStatusText = (TextView) findViewById(ResourceIds.languageValue);
        this.districtNameText = (TextView) findViewById(ResourceIds.currentLanguageLabel);
        this.activationLink = (TextView) findViewById(ResourceIds.activationKeyText);
        this.errorLabel = (TextView) findViewById(ResourceIds.forgotPasswordText);
        final RelativeLayout languageRow = (RelativeLayout) findViewById(ResourceIds.languageRow);
        this.forgotPasswordContainer = (RelativeLayout) findViewById(ResourceIds.container);
        this.districtRecyclerView = (RecyclerView) findViewById(ResourceIds.recyclerView);
        this.activationLink.setVisibility(4);
        this.districtNameText.setText(changeUsername);
        this.loginButton.setText(currentLanguage);
        this.progressMessage = this.loadingMessage;
        this.districtStatusText.setText(languageNotSelected);
        this.activationLink.setText(activationHint);
        this.saveLink.setText(this.saveLabel);
        // 8 is View.GONE, so the URL text takes no layout space. Its value is still read by the
        // login button.
        this.urlText.setVisibility(8);
        String districtName = "";
        String districtNameFromPreferences;
        if (this.preferences.contains("URL")) {
            this.urlText.setText(this.preferences.getString("URL", ""));
            this.errorLabel.setVisibility(4);
            // When a URL is saved, the forgot-password label starts hidden (4 is View.INVISIBLE).
            // Both status checks use that saved URL.
            checkForgotPasswordStatus(this.preferences.getString("URL", ""));
            checkSamlStatus(this.preferences.getString("URL", ""));
        }
        if (this.preferences.contains("DISTRICTNAME")) {
            this.languageLabel.setText(this.preferences.getString("DISTRICTNAME", ""));
            districtNameFromPreferences = this.preferences.getString("DISTRICTNAME", "");
        } else {
            // With no saved district name, an empty string is used in the activation dialog title
            // and message and in the forgot-password extras.
            districtNameFromPreferences = districtName;
        }
        if (this.preferences.contains("UserName")) {
            this.savedUserName = this.preferences.getString("UserName", "");
            this.userNameField.setText(this.savedUserName);
            AppUtils.setDString(this.savedUserName);
            this.rememberCheckBox.setChecked(true);
        }
        if (this.preferences.contains("Password")) {
            this.password = this.preferences.getString("Password", "");
            // The "encrypted" marker means Password is stored hex-encoded and must be decrypted
            // first. If decryption throws, the stored string is shown as it is.
            if (this.preferences.contains("encrypted")) {
                try {
                    this.password = AppUtils.decryptHex(this.password);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            this.passwordField.setText(this.password);
            AppUtils.setEStringValue(this.password);
            this.autoLoginCheckBox.setChecked(true);
        }
        this.clearUserButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.intent = new Intent(loginActivity, TestUrlActivity.class);
                LoginActivity.this.startActivity(LoginActivity.this.intent);
            }
        });
        this.districtStatusText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.pingServer();
            }
        });
        this.activationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // accountSwitchStep 1 selects accountOne (index 0) and 2 selects accountTwo (index
                // 1). Both flags are reset before loading, so a second tap does nothing until they
                // are set again. Any other state is ignored.
                if (LoginActivity.this.activationPending && LoginActivity.this.accountSwitchStep == 1) {
                    LoginActivity.this.activationPending = false;
                    LoginActivity.this.accountSwitchStep = 0;
                    LoginActivity loginActivity = LoginActivity.this;
                    loginActivity.loadChildrenForAccount(loginActivity.accountOne.getCode(), LoginActivity.this.accountOne.getNote(), LoginActivity.this.accountOne.getTime(), 0, true);
                } else if (LoginActivity.this.activationPending && LoginActivity.this.accountSwitchStep == 2) {
                    LoginActivity.this.activationPending = false;
                    LoginActivity.this.accountSwitchStep = 0;
                    LoginActivity loginActivity2 = LoginActivity.this;
                    loginActivity2.loadChildrenForAccount(loginActivity2.accountTwo.getCode(), LoginActivity.this.accountTwo.getNote(), LoginActivity.this.accountTwo.getTime(), 1, true);
                }
            }
        });
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The URL is trimmed so stray spaces around the displayed value are not passed to
                // validateAndLogin.
                String url = LoginActivity.this.urlText.getText().toString().trim();
                LoginActivity.this.validateAndLogin(url);
            }
        });
        this.rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking forgets the saved username, but not while an activation is pending.
                // Checking the box saves nothing here.
                if (!isChecked && !LoginActivity.this.activationPending) {
                    LoginActivity loginActivity = LoginActivity.this;
                    loginActivity.preferencesEditor = loginActivity.preferences.edit();
                    LoginActivity.this.preferencesEditor.remove("UserName");
                    LoginActivity.this.preferencesEditor.commit();
                }
            }
        });
        this.autoLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && !LoginActivity.this.activationPending) {
                    LoginActivity loginActivity = LoginActivity.this;
                    loginActivity.preferencesEditor = loginActivity.preferences.edit();
                    LoginActivity.this.preferencesEditor.remove("Password");
                    // Password and the "encrypted" flag are removed together. A leftover flag
                    // would make a later plain Password go through decryptHex on the next launch.
                    LoginActivity.this.preferencesEditor.remove("encrypted");
                    LoginActivity.this.preferencesEditor.commit();
                }
            }
        });
        this.aboutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.intent = new Intent(loginActivity, AboutActivity.class);
                LoginActivity.this.startActivity(LoginActivity.this.intent);
            }
        });
        this.activationLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.intent = new Intent(loginActivity, PrivacyStatementActivity.class);
                LoginActivity.this.extrasBundle = new Bundle();
                LoginActivity loginActivity2 = LoginActivity.this;
                // The fields are cleared before being put in the bundle, so account creation
                // starts with blank credentials. Only the saved URL is passed through.
                loginActivity2.savedUserName = "";
                loginActivity2.password = "";
                loginActivity2.extrasBundle.putString("username", LoginActivity.this.savedUserName);
                LoginActivity.this.extrasBundle.putString("password", LoginActivity.this.password);
                LoginActivity.this.extrasBundle.putString("urlstring", LoginActivity.this.preferences.getString("URL", ""));
                LoginActivity.this.intent.putExtras(LoginActivity.this.extrasBundle);
                LoginActivity loginActivity3 = LoginActivity.this;
                loginActivity3.startActivity(loginActivity3.intent);
            }
        });
        String whichactivity = "";
        Boolean showActivationLink = false;
        this.extrasBundle = getIntent().getExtras();
        this.intent = getIntent();
        // showactivation is read only when a whichscreen extra is present. Without one, the
        // activation link stays invisible.
        if (this.intent.hasExtra("whichscreen")) {
            whichactivity = this.extrasBundle.getString("whichscreen");
            showActivationLink = this.extrasBundle.getBoolean("showactivation");
        }
        if (showActivationLink.booleanValue()) {
            this.activationLink.setVisibility(0);
            if (!whichactivity.equals(null) && !whichactivity.isEmpty()) {
                String accountResult = this.extrasBundle.getString("account_result");
                // Credentials are reloaded here so the fields are filled after account creation or
                // an activation check. Unlike the first load, this does not call
                // AppUtils.setDString or setEStringValue.
                if (this.preferences.contains("UserName")) {
                    this.savedUserName = this.preferences.getString("UserName", "");
                    this.userNameField.setText(this.savedUserName);
                    this.rememberCheckBox.setChecked(true);
                }
                if (this.preferences.contains("Password")) {
                    this.password = this.preferences.getString("Password", "");
                    if (this.preferences.contains("encrypted")) {
                        try {
                            this.password = AppUtils.decryptHex(this.password);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    this.passwordField.setText(this.password);
                    this.autoLoginCheckBox.setChecked(true);
                }
                if (whichactivity.equals("CreateAccount")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle(accountResult);
                    dialog.setMessage("Your account has been created. Please login using your new credentials.");
                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dialog.create().show();
                }
                if (whichactivity.equals("ActivationStatus")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    String districtName2 = districtNameFromPreferences;
                    builder.setTitle(districtName2);
                    // The message is built as activation text part 1, then the district name, then
                    // part 2, each separated by a space. An empty district name leaves a double
                    // space.
                    builder.setMessage(defaultPasswordLabel + " " + districtName2 + " " + loginTitle);
                    final String str = savedAccountsButtonText;
                    final String str2 = noButtonText;
                    final String str3 = loginButtonText;
                    builder.setPositiveButton(str, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            LoginActivity.this.intent = new Intent(LoginActivity.this, PrivacyStatementActivity.class);
                            LoginActivity.this.extrasBundle = new Bundle();
                            // Same hand-off as the activation link: blank username and password,
                            // saved URL only.
                            LoginActivity.this.savedUserName = "";
                            LoginActivity.this.password = "";
                            LoginActivity.this.extrasBundle.putString("username", LoginActivity.this.savedUserName);
                            LoginActivity.this.extrasBundle.putString("password", LoginActivity.this.password);
                            LoginActivity.this.extrasBundle.putString("urlstring", LoginActivity.this.preferences.getString("URL", ""));
                            LoginActivity.this.intent.putExtras(LoginActivity.this.extrasBundle);
                            LoginActivity loginActivity = LoginActivity.this;
                            loginActivity.startActivity(loginActivity.intent);
                        }
                    });
                    // "Already Activated" and "No" both just close the dialog. Only "Yes" moves to
                    // PrivacyStatementActivity.
                    builder.setNeutralButton(str3, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(str2, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }
        this.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.pingServer();
            }
        });
        languageRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.pingServer();
            }
        });
        String forgotPasswordText = !usernameLabel.isEmpty() ? usernameLabel : "Forgot Password";
        this.errorLabel.setText(forgotPasswordText);
        // The district name is captured once in onCreate. Later changes to DISTRICTNAME do not
        // reach the forgot-password screen until the activity is recreated.
        final String str5 = districtNameFromPreferences;
        this.errorLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A district-provided forgot-password URL opens in the external browser after
                // confirmation. Otherwise the in-app ForgotPasswordUserEmail flow is used.
                if (LoginActivity.this.forgotPasswordUrl.length() > 0) {
                    // "Yes" is bound to the negative slot and "No" to the positive slot. Only
                    // "Yes" launches the browser.
                    new AlertDialog.Builder(LoginActivity.this).setTitle("ParentVUE").setMessage("Forgot password link will open in external browser. Continue?").setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Failures to start the browser, such as no app handling the URL,
                                // are swallowed, and the dialog simply closes.
                                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(LoginActivity.this.forgotPasswordUrl));
                                LoginActivity.this.startActivity(browserIntent);
                            } catch (Exception e2) {
                            }
                        }
                    }).setPositiveButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                    return;
                }
                LoginActivity loginActivity = LoginActivity.this;
                loginActivity.intent = new Intent(loginActivity, ForgotPasswordUserEmail.class);
                LoginActivity.this.extrasBundle = new Bundle();
                LoginActivity.this.extrasBundle.putString("DistrictName", str5);
                LoginActivity.this.extrasBundle.putString("urlstring", LoginActivity.this.preferences.getString("URL", ""));
                LoginActivity.this.intent.putExtras(LoginActivity.this.extrasBundle);
                LoginActivity loginActivity2 = LoginActivity.this;
                loginActivity2.startActivity(loginActivity2.intent);
            }
        });

    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed before super.onDestroy so it does not outlive the
        // window it is attached to.
        AppUtils.dismissDialog(this.progressDialog);
        super.onDestroy();
        // The server logout is skipped when loggingOut is set, so a logout already in progress is
        // not repeated.
        if (!this.loggingOut) {
            logoutFromServer();
        }
    }

    @Override
    protected void onPause() {
        // The receiver is unregistered while paused, so token broadcasts only update deviceToken
        // in the foreground. onResume registers it again.
        BroadcastManager.getInstance(this).unregisterReceiver(this.broadcastReceiver);
        // Cleared to match the unregister above, so the registration state stays consistent with
        // onResume.
        this.receiverRegistered = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The licence check is repeated on every resume, not only at creation.
        if (AppUtils.checkLicense(true)) {
            this.wsConnection.removeKeyVersion();
        }
        registerLoginReceiver();
        // This runs on every resume, including the first one after onCreate.
        logoutFromServer();
    }

    public void loadDistrict(final String districtText) {
        this.districtStatusText.setText(districtText);
        this.selectedDistrictName = districtText;
        // The dialog is indeterminate and not cancelable (true, false), so the user cannot
        // interact until the background thread dismisses it.
        this.progressDialog = ProgressDialog.show(this, this.loadingMessage, "", true, false);
        this.progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < LoginActivity.this.districtEntries.size(); i++) {
                    Language language = (Language) LoginActivity.this.districtEntries.get(i);
                    // The first entry whose name is a prefix of districtText wins, so list order
                    // matters when one name begins another. If nothing matches,
                    // selectedDistrictCode keeps its earlier value.
                    if (districtText.startsWith(language.getName())) {
                        LoginActivity.this.selectedDistrictCode = language.getCode().toString();
                        LoginActivity.this.selectedDistrictName = districtText;
                        LoginActivity loginActivity = LoginActivity.this;
                        loginActivity.languageCode = loginActivity.selectedDistrictCode;
                        break;
                    }
                }
                LoginActivity loginActivity2 = LoginActivity.this;
                // Java string concatenation turns a null selectedDistrictCode into the text
                // "null", not an empty string.
                loginActivity2.pendingUrlValue = loginActivity2.wsConnection.getSupportedLanguages("", "", "" + LoginActivity.this.selectedDistrictCode, LoginActivity.this.preferences.getString("URL", ""));
                // pendingUrlValue is assigned before the message is sent, so the handler for
                // message 0 can read the result.
                LoginActivity.this.childListReadyHandler.sendEmptyMessage(0);
                AppUtils.dismissDialog(LoginActivity.this.progressDialog);
            }
        }).start();
    }

    /**
     * Thin pass-through to AppUtils.upsertAccount. Callers pass date, time, absent count, present
     * count, code and note, in that order.
     */
    public void saveDistrictSettings(String districtLabel, String val, int absentCount, int schedIndex, String abcode, String teacher) {
        AppUtils.upsertAccount(this, districtLabel, val, absentCount, schedIndex, abcode, teacher);
    }

}
