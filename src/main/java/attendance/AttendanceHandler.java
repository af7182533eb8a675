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
     * Rebuilt at startDocument and again at each ReportPastAtteendanceXML element; read it only
     * after parsing ends.
     */
    public AttendanceReport report;
    private StringBuilder textBuffer;
    private List dayList;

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

    public void endElement(String s, String s1, String s2)
            throws SAXException
    {
        super.endElement(s, s1, s2);
        // Attached when each day closes, not when the list closes. It is the same list object, so
        // days added later still appear.
        if(s1.equalsIgnoreCase("PastAttendanceDaysData"))
            report.setDays(dayList);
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

    public void startElement(String s, String s1, String s2, Attributes attributes)
            throws SAXException
    {
        super.startElement(s, s1, s2, attributes);
        int i = attributes.getLength();
        String s5;
        // Element names match only as spelled here, ignoring case.
        if(s1.equalsIgnoreCase("ReportPastAtteendanceXML"))
        {
            // A new report drops anything set before this element, including an error message from
            // an earlier RT_ERROR.
            report = new AttendanceReport();
            for(int j = 0; j < i; j++)
            {
                String s3 = attributes.getQName(j);
                String s4 = attributes.getValue(j);
                if(s3.equalsIgnoreCase("CanReportPastAttendance"))
                    report.setCanReportPastAttendance(AppUtils.parseBoolean(s4));
                if(s3.equalsIgnoreCase("NumberOfDays"))
                    report.setNumberOfDays(AppUtils.parseInteger(s4));
                if(s3.equalsIgnoreCase("StudentGU"))
                    report.setStudentId(s4);
                if(s3.equalsIgnoreCase("AttendanceType"))
                    report.setAttendanceType(s4);
            }

        } else
        if(s1.equalsIgnoreCase("PastAttendanceDaysDatas"))
            dayList = new ArrayList();
        else
        if(s1.equalsIgnoreCase("PastAttendanceDaysData"))
        {
            AttendanceDay day = new AttendanceDay();
            for(int k = 0; k < i; k++)
            {
                s5 = attributes.getQName(k);
                String s6 = attributes.getValue(k);
                if(s5.equalsIgnoreCase("AttendanceDate"))
                    day.setDate(s6);
                if(s5.equalsIgnoreCase("AttendancePeriod"))
                    day.setPeriod(s6);
                if(s5.equalsIgnoreCase("StudentGU"))
                    day.setStudentId(s6);
                if(s5.equalsIgnoreCase("CurrentAttendanceDescription"))
                    day.setDescription(s6);
            }

            // Days are added as their start tags arrive, so the list keeps document order.
            dayList.add(day);
        } else
        if(s1.equalsIgnoreCase("RT_ERROR"))
        {
            for(int l = 0; l < i; l++)
            {
                s5 = attributes.getQName(l);
                String s7 = attributes.getValue(l);
                if(s5.equalsIgnoreCase("ERROR_MESSAGE"))
                    report.setErrorMessage(s7);
            }

        }
    }
}
