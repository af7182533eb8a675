package schedule;

import java.util.ArrayList;
import java.util.List;

/** One teacher at one school with the classes the student has with them (ClassEntry), periods rangeStart to rangeEnd. */
public class ClassSection {
	public String teacherName = "";
	public String staffGu = "";
	public String schoolName = "";
	public String rangeStart = "";
	public String rangeEnd = "";
	public List classes = new ArrayList();
}
