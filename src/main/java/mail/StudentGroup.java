/*
 * Holds one student group: its GU, name and type, a staff member's GU and name, and its school.
 */
package mail;

/** One student group (StudentGroupInfoRecord). */
public class StudentGroup {
	public String groupGu = "";
	public String groupName = "";
	public String staffGu = "";
	public String staffName = "";
	public String type = "";
	public String typeValue = "";
	public String organizationYearGu = "";
	public String organizationName = "";
}
