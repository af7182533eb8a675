/*
 * Parses a gradebook XML response with SAX into model objects. Gradebook attributes go to settings
 * in AppUtils, ReportPeriod elements become CardInfo entries, and Course or Subject elements
 * become GradeBookCourse entries holding Mark groups, which hold assignments, grade calculation
 * rows and standard views. startElement creates the object for an element and fresh lists for its
 * children; endElement attaches those lists and adds the finished object to its parent's list.
 * startDocument must run first, since it creates the text buffer. Results are read through
 * getCourses and getReportPeriods after parsing.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.Fendanix.Modules.GBResources.AssignmentResource;

/**
 * Lists are replaced, not cleared, when their parent element starts again, so a list obtained
 * earlier keeps its old contents.
 */
public class GradebookHandler extends DefaultHandler {
	/**
	 * Created at the ReportingPeriods start tag; it stays null if that element never appears.
	 */
	public List reportPeriods;
	
	private CardInfo reportPeriod;
	
	/**
	 * Holds only the most recent ReportingPeriod element; it is not added to any list.
	 */
	public CardInfo reportingPeriod;
	
	/**
	 * Created at ReportingPeriods, Courses or Subjects. While it is null, endElement attaches
	 * nothing at any level.
	 */
	private List courses;
	
	private GradeBookCourse currentCourse;
	
	private List marks;
	
	private StandardGroup currentMark;
	
	private List markAssignments;
	
	private AssignmentItem currentAssignment;
	
	/**
	 * Trimmed element text, created in startDocument and emptied at every end tag.
	 */
	private StringBuilder textBuffer;
	
	private List gradeCalcs;
	
	private GradeSummaryRow currentGradeCalc;
	
	private List standardViews;
	
	private ClassSummary currentStandardView;
	
	private List standardAssignments;
	
	DayAttendanceItem currentStandardAssignment;
	
	private List assignmentStandards;
	
	ClassSummary currentStandard;
	
	private List standardScreenAssignments;
	
	DayAttendanceItem currentStandardScreenAssignment;
	
	String defaultText = "";
	
	/**
	 * Set by a StandardView start tag and cleared by its end tag. StandardAssignmentView elements
	 * are ignored while it is false.
	 */
	boolean inStandardView = false;
	
	boolean inStandard = false;
	
    /**
     * Null until a ReportingPeriods, Courses or Subjects start tag has been seen.
     */
    public List getCourses() {
		return courses;
	}

	/**
	 * Null until a ReportingPeriods start tag has been seen.
	 */
	public List getReportPeriods() {
		return reportPeriods;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (ch != null) {
			String str = new String(ch, start, length);
			// Each chunk is trimmed before it is appended, so whitespace-only chunks add nothing
			// and spaces at chunk edges are lost; for example, the chunks "A " and " B" give "AB".
			if (str.trim().length() > 0) {
				textBuffer.append(str.trim());
			}
		}
	}

