package mail;

/** One student one may mail (StudentRecipient). */
public class StudentInfo {
	public String personGu = "";
	public String formattedName = "";
	public String description = "";
	public String organizationYearGu = "";
	public String organizationName = "";
}
