package schedule;

/** One class of a ClassSection: its teacher's name and mail address, period, course and room. */
public class ClassEntry {
	public String name = "";
	public String address = "";
	public String period = "";
	public String courseTitle = "";
	public String room = "";
}