	/**
	 * Finishes the element named by localName, compared ignoring case; the element's attributes
	 * were already read at its start tag.
	 */
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		// While courses is null, end tags for Course, Mark, Assignment and the other child
		// elements are skipped.
		if (courses != null) {
			if (localName.equalsIgnoreCase("Course")) {
				// Course and Subject end the same way: the course takes the marks list filled
				// since its start tag.
				currentCourse.setEntries(marks);
				courses.add(currentCourse);
			}
			if (localName.equalsIgnoreCase("Subject")) {
				currentCourse.setEntries(marks);
				courses.add(currentCourse);
			} else if (localName.equalsIgnoreCase("Mark")) {
				// A Mark receives the three lists created at its start tag: assignments through
				// setItems, grade calculation rows through setAssignments, and standard views
				// through setCategories.
				currentMark.setItems(markAssignments);
				currentMark.setAssignments(gradeCalcs);
				currentMark.setCategories(standardViews);
				marks.add(currentMark);
			} else if (localName.equalsIgnoreCase("Assignment")) {
				// The standards gathered since this Assignment started are attached through
				// setNotes before the assignment joins its Mark's list.
				currentAssignment.setNotes(assignmentStandards);
				markAssignments.add(currentAssignment);
			} else if (localName.equalsIgnoreCase("AssignmentGradeCalc")) {
				gradeCalcs.add(currentGradeCalc);
			} else if (localName.equalsIgnoreCase("StandardView") && inStandardView) {
				// Reached only while inStandardView is set. The view takes the
				// StandardAssignmentView items collected inside it, and clearing the flag stops
				// later items from joining it.
				currentStandardView.setEntries(standardAssignments);
				standardViews.add(currentStandardView);
				inStandardView = false;
			} else if (localName.equalsIgnoreCase("StandardAssignmentView") && inStandardView) {
				// StandardAssignmentView items are added at their end tag, unlike
				// StandardScreenAssignment items, which startElement adds at once.
				standardAssignments.add(currentStandardAssignment);
			} else if (localName.equalsIgnoreCase("Standard") && inStandard) {
				// Only a Standard opened while inStandard was set is added, to the standards list
				// of the assignment currently open.
				currentStandard.setEntries(standardScreenAssignments);
				assignmentStandards.add(currentStandard);
				inStandard = false;
			}
		}
		// reportPeriod stays set after its end tag, so this check skips only ReportPeriod end tags
		// seen before any ReportPeriod start.
		if (reportPeriod != null) {
			if (localName.equalsIgnoreCase("ReportPeriod")) {
				reportPeriods.add(reportPeriod);
			}
		}
		//cleanup.
   		textBuffer.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Must run before any characters or endElement call, since both use textBuffer.
		textBuffer = new StringBuilder();

	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
   		String attributeName, attributeValue;
   		// Dispatches on localName, ignoring case, and reads attributes by qualified name;
   		// attributes not listed in a branch are skipped.
   		int length = attributes.getLength();
   		// Gradebook attributes set values held by AppUtils rather than fields of this handler.
   		if (localName.equalsIgnoreCase("Gradebook")) {
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				if (attributeName.equalsIgnoreCase("Type")) {
   					AppUtils.setGradebookType(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("ErrorMessage")) {
   					AppUtils.setGradebookErrorMessage(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("HideStandardGraphInd")) {
   					// Each of these flags is true only for the text "true" in any case; any other
   					// value, including empty, sets false.
   					if (attributeValue.equalsIgnoreCase("true"))
   						AppUtils.setHideStandardGraph(true);
   					else
   						AppUtils.setHideStandardGraph(false);
   				} else if (attributeName.equalsIgnoreCase("HideMarksColumnElementary")) {
   					if (attributeValue.equalsIgnoreCase("true"))
   						AppUtils.setHideMarksColumnElementary(true);
   					else
   						AppUtils.setHideMarksColumnElementary(false);
   				} else if (attributeName.equalsIgnoreCase("HidePointsColumnElementary")) {
   					if (attributeValue.equalsIgnoreCase("true"))
   						AppUtils.setHidePointsColumnElementary(true);
   					else
   						AppUtils.setHidePointsColumnElementary(false);
   				} else if (attributeName.equalsIgnoreCase("HidePercentSecondary")) {
   					if (attributeValue.equalsIgnoreCase("true"))
   						AppUtils.setHidePercentSecondary(true);
   					else
   						AppUtils.setHidePercentSecondary(false);
   				} else if (attributeName.equalsIgnoreCase("DisplayStandardsData")) {
   					if (attributeValue.equalsIgnoreCase("true"))
   						AppUtils.setDisplayStandardsData(true);
   					else
   						AppUtils.setDisplayStandardsData(false);
   				} else if (attributeName.equalsIgnoreCase("GBStandardsTabDefault")) {
   					if (attributeValue.equalsIgnoreCase("true"))
   						AppUtils.setStandardsTabDefault(true);
   					else
   						AppUtils.setStandardsTabDefault(false);
   				}
   			}
   		} else if (localName.equalsIgnoreCase("ReportingPeriods")) {
   			// Starts both result lists; a later Courses or Subjects start tag replaces courses
   			// again.
   			reportPeriods = new ArrayList();
   			courses = new ArrayList();
   		} else if (localName.equalsIgnoreCase("ReportPeriod")) {
   			// A new CardInfo per ReportPeriod: Index, GradePeriod, StartDate and EndDate go to
   			// caption, header, footer and tooltip, in that order.
   			reportPeriod = new CardInfo();
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				if (attributeName.equalsIgnoreCase("Index")) {
   					reportPeriod.setCaption(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("GradePeriod")) {
   					reportPeriod.setHeader(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("StartDate")) {
   					reportPeriod.setFooter(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("EndDate")) {
   					reportPeriod.setTooltip(attributeValue);
   				}
   			}
   		} else if (localName.equalsIgnoreCase("ReportingPeriod")) {
   			// Same mapping as ReportPeriod, but the object is kept only in the public
   			// reportingPeriod field.
   			reportingPeriod = new CardInfo();
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				if (attributeName.equalsIgnoreCase("Index")) {
   					reportingPeriod.setCaption(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("GradePeriod")) {
   					reportingPeriod.setHeader(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("StartDate")) {
   					reportingPeriod.setFooter(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("EndDate")) {
   					reportingPeriod.setTooltip(attributeValue);
   				}
   			}
   		} else if (localName.equalsIgnoreCase("Courses")) {
   			// Replacing the list drops any courses gathered before, so getCourses returns only
   			// those after the last Courses, Subjects or ReportingPeriods start.
   			courses = new ArrayList();
   		} else if (localName.equalsIgnoreCase("Course")) {
   			// marks is started before the course, so every Mark inside this Course lands in this
   			// course's list.
   			marks = new ArrayList();
   			currentCourse = new GradeBookCourse();
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				// Attributes are stored through setters whose names differ from the attribute
   				// names, for example Period through setCourseName and Room through setPeriod; code
   				// reading GradeBookCourse must use the same pairing.
   				if (attributeName.equalsIgnoreCase("Period")) {
   					currentCourse.setCourseName(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Title")) {
   					currentCourse.setTeacherName(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Room")) {
   					currentCourse.setPeriod(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Staff")) {
   					currentCourse.setScore(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("StaffEMail")) {
   					currentCourse.setGrade(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("StaffGU")) {
   					currentCourse.setCategory(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("HighlightPercentageCutOffForProgressBar")) {
   					currentCourse.setComment(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("UsesRichContent")) {
   					// UsesRichContent is converted by AppUtils.parseBoolean and stored through
   					// setDropped.
   					currentCourse.setDropped(AppUtils.parseBoolean(attributeValue));
   				}
   			}
   		} else if (localName.equalsIgnoreCase("Subjects")) {
   			courses = new ArrayList();
   		} else if (localName.equalsIgnoreCase("Subject")) {
   			marks = new ArrayList();
   			// A Subject is a course with only a title; it shares the marks list and end-tag
   			// handling with Course.
   			currentCourse = new GradeBookCourse();
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				if (attributeName.equalsIgnoreCase("Name")) {
   					currentCourse.setTitle(attributeValue);
   				}
   			}
   		} else if (localName.equalsIgnoreCase("Mark")) {
   			// Fresh child lists for each Mark, so items inside one Mark never mix with another's.
   			markAssignments = new ArrayList();
   			gradeCalcs = new ArrayList();
   			standardViews = new ArrayList();
   			currentMark = new StandardGroup();
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				if (attributeName.equalsIgnoreCase("MarkName")) {
   					currentMark.setScore(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("CalculatedScoreString")) {
   					currentMark.setDescription(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("CalculatedScoreRaw")) {
   					currentMark.setProficiency(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("GradeCalculationSummary")) {
   					currentMark.setMark(attributeValue);
   				}
   			}
   		} else if (localName.equalsIgnoreCase("StandardView")) {
   			// Opens a standard view; the flag lets its StandardAssignmentView children be read and
   			// collected into standardAssignments.
   			inStandardView = true;
   			standardAssignments = new ArrayList();
   			currentStandardView = new ClassSummary();
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				if (attributeName.equalsIgnoreCase("Subject")) {
   					currentStandardView.setTitle(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Mark")) {
   					currentStandardView.setGrade(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Description")) {
   					currentStandardView.setAverage(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Proficiency")) {
   					currentStandardView.setPercent(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("ProfciencyMaxValue")) {
   					currentStandardView.setLetter(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("CalValue")) {
   					currentStandardView.setCourseName(attributeValue);
   				}
   			}
   		} else if (localName.equalsIgnoreCase("StandardAssignmentView") && inStandardView) {
   			// Same attribute-to-setter pairing as StandardScreenAssignment, except that Mark goes
   			// only to setSchool and CalValue goes to setKind.
   			currentStandardAssignment = new DayAttendanceItem();
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				if (attributeName.equalsIgnoreCase("Assignment")) {
   					currentStandardAssignment.setDate(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Type")) {
   					currentStandardAssignment.setDescription(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("DueDate")) {
   					currentStandardAssignment.setCodeType(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Mark")) {
   					currentStandardAssignment.setSchool(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Proficiency")) {
   					currentStandardAssignment.setCategory(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("ProfciencyMaxValue")) {
   					currentStandardAssignment.setDetails(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("GradebookID")) {
   					currentStandardAssignment.setCode(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("CalValue")) {
   					currentStandardAssignment.setKind(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("MeasureDescription")) {
   					currentStandardAssignment.setNote(attributeValue);
   				}
   			}
   		} else if (localName.equalsIgnoreCase("AssignmentGradeCalc")) {
   			// A grade calculation row: Type, Weight, Points, PointsPossible, WeightedPct and
   			// CalculatedMark map in order to title, score, weight, points, average and maximum.
   			currentGradeCalc = new GradeSummaryRow();
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				if (attributeName.equalsIgnoreCase("Type")) {
   					currentGradeCalc.setTitle(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Weight")) {
   					currentGradeCalc.setScore(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Points")) {
   					currentGradeCalc.setWeight(attributeValue);
	   			} else if (attributeName.equalsIgnoreCase("PointsPossible")) {
	   				currentGradeCalc.setPoints(attributeValue);
	   			} else if (attributeName.equalsIgnoreCase("WeightedPct")) {
	   				currentGradeCalc.setAverage(attributeValue);
	   			} else if (attributeName.equalsIgnoreCase("CalculatedMark")) {
	   				currentGradeCalc.setMaximum(attributeValue);
	   			}
   			}
   		} else if (localName.equalsIgnoreCase("Assignment")) {
   			// Starts the standards list for this assignment and gives it an empty resources list,
   			// so Resource children can be added straight away.
   			assignmentStandards = new ArrayList();
   			currentAssignment = new AssignmentItem();
   			currentAssignment.resources = new ArrayList();
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				if (attributeName.equalsIgnoreCase("Measure")) {
   					currentAssignment.setSubject(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Type")) {
   					currentAssignment.setCategory(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Date")) {
   					currentAssignment.setMaxScore(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("DueDate")) {
   					currentAssignment.setTitle(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Score")) {
   					currentAssignment.setScore(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("ScoreType")) {
   					currentAssignment.setDueDate(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Points")) {
   					currentAssignment.setPoints(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Notes")) {
   					currentAssignment.setComment(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Resources")) {
   					currentAssignment.setDescription(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("GradebookID")) {
   					currentAssignment.setStandardId(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("TeacherID")) {
   					currentAssignment.setAttachment(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("StudentID")) {
   					currentAssignment.setPointsEarned(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("HasDropBox")) {
   					// hasDropBox is true only for "true" in any case; any other value sets false.
   					if (attributeValue.equalsIgnoreCase("true"))
   						currentAssignment.hasDropBox = true;
   					else
   						currentAssignment.hasDropBox = false;
   				} else if (attributeName.equalsIgnoreCase("DropStartDate")) {
   					currentAssignment.dropStartDate = attributeValue;
   				} else if (attributeName.equalsIgnoreCase("DropEndDate")) {
   					currentAssignment.dropEndDate = attributeValue;
   				} else if (attributeName.equalsIgnoreCase("MeasureDescription")) {
   					currentAssignment.note = attributeValue;
   				}
   			}
   		} else if (localName.equalsIgnoreCase("Resource") && currentAssignment != null) {
   				// Each Resource joins the resources of currentAssignment, which is never reset to
   				// null, so a Resource after an Assignment's end tag still joins the last
   				// assignment read.
   				AssignmentResource ar = new AssignmentResource();
   				for (int j = 0; j < length; j++) {
   	   				attributeName = attributes.getQName(j);
       				attributeValue = attributes.getValue(j);
       				if (attributeName.equalsIgnoreCase("ClassID")) {
       					ar.setId(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("GradebookID")) {
       					ar.setGrade(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("ResourceDate")) {
       					ar.setCourseName(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("ResourceDescription")) {
       					ar.setDescription(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("ResourceID")) {
       					ar.setDate(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("ResourceName")) {
       					ar.setTitle(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("Sequence")) {
       					ar.setDueDate(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("TeacherID")) {
       					ar.setStatus(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("Type")) {
       					ar.setType(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("URL")) {
       					ar.setUrl(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("FileName")) {
       					ar.setFileName(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("FileType")) {
       					ar.setExtension(attributeValue);
       				} else if (attributeName.equalsIgnoreCase("ServerFileName")) {
       					ar.setFilePath(attributeValue);
       				}

   				}
   				currentAssignment.resources.add(ar);
   		} else if (localName.equalsIgnoreCase("Standard")) {
   			// The flag is set here and cleared at the Standard end tag, so StandardScreenAssignment
   			// elements go to the open standard's list.
   			inStandard = true;
   			// A fresh list per standard, so its screen assignments are attached at this Standard's
   			// end tag to this standard alone.
   			standardScreenAssignments = new ArrayList();
   			currentStandard = new ClassSummary();
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				if (attributeName.equalsIgnoreCase("Subject")) {
   					currentStandard.setTitle(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Mark")) {
   					currentStandard.setGrade(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Description")) {
   					currentStandard.setAverage(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Proficiency")) {
   					currentStandard.setPercent(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("ProfciencyMaxValue")) {
   					currentStandard.setLetter(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("CalValue")) {
   					currentStandard.setCourseName(attributeValue);
   				}
   			}
   		} else if (localName.equalsIgnoreCase("StandardScreenAssignment") && inStandard) {
   			currentStandardScreenAssignment = new DayAttendanceItem();
   			for (int j = 0; j < length; j++) {
   				attributeName = attributes.getQName(j);
   				attributeValue = attributes.getValue(j);
   				if (attributeName.equalsIgnoreCase("Assignment")) {
   					currentStandardScreenAssignment.setDate(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Type")) {
   					currentStandardScreenAssignment.setDescription(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("DueDate")) {
   					currentStandardScreenAssignment.setCodeType(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Mark")) {
   					// Mark is stored twice, through setSchool and setKind; this branch has no
   					// CalValue case.
   					currentStandardScreenAssignment.setSchool(attributeValue);
   					currentStandardScreenAssignment.setKind(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("Proficiency")) {
   					currentStandardScreenAssignment.setCategory(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("ProfciencyMaxValue")) {
   					currentStandardScreenAssignment.setDetails(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("GradebookID")) {
   					currentStandardScreenAssignment.setCode(attributeValue);
   				} else if (attributeName.equalsIgnoreCase("MeasureDescription")) {
   					currentStandardScreenAssignment.setNote(attributeValue);
   				}
   			}
   			// The item is added at the start tag, and endElement has no case for this element's
   			// end.
   			standardScreenAssignments.add(currentStandardScreenAssignment);
   		}
	}

}
