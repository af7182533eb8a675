/*
 * Fragment that shows the standards of one gradebook course and lets the user switch the standard
 * group and filter by category title. onCreateView reads labels from the language preferences and
 * student data from the activity's intent extras. It then picks the course from the shared course
 * list by the Sel_Item index and shows the first group's categories through a MarkAdapter. The
 * standard popup calls selectCourseStandard, which swaps in the matching group's categories; the
 * filter popup calls filterByCategory, which narrows those categories by title. Tapping a row
 * stores the summary and the selected group's assignments in AppUtils, then opens the
 * single-standard screen.
 */
package gradebook;

import menu.ActionMenu;
import menu.OptionItem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.JallaVex.ParentVUE.AssignShowAllStandardsSingleStdActivity;
import com.JallaVex.ParentVUE.NavigationActivity;

import app.schedule.AppUtils;
import app.schedule.ClassSummary;
import app.schedule.GradeBookCourse;
import app.schedule.MarkAdapter;
import app.schedule.StandardGroup;
import app.schedule.XmlResponseParser;

import resources.DrawableIds;
import resources.LayoutIds;
import resources.ResourceIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StandardsFragment extends Fragment
{

    XmlResponseParser stateHolder;
    Button closeButton;
    String title;
    TextView headerView, childNameView, gradeView, orgzNameView, selectedPeriodView, titleView, sectionView, standardDetailView;
    TextView filterValueView;
    ListView listView;
    GradeBookCourse selectedCourse;
    Bundle intentExtras;
    Intent launchIntent;
    /**
     * Standard groups of the selected course, held as StandardGroup objects.
     */
    List standards;
    int gradeBookType;
    /**
     * Index into standards of the group picked in the standard popup; it stays 0 until a group is
     * picked.
     */
    int selectedIndex;
    /**
     * ClassSummary entries of the group on screen. Filtering reads this list but never replaces
     * it, so choosing "All" restores every entry.
     */
    List currentStandards;
    /**
     * Holds "All" first, then the distinct category titles, which are added only for gradebook
     * type 0.
     */
    List filterNames;
    ImageView avatarView, navigationIcon, iconView;
    RelativeLayout itemLayout;
    RelativeLayout filterRow;
    /**
     * Parsed from the course comment, and 0 when that comment is missing or not a number. It goes
     * to every MarkAdapter and to the detail screen.
     */
    float cutOffValue;
    SharedPreferences prefs;

    /**
     * These localized labels are set in onCreateView from the language preferences, with English
     * defaults.
     */
    public String periodLabel;
    public String dateLabel;
    public String dueDateLabel;
    public String notesLabel;
    public String typeLabel;
    public String scoreTypeLabel;
    public String scoreLabel;
    public String measureLabel;
    public String pointsLabel;
    public String descriptionLabel;
    /**
     * Shows filterNames in a popup, where each option's id equals its index, and passes the chosen
     * title and position to filterByCategory.
     */
    private void showFilterPopup(View view) {

        ActionMenu actionMenu = new ActionMenu(requireActivity());
        AppUtils.measureMaxTextWidth(requireActivity(),
                filterNames, false);

        for (int i = 0; i < filterNames.size(); i++) {
            String text = (String) filterNames.get(i);
            OptionItem item1 = new OptionItem(i, text);
            actionMenu.addItem(item1);
        }


        actionMenu.setListener(new ActionMenu.ActionMenuListener() {
            @Override
            public void onItemSelected(ActionMenu menu, int position, int id) {
                OptionItem item = menu.getItem(position);
                String text = item.getTitle();
                StandardsFragment.this.filterByCategory(text, position);
            }
        });
        actionMenu.show(view);
    }

    /**
     * Starts on the first group with no cutoff; the real cutoff is set in onCreateView.
     */
    public StandardsFragment() {
        stateHolder = new XmlResponseParser();
        selectedIndex = 0;
        cutOffValue = 0.0F;
    }

    /**
     * With "All" the whole current list is shown; otherwise only entries whose title equals the
     * category, ignoring case. For titles Reading, Math, Reading, choosing "reading" shows two
     * rows. The "All" check sits inside the loop, so an empty current list keeps the new empty
     * list, which shows nothing either way.
     */
    public void filterByCategory(String strCategory, int selectedIndex) {
        List filteredCategories = new ArrayList();
        filterValueView.setText(strCategory);
        for (Iterator iterator = (this.currentStandards).iterator(); iterator.hasNext(); ) {
            Object currentStandard1 = iterator.next();
            ClassSummary currentStandard = (ClassSummary) currentStandard1;
            if (!strCategory.equalsIgnoreCase("All")
                    && currentStandard.getTitle().equalsIgnoreCase(strCategory)) {
                filteredCategories.add(currentStandard);
            }
            if (strCategory.equalsIgnoreCase("All")) {
                // With "All" the current list itself is shared, not copied; the loop just
                // reassigns the same reference each time.
                filteredCategories = this.currentStandards;
            }
        }
        // Old rows are cleared before the new adapter replaces the list contents.
        listView.removeAllViewsInLayout();
        MarkAdapter adapter = new MarkAdapter(StandardsFragment.this,
                LayoutIds.markRow, filteredCategories, cutOffValue);

        listView.setAdapter(adapter);
        registerForContextMenu(listView);
    }

    protected void showStandardPopup(View view) {
        // Groups are read back from AppUtils, where onCreateView stored them.
        List probStandards = AppUtils.getStandardGroups();
        ActionMenu actionMenu = new ActionMenu(requireActivity());
        // The shorter "score(proficiency)" strings are what get passed to the width measure, while
        // the menu shows the longer titles.
        List standards1 = new ArrayList();
        for (int i = 0; i < probStandards.size(); i++) {
            StandardGroup standard = (StandardGroup) probStandards.get(i);
            String text = standard.getScore() + "(" + standard.getProficiency() + ")";
            standards1.add(text);
        }
        AppUtils.measureMaxTextWidth(requireActivity(),
                standards1, false);

        for (int i = 0; i < probStandards.size(); i++) {
            StandardGroup standard = (StandardGroup) probStandards.get(i);
            // The title uses the form "score: description(proficiency)", which
            // selectCourseStandard relies on to find the group again by its score prefix.
            String text = standard.getScore() + ": "
                    + standard.getDescription() + "(" + standard.getProficiency() + ")";
            OptionItem item1 = new OptionItem(i, text);
            actionMenu.addItem(item1);
        }


        actionMenu.setListener(new ActionMenu.ActionMenuListener() {
            @Override
            public void onItemSelected(ActionMenu menu, int position, int id) {
                OptionItem item = menu.getItem(position);
                String text = item.getTitle();
                StandardsFragment.this.selectCourseStandard(text, position);
            }
        });
        actionMenu.show(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view lookup below depends on this layout's ids.
        View rootView = inflater.inflate(LayoutIds.standards_fragment, container, false);

        headerView = (TextView) rootView.findViewById(ResourceIds.header_text);
        childNameView = (TextView) rootView.findViewById(ResourceIds.child_name_text);
        gradeView = (TextView) rootView.findViewById(ResourceIds.grade_text);
        orgzNameView = (TextView) rootView.findViewById(ResourceIds.orgz_name_text);
        selectedPeriodView = (TextView) rootView.findViewById(ResourceIds.selected_period_text);
        titleView = (TextView) rootView.findViewById(ResourceIds.title_text);

        avatarView = (ImageView) rootView.findViewById(ResourceIds.avatar_image);
        closeButton = (Button) rootView.findViewById(ResourceIds.close_button);
        listView = (ListView) rootView.findViewById(ResourceIds.list_view);
        sectionView = (TextView) rootView.findViewById(ResourceIds.section_text);
        standardDetailView = (TextView) rootView.findViewById(ResourceIds.standard_detail_text);
        iconView = (ImageView) rootView.findViewById(ResourceIds.icon_image);
        iconView.setImageResource(DrawableIds.header_icon);
        itemLayout = (RelativeLayout) rootView.findViewById(ResourceIds.standard_layout);
        navigationIcon = (ImageView) rootView.findViewById(ResourceIds.navigation_icon);
        filterValueView = (TextView) rootView.findViewById(ResourceIds.filter_value_text);
        filterRow = (RelativeLayout) rootView.findViewById(ResourceIds.filter_row);

        // Localized strings live in the MY_LANGUAGE preferences, and each lookup falls back to an
        // English default.
        prefs = requireActivity().getSharedPreferences("MY_LANGUAGE", Context.MODE_PRIVATE);

        String strGBGradeText = prefs.getString("GBGrade", "Grade");
        final String strDetails = prefs.getString("iOS_Details", "Details");
        final String strBack = prefs.getString("iOS_Details", "Details");
        final String strHome = prefs.getString("Home", "Home");
        String strPeriodText = prefs.getString("Period", "Period");
        String strDateText = prefs.getString("Date", "Date");
        String strGBDueDateText = prefs.getString("GBDueDate", "DueDate");
        String strGBNotesText = prefs.getString("GBNotes", "Notes");
        String strGBTypeText = prefs.getString("GBType", "Type");
        String strGBScoreTypeText = prefs.getString("GBScoreType", "ScoreType");
        String strGBScoreText = prefs.getString("GBScore", "Score");
        String strGBMeassureText = prefs.getString("iOS_Measure", "Measure");
        String strGBPointsText = prefs.getString("GBPoints", "Points");
        String strGBDescriptionText = prefs.getString("GBDescription", "Description");

        headerView.setText("Standards");

        periodLabel = strPeriodText;
        dateLabel = strDateText;
        dueDateLabel = strGBDueDateText;
        notesLabel = strGBNotesText;
        typeLabel = strGBTypeText;
        scoreTypeLabel = strGBScoreTypeText;
        scoreLabel = strGBScoreText;
        measureLabel = strGBMeassureText;
        pointsLabel = strGBPointsText;
        descriptionLabel = strGBDescriptionText;

        // The extras must be present. getExtras returns null when the intent has none, and the
        // next line would then throw.
        intentExtras = this.requireActivity().getIntent().
        getExtras();
        childNameView.setText(intentExtras.getString("ChildName"));

        // With the default label and a Grade extra of "5", this shows "Grade:5".
        gradeView.setText(strGBGradeText + ":" + intentExtras.getString("Grade"));
        orgzNameView.setText(intentExtras.getString("OrgzName"));
        selectedPeriodView.setText(intentExtras.getString("SelectedPeriod"));
        titleView.setText(intentExtras.getString("Title"));
        // This title from the extras is replaced below by the course name.
        title = intentExtras.getString("Title");

        String strImgData = intentExtras.getString("Image");
        Bitmap imgData;
        // A non-empty Base64 extra is decoded into the avatar; otherwise the bitmap of the default
        // drawable is used. Both are cropped to a circle.
        if (strImgData != null && !strImgData.equalsIgnoreCase("")) {
            // Flag 0 is Base64.DEFAULT.
            byte encode[] = Base64.decode(strImgData, 0);
            imgData = BitmapFactory.decodeByteArray(encode, 0, encode.length);
            avatarView.setImageBitmap(AppUtils.getCircularBitmap(imgData));
        } else {
            // The cast assumes the default avatar drawable is a BitmapDrawable.
            imgData = ((BitmapDrawable) ContextCompat.getDrawable(requireContext(), DrawableIds.default_avatar)).getBitmap();
            avatarView.setImageBitmap(AppUtils.getCircularBitmap(imgData));
        }

        // Sel_Item indexes the shared course list, and getInt gives 0 when it is missing.
        // selectedCourse and main_course get the same element.
        List main_lst = AppUtils.getCourseList();
        this.selectedCourse = (GradeBookCourse) main_lst
                .get(this.intentExtras.
                        getInt("Sel_Item"));
        GradeBookCourse main_course = (GradeBookCourse) main_lst
                .get(this.intentExtras.
                        getInt("Sel_Item"));
        // The course's entries are its standard groups.
        this.standards = main_course.getEntries();

        // The first group is shown at start. An empty course gives an empty list, so the adapter
        // and the filter loop still work.
        if (this.standards.size() > 0) {
            StandardGroup selStd = (StandardGroup) this.standards.get(0);
            this.currentStandards = selStd.getCategories();
        } else {
            this.currentStandards = new ArrayList();
        }
        // Shared so that showStandardPopup can list the same groups.
        AppUtils.setStandardGroups(this.standards);

        // Uses the course name when it is present, otherwise "name2: teacher".
        if (this.selectedCourse.getCourseName() != null) {
            this.title = this.selectedCourse.getCourseName();
        } else {
            this.title = this.selectedCourse.getCourseName2() + ": "
                    + this.selectedCourse.getTeacherName();
        }
        this.titleView.setText(this.title);

        // Uses the popup's title form and drops the bracket when proficiency is empty. For
        // example, score 3, description "Meets" and proficiency "P" give "3: Meets(P)"; with an
        // empty proficiency it gives "3: Meets".
        String secText = "";
        if (this.standards.size() > 0) {
            StandardGroup selectedStandard = (StandardGroup) this.standards.get(0);
            if (selectedStandard.getProficiency().length() > 0) {
                secText = selectedStandard.getScore() + ": "
                        + selectedStandard.getDescription() + "("
                        + selectedStandard.getProficiency() + ")";
            } else {
                secText = selectedStandard.getScore() + ": "
                        + selectedStandard.getDescription();
            }
        }
        this.standardDetailView.setText(secText);
        // Kept in AppUtils so other screens can show the same standard text.
        AppUtils.setSelectedStandardText(secText);

        // Tapping the standard row opens the group popup.
        this.itemLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                StandardsFragment.this.showStandardPopup(v);
            }
        });

        // The course comment holds the cutoff. Null or empty gives 0. Other non-numeric text also
        // gives 0.
        if (this.selectedCourse.getComment() != null)
            if (this.selectedCourse.getComment().length() > 0) {
                try {
                    this.cutOffValue = Float.parseFloat
                            (this.selectedCourse.getComment());
                } catch (NumberFormatException e) {
                    this.cutOffValue = 0.0F;
                }
            } else {
                this.cutOffValue = 0.0F;
            }
        else {
            this.cutOffValue = 0.0F;
        }

        // The first group's categories are shown unfiltered, which matches the "All" label set
        // below.
        List items = this.currentStandards;

        MarkAdapter adapter = new MarkAdapter(this,
                LayoutIds.markRow, items, this.cutOffValue);

        this.listView.setAdapter(adapter);
        registerForContextMenu(this.listView);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View view, int selectedIndex,
                                    long arg3) {

                // The tapped position indexes the list the adapter shows, filtered or not.
                if (parent.getCount() > 0) {
                    // Every adapter in this fragment is built on ClassSummary lists, so the cast
                    // holds.
                    AppUtils.setClassSummary
                            ((ClassSummary) parent.getItemAtPosition(selectedIndex));
                    // The single-standard screen finds the standard's assignments in this list.
                    AppUtils.setAssignmentList(((StandardGroup) StandardsFragment.this.standards
                            .get(StandardsFragment.this.selectedIndex)).getItems());
                    StandardsFragment.this.launchIntent = new Intent(StandardsFragment.this.requireActivity(),
                            AssignShowAllStandardsSingleStdActivity.class);
                    // Writes into the fragment's own extras bundle, so these keys remain for later
                    // launches, including the avatar's navigation launch.
                    StandardsFragment.this.intentExtras.
                            putString("Title", StandardsFragment.this.title);
                    StandardsFragment.this.intentExtras.
                            putInt("AssItemSelected", selectedIndex);
                    StandardsFragment.this.intentExtras.
                            putFloat("courseCutOffValueVal",
                                    StandardsFragment.this.cutOffValue);
                    StandardsFragment.this.launchIntent.
                            putExtras(StandardsFragment.this.intentExtras);
                    StandardsFragment.this.startActivityForResult(StandardsFragment.this.launchIntent,
                            0);
                }

            }
        });
        //Close
        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Close ends the whole hosting activity, not just this fragment.
                StandardsFragment.this.requireActivity().finish();
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                StandardsFragment.this.launchIntent = new Intent(StandardsFragment.this.requireActivity(),
                        NavigationActivity.class);
                // If a NavigationActivity is already in the task, the activities above it are
                // cleared rather than a new one being stacked.
                StandardsFragment.this.launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StandardsFragment.this.launchIntent.
                        putExtras(StandardsFragment.this.intentExtras);
                StandardsFragment.this.startActivity(StandardsFragment.this.launchIntent);
            }
        });

        // The filter label starts at "All" to match the unfiltered list.
        this.filterValueView.setText("All");

        // getInt gives 0 when gradeBookType is missing, which selects the category-filter branch.
        this.gradeBookType = this.intentExtras.getInt("gradeBookType");
        this.filterNames = new ArrayList();
        this.filterNames.add("All");

        // Type 1 shrinks the filter row to one pixel high, leaving it in the layout with its click
        // listener. Type 0 collects titles. Any other type leaves only "All".
        if (this.gradeBookType == 1) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    this.filterRow.getLayoutParams();
            params.height = 1;
            this.filterRow.setLayoutParams(params);
        } else if (this.gradeBookType == 0) {
            // Titles come from the first group only. selectCourseStandard does not rebuild this
            // list.
            Iterator iterator = this.currentStandards.iterator();

            while (iterator.hasNext()) {
                Object filter = iterator.next();
                ClassSummary filterSummary = (ClassSummary) filter;
                // contains is case-sensitive, so titles that differ only in case are both listed,
                // while filterByCategory matches them alike.
                if (!this.filterNames.contains(filterSummary.getTitle())) {
                    this.filterNames.add(filterSummary.getTitle());
                }
            }
        }

        this.filterRow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                StandardsFragment.this.showFilterPopup(v);
            }
        });
        return rootView;
    }

    /**
     * The first group in list order whose score followed by ": " begins the title wins. For example, title
     * "1: Below(50%)" matches score "1".
     */
    public void selectCourseStandard(String text, int selectedIndex12) {

        // Stored before the search, so a row tap uses this index even when no group matches.
        this.selectedIndex = selectedIndex12;
        this.standardDetailView.setText(text);

        StandardGroup selectedStandard;
        for (int i = 0; i < this.standards.size(); i++) {

            selectedStandard = (StandardGroup) this.standards.get(i);
            // The trailing ": " stops score "1" from matching a title such as "10: Above(90%)".
            if (text.startsWith(selectedStandard.getScore() + ": ")) {
                this.listView.removeAllViewsInLayout();

                // The chosen group's categories become the list that later filtering reads.
                this.currentStandards = selectedStandard.getCategories();

                MarkAdapter adapter = new MarkAdapter(this,
                        LayoutIds.markRow, this.currentStandards, this.cutOffValue);

                this.listView.setAdapter(adapter);
                registerForContextMenu(this.listView);
                break;
            }
        }

        // Stored whether or not a group matched.
        AppUtils.setSelectedStandardText(text);
    }
}
