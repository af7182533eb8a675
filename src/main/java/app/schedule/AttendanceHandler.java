package app.schedule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns an Attendance document into summary fields plus a list of Absence
 * objects, each carrying the Period entries read inside it. Elements are matched by local name,
 * ignoring case. SAX reports that name only when the parser is namespace aware.
 */
public class AttendanceHandler extends DefaultHandler {

    private AttendanceEntry period;
    private List absences;
    private Absence absence;
    private List periods;
    private StringBuilder textBuffer;
    private String startPeriod;
    private String endPeriod;
    private String periodCount;
    private String schoolName;
    private String attendanceType;
    public String getEndPeriod()
    {
        return endPeriod;
    }
    public String getPeriodCount()
    {
        return periodCount;
    }
    public String getSchoolName()
    {
        return schoolName;
    }
    /**
     * Only non-blank chunks are kept, and they are trimmed, so whitespace between tags never
     * reaches the buffer. The buffer is emptied at every end tag.
     */
    public void characters(char ac[], int i, int j)
            throws SAXException
    {
        super.characters(ac, i, j);
        if(ac != null)
        {
            String s = new String(ac, i, j);
            if(s.trim().length() > 0)
                textBuffer.append(s.trim());
        }
    }
    public String getStartPeriod()
    {
        return startPeriod;
    }
    public String getAttendanceType()
    {
        return attendanceType;
    }
    public void endElement(String s, String s1, String s2)
            throws SAXException
    {
        super.endElement(s, s1, s2);
        // A Period is added on its end tag only when a Periods start tag has already created the
        // list.
        if(periods != null && s1.equalsIgnoreCase("Period"))
            periods.add(period);
        if(absences != null && s1.equalsIgnoreCase("Absence"))
        {
            // The Absence gets the list object itself, the one created by the Periods start tag
            // inside it, or null when it had none.
            absence.setPeriods(periods);
            absences.add(absence);
            periods = null;
        }
        textBuffer.setLength(0);
    }

    /**
     * Null until parsing starts, because startDocument creates the list.
     */
    public List getAbsences()
    {
        return absences;
    }

    /**
     * The result list and the text buffer are recreated for each parse. The Attendance summary
     * fields keep earlier values unless a new Attendance tag overwrites them.
     */
    public void startDocument()
            throws SAXException
    {
        super.startDocument();
        absences = new ArrayList();
        textBuffer = new StringBuilder();
    }

    public void startElement(String s, String s1, String s2, Attributes attributes)
            throws SAXException
    {
        super.startElement(s, s1, s2, attributes);
        int i = attributes.getLength();
        if(s1.equalsIgnoreCase("Attendance"))
        {
            // Attributes are compared by qualified name and unknown ones are ignored. Each known
            // attribute overwrites its field.
            for(int j = 0; j < i; j++)
            {
                String s3 = attributes.getQName(j);
                String s4 = attributes.getValue(j);
                if(s3.equalsIgnoreCase("Type"))
                    attendanceType = s4;
                if(s3.equalsIgnoreCase("StartPeriod"))
                    startPeriod = s4;
                if(s3.equalsIgnoreCase("EndPeriod"))
                    endPeriod = s4;
                if(s3.equalsIgnoreCase("PeriodCount"))
                    periodCount = s4;
                if(s3.equalsIgnoreCase("SchoolName"))
                    schoolName = s4;
            }

        }
        if(s1.equalsIgnoreCase("Absence"))
        {
            // A new Absence for each start tag. Attributes that are absent keep the empty-string
            // defaults.
            absence = new Absence();
            for(int k = 0; k < i; k++)
            {
                String s5 = attributes.getQName(k);
                String s6 = attributes.getValue(k);
                if(s5.equalsIgnoreCase("AbsenceDate"))
                    absence.setAbsenceDate(s6);
                else
                if(s5.equalsIgnoreCase("Reason"))
                    absence.setReason(s6);
                else
                if(s5.equalsIgnoreCase("Note"))
                    absence.setNote(s6);
                else
                if(s5.equalsIgnoreCase("DailyIconName"))
                    absence.setDailyIconName(s6);
                else
                if(s5.equalsIgnoreCase("CodeAllDayReasonType"))
                    absence.setAllDayReasonType(s6);
                else
                if(s5.equalsIgnoreCase("CodeAllDayDescription"))
                    absence.setAllDayDescription(s6);
            }

        } else
            if(s1.equalsIgnoreCase("Periods"))
            {
                // Each Periods start tag replaces the list, so entries never carry over from one
                // Periods element to the next.
                periods = new ArrayList();
            } else
                if(s1.equalsIgnoreCase("Period"))
                {
                    // Attributes are paired with setters as written here, not by matching names:
                    // Number fills period, Staff fills time, StaffEMail fills teacher, and
                    // OrgYearGU fills room.
                    period = new AttendanceEntry();
                    for(int l = 0; l < i; l++)
                    {
                        String s7 = attributes.getQName(l);
                        String s8 = attributes.getValue(l);
                        if(s7.equalsIgnoreCase("Number"))
                            period.setPeriod(s8);
                        else
                        if(s7.equalsIgnoreCase("Name"))
                            period.setType(s8);
                        else
                        if(s7.equalsIgnoreCase("Reason"))
                            period.setNote(s8);
                        else
                        if(s7.equalsIgnoreCase("Course"))
                            period.setCourseTitle(s8);
                        else
                        if(s7.equalsIgnoreCase("Staff"))
                            period.setTime(s8);
                        else
                        if(s7.equalsIgnoreCase("StaffEMail"))
                            period.setTeacher(s8);
                        else
                        if(s7.equalsIgnoreCase("IconName"))
                            period.setIcon(s8);
                        else
                        if(s7.equalsIgnoreCase("SchoolName"))
                            period.setStatus(s8);
                        else
                        if(s7.equalsIgnoreCase("StaffGU"))
                            period.setRawCode(s8);
                        else
                        if(s7.equalsIgnoreCase("OrgYearGU"))
                            period.setRoom(s8);
                    }

                }
    }
}
