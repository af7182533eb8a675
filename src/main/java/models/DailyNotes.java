package models;

import java.util.ArrayList;

/** The class notes of one day (date as MM/dd/yyyy). */
public class DailyNotes {
	public String date = "";
	public ArrayList notes = new ArrayList();
}
