/*
 * Lets the user pick mail recipients from several directories and adds them to the To, CC or BCC
 * list of the message object returned by AppUtils.getComposeMessage(). The directories are
 * teachers by class, counselor, student groups, school staff, a paged student search and contact
 * groups. onCreate reads the credentials and the target list number from the launching intent,
 * then requests the organization list; when it arrives the handler picks a school and calls
 * selectDefaultMode, which loads the first directory the mail settings allow. Each web-service
 * loader shows a progress dialog and calls the service on a new thread, stores the raw XML in a
 * response field and posts a message code to responseHandler. On the UI thread the handler
 * dismisses that dialog, parses the XML and installs a RecipientAdapter on the list view. The mode
 * fields hold each directory's position in the title menu, and selectedMode is compared against
 * them to decide what the school picker, Add All and the menu do.
 */
package com.Fendanix.Modules.SynergyMail;

import mail.ContactGroup;
import mail.Counselor;
import mail.DirectoryParser;
import mail.GroupInfoList;
import mail.ListItemView;
import mail.MailMessage;
import mail.MailRecipient;
import mail.OrgEntry;
import mail.OrgStaffMember;
import mail.OrganizationList;
import mail.RecipientAdapter;
import mail.StudentGroup;
import mail.StudentInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.JallaVex.Ws.WsConnection;

import app.schedule.AppUtils;
import app.schedule.ScheduleParser;
import app.schedule.SettingsState;
import app.schedule.TermInfo;
import app.schedule.XmlResponseParser;

import app.logging.Logger;

import menu.ActionMenu;
import menu.OptionItem;

import schedule.ClassEntry;
import schedule.ClassSection;

