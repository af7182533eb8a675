package app.schedule;

/** The teacher a mail from the compose screen is addressed to (AppUtils.composeMailToTeacher). */
public interface TeacherInfo {
	String getTeacherGu();

	String getTeacherName();
}
