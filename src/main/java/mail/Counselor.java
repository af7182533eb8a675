/*
 * Holds the student's counselor as strings, each empty by default so that an unset field reads as
 * empty rather than null.
 */
package mail;

/** The student's counselor (StudentCounselorDatas). */
public class Counselor {
	public String staffGu = "";
	public String formattedName = "";
	public String staffSsy = "";
	public String studentSsy = "";
	public String studentGu = "";
	public String orgName = "";
	public String organizationYearGu = "";
}