import resources.LayoutIds;
import resources.ResourceIds;
import resources.StringKeys;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SynergyMailSearchActivity extends Activity {
	/**
	 * Raw XML replies, one per request kind; each is written by a worker thread just before it
	 * posts the matching *_WHAT code, then read and reset to "" by responseHandler.
	 */
	String orgResponse, scheduleResponse, counselorResponse, groupResponse,staffResponse,studentResponse,contactResponse;
	WsConnection wsConnection;
	String username, password, urlString, loadingMessage;
	OrgEntry selectedOrg=null;
	/**
	 * One progress dialog per request kind, so each handler branch dismisses only the dialog its
	 * own loader opened.
	 */
	ProgressDialog scheduleDialog, counselorDialog, groupDialog, orgDialog, staffDialog, studentDialog,contactDialog;
	XmlResponseParser parser = new XmlResponseParser();
	ClassSection selectedStaff;
	/**
	 * Schools offered by the school picker; rebuilt from class sections by the schedule reply, and
	 * set from orgs (whole or narrowed to one) by loadStaff.
	 */
	List schools = new ArrayList();
	List teachers = new ArrayList();
	/**
	 * Organizations from the org-list reply; loadStaff and loadStudents look up an organizationGu
	 * here by case-insensitive name when selectedOrg has none.
	 */
	List orgs = new ArrayList();
	List sections = new ArrayList();
	Counselor counselor;
	GroupInfoList groupInfoList;
	/**
	 * Each *Mode holds that directory's position in the title menu, or -1 while unassigned, so it
	 * never equals selectedMode, which is always a menu position of 0 or more; recipientSelected
	 * is 1, 2 or 3 for To, CC or BCC.
	 */
	int selectedMode=0, recipientSelected,teacherMode = -1,counselorMode = -1, groupMode = -1,staffMode = -1, contactMode = -1;
	/**
	 * Student paging state: pageOffset is the number of records already requested, and allLoaded
	 * turns true once a page comes back shorter than pageSize.
	 */
	int pageSize = 50,pageOffset = 0;
	Boolean allLoaded=false;
	String teachersLabel, counselorsLabel,groupsLabel,staffLabel,contactsLabel;
	/**
	 * Message codes posted to responseHandler; each selects the branch that reads the matching
	 * response field.
	 */
	public static int ORG_LIST_WHAT=104, SCHEDULE_WHAT=105, COUNSELOR_WHAT=106, GROUP_WHAT=107, STAFF_WHAT=108, STUDENT_WHAT=109, CONTACT_WHAT=110;
	SettingsState userSession;
	TextView headerLabel, termLabel, schoolLabel, searchPrompt,searchLabel,toLabel,detailLabel, titleView, schoolNameView, teacherNameView;
	Button doneButton, addAllButton,searchButton;
	Spinner termSpinner, sectionSpinner,studentSpinner;
	EditText searchInput;
	/**
	 * The message being composed; every add and remove edits its To, CC or BCC list directly, and
	 * fillGrid redraws from it.
	 */
	MailMessage recipientLists;
	GridLayout gridLayout; 
	ScrollView scrollView;
	Bundle extras;
	ListView listView;
	RecipientAdapter adapter;
	List students = new ArrayList();
	RelativeLayout searchRow;
	/**
	 * Checks the mail permissions in a fixed order (teachers, counselors, groups, staff, contacts)
	 * and starts only the first allowed directory, setting its mode and selectedMode to 0. The
	 * other modes stay -1 until the title menu assigns them. If no permission is set, nothing
	 * loads. Called only from the org-list branch of the handler, so selectedOrg has been chosen
	 * if any org came back.
	 */
	private void selectDefaultMode(){
		if (AppUtils.getMailSettings().canMailTeachers){
			// The title is the user's name plus the label, for example "Ann's Teachers".
			titleView.setText(userSession.getName() + "'s " + teachersLabel);
			teacherMode = 0;
			selectedMode= 0;
			addAllButton.setVisibility(View.VISIBLE);
			loadTeacherList();
		} else if (AppUtils.getMailSettings().canMailCounselors){
			titleView.setText(userSession.getName() + "'s " + counselorsLabel);
			selectedMode= 0;
			counselorMode = 0;
			// Add All stays visible only for teachers and groups, the two directories the Add All
			// handler knows how to expand.
			addAllButton.setVisibility(View.INVISIBLE);
			loadCounselors();
		} else if (AppUtils.getMailSettings().canMailGroups){
			titleView.setText(groupsLabel);
			selectedMode= 0;
			groupMode =  0;
			addAllButton.setVisibility(View.VISIBLE);
			loadGroups();
		} else if (AppUtils.getMailSettings().canMailStaff){
			titleView.setText(staffLabel);
			selectedMode= 0;
			staffMode = 0;
			addAllButton.setVisibility(View.INVISIBLE);
			loadStaff();
		} else if (AppUtils.getMailSettings().canMailContacts){
			titleView.setText(contactsLabel);
			selectedMode= 0;
			contactMode = 0;
			addAllButton.setVisibility(View.INVISIBLE);
			loadContacts();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A window feature must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.synergyMailSearch);
        wsConnection = new WsConnection(this);
        // UI labels come from the "MY_LANGUAGE" preferences under fixed keys, and each getString
        // falls back to the English default when its key is missing.
        SharedPreferences languageSettings =  getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);
        String loadingPleaseWait = languageSettings.getString("iOS_LoadingPleaseWait","Loading... Please Wait");
        String done = languageSettings.getString("iOS_Done","Done");
        String addall = languageSettings.getString(StringKeys.mailAddAll,"Add All");
        String search = languageSettings.getString(StringKeys.mailSearch,"Search");
        String term = languageSettings.getString(StringKeys.mailTerm,"Term");
        String school = languageSettings.getString(StringKeys.mailSchool,"School");
        String to = languageSettings.getString(StringKeys.mailTo,"To");
        teachersLabel = languageSettings.getString(StringKeys.mailTeachers,"Teachers");
        counselorsLabel = languageSettings.getString(StringKeys.mailCounselor,"Counselor");
        staffLabel = languageSettings.getString(StringKeys.mailStaff,"Staff");
        groupsLabel = languageSettings.getString(StringKeys.mailGroups,"Groups");
        contactsLabel = languageSettings.getString(StringKeys.mailContactGroup,"Contact List");
        
        loadingMessage = loadingPleaseWait;
        // Recipients are added to this object in place; the done button only signals the caller to
        // refresh and carries no recipients.
        recipientLists = AppUtils.getComposeMessage();
        userSession = AppUtils.getSettingsState();
        doneButton = (Button) this.findViewById(ResourceIds.doneButton);
        addAllButton = (Button) this.findViewById(ResourceIds.addAllButton);
        headerLabel = (TextView) this.findViewById(ResourceIds.headerLabel);
        toLabel = (TextView) this.findViewById(ResourceIds.toLabel);
        searchLabel = (TextView) this.findViewById(ResourceIds.searchLabel);
        searchPrompt = (TextView) this.findViewById(ResourceIds.searchPrompt);
        titleView = (TextView) this.findViewById(ResourceIds.titleView);
        gridLayout = (GridLayout) this.findViewById(ResourceIds.recipientGrid);
        scrollView = (ScrollView) this.findViewById(ResourceIds.recipientScroll);
        scrollView.setScrollbarFadingEnabled(false);
        termLabel = (TextView) this.findViewById(ResourceIds.termLabel);
        schoolLabel = (TextView) this.findViewById(ResourceIds.schoolLabel);
        searchInput = (EditText) this.findViewById(ResourceIds.searchInput);
        searchButton = (Button) this.findViewById(ResourceIds.searchButton);
        searchRow = (RelativeLayout) this.findViewById(ResourceIds.searchRow);
        
        detailLabel = (TextView) this.findViewById(ResourceIds.detailLabel);
        // INVISIBLE keeps the view's space. GONE, used elsewhere, does not.
        searchInput.setVisibility(View.INVISIBLE);
		searchButton.setVisibility(View.INVISIBLE);
        
        schoolNameView = (TextView) this.findViewById(ResourceIds.schoolNameView);
        teacherNameView = (TextView) this.findViewById(ResourceIds.teacherNameView);
        termSpinner = (Spinner) this.findViewById(ResourceIds.termSpinner);
        sectionSpinner = (Spinner) this.findViewById(ResourceIds.sectionSpinner);
        studentSpinner = (Spinner) this.findViewById(ResourceIds.studentSpinner);
        listView = (ListView) this.findViewById(ResourceIds.recipientList);
        
        doneButton.setText(done);
		addAllButton.setText(addall);
		searchLabel.setText(search);
		termLabel.setText(term);
		schoolLabel.setText(school);
		searchButton.setText(search);
		toLabel.setText(to);
		searchPrompt.setText(search + ":");
		
        // The launching intent must carry these extras; recipientSelected decides which of the
        // three recipient lists every later add, remove and redraw uses.
        extras = getIntent().getExtras();
        username = extras.getString("username");
        password = extras.getString("password");
        urlString = extras.getString("urlstring");
        recipientSelected = extras.getInt("RecipientSelected");
        // set the height to only show the one row
        scrollView.getLayoutParams().height=130;
        scrollView.requestLayout();
		// Any value other than 1, 2 or 3 leaves the label as set above, and fillGrid and
		// addRecipient then touch no list.
		if (recipientSelected==1) {
			toLabel.setText("To");
		} else if (recipientSelected==2) {
			toLabel.setText("CC");
		} else if (recipientSelected==3) {
			toLabel.setText("BCC");
		}  
        // Starts the chain: the org-list reply selects a school and then calls selectDefaultMode,
        // which loads the first directory.
        loadOrganizations();
        
        doneButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The launching intent is sent back with a "RESULT" of "refresh" so the composer
				// knows to redraw its recipient lists.
				Intent intent = getIntent();
				intent.putExtra("RESULT", "refresh");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
        searchButton.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				// refresh student list
				pageOffset = 0;
				pageSize = 50;
				allLoaded = false;
				students = new ArrayList();
				loadStudents(searchInput.getText().toString(),pageOffset,pageSize);
			}
		});
        searchInput.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box reloads the unfiltered first page; loadStudents sends no name
				// filter for empty text.
				if (s.length() == 0) {
					// refresh student list
					pageOffset = 0;
					pageSize = 50;
					allLoaded = false;
					students = new ArrayList();
					loadStudents(searchInput.getText().toString(),pageOffset,pageSize);
				}
			}});
        searchInput.setOnKeyListener(new OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event){
				// Only the key-down half of Enter runs the search, so one press starts one
				// request; returning true consumes the key.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)){
					pageOffset = 0;
					pageSize = 50;
					allLoaded = false;
					students = new ArrayList();
					loadStudents(searchInput.getText().toString(),pageOffset,pageSize);
					return true;
				}
				return false;
			}}); 
        titleView.setOnClickListener(new OnClickListener() {public void onClick(View v) {
			// Builds the menu only from the allowed directories and reassigns each mode to its
			// menu position. For example, if only counselors and staff are allowed, counselorMode
			// becomes 0 and staffMode 1, and teacherMode stays -1.
			String teachersTitle, counselorsTitle,groupsTitle,staffTitle,contactsTitle;
			teachersTitle = userSession.getName() + "'s " + teachersLabel;
			counselorsTitle =userSession.getName() + "'s " + counselorsLabel;
			groupsTitle = groupsLabel;
			staffTitle=staffLabel;
			contactsTitle=contactsLabel;
			List directoryTypes =  new ArrayList();
			if (AppUtils.getMailSettings().canMailTeachers) directoryTypes.add(teachersTitle);
			if (AppUtils.getMailSettings().canMailCounselors) directoryTypes.add(counselorsTitle);
			if (AppUtils.getMailSettings().canMailGroups) directoryTypes.add(groupsTitle);
			if (AppUtils.getMailSettings().canMailStaff) directoryTypes.add(staffTitle);
			if (AppUtils.getMailSettings().canMailContacts) directoryTypes.add(contactsTitle);
			AppUtils.measureMaxTextWidth(SynergyMailSearchActivity.this, directoryTypes,false);
			ActionMenu actionMenu = new ActionMenu(v.getContext());
			for (int i=0;i<directoryTypes.size() ;i++) {
				actionMenu.addItem(new OptionItem(i, (String)directoryTypes.get(i)));
				String dt = (String)directoryTypes.get(i);
				// Titles are matched back to modes by case-insensitive text, so each directory's
				// mode index equals the position of its menu item.
				if(dt.equalsIgnoreCase(teachersTitle)) { teacherMode = i; } 
				else if (dt.equalsIgnoreCase(counselorsTitle)) { counselorMode = i; } 
				else if (dt.equalsIgnoreCase(groupsTitle)) { groupMode = i; } 
				else if (dt.equalsIgnoreCase(staffTitle)) staffMode = i; 
				else if (dt.equalsIgnoreCase(contactsTitle)) contactMode = i; 
			}
				actionMenu.setListener(new ActionMenu.ActionMenuListener() {
				@Override
				public void onItemSelected(ActionMenu actionMenu, int position, int identifiers) {
					OptionItem item = actionMenu.getItem(position);
					titleView.setText(item.getTitle());
					// selectedMode stores the menu position, and the branches below choose the
					// directory by comparing that position with the mode indices just assigned.
					selectedMode = position;
					if (position == teacherMode) {
						termSpinner.setVisibility(View.VISIBLE);
						studentSpinner.setVisibility(View.VISIBLE);
						schoolNameView.setVisibility(View.VISIBLE);
						teacherNameView.setVisibility(View.VISIBLE);
						addAllButton.setVisibility(View.VISIBLE);
						searchInput.setVisibility(View.GONE);
						searchButton.setVisibility(View.GONE);
						termLabel.setVisibility(View.VISIBLE);
						schoolLabel.setVisibility(View.VISIBLE);
						// hide the search row
						searchRow.setVisibility(View.INVISIBLE);
						// selectedStaff is null until a schedule reply has been handled, so the
						// label is updated only after teachers have been loaded once.
						if (selectedStaff != null)
							detailLabel.setText(selectedStaff.teacherName + " (" + selectedStaff.rangeStart + "-" + selectedStaff.rangeEnd +  ")");
						loadTeacherList();
					}else if (position == counselorMode) {
						termSpinner.setVisibility(View.INVISIBLE);
						studentSpinner.setVisibility(View.INVISIBLE);
						schoolNameView.setVisibility(View.INVISIBLE);
						teacherNameView.setVisibility(View.INVISIBLE);
						addAllButton.setVisibility(View.INVISIBLE);
						searchInput.setVisibility(View.GONE);
						searchButton.setVisibility(View.GONE);
						termLabel.setVisibility(View.VISIBLE);
						schoolLabel.setVisibility(View.VISIBLE);
						// hide the search row
						searchRow.setVisibility(View.INVISIBLE);
						// Counselor, staff and contact modes read selectedOrg.name here, so they
						// depend on a school having been selected before this menu is used.
						detailLabel.setText(selectedOrg.name);
						loadCounselors();
					} else if (position == groupMode) {
						termSpinner.setVisibility(View.VISIBLE);
						schoolNameView.setVisibility(View.VISIBLE);
						studentSpinner.setVisibility(View.INVISIBLE);
						teacherNameView.setVisibility(View.INVISIBLE);
						addAllButton.setVisibility(View.VISIBLE);
						searchInput.setVisibility(View.GONE);
						searchButton.setVisibility(View.GONE);
						termLabel.setVisibility(View.INVISIBLE);
						schoolLabel.setVisibility(View.VISIBLE);
						// hide the search row
						searchRow.setVisibility(View.INVISIBLE);
						String msg = groupsLabel;
						detailLabel.setText(msg);
						loadGroups();
					} else if (position == staffMode) {
						termSpinner.setVisibility(View.VISIBLE);
						schoolNameView.setVisibility(View.VISIBLE);
						studentSpinner.setVisibility(View.INVISIBLE);
						teacherNameView.setVisibility(View.INVISIBLE);
						addAllButton.setVisibility(View.INVISIBLE);
						// Staff and contact modes show the search box and button; a search from
						// either loads the paged student list through loadStudents.
						searchInput.setVisibility(View.VISIBLE);
						searchButton.setVisibility(View.VISIBLE);
						termLabel.setVisibility(View.INVISIBLE);
						schoolLabel.setVisibility(View.VISIBLE);
						// show the search row
						searchRow.setVisibility(View.VISIBLE);
						detailLabel.setText(selectedOrg.name);
						loadStaff();
					} else if (position == contactMode) {
						termSpinner.setVisibility(View.INVISIBLE);
						schoolNameView.setVisibility(View.INVISIBLE);
						teacherNameView.setVisibility(View.INVISIBLE);
						studentSpinner.setVisibility(View.INVISIBLE);
						addAllButton.setVisibility(View.INVISIBLE);
						searchInput.setVisibility(View.VISIBLE);
						searchButton.setVisibility(View.VISIBLE);
						termLabel.setVisibility(View.INVISIBLE);
						schoolLabel.setVisibility(View.INVISIBLE);
						// show the search row
						searchRow.setVisibility(View.VISIBLE);
						detailLabel.setText(selectedOrg.name);
						loadContacts();
					}
				}});
				actionMenu.show(v);
		}});
        schoolNameView.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
        	ActionMenu actionMenu = new ActionMenu(v.getContext());
				List orgNames = new ArrayList();
				// Menu items are added in the same order as schools, so the chosen position
				// indexes schools directly.
				if(schools!=null)
					{
					for (Iterator it = schools.iterator(); it.hasNext();) {
						OrgEntry ce = (OrgEntry)it.next();
						orgNames.add(ce.name);
						}
					AppUtils.measureMaxTextWidth(SynergyMailSearchActivity.this, orgNames,false); 
						
					int ndx = 0;
					for (Iterator it = schools.iterator(); it.hasNext();) {
						OrgEntry ce = (OrgEntry)it.next();
						actionMenu.addItem(new OptionItem(ndx++, ce.name));
						}
					actionMenu.setListener(new ActionMenu.ActionMenuListener() {
						@Override
						public void onItemSelected(ActionMenu actionMenu, int position, int identifiers) {
							OptionItem item = actionMenu.getItem(position);
							// Changing school stores the new OrgEntry; only teacher, staff and
							// group modes refresh their list, while counselor and contact modes
							// keep what they show.
							selectedOrg=(OrgEntry)schools.get(position);
							schoolNameView.setText(item.getTitle());
							// Teacher mode needs no new request: it refilters the already loaded
							// sections by school name and shows the first teacher's classes.
							if(selectedMode == teacherMode) {
								teachers = new ArrayList();
								// adjust the contents to fit the new school
								for (Iterator it = sections.iterator(); it.hasNext();) {
									ClassSection cs = (ClassSection)it.next();
									if (cs.schoolName.equalsIgnoreCase((selectedOrg.name)))
										teachers.add(cs);
									}
								
								selectedStaff = (ClassSection)teachers.get(0);
								// adjust listview
								adapter = new RecipientAdapter(SynergyMailSearchActivity.this,selectedStaff,null,null,null,null,null,selectedStaff.staffGu);
								listView.setAdapter(adapter);
								registerForContextMenu(listView);
								
							}else if(selectedMode == staffMode) {
								loadStaff();	 
							}else if(selectedMode == groupMode) {
								loadGroups();	 
							}
						}});
					actionMenu.show(v);
					}
				}});
        teacherNameView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	ActionMenu actionMenu = new ActionMenu(v.getContext());
	    			List teacherEntries = new ArrayList();
	    			// The teacher menu lists the sections filtered for the current school, in the
	    			// same order as teachers, so position indexes teachers.
	    			if(teachers!=null)
		    			{
			    			for (Iterator it = teachers.iterator(); it.hasNext();) {
			    				ClassSection ce = (ClassSection)it.next();
			    				teacherEntries.add(ce.teacherName);
			    				}
			    			AppUtils.measureMaxTextWidth(SynergyMailSearchActivity.this, teacherEntries,false); 
				    			
			    			int ndx = 0;
			    			for (Iterator it = teachers.iterator(); it.hasNext();) {
			    				ClassSection ce = (ClassSection)it.next();
			    				actionMenu.addItem(new OptionItem(ndx++, ce.teacherName));
			    				}
			    			actionMenu.setListener(new ActionMenu.ActionMenuListener() {
			    				@Override
			    				public void onItemSelected(ActionMenu actionMenu, int position, int identifiers) {
			    					OptionItem item = actionMenu.getItem(position);
			    					selectedStaff=(ClassSection)teachers.get(position);
			    					teacherNameView.setText(item.getTitle());
			    					// update details title
			    					detailLabel.setText(selectedStaff.teacherName + " (" + selectedStaff.rangeStart + "-" + selectedStaff.rangeEnd +  ")");
			    					selectedStaff=(ClassSection)teachers.get(position);
			    					
			    					// adjust the listview
			    					adapter = new RecipientAdapter(SynergyMailSearchActivity.this,selectedStaff,null,null,null,null,null,selectedStaff.staffGu);
									listView.setAdapter(adapter);
									registerForContextMenu(listView);
			    				}});
			    			actionMenu.show(v);
		    			}
			    }});
        addAllButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// In teacher mode each class of the selected teacher is added with the teacher's
            	// staffGu. Duplicates are detected by details1, which is the class name, so two
            	// classes with the same name add once.
            	if (selectedMode == teacherMode){
            		for (Iterator it = selectedStaff.classes.iterator(); it.hasNext();) {
	        			ClassEntry ce = (ClassEntry)it.next();
	        			addRecipient(ce, null,null,null,null,null,selectedStaff.staffGu);
	        		}
            	} else if (selectedMode == groupMode) {
            		for (Iterator it = groupInfoList.groups.iterator(); it.hasNext();) {
	        			StudentGroup sg = (StudentGroup)it.next();
	        			// Groups with an empty name are skipped; each added group uses its own
	        			// groupGu, so the empty GU argument is not used for them.
	        			if (sg.groupName.length()>0)
	        				addRecipient(null, null,sg,null,null,null,"");
	        		}
            	}
            }
        });
        // Draws the recipients already on the chosen list without scrolling; fillGrid also
        // replaces the one-row height set above with its own height for the row count.
        refreshRecipients(false);
        // hide the search row
        searchRow.setVisibility(View.INVISIBLE);
        if (selectedStaff != null) {
        	detailLabel.setText(selectedStaff.teacherName + " (" + selectedStaff.rangeStart + "-" + selectedStaff.rangeEnd +  ")");
        } else {
        	detailLabel.setText("");
        }
	}
	/**
	 * Redraws the grid from the list chosen by recipientSelected. When scrollToEnd is true it also
	 * scrolls down so a newly added recipient, which is appended last, is in view.
	 */
	void refreshRecipients(boolean scrollToEnd){
		if (recipientSelected==1) {
			fillGrid(gridLayout, recipientLists.toRecipients, 1);
		} else if (recipientSelected==2) {
			fillGrid(gridLayout, recipientLists.ccRecipients, 2);
		} else if (recipientSelected==3) {
			fillGrid(gridLayout, recipientLists.bccRecipients, 3);
		} 		
		if (scrollToEnd) { // scroll to end of scrollview
		    // The scroll runs 100 ms later on the view's queue, after the grid rebuilt by fillGrid
		    // has had a chance to be laid out.
		    scrollView.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		        }
		    }, 100L);
		}
	}
	/**
	 * Shows a one-button dialog; an empty title is replaced by a fixed default title, and Ok just
	 * cancels the dialog.
	 */
	void showAlert (String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  if (title.length() > 0)
		  {
		    builder.setTitle(title);
		  }
		  else
		  {
		    builder.setTitle("ParentVUE");
		  }
		  builder.setMessage(msg);
		  builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		   {
		     public void onClick(DialogInterface dialog, int which)
		     {
		       dialog.cancel();
		     }
		   });
		   AlertDialog alert = builder.create();
		   alert.show();
	}
	/**
	 * The Handler is created with the activity object, so it is bound to the main thread's looper.
	 * That lets each branch dismiss dialogs and set adapters even though the replies come from
	 * worker threads.
	 */
	Handler responseHandler = new Handler()
	{
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			
			// Each branch needs both the matching message code and a non-null response, so a code
			// whose response field was never written is ignored.
			if ((orgResponse != null) && (msg.what==SynergyMailSearchActivity.ORG_LIST_WHAT))
			{
				Logger.log(orgResponse);
				// dismiss progress dialog
				orgDialog.dismiss ();
				
				// check the response for errors
				if (orgResponse.contains("<OrganizationList")) {
					
					OrganizationList ol = parser.parseOrganizationList(orgResponse);
					orgs = ol.getOrganizations();
					if (orgs.size()>0){
						// default to user selection, if available
						if (userSession.getCodeText() != null){
							for (Iterator it = orgs.iterator(); it.hasNext();) {
		        				OrgEntry oe = (OrgEntry)it.next();
		        				if (oe.name.equalsIgnoreCase(userSession.getCodeText())) {
		        					selectedOrg = oe;
		        					schoolNameView.setText(oe.name);
		        					break;
		        				}
		        			}
							if (selectedOrg == null) {
								selectedOrg = (OrgEntry)orgs.get(0);
								schoolNameView.setText(selectedOrg.name);
							}
						} else {
							// default to first org in list
							selectedOrg = (OrgEntry)orgs.get(0);
							schoolNameView.setText(selectedOrg.name);
						}
					}
					// selectDefaultMode runs even when the org list is empty, in which case
					// selectedOrg stays as it was.
					selectDefaultMode();
					
				} else if (orgResponse.contains("<Exception>The operation timed out")) {
					showAlert("","The Network is unavailable.");
				} else if ((orgResponse.contains("<Exception>")) && (orgResponse.contains("position:START_TAG <html>"))) {
					showAlert("","School District Server is not available.");
				} else if (orgResponse.contains("<RT_ERROR")) {
					// Skips the 14 characters of "ERROR_MESSAGE=" plus the opening quote, and ends
					// one character before the first '>', dropping the closing quote. For example,
					// in <RT_ERROR ERROR_MESSAGE="Bad login"> the result is Bad login; this relies
					// on the first '>' in the reply closing that element.
					String errorMessage = orgResponse.substring(orgResponse.indexOf("ERROR_MESSAGE=")+15,orgResponse.indexOf(">")-1);
					showAlert("",errorMessage);
				}
				// Reset to "" rather than null, so a repeated code would pass the null test but
				// match no reply tag.
				orgResponse="";
			} else if ((scheduleResponse != null) && (msg.what==SynergyMailSearchActivity.SCHEDULE_WHAT))
			{
				scheduleDialog.dismiss ();
				if (scheduleResponse.contains("<StudentClassScheduleForAllTerms")) {
					// The schedule reply is parsed twice: once into class sections and once into a
					// schedule whose term list supplies each school's organizationGu.
					sections = parser.parseClassSections(scheduleResponse);
					ScheduleParser sp = parser.parseSchedule(scheduleResponse);
					List terms = sp.getTermLists();
					if(sections.size()>0){
						// collect the schools
						schools = new ArrayList();
						// Builds a list of distinct schools from the sections by case-insensitive
						// name. For example, sections from "North HS", "north hs" and "East MS"
						// give two entries, named as first seen.
						for (Iterator it = sections.iterator(); it.hasNext();) {
		    				ClassSection cs = (ClassSection)it.next();
		    				boolean alreadyInList = false;
		    				for (Iterator itt = schools.iterator(); itt.hasNext();) {
		    					OrgEntry oe = (OrgEntry)itt.next();
		    					if (oe.name.equalsIgnoreCase(cs.schoolName)) { alreadyInList = true; }
		    				}
		    				if (!alreadyInList) {
		    					OrgEntry oe = new OrgEntry();
		    					oe.name = cs.schoolName;
		    					for (Iterator itt = terms.iterator(); itt.hasNext();) {
		        					TermInfo ti = (TermInfo)itt.next();
		        					// The organizationGu comes from the first term with the same
		        					// school name; if none matches it is left as OrgEntry sets it,
		        					// and loadStaff and loadStudents then try the orgs list.
		        					if (oe.name.equalsIgnoreCase(ti.getSchoolName())) { oe.organizationGu = ti.getOrgYearGU(); break; }
		        				}
		    					oe.isDefault = true;
		    					oe.isSelected = true;
		    					schools.add(oe);
		    				}
		    			}
		    			// After a schedule load the first school is selected and teachers is
		    			// refiltered to it, the same way the school picker does.
		    			if(schools.size()>0){
		    				selectedOrg=(OrgEntry)schools.get(0);
		    				schoolNameView.setText(selectedOrg.name);
		    				teachers = new ArrayList();
		    				// adjust the contents to fit the new school
		    				for (Iterator it = sections.iterator(); it.hasNext();) {
		    					ClassSection cs = (ClassSection)it.next();
		    					if (cs.schoolName.equalsIgnoreCase((selectedOrg.name)))
		    						teachers.add(cs);
		    					}
		    			}	
		    			// The first teacher of the selected school is preselected; teachers must
		    			// not be empty.
		    			selectedStaff=(ClassSection)teachers.get(0);
		    			// adjust the listview
		    			adapter = new RecipientAdapter(SynergyMailSearchActivity.this,selectedStaff,null,null,null,null,null,selectedStaff.staffGu);
						listView.setAdapter(adapter);
						registerForContextMenu(listView);
						teacherNameView.setText(selectedStaff.teacherName);
	    			}
					
				} else if (scheduleResponse.contains("<Exception>The operation timed out")) {
					showAlert("","The Network is unavailable.");
				} else if ((scheduleResponse.contains("<Exception>")) && (scheduleResponse.contains("position:START_TAG <html>"))) {
					showAlert("","School District Server is not available.");
				} else if (scheduleResponse.contains("<RT_ERROR")) {
					String errorMessage = scheduleResponse.substring(scheduleResponse.indexOf("ERROR_MESSAGE=")+15,scheduleResponse.indexOf(">")-1);
					showAlert("",errorMessage);
				}
				scheduleResponse="";
			} else if ((counselorResponse != null) && (msg.what==SynergyMailSearchActivity.COUNSELOR_WHAT))
			{
				counselorDialog.dismiss ();
				if (counselorResponse.contains("<StudentCounselorDatas")) {
					DirectoryParser dp = parser.parseDirectory(counselorResponse);
	    			counselor = dp.getCounselor();
	    			// An empty formattedName means no counselor was returned, and the adapter is
	    			// then given no counselor at all.
	    			if (counselor.formattedName.length()>0) {
	    				adapter = new RecipientAdapter(SynergyMailSearchActivity.this,null,counselor,null,null,null,null,"");
						
	    			} else {
	    				adapter = new RecipientAdapter(SynergyMailSearchActivity.this,null,null,null,null,null,null,"");
	    			}
    				listView.setAdapter(adapter);
					registerForContextMenu(listView);
					
				} else if (counselorResponse.contains("<Exception>The operation timed out")) {
					showAlert("","The Network is unavailable.");
				} else if ((counselorResponse.contains("<Exception>")) && (counselorResponse.contains("position:START_TAG <html>"))) {
					showAlert("","School District Server is not available.");
				} else if (counselorResponse.contains("<RT_ERROR")) {
					String errorMessage = counselorResponse.substring(counselorResponse.indexOf("ERROR_MESSAGE=")+15,counselorResponse.indexOf(">")-1);
					showAlert("",errorMessage);
				}
				counselorResponse = "";
			} else if ((groupResponse != null) && (msg.what==SynergyMailSearchActivity.GROUP_WHAT))
			{
				groupDialog.dismiss ();
				if (groupResponse.contains("<StudentGroupInfoDatas")) {
					DirectoryParser dp = parser.parseDirectory(groupResponse);
					groupInfoList = dp.getGroupInfo();
					adapter = new RecipientAdapter(SynergyMailSearchActivity.this,null,null,groupInfoList,null,null,null,"");
					listView.setAdapter(adapter);
					registerForContextMenu(listView);
				} else if (groupResponse.contains("<Exception>The operation timed out")) {
					showAlert("","The Network is unavailable.");
				} else if ((groupResponse.contains("<Exception>"))&& (groupResponse.contains("position:START_TAG <html>"))) {
					showAlert("","School District Server is not available.");
				} else if (groupResponse.contains("<RT_ERROR")) {
					String errorMessage = groupResponse.substring(groupResponse.indexOf("ERROR_MESSAGE=")+15,groupResponse.indexOf(">")-1);
					showAlert("",errorMessage);
				}
				groupResponse="";
			}  else if ((staffResponse != null) && (msg.what==SynergyMailSearchActivity.STAFF_WHAT))
			{
				staffDialog.dismiss ();
				if (staffResponse.contains("<OrganizationStaffList")) {
					DirectoryParser dp = parser.parseDirectory(staffResponse);
					List staff = dp.getStaff();
					adapter = new RecipientAdapter(SynergyMailSearchActivity.this,null,null,null,staff,null,null,"");
					listView.setAdapter(adapter);
					registerForContextMenu(listView);
				} else if (staffResponse.contains("<Exception>The operation timed out")) {
					showAlert("","The Network is unavailable.");
				} else if ((staffResponse.contains("<Exception>")) && (staffResponse.contains("position:START_TAG <html>"))) {
					showAlert("","School District Server is not available.");
				} else if (staffResponse.contains("<RT_ERROR")) {
					String errorMessage = staffResponse.substring(staffResponse.indexOf("ERROR_MESSAGE=")+15,staffResponse.indexOf(">")-1);
					showAlert("",errorMessage);
				}
				staffResponse="";
			}  else if ((studentResponse != null) && (msg.what==SynergyMailSearchActivity.STUDENT_WHAT))
			{
				studentDialog.dismiss ();
				if (studentResponse.contains("<OrganizationStudentList")) {
					DirectoryParser dp = parser.parseDirectory(studentResponse);
					// Each reply is one page: allLoaded is set when a page is shorter than
					// pageSize, so a page of 37 with pageSize 50 stops loadMoreStudents from
					// asking again.
					List newStudents = dp.getRecipients();
					if (newStudents.size()<pageSize) allLoaded = true;
					students.addAll(newStudents);
					// For the first page (offset 0) a new adapter is built over the students list;
					// later pages were appended to that same list, so notifying the existing
					// adapter is enough.
					if (students.size()>=0 && pageOffset == 0)
					{
						adapter = new RecipientAdapter(SynergyMailSearchActivity.this,null,null,null,null,students,null,"");
						listView.setAdapter(adapter);
						registerForContextMenu(listView);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if (studentResponse.contains("<Exception>The operation timed out")) {
					showAlert("","The Network is unavailable.");
				} else if ((studentResponse.contains("<Exception>")) && (studentResponse.contains("position:START_TAG <html>"))) {
					showAlert("","School District Server is not available.");
				} else if (studentResponse.contains("<RT_ERROR")) {
					String errorMessage = studentResponse.substring(studentResponse.indexOf("ERROR_MESSAGE=")+15,studentResponse.indexOf(">")-1);
					showAlert("",errorMessage);
				}
				studentResponse="";
			} else if ((contactResponse != null) && (msg.what==SynergyMailSearchActivity.CONTACT_WHAT))
			{
				contactDialog.dismiss ();
				// The test uses a prefix of the tag name, so any tag that starts with these
				// characters counts as a contact-group reply.
				if (contactResponse.contains("<ContactGroupLis")) {
					DirectoryParser dp = parser.parseDirectory(contactResponse);
					List contactGroups = dp.getContactGroups();
					adapter = new RecipientAdapter(SynergyMailSearchActivity.this,null,null,null,null,null,contactGroups,"");
					listView.setAdapter(adapter);
					registerForContextMenu(listView);
				} else if (contactResponse.contains("<Exception>The operation timed out")) {
					showAlert("","The Network is unavailable.");
				} else if ((contactResponse.contains("<Exception>")) && (contactResponse.contains("position:START_TAG <html>"))) {
					showAlert("","School District Server is not available.");
				} else if (contactResponse.contains("<RT_ERROR")) {
					String errorMessage = contactResponse.substring(contactResponse.indexOf("ERROR_MESSAGE=")+15,contactResponse.indexOf(">")-1);
					showAlert("",errorMessage);
				}
				contactResponse="";
			}

		}
	};
	/**
	 * Like the other loaders, it copies the credentials into finals for the worker thread, shows a
	 * progress dialog with cancelable set to false, and posts SCHEDULE_WHAT once the reply is
	 * stored.
	 */
	void loadTeacherList()
	{
		final String user = username;
		final String pass = password;
		final String url = urlString;
		extras = getIntent().getExtras();
		scheduleDialog = ProgressDialog.show(SynergyMailSearchActivity.this, loadingMessage, "", true, false);
		scheduleDialog.show ();
		
		final Runnable runnable =  new Runnable(){
			public void run(){
				String webServiceMethod = "SynergyMailGetTeacherAndClassList";
				// Every request identifies the child by the session's index value; only the
				// wrapper elements and the service method differ between loaders.
				String webServiceParam = "<Parms><ChildIntID>" + userSession.getIndexValue() + "</ChildIntID></Parms>";
				
				scheduleResponse = wsConnection.callWebService(user,pass,url,webServiceParam,"true",webServiceMethod);
				responseHandler.sendEmptyMessage(SCHEDULE_WHAT);
			}
		};
		Thread thread = new Thread(runnable); 
		thread.start();
	}
	void loadContacts()
	{
		final String user = username;
		final String pass = password;
		final String url = urlString;
		extras = getIntent().getExtras();
		contactDialog = ProgressDialog.show(SynergyMailSearchActivity.this, loadingMessage, "", true, false);
		contactDialog.show ();
		
		final Runnable runnable =  new Runnable(){
			public void run(){
				String webServiceMethod = "SynergyMailGetContactsList";
				// PrivateOnly is always sent as false.
				String webServiceParam = "<Parms><ChildIntID>" + userSession.getIndexValue() + "</ChildIntID><PrivateOnly>false</PrivateOnly></Parms>";
				
				contactResponse = wsConnection.callWebService(user,pass,url,webServiceParam,"true",webServiceMethod);
				responseHandler.sendEmptyMessage(CONTACT_WHAT);
			}
		};
		Thread thread = new Thread(runnable); 
		thread.start();
	}
	/**
	 * Counselors and groups use the same service method; the flag element in the parameters
	 * (ListStudentCounselorInfo or ListGroups) selects which data comes back, and the handler
	 * checks for the matching root tag.
	 */
	void loadCounselors()
	{
		final String user = username;
		final String pass = password;
		final String url = urlString;
		extras = getIntent().getExtras();
		counselorDialog = ProgressDialog.show(SynergyMailSearchActivity.this, loadingMessage, "", true, false);
		counselorDialog.show ();
		
		final Runnable runnable =  new Runnable(){
			public void run(){
				String webServiceMethod = "SynergyMailRecipientSearch";
				String webServiceParam = "<Parms><ChildIntID>" + userSession.getIndexValue() + "</ChildIntID><ListStudentCounselorInfo>true</ListStudentCounselorInfo></Parms>";
				
				counselorResponse = wsConnection.callWebService(user,pass,url,webServiceParam,"true",webServiceMethod);
				responseHandler.sendEmptyMessage(COUNSELOR_WHAT);
			}
		};
		Thread thread = new Thread(runnable); 
		thread.start();
	}
	void loadGroups()
	{
		final String user = username;
		final String pass = password;
		final String url = urlString;
		extras = getIntent().getExtras();
		groupDialog = ProgressDialog.show(SynergyMailSearchActivity.this, loadingMessage, "", true, false);
		groupDialog.show ();
		
		final Runnable runnable =  new Runnable(){
			public void run(){
				String webServiceMethod = "SynergyMailRecipientSearch";
				String webServiceParam = "<Parms><ChildIntID>" + userSession.getIndexValue() + "</ChildIntID><ListGroups>true</ListGroups></Parms>";
				
				groupResponse = wsConnection.callWebService(user,pass,url,webServiceParam,"true",webServiceMethod);
				responseHandler.sendEmptyMessage(GROUP_WHAT);
			}
		};
		Thread thread = new Thread(runnable); 
		thread.start();
	}
	void loadOrganizations()
	{
		final String user = username;
		final String pass = password;
		final String url = urlString;
		extras = getIntent().getExtras();
		orgDialog = ProgressDialog.show(SynergyMailSearchActivity.this, loadingMessage, "", true, false);
		orgDialog.show ();
		
		final Runnable runnable =  new Runnable(){
			public void run(){
				String webServiceMethod = "SynergyMailGetOrgList";
				String webServiceParam = "<Parms><ChildIntID>" + userSession.getIndexValue() + "</ChildIntID></Parms>";
				
				orgResponse = wsConnection.callWebService(user,pass,url,webServiceParam,"true",webServiceMethod);
				responseHandler.sendEmptyMessage(ORG_LIST_WHAT);
			}
		};
		Thread thread = new Thread(runnable); 
		thread.start();
	}

	/**
	 * Makes sure selectedOrg has an organizationGu before the request. A blank GU is copied from
	 * the org with the same name, and a null selectedOrg is replaced by the org matching the
	 * session code text. It also resets the school picker: users of type "SchoolStaff" see only
	 * the selected school, and everyone else sees every org.
	 */
	void loadStaff(){
		// if the selectedOrg doesnt have a value, fill from list
		if ((selectedOrg != null) && (selectedOrg.organizationGu.length()==0)){
			for (Iterator it = orgs.iterator(); it.hasNext();) {
				OrgEntry oe = (OrgEntry)it.next();
				if (oe.name.equalsIgnoreCase(selectedOrg.name)){
					selectedOrg.organizationGu = oe.organizationGu;
					break;
				}
			}
		} else if (selectedOrg == null){
			// default to user selection, if available
			for (Iterator it = orgs.iterator(); it.hasNext();) {
				OrgEntry oe = (OrgEntry)it.next();
				if (oe.name.equalsIgnoreCase(userSession.getCodeText())) {
					selectedOrg = oe;
					schoolNameView.setText(oe.name);
					break;
				}
			}
		}
		if (AppUtils.getMailSettings().userType.equalsIgnoreCase("SchoolStaff"))
		{
			schools = new ArrayList();
			for (Iterator it = orgs.iterator(); it.hasNext();) {
				OrgEntry oe = (OrgEntry)it.next();
				// This dereferences selectedOrg, so the branches above must have found one; with
				// no match it would still be null here.
				if (oe.name.equalsIgnoreCase(selectedOrg.name)){
					schools.add(oe);
					break;
				}
			}
		} else
		{
			// schools and orgs then refer to the same list object.
			schools=orgs;
		}
		
		final String user = username;
		final String pass = password;
		final String url = urlString;
		extras = getIntent().getExtras();
		staffDialog = ProgressDialog.show(SynergyMailSearchActivity.this, loadingMessage, "", true, false);
		staffDialog.show ();
		
		final Runnable runnable =  new Runnable(){
			public void run(){
				String webServiceMethod = "SynergyMailGetStaffList";
				// selectedOrg is read when the worker runs, not when loadStaff was called, so a
				// school picked in between changes the request.
				String webServiceParam = "<Parms><ChildIntID>" + userSession.getIndexValue() + "</ChildIntID><OrganizationGU>" + selectedOrg.organizationGu + "</OrganizationGU></Parms>";
				Logger.log(webServiceParam);
				staffResponse = wsConnection.callWebService(user,pass,url,webServiceParam,"true",webServiceMethod);
				responseHandler.sendEmptyMessage(STAFF_WHAT);
			}
		};
		Thread thread = new Thread(runnable); 
		thread.start();
	}
	
	/**
	 * Asks for the next page only while more may exist: pageOffset goes 0, 50, 100 and so on, each
	 * time with the current search text.
	 */
	public void loadMoreStudents(){
		if (allLoaded == false){
			pageOffset += pageSize;
			pageSize = 50;
			loadStudents(searchInput.getText().toString(),pageOffset,pageSize);
		}
	}
	/**
	 * Requests students of selectedOrg starting at skipRecords, at most takeRecords of them,
	 * optionally filtered by name. A blank organizationGu is first filled from orgs by name, and
	 * selectedOrg must not be null here.
	 */
	void loadStudents(final String searchText,final int skipRecords,final int takeRecords){
		// if the selectedOrg doesnt have a value, fill from list
		if (selectedOrg.organizationGu.length()==0){
			for (Iterator it = orgs.iterator(); it.hasNext();) {
				OrgEntry oe = (OrgEntry)it.next();
				if (oe.name.equalsIgnoreCase(selectedOrg.name)){
					selectedOrg.organizationGu = oe.organizationGu;
					break;
				}
			}
		}
		final String user = username;
		final String pass = password;
		final String url = urlString;
		extras = getIntent().getExtras();
		studentDialog = ProgressDialog.show(SynergyMailSearchActivity.this, loadingMessage, "", true, false);
		studentDialog.show ();
		
		final Runnable runnable =  new Runnable(){
			public void run(){
				String webServiceMethod = "SynergyMailGetStudentList";
				String searchParams = "";
				if (searchText.length()>0)
					searchParams += "<NameContains>" + TextUtils.htmlEncode(searchText) + "</NameContains>";
				// Paging elements are sent only when either value is positive; every call here
				// passes a take of 50, so they are always present.
				if (skipRecords>0 || takeRecords>0){
					searchParams +=  "<SkipRecords>" + skipRecords + "</SkipRecords>";
					searchParams +=  "<ReadOrTakeRecords>" + takeRecords + "</ReadOrTakeRecords>";
				}
				String webServiceParam = "<Parms><ChildIntID>" + userSession.getIndexValue() + "</ChildIntID><OrganizationGU>" + selectedOrg.organizationGu + "</OrganizationGU>" + searchParams + "</Parms>";
				Logger.log(webServiceParam);
				studentResponse = wsConnection.callWebService(user,pass,url,webServiceParam,"true",webServiceMethod);
				responseHandler.sendEmptyMessage(STUDENT_WHAT);
			}
		};
		Thread thread = new Thread(runnable); 
		thread.start();
	}
	/**
	 * Builds a MailRecipient from the first non-null source in the order class, group, counselor,
	 * staff member, student, contact group. gu is used only for a class entry, and each other kind
	 * supplies its own GU. Then it appends the recipient to the chosen list unless an entry with
	 * the same details1, ignoring case, is already there.
	 */
	public void addRecipient(ClassEntry ce, Counselor cs,StudentGroup sg,OrgStaffMember os, StudentInfo si,ContactGroup cg,String gu){
		MailRecipient mr = new MailRecipient();
		if (ce != null) {
			mr.details1 = ce.name;
			mr.address = ce.address;
			// details2 for a class reads like "3 - Algebra Rm:210", built from period, course
			// title and room.
			mr.details2 = ce.period + " - " + ce.courseTitle + " Rm:" + ce.room;
			mr.recipientList = "Teachers";
			mr.personGu = gu;			
		} else if (sg != null) {
			mr.details1 = sg.groupName;
			mr.details2 = sg.staffName + " " + sg.typeValue;
			mr.recipientList = "StudentGroups";
			mr.personGu = sg.groupGu;			
		} else if (cs != null) {
			mr.details1 = cs.formattedName;
			mr.details2 = "Counselor";
			mr.recipientList = "Counselors";
			mr.personGu = cs.staffGu;			
		} else if (os != null) {
			mr.details1 = os.formattedName;
			mr.details2 = os.jobTitle;
			mr.recipientList = "Staff";
			mr.personGu = os.staffGu;			
		} else if (si != null) {
			mr.details1 = si.formattedName;
			mr.details2 = si.description;
			mr.recipientList = "Students";
			mr.personGu = si.personGu;			
		} else if (cg != null) {
			mr.details1 = cg.name;
			mr.details2 = cg.description;
			mr.recipientList = "ContactGroups";
			mr.personGu = cg.contactGroupGu;			
		}
		// The three blocks are identical apart from the list; recipientSelected matches at most
		// one, and with any other value nothing is added, though the grid is still redrawn.
		if (recipientSelected==1){
			if (recipientLists.toRecipients.size()!=0){
				Boolean foundItem=false;
				for (Iterator it = recipientLists.toRecipients.iterator(); it.hasNext();) {
        			MailRecipient item = (MailRecipient)it.next();
	        		if (item.details1.equalsIgnoreCase(mr.details1)){
	        			foundItem=true;
	        			break;
	        		}
	        	}
	        	if (foundItem==false) recipientLists.toRecipients.add(mr);
			} else recipientLists.toRecipients.add(mr);
		} 
		if (recipientSelected==2){
			if (recipientLists.ccRecipients.size()!=0){
				Boolean foundItem=false;
				for (Iterator it = recipientLists.ccRecipients.iterator(); it.hasNext();) {
        			MailRecipient item = (MailRecipient)it.next();
	        		if (item.details1.equalsIgnoreCase(mr.details1)){
	        			foundItem=true;
	        			break;
	        		}
	        	}
	        	if (foundItem==false) recipientLists.ccRecipients.add(mr);
			} else recipientLists.ccRecipients.add(mr);
		}
		if (recipientSelected==3){
			if (recipientLists.bccRecipients.size()!=0){
				Boolean foundItem=false;
				for (Iterator it = recipientLists.bccRecipients.iterator(); it.hasNext();) {
        			MailRecipient item = (MailRecipient)it.next();
	        		if (item.details1.equalsIgnoreCase(mr.details1)){
	        			foundItem=true;
	        			break;
	        		}
	        	}
	        	if (foundItem==false) recipientLists.bccRecipients.add(mr);
			} else recipientLists.bccRecipients.add(mr);
		}
		// Scrolls to the end because a newly added recipient is always appended last.
		refreshRecipients(true);
	}
	/**
	 * Rebuilds the grid as a single column with one 130-pixel row per recipient. Each ListItemView
	 * gets its 0-based position and the list number, the same two values removeRecipient takes.
	 */
	public void fillGrid(GridLayout parentView,List list, int recipientSelected) {  
		parentView.removeAllViews();
		// i counts from 1 and is passed as i-1, so it always equals j, the 0-based row index.
		int i = 1, j = 0,rowCount = list.size(); 
		parentView.setAlignmentMode(GridLayout.ALIGN_BOUNDS);  
		parentView.setColumnCount(1);
		parentView.setRowCount(rowCount);  
		Iterator itk = list.iterator(); 
		while (itk.hasNext()) {
			MailRecipient mr = (MailRecipient)itk.next();
			ListItemView lv = new ListItemView(this,mr,null,false,i-1,recipientSelected,null,this,null);
			parentView.addView(lv,j);
	        GridLayout.LayoutParams param = new GridLayout.LayoutParams();  
	    	param.height = 130;
	    	param.rightMargin = 8;  
	        param.topMargin = 3;  
	        param.setGravity(Gravity.CENTER);  
	        param.columnSpec = GridLayout.spec(0);  
	        param.rowSpec = GridLayout.spec(j);  
	        lv.setLayoutParams(param); 
			i++;
			j++;
		} 
		// Height follows the row count: 140 for zero or one rows, 270 for two, 400 for three or
		// more. Past three rows the extra ones are reached by scrolling.
		if (rowCount==2) {
			scrollView.getLayoutParams().height=270;
		    scrollView.requestLayout();
		} else if (rowCount > 2) {
			scrollView.getLayoutParams().height=400;
		    scrollView.requestLayout();
		} else {
			scrollView.getLayoutParams().height=140;
		    scrollView.requestLayout();
		}
	
	} 
	/**
	 * Removes the recipient at position p from the chosen list when p is below its size; an
	 * out-of-range p removes nothing. The grid is redrawn either way, without scrolling.
	 */
	public void removeRecipient(int p,int recipientSelected){
		if (recipientSelected==1){
			if (recipientLists.toRecipients.size()>0 && recipientLists.toRecipients.size() > p)
				recipientLists.toRecipients.remove(p);
		} else if (recipientSelected==2){
			if (recipientLists.ccRecipients.size()>0 && recipientSelected==2)
				if (recipientLists.ccRecipients.size() > p) 
					recipientLists.ccRecipients.remove(p);
		} else if (recipientLists.bccRecipients.size()>0 && recipientSelected==3){
			if (recipientLists.bccRecipients.size() > p) 
				recipientLists.bccRecipients.remove(p);
		}
		refreshRecipients(false);
	}
}
