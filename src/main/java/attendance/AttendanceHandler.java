/*
 * SAX callbacks that turn a past-attendance XML reply into an AttendanceReport with its list of
 * AttendanceDay objects. startDocument must run first: it creates the report, the day list and the
 * text buffer that the other callbacks use. startElement copies attributes from the root, day and
 * error elements. endElement gives the day list to the report each time a day element closes.
 * Element names are matched case-insensitively on the local name, and attribute names on the
 * qualified name. The caller reads the public report field once parsing ends.
 */
package attendance;

import app.schedule.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the XML returned by the server.
 */
public class AttendanceHandler extends DefaultHandler{
    /**
     * Replaced in startDocument and again when the root element starts, so the root's attributes
     * land on a fresh report.
     */
    public AttendanceReport report;
    private StringBuilder textBuffer;
    /**
     * Raw list of AttendanceDay objects. It is reset in startDocument and on each
     * PastAttendanceDaysDatas element, so a new group starts from an empty list.
     */
    private List dayList;

    public void characters(char ch[], int start, int length)
            throws SAXException
    {
        super.characters(ch, start, length);
        if(ch != null)
        {
            // Each chunk is trimmed, and whitespace-only runs between tags are dropped.
            String text = new String(ch, start, length);
            if(text.trim().length() > 0)
                textBuffer.append(text.trim());
        }
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);
        // The same list object is handed over after every day, so the report ends up holding every
        // day added since the last list reset.
        if(localName.equalsIgnoreCase("PastAttendanceDaysData"))
            report.setDays(dayList);
        // Collected text is cleared at every closing tag.
        textBuffer.setLength(0);
    }

    public void startDocument()
            throws SAXException
    {
        super.startDocument();
        textBuffer = new StringBuilder();
        report = new AttendanceReport();
        dayList = new ArrayList();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);
        int count = attributes.getLength();
        String attributeName;
        if(localName.equalsIgnoreCase("ReportPastAtteendanceXML"))
        {
            // A fresh report for the root element, so its attributes are set on an empty object.
            report = new AttendanceReport();
            for(int j = 0; j < count; j++)
            {
                String name = attributes.getQName(j);
                String value = attributes.getValue(j);
                if(name.equalsIgnoreCase("CanReportPastAttendance"))
                    report.setCanReportPastAttendance(AppUtils.parseBoolean(value));
                if(name.equalsIgnoreCase("NumberOfDays"))
                    report.setNumberOfDays(AppUtils.parseInteger(value));
                if(name.equalsIgnoreCase("StudentGU"))
                    report.setStudentId(value);
                if(name.equalsIgnoreCase("AttendanceType"))
                    report.setAttendanceType(value);
            }

        } else
        if(localName.equalsIgnoreCase("PastAttendanceDaysDatas"))
            dayList = new ArrayList();
        else
        if(localName.equalsIgnoreCase("PastAttendanceDaysData"))
        {
            // One AttendanceDay per day element. Attributes not named below are ignored, and a
            // missing one leaves its field as the empty default.
            AttendanceDay day = new AttendanceDay();
            for(int k = 0; k < count; k++)
            {
                attributeName = attributes.getQName(k);
                String value = attributes.getValue(k);
                if(attributeName.equalsIgnoreCase("AttendanceDate"))
                    day.setDate(value);
                if(attributeName.equalsIgnoreCase("AttendancePeriod"))
                    day.setPeriod(value);
                if(attributeName.equalsIgnoreCase("StudentGU"))
                    day.setStudentId(value);
                if(attributeName.equalsIgnoreCase("CurrentAttendanceDescription"))
                    day.setDescription(value);
            }

            // The day is added when its element starts, not when it ends; dayList is never null
            // here because startDocument creates it.
            dayList.add(day);
        } else
        if(localName.equalsIgnoreCase("RT_ERROR"))
        {
            // An error reply carries its text in the ERROR_MESSAGE attribute, and that text is
            // stored on the current report.
            for(int l = 0; l < count; l++)
            {
                attributeName = attributes.getQName(l);
                String value = attributes.getValue(l);
                if(attributeName.equalsIgnoreCase("ERROR_MESSAGE"))
                    report.setErrorMessage(value);
            }

        }
    }
}
