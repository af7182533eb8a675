/*
 * Builds one course's gradebook page and wires its buttons to other screens. It reads localized
 * labels from preferences, and reads child details and a course index from the host activity's
 * intent extras. It then looks the course up in the course list kept by AppUtils and fills the
 * header, photo and grade summary. The course's grade groups are stored back in AppUtils, and the
 * list shows the assignments of one group at a time, chosen through a popup menu. Every click
 * handler puts its keys into the same shared arguments bundle before starting the next screen, so
 * keys added by one handler travel with later intents too.
 */
package gradebook;

import menu.ActionMenu;
import menu.OptionItem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.Fendanix.Modules.SynergyMail.SynergyMailUtils;
import com.JallaVex.ParentVUE.AssignDetailsActivity;
import com.JallaVex.ParentVUE.GBSummaryDetailsActivity;
import com.JallaVex.ParentVUE.NavigationActivity;
import com.JallaVex.ParentVUE.WebViewOnlyActivity;

import app.schedule.AppUtils;
import app.schedule.AssignmentAdapter;
import app.schedule.GradeBookCourse;
import app.schedule.XmlResponseParser;
import app.schedule.AssignmentItem;
import app.schedule.StandardGroup;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class CourseGradesFragment extends Fragment
{
	/**
	 * Reassigned by each click handler just before it starts an activity.
	 */
	Intent intent;

	XmlResponseParser holder = new XmlResponseParser();
	GradeBookCourse selectedItem;
	RelativeLayout itemRow;
	/**
	 * Index into gradeEntries of the group whose assignments are shown. It starts at 0 to match
	 * the group loaded by default, and only selectGrade changes it. The summary button and list
	 * clicks both read it at click time.
	 */
	int selectedAssignmentIndex = 0;
	String headerText, subheaderText;
	/**
	 * Parsed from the course's cut-off string near the end of onCreateView and passed to the
	 * assignment details screen. It is 0 when that string is null or empty.
	 */
	float cutOffValue = 0;
	int selectedGradeIndex;
	TextView titleView, summaryView, courseTitleView,
			childNameView, gradeView, orgNameView, periodView;
	Button summaryButton, backButton, detailsButton;
	ImageButton prevButton;
	ImageButton mailButton;
	ListView listView;
	ImageView photoView;
	ImageView avatarView;
	Bundle arguments;
	/**
	 * items is the course list from AppUtils. gradeEntries holds the StandardGroup entries of the
	 * selected course.
	 */
	List items, gradeEntries;
	/**
	 * Public, and set from preferences with the fallbacks "Score" and "Points".
	 */
	public String scoreLabel, pointsLabel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(LayoutIds.course_grades_fragment, container,
				false);

		courseTitleView = (TextView) view.findViewById(ResourceIds.course_title);
		childNameView = (TextView) view.findViewById(ResourceIds.child_name);
		gradeView = (TextView) view.findViewById(ResourceIds.grade);
		orgNameView = (TextView) view.findViewById(ResourceIds.org_name);
		periodView = (TextView) view.findViewById(ResourceIds.period);
		titleView = (TextView) view.findViewById(ResourceIds.title);
		photoView = (ImageView) view.findViewById(ResourceIds.photo);
		summaryButton = (Button) view.findViewById(ResourceIds.summary_button);
		backButton = (Button) view.findViewById(ResourceIds.back_button);
		detailsButton = (Button) view.findViewById(ResourceIds.details_button);
		avatarView = (ImageView) view.findViewById(ResourceIds.avatar);
		prevButton = (ImageButton) view.findViewById(ResourceIds.prev_button);
		mailButton = (ImageButton) view.findViewById(ResourceIds.mail_button);
		itemRow = (RelativeLayout) view.findViewById(ResourceIds.item_row);
		avatarView.setImageResource(DrawableIds.avatar_image);
		listView = (ListView) view.findViewById(ResourceIds.list);

		Context context = requireActivity();

		// Each getString falls back to its English default when the key is absent, so a missing
		// "Summary" entry shows "Summary".
		SharedPreferences prefs = requireActivity().getSharedPreferences(
				"MY_LANGUAGE", Context.MODE_PRIVATE);
		String assignment = prefs.getString("GBAssignment", "Assignment");
		String summary = prefs.getString("Summary", "Summary");
		String home = prefs.getString("Home", "Home");
		String grade = prefs.getString("NavGradeBook", "Grade Book");
		String gb_grade = prefs.getString("GBGrade", "Grade");
		String gb_Score = prefs.getString("GBScore", "Score");
		String gb_points = prefs.getString("GBPoints", "Points");
		summaryView = (TextView) view.findViewById(ResourceIds.summary);
		courseTitleView.setText(assignment);
		summaryButton.setText(summary);
		scoreLabel = gb_Score;
		pointsLabel = gb_points;
		// The host intent's extras bundle, kept for the whole fragment. Handlers below add keys to
		// this same object and pass it on with each new intent.
		arguments = requireActivity().getIntent().getExtras();
		childNameView
				.setText(arguments.getString("ChildName"));
		// For example, the label "Grade" and the extra "5" give "Grade:5".
		gradeView.setText(gb_grade + ":"
				+ arguments.getString("Grade"));
		orgNameView
				.setText(arguments.getString("OrgzName"));
		periodView
				.setText(arguments.getString("SelectedPeriod"));

		// The Image extra holds a Base64 photo. When it is null or empty, the default drawable is
		// used instead. Either picture is cropped to a circle by AppUtils.getCircularBitmap.
		String imageBytes = arguments.getString("Image");
		if (imageBytes != null
				&& !imageBytes.equalsIgnoreCase(""))
		{
			byte[] decodedString = Base64.decode(imageBytes, 0);
			Bitmap decodedByte = BitmapFactory
					.decodeByteArray(decodedString, 0,
							decodedString.length);
			photoView.setImageBitmap(AppUtils
					.getCircularBitmap(decodedByte));
		}
		else
		{
			Drawable myDrawable = ContextCompat.getDrawable(requireContext(),
					DrawableIds.default_photo);
			BitmapDrawable drawable = (BitmapDrawable) myDrawable;

			Bitmap bitmap = drawable.getBitmap();
			photoView.setImageBitmap(AppUtils
					.getCircularBitmap(bitmap));
		}

		// Sel_Item indexes the shared course list, so selectedItem and every later lookup with the
		// same key resolve to the same course.
		items = AppUtils.getCourseList();
		selectedItem = (GradeBookCourse) items
				.get(arguments.getInt("Sel_Item"));
		gradeEntries = ((GradeBookCourse) items
				.get(arguments.getInt("Sel_Item"))).getGradeGroups();
		// Stored in AppUtils so that showGradeChooser builds its menu from the same groups.
		AppUtils.setGradeGroups(gradeEntries);

		String title = "";
		String grade1 = "";

		// With no title, the page falls back to course name and teacher, so "Math" and teacher "T"
		// give "Math: T".
		if (((GradeBookCourse) items.get(arguments
				.getInt("Sel_Item"))).getTitle() != null)
			title = ((GradeBookCourse) items.get(arguments
					.getInt("Sel_Item"))).getTitle();
		else
			title = ((GradeBookCourse) items.get(arguments
					.getInt("Sel_Item"))).getCourseName2()
					+ ": "
					+ ((GradeBookCourse) items.get(arguments
							.getInt("Sel_Item"))).getTeacherName();

		titleView.setText(title);
		// headerText takes the teacher name and subheaderText the teacher email. The mail button
		// passes subheaderText to the mail launcher.
		if (((GradeBookCourse) items.get(arguments
				.getInt("Sel_Item"))).getTeacherName() != null)
		{
			headerText = ((GradeBookCourse) items
					.get(arguments.getInt("Sel_Item"))).getTeacherName();
			subheaderText = ((GradeBookCourse) items
					.get(arguments.getInt("Sel_Item"))).getTeacherEmail();
		}
		else
		{
			headerText = ((GradeBookCourse) items
					.get(arguments.getInt("Sel_Item"))).getTeacherName()
					+ ": "
					+ ((GradeBookCourse) items
							.get(arguments.getInt("Sel_Item")))
							.getTeacherName();
			subheaderText = ((GradeBookCourse) items
					.get(arguments.getInt("Sel_Item"))).getTeacherEmail()
					+ ": "
					+ ((GradeBookCourse) items
							.get(arguments.getInt("Sel_Item")))
							.getTeacherEmail();
		}

		// The first grade group is shown by default. The score is added in brackets only when
		// non-empty, e.g. name "Q1", mark "A", score "95%" gives "Q1: A(95%)". getProficiency() must not
		// be null.
		if (gradeEntries.size() > 0)
		{
			StandardGroup item = (StandardGroup) gradeEntries
					.get(0);
			if (item.getProficiency().length() > 0)
				grade1 = item.getScore() + ": " + item.getDescription() + "("
						+ item.getProficiency() + ")";
			else
				grade1 = item.getScore() + ": " + item.getDescription();

		}

		summaryView.setText(grade1);
		// AppUtils holds the title of the group on display, and selectGrade replaces it when
		// another group is picked.
		AppUtils.setSelectedGradeTitle(grade1);
		// Clears the list's child views before an adapter is attached.
		listView.removeAllViewsInLayout();

		// When the course has no groups, no adapter is set and the list stays empty.
		if (gradeEntries.size() > 0)
		{
			AssignmentAdapter adApt = new AssignmentAdapter(this,
					LayoutIds.assignmentRow,
					(StandardGroup) gradeEntries
							.get(0));
			listView.setAdapter(adApt);
			registerForContextMenu(listView);
		}

		// Collapse the details button when the course offers no details
		if (!((GradeBookCourse) items.get(arguments
				.getInt("Sel_Item"))).hasDetails())
		{
			ViewGroup.LayoutParams params = detailsButton
					.getLayoutParams();
			params.height = 0;
		}

		// Tapping the header row opens the grade group chooser.
		itemRow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showGradeChooser(v);
			}
		});
		// title is assigned more than once, so it cannot be captured by the anonymous classes
		// below, and this final copy is captured instead.
		final String titleCopy = title;
		summaryButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Assignments of the group currently shown. An empty list brings up a "No Grades
				// Posted" dialog and nothing else.
				List summary = ((StandardGroup) gradeEntries
						.get(selectedAssignmentIndex)).getAssignments();

				if (summary.size() < 1)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(
							requireActivity());
					builder.setTitle("Message");
					builder.setMessage("No Grades Posted");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener()
							{
								public void onClick(
										DialogInterface dialog,
										int id)
								{
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
				else
				{
					// The summary screen gets the list through AppUtils rather than through
					// extras, and only the title is added to the bundle.
					AppUtils.setGradeSummaryList(summary);
					intent = new Intent(requireActivity(),
							GBSummaryDetailsActivity.class);
					arguments.putString("Title", titleCopy);
					intent.putExtras(arguments);
					startActivity(intent);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View v,
					int pos, long id)
			{
				// pos from the clicked row indexes getItems() of the selected group. That item is
				// handed over through AppUtils, while the extras carry the title, the cut-off and
				// the position.
				AppUtils
						.setAssignmentItem((AssignmentItem) ((StandardGroup) gradeEntries
								.get(selectedAssignmentIndex))
								.getItems().get(pos));
				intent = new Intent(requireActivity(), AssignDetailsActivity.class);
				arguments.putString("Title", titleCopy);
				arguments.putFloat("courseCutOffValueVal", cutOffValue);
				arguments.putInt("AssItemSelected", pos);
				intent.putExtras(arguments);
				startActivityForResult(intent, 0);

			}
		});

		backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				requireActivity().finish();

			}
		});

		photoView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

				intent = new Intent(requireActivity(),
						NavigationActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
				// NavigationActivity, so the user returns to it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(arguments);
				startActivity(intent);

			}
		});

		// INVISIBLE hides the button but keeps its space in the layout.
		if (AppUtils.isMailDisabled())
		{
			mailButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			mailButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// When launchEmail returns false, the page falls back to
					// AppUtils.sendMessageToTeachers with the selected course and two empty
					// strings.
					if (!SynergyMailUtils.launchEmail(requireContext(),
							AppUtils.getMailType(), subheaderText))
					{
						AppUtils.sendMessageToTeachers(
								(GradeBookCourse) items
										.get(arguments
												.getInt("Sel_Item")),
								"", "", requireActivity(),
								arguments);
					}
				}
			});
		}

		// A null or empty cut-off gives 0, and "65.5" gives 65.5f. Any other text that is not a
		// number makes Float.parseFloat throw NumberFormatException.
		if (selectedItem.getCutOffValue() != null)
		{
			if (selectedItem.getCutOffValue().length() > 0)
				cutOffValue = Float.parseFloat(selectedItem
						.getCutOffValue());
			else
				cutOffValue = 0.0f;
		}
		else
			cutOffValue = 0.0f;
		detailsButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				intent = new Intent(requireActivity(),
						WebViewOnlyActivity.class);
				// Puts whichScreen set to GRADEBOOK into the shared bundle before opening the web
				// view screen.
				arguments.putString("whichScreen", "GRADEBOOK");
				intent.putExtras(arguments);
				startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Builds a popup menu with one entry per grade group from AppUtils. The first loop gathers
	 * "score(proficiency)" strings for AppUtils.measureMaxTextWidth. The second loop adds "score:
	 * description(proficiency)" entries whose ids are the group indexes 0 to n-1. Picking an entry
	 * calls selectGrade with that entry's id and title.
	 */
	protected void showGradeChooser(View v)
	{
		List grades = AppUtils.getGradeGroups();
		ActionMenu actionOptionMenu = new ActionMenu(requireActivity());
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < grades.size(); i++)
		{
			StandardGroup ele = (StandardGroup) grades
					.get(i);
			list.add(ele.getScore() + "(" + ele.getProficiency() + ")");
		}
		AppUtils.measureMaxTextWidth(requireActivity(),
				list, false);
		for (int i = 0; i < grades.size(); i++)
		{
			StandardGroup ele = (StandardGroup) grades
					.get(i);

			String grade = ele.getScore() + ": " + ele.getDescription() + "("
					+ ele.getProficiency() + ")";

			OptionItem oItem = new OptionItem(i, grade);
			actionOptionMenu.addItem(oItem);
		}
		actionOptionMenu
				.setListener(new ActionMenu.ActionMenuListener()
				{

					@Override
					public void onItemSelected(ActionMenu actMenu,
							int groupId, int itemIndex)
					{
						// groupId is the option id given above, so it serves both to fetch the
						// entry and as the group index for selectGrade.
						OptionItem opItem = actMenu
								.getItem(groupId);
						selectGrade(opItem.getTitle(), groupId);
					}
				});
		actionOptionMenu.show(v);

	}

	/**
	 * The index picks the group used for assignment clicks and the group the list shows.
	 */
	public void selectGrade(String title, int index)
	{
		// The index and title are updated even when no group matches. An index outside 0 to size-1
		// leaves the current adapter in place.
		selectedAssignmentIndex = index;
		summaryView.setText(title);

		for (int i = 0; i < gradeEntries.size(); i++)
		{
			StandardGroup ele = (StandardGroup) gradeEntries
					.get(i);

			if (i == index)
			{
				listView.removeAllViewsInLayout();
				AssignmentAdapter adApt = new AssignmentAdapter(
						this, LayoutIds.assignmentRow, ele);
				listView.setAdapter(adApt);
				registerForContextMenu(listView);
				break;
			}
		}

		AppUtils.setSelectedGradeTitle(title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
