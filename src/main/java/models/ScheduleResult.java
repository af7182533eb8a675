package models;

import java.util.ArrayList;

/** The StudentHWNotes answer: its error message ("" when none), teacher and the notes by day. */
public class ScheduleResult {
	public String errorMessage = "";
	public String teacher = "";
	public ArrayList dailyNotes = new ArrayList();
}
