package request;

/**
 * One absence reason a parent may give (an AttendanceReasonInfoXML of the child's settings). A new
 * item with no reason set is the empty choice of the reason pickers.
 */
public class AllFilterItem {
	public String reasonGu = "";
	public String description = "";
	public String reasonType = "";
	public String reasonTypeIcon = "";
}
