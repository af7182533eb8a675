package model;

/** The PROCESSACTIVATIONKEY answer (ParentOrStudentData): the parent's formatted name and GU. */
public class ParentStudentData {
	public String formattedName = "";
	public String parentGu = "";
}
