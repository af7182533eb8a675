package com.JallaVex.ParentVUE;

import app.broadcast.LoginConfig;
import schedule.DatabaseHelper;
import app.schedule.DayRecord;
import schedule.ResourceHelper;
import app.schedule.XmlResponseParser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.JallaVex.Ws.WsConnection;
import java.util.List;

/**
 * Android creates activities through their no-argument constructor, so any constructor that
 * assigns the blank finals below must be that one.
 */
public class LoginActivity extends Activity 
{
	ProgressDialog progressDialog;
	WsConnection wsConnection;
	LoginConfig districtListResult;
	ResourceHelper resources;
	private BroadcastReceiver broadcastReceiver;
	XmlResponseParser xmlParser;

	SharedPreferences preferences;
	/**
	 * Edits made through a SharedPreferences.Editor are not stored until commit() or apply() is
	 * called on it, so changes held here stay pending until then.
	 */
	SharedPreferences.Editor preferencesEditor;
	/**
	 * Each of these starts as null until assigned.
	 */
	DayRecord districtInfo,accountOne,accountTwo;
	private String logoutResult;
	private String authToken;
	String serverUrl;
	String secondServerUrl;
	/**
	 * These are boxed Booleans, so they start as null rather than false, and testing one in a
	 * condition before it is assigned throws NullPointerException.
	 */
	Boolean serverStatus;
	Boolean securityStatus;
	Boolean samlStatus;
	Bundle extrasBundle;
	String textA0,textA1,textA2,textA3,textA4,textA5,textA6;
	String textB0,textB1,textB2,textB3,textB4,textB5,textB6;
	String textC0,textC1,textC2,textC3,textC4,textC5,textC6;
	String textD0,textD1,textD2,textD3,textD4,textD5,textD6;
	String textE0,textE1,textE2,textE3,textE4,textE5,textE6;
	String textF0,textF1,textF2,textF3,textF4,textF5,textF6;
	String textG0,textG1,textG2,textG3,textG4,textG5,textG6;
	String textH0,textH1,textH2,textH3,textH4,textH5,textH6;
	String textI0,textI1,textI2,textI3,textI4,textI5,textI6;
	String textJ0,textJ1,textJ2,textJ3,textJ4,textJ5,textJ6;
	String textK0,textK1,textK2,textK3,textK4,textK5,textK6;
	String textL0,textL1,textL2,textL3,textL4,textL5,textL6;
	String textM0,textM1,textM2,textM3,textM4,textM5,textM6;
	String textN0,textN1,textN2,textN3,textN4,textN5,textN6;
	String textO0,textO1,textO2,textO3,textO4,textO5,textO6;
	String textP0,textP1,textP2,textP3,textP4,textP5,textP6;
	String textQ0,textQ1,textQ2,textQ3,textQ4,textQ5,textQ6;
	String textR0,textR1,textR2,textR3,textR4,textR5,textR6;
	String textS0,textS1,textS2,textS3,textS4,textS5,textS6;
	String textT0,textT1,textT2,textT3,textT4,textT5,textT6;
	String textU0,textU1,textU2,textU3,textU4,textU5,textU6;
	String textV0,textV1,textV2,textV3,textV4,textV5,textV6;
	String textW0,textW1,textW2,textW3,textW4,textW5;
	String textX0,textX1,textX2,textX3,textX4,textX5;
	String textY0,textY1,textY2,textY3,textY4,textY5,textY6;
	String textZ0,textZ1,textZ2,textZ3,textZ4,textZ5,textZ6;
	String textA0b,textA1b,textA2b,textA3b,textA4b,textA5b,textA6b;
	String textB0b,activationHint,textB2b,textB3b,textB4b,textB5b,textB6b;
	String textC0b,textC1b,textC2b,textC3b,textC4b,textC5b,textC6b;
	String textD0b,textD1b,textD2b,textD3b,textD4b,textD5b,textD6b;
	String textE0b,textE1b,textE2b,textE3b,textE4b,textE5b,textE6b;
	String textF0b,textF1b,textF2b,textF3b,textF4b,textF5b,textF6b;
	String textG0b,textG1b,textG2b,textG3b,textG4b,textG5b,textG6b;
	String textH0b,textH1b,textH2b,textH3b,textH4b,textH5b,textH6b;
	String textI0b,textI1b,textI2b,textI3b,textI4b,textI5b,textI6b;
	String textJ0b,textJ1b,textJ2b,textJ3b,textJ4b,textJ5b,textJ6b;
	String textK0b,textK1b,textK2b,textK3b,textK4b,textK5b,textK6b;
	String textL0b,textL1b,textL2b,textL3b,textL4b,textL5b,textL6b;
	String textM0b,textM1b,textM2b,textM3b,textM4b,textM5b,textM6b;
	String textN0b,textN1b,textN2b,textN3b,textN4b,textN5b,textN6b;
	String textO0b,textO1b,textO2b,textO3b,textO4b,textO5b,textO6b;
	String textP0b,textP1b,textP2b,textP3b,textP4b,textP5b,textP6b;
	String textQ0b,textQ1b,textQ2b,textQ3b,textQ4b,textQ5b,textQ6b;
	String textR0b,textR1b,textR2b,textR3b,textR4b,textR5b,textR6b;
	String textS0b,textS1b,textS2b,textS3b,textS4b,textS5b,textS6b;
	String textT0b,textT1b,textT2b,textT3b,textT4b,textT5b,textT6b;
	String textU0b,textU1b,textU2b,textU3b,textU4b,textU5b,textU6b;
	String textV0b,textV1b,textV2b,textV3b,textV4b,textV5b,textV6b;
	String textW0b,textW1b,textW2b,textW3b,textW4b,textW5b,textW6b;
	String textX0b,textX1b,textX2b,textX3b,textX4b,textX5b,textX6b;
	String textY0b,textY1b,textY2b,textY3b,textY4b,textY5b,textY6b;
	String textZ0b,textZ1b,textZ2b,textZ3b,textZ4b,textZ5b,textZ6b;
	String activationLabel,loginLabel,logoutLabel,passwordKey; 
	String logoutSettingsKey,savedPasswordKey,clearLabel, cancelLabel;
	String saveLabel,logoutMessage,passwordPromptMessage,logoutErrorMessage;
	String loadingMessage,confirmationMessage,confirmationTitle,districtErrorMessage;
	String accountCreatedMessage,blankUsernameMessage,blankPasswordMessage,districtName,errorMessage,langCode;
	String savedServerUrl;
	String forgotPassword_url;
	String savedUserName;
	String savedPasswordHint;
	String savedLoginHint;
	String savedDistrictUrl;
	String savedDistrictName,languageCode;
	ImageView imageView ;
	String districtCode;
	EditText userNameField;
	EditText passwordField;
	TextView districtNameText ;
	TextView urlText;
	TextView activationLink,saveLink;
	TextView languageLabel,districtStatusText;
	TextView errorLabel;
	CheckBox rememberCheckBox;
	/**
	 * This raw List returns elements as Object, so reads need casts that the compiler does not
	 * check.
	 */
	List districtList;
	Intent intent ;
	CheckBox autoLoginCheckBox;
	RelativeLayout  forgotPasswordContainer;
	ImageButton aboutButton,clearUserButton;
	private boolean receiverRegistered;
	DatabaseHelper databaseHelper;
	DatabaseHelper db;
	// Blank finals below are assigned in the constructor.
	final int loginMode;
	final int requestCode;
	private final int resultCode;
	private final int successCode;
	private final int failureCode;
	private final int errorCode;
	private final int timeoutCode;
	/**
	 * Every Handler here is null until assigned, so posting to one first throws
	 * NullPointerException.
	 */
	Handler handler,childListHandler,forgotPasswordHandler,loginHandler,logoutHandler,districtHandler;
	Handler languageHandler,activationHandler, firstChildListHandler,childListReadyHandler;
	private boolean loggingOut;
	SharedPreferences languagePrefs;	
	/**
	 * The same rule holds for this editor: nothing written through it is stored until commit() or
	 * apply() runs.
	 */
	SharedPreferences.Editor languageEditor;
	/**
	 * This is also a raw List, so wrong element types only fail when an element is cast.
	 */
	List children ;
	String progressMessage;
	List districtEntries;
	/**
	 * Starts at 0 until assigned.
	 */
	int retryCount;
	RecyclerView districtRecyclerView;
	/**
	 * Starts at 0 until assigned.
	 */
	int accountSwitchStep;
	boolean activationPending;
}
