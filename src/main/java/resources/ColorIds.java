/*
 * Holds color resource ids as public static ints for other code to pass wherever a color id is
 * expected. The first group are fixed integer literals, and the rest take their values from the
 * generated R.color table. None of the fields is final, so an assignment anywhere changes the id
 * that every later reader sees.
 */
package resources;

import com.JallaVex.ParentVUE.R;

/* Color resource ids, named after their hex id */
public abstract class ColorIds {
	/**
	 * These literals are not taken from R, so if the resource table is regenerated with different
	 * ids they keep their old numbers.
	 */
	public static int color_7f050024 = 2131034148;
	public static int color_7f050028 = 2131034152;
	public static int color_7f050029 = 2131034153;
	public static int color_7f050034 = 2131034164;
	public static int color_7f05003b = 2131034171;
	public static int color_7f050048 = 2131034184;
	public static int color_7f050049 = 2131034185;
	public static int color_7f05004a = 2131034186;
	public static int color_7f05004c = 2131034188;
	public static int color_7f05006a = 2131034218;
	public static int color_7f05006b = 2131034219;
	public static int color_7f05009c = 2131034268;
	public static int color_7f0500aa = 2131034282;
	public static int color_7f0500ba = 2131034298;
	public static int color_7f0500bb = 2131034299;
	public static int color_7f0500c2 = 2131034306;
	
	/**
	 * Values from here on come from R.color, so they stay in step with the resources the build
	 * generates.
	 */
	public static int groupBackground = R.color.groupBackground;
	public static int todayBackground = R.color.todayBackground;
	public static int truewhite = R.color.truewhite;
	// student area
	public static int attachmentText = R.color.attachment_text;
	public static int cellBackground = R.color.cell_background;
	public static int detailRowBackground = R.color.detail_row_background;
	public static int headerBackground = R.color.header_background;
	public static int linkColor = R.color.link_color;
	public static int listBackground = R.color.list_background;
	public static int listBackgroundAlternate = R.color.list_background_alternate;
	public static int notCompliantBackground = R.color.not_compliant_background;
	/**
	 * Same resource as notCompliantBackground under a second name; both hold
	 * R.color.not_compliant_background.
	 */
	public static int not_compliant_background = R.color.not_compliant_background;
	public static int row_even = R.color.row_even;
	public static int row_odd = R.color.row_odd;
	public static int accent = R.color.accent;
	public static int button_text_enabled = R.color.button_text_enabled;
	public static int countEmptyText = R.color.count_empty_text;
	public static int enabledButtonText = R.color.enabled_button_text;
	public static int modulesHeader = R.color.modules_header;
	public static int currentMeetingsHeader = R.color.current_meetings_header;
	public static int upcomingMeetingsHeader = R.color.upcoming_meetings_header;
	public static int scheduledMeetingsColor = R.color.scheduled_meetings_color;
	public static int upcomingMeetingsColor = R.color.upcoming_meetings_color;
	/**
	 * Both tab fields point at the settings_tab_ colors despite their shorter names.
	 */
	public static int tab_selected = R.color.settings_tab_selected;
	public static int tab_unselected = R.color.settings_tab_unselected;
}
