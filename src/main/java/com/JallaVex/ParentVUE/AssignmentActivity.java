/*
 * Shows the marks of one gradebook course and the assignments of the mark being viewed, and routes
 * taps to summary, standards, detail, mail and web gradebook screens. onCreate loads translated
 * labels, fills the header from the intent extras, and takes the course's entries as a list of
 * StandardGroup marks. It publishes those marks through AppUtils.setMarkList and binds the first
 * one through AssignmentAdapter. Tapping the summary row opens an ActionMenu built from that same
 * mark list. selectAssignment then rebinds the list and sets selectedPosition, which the summary,
 * standards and row-click handlers read. Data reaches the next screens both through AppUtils
 * setters and through the shared extras bundle, which is edited in place.
 */
package com.JallaVex.ParentVUE;

import menu.ActionMenu;
import menu.OptionItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.schedule.AppUtils;
import app.schedule.GradeBookCourse;
import app.schedule.AssignmentAdapter;
import app.schedule.AssignmentItem;
import app.schedule.StandardGroup;

import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the marks and assignments of one gradebook course. The course is picked by the "Sel_Item"
 * extra, which is an index into AppUtils.getCourseList().
 */
public class AssignmentActivity extends Activity {

	ListView assignmentList;
	Button summaryButton;
	Button gradebookButton;
	Button homeButton;
	ImageButton gradesButton;

	Button closeButton;
	ImageButton emailButton;
	Button standardsButton;

	TextView titleView;
	TextView childNameView;
	TextView gradeView;
	TextView orgzNameView;
	TextView periodView;
	TextView assignmentNameView;
	TextView summaryView;
	ImageView imageView;
	ImageView iconView;
	Intent launchIntent;
	String selectedScore;
	String selectedAssignment;
	Bundle extras;

	public String pointsText;
	public String scoreLabel;

	List<GradeBookCourse> items;
	/**
	 * Entries of the selected course; every element is cast to StandardGroup wherever it is read.
	 */
	List assignments;
	/**
	 * Left at its default 0, so the startup reads of standards and grades use the first mark.
	 */
	int selectedIndex;
	/**
	 * Index of the mark currently shown; it starts at 0 to match the first mark bound in onCreate
	 * and is changed only by selectAssignment.
	 */
	int selectedPosition = 0;
	/**
	 * Parsed from the course comment in onCreate and forwarded to the detail screen as
	 * "courseCutOffValueVal".
	 */
	float cutOffValue = 0;
	/**
	 * Filled at startup from the first mark's categories, then cleared and refilled from the
	 * current mark on each standards tap.
	 */
	List standards = new ArrayList<>();

	/**
	 * Reads AppUtils.getMarkList(), which onCreate set to this activity's entries, so menu index i
	 * matches index i of assignments.
	 */
	protected void showAssignmentPicker(View v) {
		final List<StandardGroup> assignments = AppUtils.getMarkList();

		final ActionMenu actionMenu = new ActionMenu(this);

		List asg = new ArrayList<String>();
		for (int i = 0; i < assignments.size(); i++) {
			final StandardGroup as = assignments.get(i);
			// Each label is score then proficiency in parentheses, for example "Q1(3.2)".
			asg.add(as.getScore() + "(" + as.getProficiency() + ")");
		}

		AppUtils.measureMaxTextWidth(this, asg, false);

		for (int i = 0; i < assignments.size(); i++) {
			final StandardGroup as = assignments.get(i);

			String assign = as.getScore() + "(" + as.getProficiency() + ")";

			// The item id is the loop index, so a picked item maps straight back to its mark.
			final OptionItem oi = new OptionItem(i, assign);
			actionMenu.addItem(oi);
		}

		final ActionMenu.ActionMenuListener listener = new ActionMenu.ActionMenuListener() { 
			@Override
			public void onItemSelected(ActionMenu actionMenu, int rotateRight, int nextItem) {
				final OptionItem oi = actionMenu.getItem(rotateRight);

				final String title = oi.getTitle();
				final int position = rotateRight;
				selectAssignment(title, position);
			}
		};

		actionMenu.setListener(listener);

		actionMenu.show(v);	
	}

