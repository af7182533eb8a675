/*
 * Shows one class-website post: its topic, its HTML body, the student header and the first
 * attached file. The post is read from AppUtils.getClassPost(), so the screen that opens this
 * activity must store it first. The body is read from the local file the SAX handler saved and
 * loaded into the WebView. Tapping the document button builds a parameter XML and runs the
 * download on a worker thread, which stores the reply in responseXml and signals responseHandler.
 * The handler then parses the reply on the main thread and opens the saved file in another app.
 * responseXml and progressDialog are the state shared between the click, the worker thread and the
 * handler.
 */
package com.Fendanix.Modules.ClassWebSites;

import model.ClassPost;
import model.ClassWebSiteFilesListing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.schedule.AppUtils;
import app.schedule.XmlResponseParser;

import com.JallaVex.ParentVUE.NavigationActivity;
import com.JallaVex.ParentVUE.StudentListActivity;
import com.JallaVex.Ws.WsConnection;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ClassWebSiteDetailsActivity extends Activity
{
	String username;
	String password;
	String urlString;
	ProgressDialog progressDialog;
	String loadingText;
	public String studentName;
	public String permId;
	public String gender;
	public String grade;

	Bundle extras;

	TextView childNameView;
	TextView gradeView;
	TextView orgzNameView;
	TextView titleView;
	ImageView photoView;
	Button backButton;
	Button studentListButton;
	Intent intent;
	Button documentButton;
	TextView topicView;
	TextView fileNameView;

	WsConnection connection;
	String responseXml;

	ClassPost postDetails;

	XmlResponseParser xmlService = new XmlResponseParser();

	/**
	 * Reads the whole file one character at a time into a string and shows it as HTML in
	 * post_web_view. Any exception, such as a null path for a post with no saved content or a
	 * missing file, is only printed and leaves the WebView empty. The method returns true in every
	 * case.
	 */
	boolean loadHtmlFile(String fileName) 
	{
		BufferedReader in = null;
		try
		{
			File fl = new File(fileName);
			FileReader inputStreamReader = new FileReader(fl);
			in = new BufferedReader(inputStreamReader);
			String response = "";
			while (true)
			{
				int ch= in.read();
				if(ch == -1)
				{
					break;
				}
				response += (char)ch;
			}

			WebView view = (WebView) findViewById(ResourceIds.post_web_view);
			// The body is passed as a string with an empty base URL rather than loaded as a file
			// URL.
			view.loadDataWithBaseURL("", response, "text/html", "UTF-8", "");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// in is still null if opening the file failed, so only a reader that was actually
			// created gets closed.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.class_website_details);
		connection=new WsConnection(this);

		titleView = (TextView) findViewById(ResourceIds.title_text);
		childNameView = (TextView) findViewById(ResourceIds.child_name_text);
		gradeView = (TextView) findViewById(ResourceIds.grade_text);
		orgzNameView = (TextView) findViewById(ResourceIds.orgz_name_text);
		photoView =  (ImageView) findViewById(ResourceIds.photo_image);
		backButton = (Button) findViewById(ResourceIds.back_button);
		studentListButton = (Button) findViewById(ResourceIds.home_button);
		topicView = (TextView) findViewById(ResourceIds.topic_text);
		fileNameView = (TextView) findViewById(ResourceIds.file_name_text);
		documentButton = (Button) findViewById(ResourceIds.document_button);

		// The post comes from shared AppUtils state, not from the intent, and the lines below
		// dereference it without a null check.
		postDetails = AppUtils.getClassPost();
		
		topicView.setText(postDetails.topic);

		// filePath is set only when the handler saved the post content, so a post without content
		// leaves the view empty here.
		loadHtmlFile(postDetails.filePath);

		// Only the first attachment is shown and downloaded, and later entries are ignored. The
		// hidden views are INVISIBLE, so they still take up their layout
		// space.
		if (postDetails.files.size() > 0)
		{
			documentButton.setVisibility(View.VISIBLE);
			fileNameView.setVisibility(View.VISIBLE);
			ClassWebSiteFilesListing file = (ClassWebSiteFilesListing) postDetails.files.get(0);
			fileNameView.setText(file.fileName);
		}
		else
		{
			documentButton.setVisibility(View.INVISIBLE);
			fileNameView.setVisibility(View.INVISIBLE);
		}
		
		// Labels come from the "MY_LANGUAGE" preferences, and the English default is used for any
		// key that is missing.
		SharedPreferences settings = getSharedPreferences("MY_LANGUAGE", MODE_PRIVATE);

		String tlabel = settings.getString("NavClassWebSitePostDetails","Details");
		String glabel = settings.getString("GBGrade","Grade");
		String clabel = settings.getString("NavClassWebsites","Class Websites");
		String homelabel = settings.getString("Home","Home");

		String nlabel = settings.getString("MyName","Name");
		String plabel = settings.getString("iOS_PermID","PermID");
		String alabel = settings.getString("iOS_Gender","Gender");
		loadingText = settings.getString("iOS_LoadingPleaseWait", "Loading... Please Wait");
		
		titleView.setText(tlabel);
		gradeView.setText(glabel);
		backButton.setText(clabel);
		studentListButton.setText(homelabel);

		// These public fields hold label strings, not the student's own values.
		studentName = nlabel;
		permId = plabel;
		gender = alabel;
		grade = glabel;
		
		// extras must be present: every value below is read from it, and the same bundle is
		// forwarded to NavigationActivity and StudentListActivity.
		extras = getIntent().getExtras();
		childNameView.setText(extras.getString("ChildName"));
		// For example, the label "Grade" and the extra "7" give "Grade:7".
		gradeView.setText(grade + ":" + extras.getString("Grade"));
		orgzNameView.setText(extras.getString("OrgzName"));

		username  = extras.getString("username");
		password = extras.getString("password");
		urlString = extras.getString("urlstring");
			String imgStr = extras.getString("Image");
		
		// Image holds a Base64-encoded picture. An absent or empty value falls back to
		// default_photo, and both branches are cropped circular.
		if(imgStr!=null && !imgStr.equalsIgnoreCase(""))
		{	
			byte[] data = Base64.decode(imgStr, Base64.DEFAULT);
			Bitmap imageBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			photoView.setImageBitmap(AppUtils.getCircularBitmap(imageBitmap));
		}
		else
		{
			Bitmap imageBitmap = ((BitmapDrawable)androidx.core.content.ContextCompat.getDrawable(getBaseContext(), DrawableIds.default_photo)).getBitmap();
			photoView.setImageBitmap(AppUtils.getCircularBitmap(imageBitmap));
		}
		
		backButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		photoView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				intent = new Intent(ClassWebSiteDetailsActivity.this, NavigationActivity.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		studentListButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				intent = new Intent(ClassWebSiteDetailsActivity.this, StudentListActivity.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		documentButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				final String classId = AppUtils.getCurrentClassId();
				// The button is INVISIBLE when files is empty and so gets no clicks, which means
				// entry 0 exists here.
				final ClassWebSiteFilesListing fileDetails = (ClassWebSiteFilesListing) postDetails.files.get(0);

				// Only the topic is escaped with htmlEncode, so characters such as & or < in it
				// cannot break the XML. The IDs are inserted as they are.
				String xml = "<Parms><ChildIntID>" + extras.getInt("ChildId") + "</ChildIntID> <ClassID>" +
						classId + "</ClassID> <PostingID>" + postDetails.id + "</PostingID> <Topic>" +
						TextUtils.htmlEncode(postDetails.topic) + "</Topic> <DocumentID>" + fileDetails.documentId +
						"</DocumentID> </Parms>";

				final String soapXML = xml;

				// ProgressDialog.show already displays an indeterminate, non-cancelable dialog. It
				// stays open until responseHandler dismisses it.
				progressDialog = ProgressDialog.show(ClassWebSiteDetailsActivity.this, loadingText, "", true, false);
				progressDialog.show();
				Thread t = new Thread(new Runnable() 
				{
					@Override
					public void run() 
					{
						// The network call runs off the main thread. Its result goes into the
						// shared field before the empty message is posted, so the handler always
						// sees it.
						responseXml  = connection.getContentFileXml(username, password, urlString, soapXML);
						responseHandler.sendEmptyMessage(0);
					}
				});
				t.start();
			}
		});
	}

	/**
	 * The handler is created during field initialization on the main thread, so handleMessage runs
	 * there and can touch views. A reply without the "<ClassWebSitesFileData" marker is shown
	 * whole in an error dialog. The progress dialog is dismissed on both paths.
	 */
	Handler responseHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			if (responseXml.indexOf("<ClassWebSitesFileData") > -1)
			{
				ClassWebSiteXmlHandler handler = xmlService.parseClassWebSiteInfo(responseXml, ClassWebSiteDetailsActivity.this);
				// An empty localPath means the parser saved no file. Nothing is opened in that
				// case, but the dialog still closes below.
				if (handler.filesListing.localPath.length() > 0)
				{
					// Reset the VM policy so the file can be handed to another app
					StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
					StrictMode.setVmPolicy(builder.build());

					String fileName = handler.filesListing.localPath;
					File file = new File(fileName);
					MimeTypeMap map = MimeTypeMap.getSingleton();
					String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
					String type = map.getMimeTypeFromExtension(ext);

					if (type == null)
						type = "*/*";

					try
					{
						// ACTION_VIEW asks another app to open the file. If no app can,
						// startActivity throws and the alert below is shown.
						Intent intent = new Intent(Intent.ACTION_VIEW);

						Uri data;
						// From API 24 on the file is shared through the FileProvider with authority
						// "<package>.provider". That provider must be declared with a path
						// covering this file, or getUriForFile throws and the catch below runs.
						if (android.os.Build.VERSION.SDK_INT >= 24)
							data = FileProvider.getUriForFile(getApplicationContext(), getPackageName() +".provider", file);
						else
							data = Uri.fromFile(file);

						intent.setDataAndType(data, type);

						startActivity(intent);
					}
					catch (Exception exp)
					{
						AlertDialog.Builder builder1 = new AlertDialog.Builder(ClassWebSiteDetailsActivity.this);
						builder1.setTitle("Error");
						builder1.setMessage("No program or app found to open attached file");
						builder1.setPositiveButton("Ok",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int id)
									{
										dialog.cancel();
									}
								});

						AlertDialog alert11 = builder1.create();
						alert11.show();
					}

				}
			}
			else
			{
				AppUtils.showErrorDialog(responseXml, ClassWebSiteDetailsActivity.this);
			}
			progressDialog.dismiss();
		}
	};
}
