/*
 * Holds the text fields of one assignment, parsed from an AssignmentEventDetail element's
 * attributes, plus the standards list that the details handler creates and fills. All values are
 * kept as the raw attribute strings. The second set of getters returns the same fields under other
 * names.
 */
package app.schedule;

import java.util.List;

public class AssignmentEvent
{
  private String className;
  private String classCourseType;
  private String dateAssigned;
  private String dateDue;
  private String dayType;
  private String emailSubjectLine;
  private String measure;
  private String measureDescription;
  private String measureType;
  private String notes;
  /**
   * Defaults to "0", so getLocation gives "0" rather than null when the element has no Period
   * attribute.
   */
  private String period = "0";
  private String points;
  private String scoreDisplay;
  private String scoreType;
  private String staff;
  private String staffEmail;
  /**
   * Package-private: the details handler assigns a fresh ArrayList and adds ClassSummary objects
   * straight into it. It is null until then.
   */
  List standards;
  
  public void setStaffEmail(String staffEmail)
  {
    this.staffEmail = staffEmail;
  }
  
  public String getClassName()
  {
    return this.className;
  }
  
  public String getDateAssigned()
  {
    return this.dateAssigned;
  }
  
  public String getDateDue()
  {
    return this.dateDue;
  }
  
  /**
   * Returns the same list object as getStandardsList, so a change made through either is seen by
   * both.
   */
  public List getStandards()
  {
    return this.standards;
  }
  
  public String getMeasure()
  {
    return this.measure;
  }
  
  public String getMeasureDescription()
  {
    return this.measureDescription;
  }
  
  public String getMeasureType()
  {
    return this.measureType;
  }
  
  public String getNotes()
  {
    return this.notes;
  }
  
  public String getPoints()
  {
    return this.points;
  }
  
  public String getScoreDisplay()
  {
    return this.scoreDisplay;
  }
  
  public String getScoreType()
  {
    return this.scoreType;
  }
  
  public String getStaff()
  {
    return this.staff;
  }
  
  public void setClassCourseType(String classCourseType)
  {
    this.classCourseType = classCourseType;
  }
  
  public void setClassName(String className)
  {
    this.className = className;
  }
  
  public void setDayType(String dayType)
  {
    this.dayType = dayType;
  }
  
  public void setDateAssigned(String dateAssigned)
  {
    this.dateAssigned = dateAssigned;
  }
  
  public void setDateDue(String dateDue)
  {
    this.dateDue = dateDue;
  }
  
  public void setEmailSubjectLine(String emailSubjectLine)
  {
    this.emailSubjectLine = emailSubjectLine;
  }
  
  public void setMeasure(String measure)
  {
    this.measure = measure;
  }
  
  public void setMeasureDescription(String measureDescription)
  {
    this.measureDescription = measureDescription;
  }
  
  public void setMeasureType(String measureType)
  {
    this.measureType = measureType;
  }
  
  public void setNotes(String notes)
  {
    this.notes = notes;
  }
  
  public void setPeriod(String period)
  {
    this.period = period;
  }
  
  public void setPoints(String points)
  {
    this.points = points;
  }
  
  public void setScoreDisplay(String scoreDisplay)
  {
    this.scoreDisplay = scoreDisplay;
  }
  
  public void setScoreType(String scoreType)
  {
    this.scoreType = scoreType;
  }
  
  public void setStaff(String staff)
  {
    this.staff = staff;
  }
  // The detail screen's names for the same values.
  public String getTitle()
  {
    return this.measure;
  }

  /**
   * Returns the due date, not the assigned date.
   */
  public String getDate()
  {
    return this.dateDue;
  }

  /**
   * Returns measureType; the measure itself comes from getTitle.
   */
  public String getMeasureName()
  {
    return this.measureType;
  }

  public String getDescription()
  {
    return this.measureDescription;
  }

  /** The class period the assignment belongs to. */
  public String getLocation()
  {
    return this.period;
  }

  public String getTeacher()
  {
    return this.staff;
  }

  public String getCourse()
  {
    return this.className;
  }

  /**
   * Returns the score display string exactly as received, with no formatting.
   */
  public String getGrade()
  {
    return this.scoreDisplay;
  }

  /** The teacher's notes on the assignment. */
  public String getAttachment()
  {
    return this.notes;
  }

  /** The points the assignment is worth. */
  public String getExtra()
  {
    return this.points;
  }

  public List getStandardsList()
  {
    return this.standards;
  }
}