	/**
	 * The mark at the picked position is shown; the title only labels it.
	 */
	public void selectAssignment(String title, int position) {
		// Stored before rebinding, so later summary, standards and row taps act on the newly
		// picked mark.
		selectedPosition = position;
		summaryView.setText(title);
		for(int i= 0; i<assignments.size(); i++) {
			StandardGroup as = (StandardGroup) assignments.get(i);
			// The loop only locates the element at position; if position is out of range, no
			// adapter is bound but the text and label below still change.
			if(i == position) {
				// Drops the old rows immediately, before the adapter for the new mark is set.
				assignmentList.removeAllViewsInLayout();
				AssignmentAdapter adapter = new AssignmentAdapter(
						AssignmentActivity.this, LayoutIds.assignmentRow, as);
						assignmentList.setAdapter(adapter);
						registerForContextMenu(assignmentList);
						break;
			}
		}
		// Keeps the shared mark label in AppUtils in step with the summary text.
		AppUtils.setSelectedMarkLabel(title);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// An exception at any step ends this block without notice, so listeners not yet attached
		// stay unset; the code after the catch still runs.
		try {
			super.onCreate(savedInstanceState);

			// Must precede setContentView, or Android rejects the window feature request.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(LayoutIds.assignmentActivity);
			View actionBar = this.findViewById(ResourceIds.actionBar);

			titleView = (TextView) findViewById(ResourceIds.headerTitle);
			childNameView = (TextView) findViewById(ResourceIds.childName);
			gradeView = (TextView) findViewById(ResourceIds.grade);
			// The organization name is searched for only inside the action bar view.
			orgzNameView = (TextView) actionBar.findViewById(ResourceIds.orgzName);
			periodView = (TextView) findViewById(ResourceIds.selectedPeriod);
			assignmentNameView = (TextView) findViewById(ResourceIds.courseTitle);
			imageView = (ImageView) findViewById(ResourceIds.studentImage);
			summaryButton = (Button) findViewById(ResourceIds.summaryButton);
			homeButton = (Button) findViewById(ResourceIds.homeButton);
			closeButton = (Button) findViewById(ResourceIds.backButton);
			standardsButton = (Button) findViewById(ResourceIds.standardsButton);
			gradebookButton = (Button) findViewById(ResourceIds.webGradeBookButton);
			iconView = (ImageView) findViewById(ResourceIds.headerIcon);

			gradesButton = (ImageButton) findViewById(ResourceIds.gradesButton);
			emailButton = (ImageButton) findViewById(ResourceIds.emailButton);
			final RelativeLayout summaryRow = (RelativeLayout) findViewById(ResourceIds.summaryRow);

			iconView.setImageResource(DrawableIds.gradeBookIcon);

			// Hidden from the start; the later standards check can only hide it again.
			standardsButton.setVisibility(View.GONE);

			assignmentList = (ListView) findViewById(ResourceIds.assignmentList);

			SharedPreferences prefs = getSharedPreferences("MY_LANGUAGE",
					Context.MODE_PRIVATE);
			String assLabel = "";
			String newLabel = "";
			String homeLabel = "";
			String gbLabel = "";
			String gradeLabel = "";

			assLabel = prefs.getString("GBAssignment", "Assignment");
			newLabel = prefs.getString("Summary", "Summary");
			homeLabel = prefs.getString("Home", "Home");
			gbLabel = prefs.getString("NavGradeBook", "Grade Book");
			gradeLabel = prefs.getString("GBGrade", "Grade");
			scoreLabel = prefs.getString("GBScore", "Score");
			pointsText = prefs.getString("GBPoints", "Points");

			summaryView = (TextView) findViewById(ResourceIds.summaryText);

			titleView.setText(assLabel);
			summaryButton.setText(newLabel);
			homeButton.setText(homeLabel);
			closeButton.setText(gbLabel);

			// Blanks the points text when AppUtils reports that points are hidden.
			if (AppUtils.isPointsHidden()) {
				pointsText = "";
			}

			Bundle b = getIntent().getExtras();
			extras = b;

			childNameView.setText(b.getString("ChildName"));
			gradeView.setText(gradeLabel + ":" + b.getString("Grade"));
			orgzNameView.setText(b.getString("OrgzName"));
			periodView.setText(b.getString("SelectedPeriod"));

			String str = b.getString("Image");
			if (str != null && !str.equalsIgnoreCase("")) {
				byte[] decodedString = Base64.decode(str, Base64.DEFAULT);
				Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0,
						decodedString.length);
				imageView.setImageBitmap(AppUtils.getCircularBitmap(bm));
			} else {
				BitmapDrawable bm = (BitmapDrawable) ContextCompat.getDrawable(
						getBaseContext(), DrawableIds.defaultStudentPhoto);
				imageView.setImageBitmap(AppUtils.getCircularBitmap(bm
						.getBitmap()));
			}

			// fill data
			items = AppUtils.getCourseList();
			// "Sel_Item" reads as 0 when absent, and an index outside the course list throws into
			// the catch above.
			GradeBookCourse gbc = items.get(b.getInt("Sel_Item"));
			assignments = gbc.getEntries();

			 // The course comment holds the cut-off as text. For example, "59.5" gives 59.5f, an
			 // empty comment gives 0, and non-numeric text throws NumberFormatException into the
			 // catch.
			 if(items.get(b.getInt("Sel_Item"))
             .getComment().length() > 0) {
             cutOffValue =
     		 Float.parseFloat(items.get(b.getInt(
     				"Sel_Item")).getComment());
			 } else {
				 cutOffValue = 0;
			 }

			// Published so that showAssignmentPicker builds its menu from the same list this
			// screen indexes.
			AppUtils.setMarkList(assignments);

			String assName = "";
			// Without a course name, the title falls back to the second course name, a colon, and
			// the teacher name.
			if(items.get(b.getInt(
	                "Sel_Item")).getCourseName() != null) {
				assName = items.get(b.getInt(
						"Sel_Item")).getCourseName();
			} else {
				 assName =
               items.get(b.getInt(
                           "Sel_Item")).getCourseName2()+ ": "
                       + items.get(b.getInt(
                               "Sel_Item")).getTeacherName();
			};
			// selectedAssignment is always the course grade and is what the email button sends;
			// selectedScore becomes empty only when the course has no score.
			if(items.get(b.getInt("Sel_Item")).getScore() != null) {
				selectedScore = items.get(b
						.getInt("Sel_Item")).getScore();
				selectedAssignment = items.get(b
						.getInt("Sel_Item")).getGrade();
			} else {
				selectedScore = "";
				selectedAssignment =items.get(b.getInt(
						"Sel_Item")).getGrade();
			}

			assignmentNameView.setText(assName);

			String selRn = "";
			String nSelRn = "";			
			// Builds the first mark's label. With score "Q1", description "Quarter 1" and
			// proficiency "3.2" it gives "Q1: Quarter 1(3.2)". With an empty proficiency it gives
			// "Q1: Quarter 1", and with no items it gives "Q1: No Data".
			if (assignments.size() > 0) {
				final StandardGroup as = (StandardGroup) assignments.get(0);
				if ((as.getItems() == null)
						|| (as.getItems().size() <= 0)) {
					nSelRn = as.getScore() + ": " + "No Data";
				} else {
					if (as.getProficiency().isEmpty()) {
						selRn = as.getScore() + ": " + as.getDescription();
					} else {
						selRn = as.getScore() + ": " + as.getDescription()
								+ "(" + as.getProficiency()
								+ ")";
					}
					nSelRn = selRn;
				}
			} else {
				// With no entries, only a message is shown; the summary text is set to the empty
				// string and no adapter is bound.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Message");
				builder.setMessage("No Assignments found.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();

			}
			summaryView.setText(nSelRn);
			AppUtils.setSelectedMarkLabel(nSelRn);
			assignmentList.removeAllViewsInLayout();

			if(assignments.size()>0) {
				AssignmentAdapter adapter = new AssignmentAdapter(AssignmentActivity.this, 
						LayoutIds.assignmentRow,(StandardGroup)assignments.get(0));
				assignmentList.setAdapter(adapter);
				registerForContextMenu(assignmentList);
			}

			if(!assignments.isEmpty()) {
				// Used only to decide the standards button's visibility here; the click handler
				// rebuilds the list from the current mark.
				standards.addAll(((StandardGroup)assignments.get(selectedIndex)).getCategories());
			}
			if(standards.size() < 1) {
				standardsButton.setVisibility(View.GONE);
			}

			if (!gbc.isWebGradeBookEnabled()) {
				// A zero height collapses the button in the layout without changing its
				// visibility.
				gradebookButton.getLayoutParams().height = 0;
			}

			summaryRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAssignmentPicker(v);
				}

			});

			  // A final copy is needed so the anonymous click listeners can capture the title.
			  final String displayTitle = assName;
		      summaryButton.setOnClickListener(new View.OnClickListener() {
		  		@Override
		  		public void onClick(View vReloader) {
		  			// Uses the grades of the currently picked mark. If there are none, a message
		  			// is shown and nothing is launched; otherwise the grades go to AppUtils for
		  			// GBSummaryDetailsActivity.
		  			if(assignments.size()>0) {				
		  			StandardGroup ass = (StandardGroup) assignments.get(selectedPosition);
		  			List grades = ass.getAssignments();
		  			if (grades.size() < 1){
		  				AlertDialog.Builder alertDialog = new AlertDialog.Builder(AssignmentActivity.this);
		  				alertDialog.setTitle("Message");
		  				alertDialog.setMessage("No Grades Posted");
		  				alertDialog.setPositiveButton("Ok",  new DialogInterface.OnClickListener() {
		  					public void onClick(DialogInterface dialog,int which) {
		  						dialog.cancel();
		  					}
		  				});
		  				alertDialog.create().show();
		  				return;
		  			}

		  				AppUtils.setGradeSummaryList(grades);
		  				launchIntent = new Intent(AssignmentActivity.this, GBSummaryDetailsActivity.class);
		  				// extras is the activity's own bundle, so "Title" stays set for every
		  				// later launch from this screen.
		  				extras.putString("Title", displayTitle);
		  				launchIntent.putExtras(extras);
		  				startActivity(launchIntent);
		  		   }
		  		}
		  	});

		      standardsButton.setOnClickListener(new View.OnClickListener() {
		    		@Override
		    		public void onClick(View view) {
		    			// Refreshed on each tap because the picked mark may have changed since
		    			// startup.
		    			if(!assignments.isEmpty()) {
		    				standards.clear();
		    				standards.addAll(((StandardGroup)assignments.get(selectedPosition)).getCategories());
		    			}
		    			if(standards.size() < 1) {
		    				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(AssignmentActivity.this);

		    				alertDialog.setTitle("Message");
		    				alertDialog.setMessage("No Standards present");
		    				alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    				   public void onClick(DialogInterface dialog,int which) {
		    				       dialog.cancel();
		    				    }
		    				 });
		    			final AlertDialog dia = alertDialog.create();
		    			dia.show();
		    				return;
		    			}

		    			// The next screen receives the mark's items and standards through AppUtils
		    			// rather than through the intent.
		    			AppUtils.setAssignmentList(((StandardGroup) assignments.get(selectedPosition)).getItems());
		    			AppUtils.setStandardsList(standards);
		    			launchIntent = new Intent(AssignmentActivity.this, AssignShowAllStandardsDetailsActivity.class);
		    			extras.putString("Title", displayTitle);
		    			launchIntent.putExtras(extras);
		    			startActivity(launchIntent);
		    		}
		    	});

		      assignmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  		@Override
		  		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		  			 // The tapped row's position indexes the items of the currently picked mark,
		  			 // the same mark its adapter was built from.
		  			 StandardGroup ass = (StandardGroup) assignments.get(selectedPosition);
		  			AppUtils.setAssignmentItem(
		  					(AssignmentItem) (ass.getItems().get(position)));
		  			launchIntent = new Intent(AssignmentActivity.this, AssignDetailsActivity.class);
		   			extras.putString("Title", displayTitle);
		   			extras.putInt("AssItemSelected", position);
		   			// AssignStandardsDetailsActivity reads this key back as its cut-off value.
		   			extras.putFloat("courseCutOffValueVal", cutOffValue);

		   			launchIntent.putExtras(extras);

		   			startActivityForResult(launchIntent, 0);
		  		}
		  	});

		      homeButton.setOnClickListener(new View.OnClickListener() {
		  		@Override
		  		public void onClick(View vReloader) {
		  				launchIntent = new Intent(AssignmentActivity.this, StudentListActivity.class);
		  				launchIntent.putExtras(extras);
		  				// Returns to an existing StudentListActivity by finishing the screens
		  				// stacked above it.
		  				launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  				startActivity(launchIntent);

		  		}
		  	});

		    imageView.setOnClickListener(new View.OnClickListener() {
		  		@Override
		  		public void onClick(View v) {
		  			launchIntent = new Intent(AssignmentActivity.this, NavigationActivity.class);
		  			launchIntent.putExtras(extras);
		  			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  			startActivity(launchIntent);
		  		}
		  	});

		  	closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AssignmentActivity.this.finish();
				}

			});

		} catch(Exception e) {

		}

		// INVISIBLE keeps the button's space in the layout. This check runs after the try block,
		// so it happens even when setup stopped early.
		if (AppUtils.isMailDisabled()) {
			emailButton.setVisibility(View.INVISIBLE);
		} else {
			emailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Send Email using synergy Mail
					boolean emailSent = SynergyMailUtils
							.launchEmail(AssignmentActivity.this, 
									AppUtils.getMailType(),
									selectedAssignment);
					// When SynergyMail reports that no email was launched, the message goes to the
					// teachers of the course at "Sel_Item" instead.
					if (!emailSent) {
						GradeBookCourse selectedItem = items.get(extras
								.getInt("Sel_Item"));
						AppUtils.sendMessageToTeachers(selectedItem,
								"", "", AssignmentActivity.this, extras);
					}
				}
			});
		}

		// The null check matters because assignments is still unset if the try block failed before
		// reading the course; an empty first mark hides the summary button.
		if (assignments != null && !assignments.isEmpty()) {
			if(((StandardGroup) assignments.get(selectedIndex)).getAssignments().size() < 1) {
				summaryButton.setVisibility(View.INVISIBLE);
			}
		}

        this.gradebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchIntent = new Intent(AssignmentActivity.this, WebViewOnlyActivity.class);
				// Tells WebViewOnlyActivity which page to open, and also stays in the shared
				// extras bundle.
				extras.putString("whichScreen", "GRADEBOOK");

				launchIntent.putExtras(extras);
				startActivity(launchIntent);
			}
		});
	}
}
