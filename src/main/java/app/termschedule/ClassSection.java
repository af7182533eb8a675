package app.termschedule;

import java.util.List;

/** The schedule of one term (StudentClassScheduleForTerm) with its classes. */
public class ClassSection {
	public String termIndex = "";
	public String termIndexName = "";
	public String termCode = "";
	public String beginDate = "";
	public String endDate = "";
	public String schoolYearTrmCodeGU = "";
	public String schoolName = "";
	public String orgYearGU = "";
	public List<ClassEntry> classEntries;
}
