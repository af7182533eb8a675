/*
 * A SAX handler that builds one AssignmentEvent from an assignment-details XML document.
 * Attributes of CalendarAssignmentDetails set three display flags through AppUtils.
 * AssignmentEventDetailLists creates the event with an empty standards list, and
 * AssignmentEventDetail fills the event's fields. Each StandardView opens a ClassSummary that
 * collects StandardAssignmentView entries; it is appended to the event when its end tag arrives.
 * Element and attribute names match ignoring case, and getAssignmentEvent returns null until
 * AssignmentEventDetailLists has started.
 */
package app.schedule;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AssignmentDetailsHandler
  extends DefaultHandler
{
  /**
   * Created at AssignmentEventDetailLists. A second such element replaces it, along with the
   * standards already gathered.
   */
  private AssignmentEvent assignmentEvent;
  /**
   * Not cleared at the StandardView end tag, so a StandardAssignmentView that comes after it still
   * adds to this already-appended standard.
   */
  private ClassSummary standard;
  
  public AssignmentEvent getAssignmentEvent()
  {
    return this.assignmentEvent;
  }
  
  @Override
  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    // The standard joins the event only at its end tag, after all its entries are in. If no event
    // exists yet, the standard is dropped.
    if (qName.equalsIgnoreCase("StandardView"))
    {
      ClassSummary currentStandard = this.standard;
      if (currentStandard != null)
      {
        AssignmentEvent currentEvent = this.assignmentEvent;
        if (currentEvent != null) {
          currentEvent.standards.add(currentStandard);
        }
      }
    }
    super.endElement(uri, localName, qName);
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    String attributeName;
    String value;
    int count;
    int i;
    // Any value other than "true", ignoring case, sets the flag false, including "1" or "yes".
    // These flags are set even before any event exists.
    if (qName.equalsIgnoreCase("CalendarAssignmentDetails"))
    {
      count = attributes.getLength();
      i = 0;
      while (i < count)
      {
        attributeName = attributes.getQName(i);
        value = attributes.getValue(i);
        if (attributeName.equalsIgnoreCase("HideStandardGraphInd"))
        {
          if (value.equalsIgnoreCase("true")) {
            AppUtils.setHideStandardGraph(true);
          } else {
            AppUtils.setHideStandardGraph(false);
          }
        }
        else if (attributeName.equalsIgnoreCase("HidePointsColumnElementary"))
        {
          if (value.equalsIgnoreCase("true")) {
            AppUtils.setHidePointsColumnElementary(true);
          } else {
            AppUtils.setHidePointsColumnElementary(false);
          }
        }
        else if (attributeName.equalsIgnoreCase("DisplayStandardsData"))
        {
          if (value.equalsIgnoreCase("true")) {
            AppUtils.setDisplayStandardsData(true);
          } else {
            AppUtils.setDisplayStandardsData(false);
          }
        }
        i += 1;
      }
      return;
    }
    if (qName.equalsIgnoreCase("AssignmentEventDetailLists"))
    {
      this.assignmentEvent = new AssignmentEvent();
      this.assignmentEvent.standards = new ArrayList();
      return;
    }
    // AssignmentEventDetailLists must already have started, because every recognised attribute is
    // written straight into assignmentEvent.
    if (qName.equalsIgnoreCase("AssignmentEventDetail"))
    {
      count = attributes.getLength();
      i = 0;
      while (i < count)
      {
        attributeName = attributes.getQName(i);
        value = attributes.getValue(i);
        // Unknown attributes are skipped. Measure is stored as measure, which AssignmentEvent also
        // returns as getTitle.
        if (attributeName.equalsIgnoreCase("ClassName")) {
          this.assignmentEvent.setClassName(value);
        } else if (attributeName.equalsIgnoreCase("ClassCourseType")) {
          this.assignmentEvent.setClassCourseType(value);
        } else if (attributeName.equalsIgnoreCase("DayType")) {
          this.assignmentEvent.setDayType(value);
        } else if (attributeName.equalsIgnoreCase("Period")) {
          this.assignmentEvent.setPeriod(value);
        } else if (attributeName.equalsIgnoreCase("EmailSubjectLine")) {
          this.assignmentEvent.setEmailSubjectLine(value);
        } else if (attributeName.equalsIgnoreCase("Staff")) {
          this.assignmentEvent.setStaff(value);
        } else if (attributeName.equalsIgnoreCase("StaffEmail")) {
          this.assignmentEvent.setStaffEmail(value);
        } else if (attributeName.equalsIgnoreCase("Measure")) {
          this.assignmentEvent.setMeasure(value);
        } else if (attributeName.equalsIgnoreCase("MeasureType")) {
          this.assignmentEvent.setMeasureType(value);
        } else if (attributeName.equalsIgnoreCase("DateAssigned")) {
          this.assignmentEvent.setDateAssigned(value);
        } else if (attributeName.equalsIgnoreCase("DateDue")) {
          this.assignmentEvent.setDateDue(value);
        } else if (attributeName.equalsIgnoreCase("ScoreDisplay")) {
          this.assignmentEvent.setScoreDisplay(value);
        } else if (attributeName.equalsIgnoreCase("ScoreType")) {
          this.assignmentEvent.setScoreType(value);
        } else if (attributeName.equalsIgnoreCase("Points")) {
          this.assignmentEvent.setPoints(value);
        } else if (attributeName.equalsIgnoreCase("Notes")) {
          this.assignmentEvent.setNotes(value);
        } else if (attributeName.equalsIgnoreCase("MeasureDescription")) {
          this.assignmentEvent.setMeasureDescription(value);
        }
        i += 1;
      }
    }
    // A new StandardView replaces the standard in progress; the previous one was already appended
    // at its end tag.
    if (qName.equalsIgnoreCase("StandardView"))
    {
      this.standard = new ClassSummary();
      this.standard.entries = new ArrayList();
      count = attributes.getLength();
      i = 0;
      while (i < count)
      {
        attributeName = attributes.getQName(i);
        value = attributes.getValue(i);
        // Attribute names differ from the setter names. Description goes to setAverage,
        // Proficiency to setPercent, ProfciencyMaxValue to setLetter and CalValue to
        // setCourseName, so read the summary through those.
        if (attributeName.equalsIgnoreCase("Subject")) {
          this.standard.setTitle(value);
        } else if (attributeName.equalsIgnoreCase("Mark")) {
          this.standard.setGrade(value);
        } else if (attributeName.equalsIgnoreCase("Description")) {
          this.standard.setAverage(value);
        } else if (attributeName.equalsIgnoreCase("Proficiency")) {
          this.standard.setPercent(value);
        } else if (attributeName.equalsIgnoreCase("ProfciencyMaxValue")) {
          this.standard.setLetter(value);
        } else if (attributeName.equalsIgnoreCase("CalValue")) {
          this.standard.setCourseName(value);
        }
        i += 1;
      }
    }
    // Entries seen before the first StandardView are ignored, since standard is still null.
    if ((qName.equalsIgnoreCase("StandardAssignmentView")) && (this.standard != null))
    {
      DayAttendanceItem entry = new DayAttendanceItem();
      count = attributes.getLength();
      i = 0;
      while (i < count)
      {
        attributeName = attributes.getQName(i);
        value = attributes.getValue(i);
        if (attributeName.equalsIgnoreCase("Assignment")) {
          entry.setDate(value);
        } else if (attributeName.equalsIgnoreCase("Type")) {
          entry.setSchool(value);
        } else if (attributeName.equalsIgnoreCase("DueDate")) {
          entry.setCodeType(value);
        } else if (attributeName.equalsIgnoreCase("Mark")) {
          entry.setSchool(value);
        } else if (attributeName.equalsIgnoreCase("ProfciencyMaxValue")) {
          entry.setDetails(value);
        } else if (attributeName.equalsIgnoreCase("GradebookID")) {
          entry.setCode(value);
        } else if (attributeName.equalsIgnoreCase("MeasureDescription")) {
          entry.setNote(value);
        }
        i += 1;
      }
      // Entries are kept in document order. The standards adapter picks an entry by row position,
      // so this order decides which entry each row compares with the threshold.
      this.standard.entries.add(entry);
    }
  }
}
