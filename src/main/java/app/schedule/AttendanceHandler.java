/*
 * Turns an attendance XML document into Absence objects while a SAX parser streams it.
 * startDocument must run first, since it creates the absences list and text buffer the other
 * callbacks use. startElement fills the summary fields from Attendance, starts a new Absence,
 * opens a fresh periods list for Periods, or builds an AttendanceEntry for Period. endElement
 * appends finished entries to the open periods list and, on an Absence end tag, attaches that list
 * and stores the absence, so the current absence and period list are state shared between the two
 * callbacks.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AttendanceHandler extends DefaultHandler {

    /**
     * Entry for the Period element currently open; replaced at each Period start tag.
     */
    private AttendanceEntry period;
    private List absences;
    private Absence absence;
    /**
     * List opened by the latest Periods start tag, or null when none is open.
     */
    private List periods;
    /**
     * Trimmed text of the current element, emptied at every end tag.
     */
    private StringBuilder textBuffer;
    /**
     * These five come from the Attendance element's attributes and stay null if it lacks them.
     */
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
    public void characters(char ch[], int start, int length)
            throws SAXException
    {
        super.characters(ch, start, length);
        if(ch != null)
        {
            // Each chunk is trimmed and appended with no separator, so chunks " 12 " and " 5 "
            // give "125"; blank chunks add nothing.
            String text = new String(ch, start, length);
            if(text.trim().length() > 0)
                textBuffer.append(text.trim());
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
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);
        // A Period is kept only while a Periods list is open; one outside any Periods is dropped.
        if(periods != null && localName.equalsIgnoreCase("Period"))
            periods.add(period);
        if(absences != null && localName.equalsIgnoreCase("Absence"))
        {
            // The Absence gets the list object itself, the one created by the Periods start tag
            // inside it, or null when it had none.
            absence.setPeriods(periods);
            // absences is null only when startDocument never ran, and then no absence is
            // collected.
            absences.add(absence);
            // Clearing here keeps one absence's periods from being attached to the next Absence,
            // which gets null if it has no Periods.
            periods = null;
        }
        // Cleared on every end tag, nested ones included, so text never carries from one element
        // into the next.
        textBuffer.setLength(0);
    }

    public List getAbsences()
    {
        return absences;
    }

    public void startDocument()
            throws SAXException
    {
        super.startDocument();
        absences = new ArrayList();
        textBuffer = new StringBuilder();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        // Attribute names are matched case-insensitively by qualified name; element names use
        // localName.
        int count = attributes.getLength();
        if(localName.equalsIgnoreCase("Attendance"))
        {
            // A later Attendance element overwrites any value set by an earlier one.
            for(int j = 0; j < count; j++)
            {
                String name = attributes.getQName(j);
                String value = attributes.getValue(j);
                if(name.equalsIgnoreCase("Type"))
                    attendanceType = value;
                if(name.equalsIgnoreCase("StartPeriod"))
                    startPeriod = value;
                if(name.equalsIgnoreCase("EndPeriod"))
                    endPeriod = value;
                if(name.equalsIgnoreCase("PeriodCount"))
                    periodCount = value;
                if(name.equalsIgnoreCase("SchoolName"))
                    schoolName = value;
            }

        }
        if(localName.equalsIgnoreCase("Absence"))
        {
            // Replaces the current absence; it is stored only when its end tag arrives.
            absence = new Absence();
            for(int k = 0; k < count; k++)
            {
                String name = attributes.getQName(k);
                String value = attributes.getValue(k);
                if(name.equalsIgnoreCase("AbsenceDate"))
                    absence.setAbsenceDate(value);
                else
                if(name.equalsIgnoreCase("Reason"))
                    absence.setReason(value);
                else
                if(name.equalsIgnoreCase("Note"))
                    absence.setNote(value);
                else
                if(name.equalsIgnoreCase("DailyIconName"))
                    absence.setDailyIconName(value);
                else
                if(name.equalsIgnoreCase("CodeAllDayReasonType"))
                    absence.setAllDayReasonType(value);
                else
                if(name.equalsIgnoreCase("CodeAllDayDescription"))
                    absence.setAllDayDescription(value);
            }

        } else
            if(localName.equalsIgnoreCase("Periods"))
            {
                // A new list each time, so a second Periods inside the same Absence discards the
                // entries of the first.
                periods = new ArrayList();
            } else
                if(localName.equalsIgnoreCase("Period"))
                {
                    // Each known attribute goes to one setter by this fixed chain, for example
                    // Number to setPeriod and Staff to setTime; other attributes are ignored.
                    period = new AttendanceEntry();
                    for(int l = 0; l < count; l++)
                    {
                        String name = attributes.getQName(l);
                        String value = attributes.getValue(l);
                        if(name.equalsIgnoreCase("Number"))
                            period.setPeriod(value);
                        else
                        if(name.equalsIgnoreCase("Name"))
                            period.setType(value);
                        else
                        if(name.equalsIgnoreCase("Reason"))
                            period.setNote(value);
                        else
                        if(name.equalsIgnoreCase("Course"))
                            period.setCourseTitle(value);
                        else
                        if(name.equalsIgnoreCase("Staff"))
                            period.setTime(value);
                        else
                        if(name.equalsIgnoreCase("StaffEMail"))
                            period.setTeacher(value);
                        else
                        if(name.equalsIgnoreCase("IconName"))
                            period.setIcon(value);
                        else
                        if(name.equalsIgnoreCase("SchoolName"))
                            period.setStatus(value);
                        else
                        if(name.equalsIgnoreCase("StaffGU"))
                            period.setRawCode(value);
                        else
                        if(name.equalsIgnoreCase("OrgYearGU"))
                            period.setRoom(value);
                    }

                }
    }
}
