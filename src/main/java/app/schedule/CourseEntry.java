package app.schedule;

/**
 * One locker of the student, filled by StudentInfoParser from a StudentLockerInfoRecord: its
 * number is the name and its type the code. Fields default to "" because StudentInfoAdapter calls
 * length() on them.
 */
public class CourseEntry {
	public String lockerGu = "";
	public String name = "";
	public String code = "";
	public String combination = "";
	public String location = "";
	public String verticalLocation = "";
}
