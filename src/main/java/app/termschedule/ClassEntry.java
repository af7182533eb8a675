package app.termschedule;

/** One class of a term's schedule (a ClassListing of StudentClassScheduleForTerm). */
public class ClassEntry {
	public String period = "";
	public String courseTitle = "";
	public String roomName = "";
	public String teacher = "";
	public String teacherEmail = "";
	public String sectionGu = "";
	public String teacherStaffGu = "";
}
