/*
 * Builds schedule objects from a SAX event stream. startElement creates an object from each
 * recognized element's attributes, endElement files the finished object into its list, and
 * characters only gathers trimmed text into a buffer that every end tag clears. State lives in
 * fields shared between these callbacks, so a nested element depends on its parent having started
 * first, e.g. staff entries attach to the current class and class infos to the current Classes
 * list. The concurrentActive flag switches startElement to a mode where concurrent-school elements
 * are attached to concurrentSchedule as they start.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.termschedule.ClassEntry;
import app.termschedule.ClassSection;

public class ScheduleParser extends DefaultHandler
{
	/**
	 * Filled from the StudentClassScheduleForAllTerms attributes; the values stay "0" and "" when
	 * that element or those attributes are absent.
	 */
	public String termIndex = "0";
	public String termIndexName = "";
	
	private List studentSchedules;
	public LabelPair studentSchedule;
	
	private List classLists;
	/**
	 * The most recently started ClassListing in either mode; staff elements that follow are added
	 * to its sections, so it must be set before any AdditionalStaffInformationXML starts.
	 */
	ClassListing currentClass;
	
	private List termLists;
	private TermInfo currentTerm;
	
	/**
	 * termDefCodes is replaced by a fresh list at every TermDefCode start tag, so after that
	 * element ends it holds only the one entry added there.
	 */
	private NameHolder currentTermDef;
	private List termDefCodes;

	/**
	 * Set when a ConcurrentSchoolStudentClassSchedule starts in concurrent mode and never cleared;
	 * the concurrent TermListing, ClassListing and staff branches run only while it is true and
	 * concurrentSchedule exists.
	 */
	boolean inConcurrentSchedule = false;
	
	public Record concurrentSchedule;
	/**
	 * Public switch read on every start and end tag; when true, startElement handles only
	 * concurrent-school elements plus the today-schedule elements, and endElement files no terms,
	 * term defs or classes.
	 */
	public Boolean concurrentActive = false;
	/**
	 * Turns true at a ConcurrentSchoolStudentClassSchedules start tag in normal mode and then
	 * stays true; it moves list creation to the ConSch* tags and stops TermListing and
	 * ClassListing end tags from adding to the lists.
	 */
	boolean concurrentSection = false;
	
	/**
	 * Null until a TodayScheduleInfoData start tag; its items are set from schoolInfos when
	 * SchoolInfos ends.
	 */
	EventSection todaySchedule;
	
	LabelValue currentStaff;
	
	ProfileRecord currentClassInfo;
	List classes;
	
	KeyedEntries currentSchool;
	List schoolInfos;
	
	public List getClassLists()
	{
		return classLists;
	}
	
	public List getTermLists()
	{
		return termLists;
	}
	
	/**
	 * Returns null when the document had no TodayScheduleInfoData element.
	 */
	public EventSection getTodaySchedule()
	{
		return todaySchedule;
	}

	/**
	 * SAX may deliver one text node in several chunks; each chunk is trimmed and whitespace-only
	 * chunks are dropped before appending, so the chunks "  A " and " B" leave "AB" in the buffer.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		
	    if(ch != null)
	    {
	        String string = new String(ch, start, length);
	        
	        if(string.trim().length() > 0)
	        {
	            textBuffer.append(string.trim());
	        }
	    }
	}

	/**
	 * Files the object built at the matching start tag. The term, term-def and class checks run
	 * only while termLists exists and concurrentActive is false, and the two listing checks also
	 * need concurrentSection to be false. The StudentSchedule check sits in the else branch, so it
	 * runs only while termLists is null.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String name) throws SAXException
	{
		 super.endElement(namespaceURI, localName, name);
		 
		 if(termLists != null){
			 
			 if(!concurrentActive)
			 {
			 if(localName.equalsIgnoreCase("TermListing") && !concurrentSection)	 
				 
				 termLists.add(currentTerm);
			 
			 if(currentTermDef != null && localName.equalsIgnoreCase("TermDefCode"))
			 	
				 termDefCodes.add(currentTermDef);
			 
			 if(localName.equalsIgnoreCase("ClassListing") && !concurrentSection)
			 	
				 classLists.add(currentClass);
			 
			 }
		 }
		 
		 else if(studentSchedule != null){
	    
			 if(localName.equalsIgnoreCase("StudentSchedule"))
			 	
				 studentSchedules.add(studentSchedule);
		 		
		 }
		 
		 // currentTermSchedule is not cleared after it is filed, so it stays the target for
		 // ClassEntry objects built from later ClassListing elements.
		 if(currentTermSchedule != null && localName.equalsIgnoreCase("StudentClassScheduleForTerm"))
			 
			 termSchedules.add(currentTermSchedule);
		 
		 // currentSchool comes from an enclosing SchoolInfo start tag; if Classes ends before any
		 // SchoolInfo has started, currentSchool is null and this call throws
		 // NullPointerException.
		 if(localName.equalsIgnoreCase("Classes"))
		 	
			 currentSchool.setEntries(classes);
		
		 if(localName.equalsIgnoreCase("SchoolInfo"))
	    	
			 schoolInfos.add(currentSchool);
	    
		 // Needs an earlier TodayScheduleInfoData start tag, because todaySchedule is created only
		 // there.
		 if(localName.equalsIgnoreCase("SchoolInfos"))
	    	
			 todaySchedule.setItems(schoolInfos);
		 
		 // Clearing the buffer at every end tag keeps one element's text out of the next element.
		 textBuffer.setLength(0);
	}

	/**
	 * Gives the lists a fresh, empty state at the start of each parse, so a handler reused for a
	 * second document starts over; from here on termLists is non-null, and that decides which
	 * branch endElement takes.
	 */
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		
		studentSchedules = new ArrayList();
		textBuffer = new StringBuilder();
		
		classLists = new ArrayList();
		textBuffer = new StringBuilder();
		
		termLists = new ArrayList();
		termSchedules = new ArrayList();
		textBuffer = new StringBuilder();
	}

	/**
	 * Elements are matched by localName, which SAX fills only when the parser is namespace-aware,
	 * and attributes by qualified name, all case-insensitively. In concurrent mode each new object
	 * is added to its parent as soon as it is created; in normal mode most objects are added
	 * later, in endElement.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		
	    int attributeCount = attributes.getLength();
	    
	    if(concurrentActive)
	    {
            if (localName.equalsIgnoreCase("ConcurrentSchoolStudentClassSchedule"))
            {
                concurrentSchedule = new Record();
                concurrentSchedule.children = new ArrayList<Object>();
                concurrentSchedule.sections = new ArrayList<Object>();
                inConcurrentSchedule = true;

			// The Record's fields are reused: the term index name goes to name, the term index to
			// code, the org-year GU to description, the school name to endDate and the error
			// message to startDate.
			for(int i = 0; i < attributeCount; i++)
			{
	    		String localAttributeName = attributes.getQName(i);
	    		String localAttributeValue = attributes.getValue(i);
	    		
	    		if(localAttributeName.equalsIgnoreCase("ConSchTermIndexName"))
	    			
	    			concurrentSchedule.name = localAttributeValue;
	    		else if(localAttributeName.equalsIgnoreCase("ConSchTermIndex"))
	    			
	    			concurrentSchedule.code = localAttributeValue;
	    		else if(localAttributeName.equalsIgnoreCase("ConSchOrgYearGU"))
	    			
	    			concurrentSchedule.description = localAttributeValue;
	    		else if(localAttributeName.equalsIgnoreCase("SchoolName"))
	    			
	    			concurrentSchedule.endDate = localAttributeValue;
	    		else if(localAttributeName.equalsIgnoreCase("ErrorMessage"))
	    			
	    			concurrentSchedule.startDate = localAttributeValue;
			}	
            
    		}
	    	else if(localName.equalsIgnoreCase("TermListing") && inConcurrentSchedule && concurrentSchedule != null){
	    		
		    	// Built like a normal-mode term, but appended to concurrentSchedule.sections at
		    	// once and never to termLists.
		    	TermInfo concurrentTerm = new TermInfo();
		    	
		        for(int i = 0; i < attributeCount; i++)
				{
		    		String localAttributeName = attributes.getQName(i);
		    		String localAttributeValue = attributes.getValue(i);
		    		
		    		if(localAttributeName.equalsIgnoreCase("TermIndex"))
		    			
		    			concurrentTerm.setTermIndex(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("TermCode"))
		    			
		    			concurrentTerm.setTermCode(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("TermName"))
		    			
		    			concurrentTerm.setTermName(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("BeginDate"))
		    			
		    			concurrentTerm.setBeginDate(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("EndDate"))
		    			
		    			concurrentTerm.setEndDate(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("SchoolYearTrmCodeGU"))
		    			
		    			concurrentTerm.setSchoolYearTrmCodeGU(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("SchoolName"))
		    			
		    			concurrentTerm.setSchoolName(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("OrgYearGU"))
		    			
		    			concurrentTerm.setOrgYearGU(localAttributeValue);
				}	
		        
		        concurrentSchedule.sections.add(concurrentTerm);
	    		
	    	} else if(localName.equalsIgnoreCase("ClassListing") && inConcurrentSchedule && concurrentSchedule != null){
	    	
		    	currentClass = new ClassListing();
		    	currentClass.sections = new ArrayList<Object>();
		    	
		        for(int i = 0; i < attributeCount; i++)
				{
		    		String localAttributeName = attributes.getQName(i);
		    		String localAttributeValue = attributes.getValue(i);
		    		
		    		// Separate ifs rather than an else-if chain, so each attribute is tested
		    		// against every name; SectionGU is kept in detail here, which the normal-mode
		    		// branch does not do.
		    		if (localAttributeName.equalsIgnoreCase("Period"))
		    			
		    			currentClass.title = localAttributeValue;
		    		
		    		if (localAttributeName.equalsIgnoreCase("CourseTitle"))
		    			
		    			currentClass.note = localAttributeValue;
		    		
		    		if (localAttributeName.equalsIgnoreCase("RoomName"))
		    		
						currentClass.label = localAttributeValue; // stores the classroom
					
					if(localAttributeName.equalsIgnoreCase("Teacher"))
						
						currentClass.value = localAttributeValue;
					
					if (localAttributeName.equalsIgnoreCase("TeacherEmail"))
		    				
		    			currentClass.email = localAttributeValue;
		    		
		    		if(localAttributeName.equalsIgnoreCase("SectionGU"))
						
						currentClass.detail = localAttributeValue;
		    		
					if(localAttributeName.equalsIgnoreCase("TeacherStaffGU"))
						
						currentClass.room = localAttributeValue; // actually stores the teacher's staff GU
					
	    		}
	    		
	    		// Appended at the start tag; staff entries added to currentClass afterwards reach
	    		// the record through this same object.
	    		concurrentSchedule.children.add(currentClass);
	    		
	    	} else if(localName.equalsIgnoreCase("AdditionalStaffInformationXML") && inConcurrentSchedule && concurrentSchedule != null){

		    	currentStaff = new LabelValue();
		    	
		        for(int i = 0; i < attributeCount; i++)
				{
		    		String localAttributeName = attributes.getQName(i);
		    		String localAttributeValue = attributes.getValue(i);
		    		
		    		if (localAttributeName.equalsIgnoreCase("AdditionalStaffEmail"))
		    			currentStaff.label = localAttributeValue;
		    		
		    		if (localAttributeName.equalsIgnoreCase("AdditionalStaffName"))
		    			currentStaff.name = localAttributeValue;
		    		
		    		if (localAttributeName.equalsIgnoreCase("AdditionalStaffGU"))
		    			currentStaff.value = localAttributeValue;
		    		
	    		}
		        
		        // Attaches to whatever ClassListing started last, which can be a normal-mode one
		        // if no concurrent ClassListing came before it.
		        currentClass.sections.add(currentStaff);

	    		} 
	    	
	        } else{
	        	
	    	// Only sets the flag; the lists themselves are replaced when ConSchTermLists or
	    	// ConSchClassLists starts.
	    	if(localName.equalsIgnoreCase("ConcurrentSchoolStudentClassSchedules"))
	    		
	    		concurrentSection = true;
	    	
			if(localName.equalsIgnoreCase("StudentClassScheduleForAllTerms"))
			{
				for(int i = 0; i < attributeCount; i++)
				{
		    		String localAttributeName = attributes.getQName(i);
		    		String localAttributeValue = attributes.getValue(i);
		    		
		    		if (localAttributeName.equalsIgnoreCase("TermIndex"))
		    			
		    			termIndex = localAttributeValue;
		    		else if(localAttributeName.equalsIgnoreCase("TermIndexName"))
		    			
		    			termIndexName = localAttributeValue;
		    	}	
	    	}
	    		
	    	// A new list replaces the old one, so once ConSchTermLists starts, the terms gathered
	    	// under TermLists can no longer be reached through getTermLists, and because
	    	// concurrentSection is then true, endElement adds no listings to the new list.
	    	if((localName.equalsIgnoreCase("TermLists") && !concurrentSection) || 
	    			(localName.equalsIgnoreCase("ConSchTermLists") && concurrentSection)){
	    		
	    		termLists = new ArrayList();
	    		
	    	} else if(localName.equalsIgnoreCase("TermListing")){
	    		
		    	// Filed by the TermListing end tag; an element without attributes yields a
		    	// TermInfo whose fields are all null.
		    	currentTerm = new TermInfo();
		    	
		        for(int i = 0; i < attributeCount; i++)
				{
		    		String localAttributeName = attributes.getQName(i);
		    		String localAttributeValue = attributes.getValue(i);
		    		
		    		if (localAttributeName.equalsIgnoreCase("TermIndex"))
		    			
		    			currentTerm.setTermIndex(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("TermCode"))
		    			
		    			currentTerm.setTermCode(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("TermName"))
		    			
		    			currentTerm.setTermName(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("BeginDate"))
		    			
		    			currentTerm.setBeginDate(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("EndDate"))
		    			
		    			currentTerm.setEndDate(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("SchoolYearTrmCodeGU"))
		    			
		    			currentTerm.setSchoolYearTrmCodeGU(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("SchoolName"))
		    			
		    			currentTerm.setSchoolName(localAttributeValue);
		    		else if(localAttributeName.equalsIgnoreCase("OrgYearGU"))
		    			
		    			currentTerm.setOrgYearGU(localAttributeValue);
				}	
		        
	    	} else if(localName.equalsIgnoreCase("TermDefCode")){
	    	
	    		termDefCodes = new ArrayList();
	    		currentTermDef = new NameHolder();
	    		
		        for(int i = 0; i < attributeCount; i++)
				{
		    		String localAttributeName = attributes.getQName(i);
		    		String localAttributeValue = attributes.getValue(i);
		    		
					if (localAttributeName.equalsIgnoreCase("TermDefName"))
		
						currentTermDef.setName(localAttributeValue);
	    		}
						        
	    	} else if((localName.equalsIgnoreCase("ClassLists") && !concurrentSection) ||
	    			(localName.equalsIgnoreCase("ConSchClassLists") && concurrentSection)){
	    		
	    		// As with terms, the ConSchClassLists start replaces the classes gathered under
	    		// ClassLists with an empty list.
	    		classLists = new ArrayList();
	    		
	    	} else if(localName.equalsIgnoreCase("ClassListing")){
	    	
		    	currentClass = new ClassListing();
		    	currentClass.sections = new ArrayList<Object>();
		    	
		        for(int i = 0; i < attributeCount; i++)
				{
		    		String localAttributeName = attributes.getQName(i);
		    		String localAttributeValue = attributes.getValue(i);
		    		
		    		// Unlike the concurrent branch, SectionGU is not stored here, and MeetingDays
		    		// goes into location.
		    		if (localAttributeName.equalsIgnoreCase("Period"))

						currentClass.setTitle(localAttributeValue);

					else if (localAttributeName.equalsIgnoreCase("CourseTitle"))

						currentClass.setNote(localAttributeValue);

					else if (localAttributeName.equalsIgnoreCase("RoomName"))

						currentClass.setLabel(localAttributeValue); // stores the classroom

					else if(localAttributeName.equalsIgnoreCase("Teacher"))

						currentClass.setValue(localAttributeValue);

					else if (localAttributeName.equalsIgnoreCase("TeacherEmail"))

						currentClass.setEmail(localAttributeValue);
					
					else if(localAttributeName.equalsIgnoreCase("TeacherStaffGU"))
						
						currentClass.room = localAttributeValue; // actually stores the teacher's staff GU
					
					else if(localAttributeName.equalsIgnoreCase("MeetingDays"))
						
						currentClass.setLocation(localAttributeValue); // Meeting Days
					
	    		}
		        
	    	} else if(localName.equalsIgnoreCase("AdditionalStaffInformationXML")){

		    	currentStaff = new LabelValue();
		    	
		        for(int i = 0; i < attributeCount; i++)
				{
		    		String localAttributeName = attributes.getQName(i);
		    		String localAttributeValue = attributes.getValue(i);
		    		
		    		if (localAttributeName.equalsIgnoreCase("AdditionalStaffEmail")){
		    			
		    			// Each staff value is written both to the field and through the matching
		    			// setter.
		    			currentStaff.label = localAttributeValue;
		    			currentStaff.setLabel(localAttributeValue);
		    			
		    		} else if (localAttributeName.equalsIgnoreCase("AdditionalStaffName")){
		    			
		    			currentStaff.name = localAttributeValue;
		    			currentStaff.setName(localAttributeValue);
		    			
		    		} else if (localAttributeName.equalsIgnoreCase("AdditionalStaffGU")){
		    			
		    			currentStaff.value = localAttributeValue;
		    			currentStaff.setValue(localAttributeValue);
		    		}
	    		}
		        
		        // Needs a ClassListing started before this element; with none, currentClass is
		        // null and the add throws NullPointerException.
		        currentClass.sections.add(currentStaff);

	    		} else if(localName.equalsIgnoreCase("StudentClassSchedule")){
		    	
		    		// TermIndex becomes the pair's key and TermIndexName its value, e.g.
		    		// TermIndex="1" and TermIndexName="Semester 2" give key "1" and value
		    		// "Semester 2".
		    		studentSchedule = new LabelPair();
		    	

		    		for(int i = 0; i < attributeCount; i++)
		    		{
		        
		    			String localAttributeName = attributes.getQName(i);
		    			String localAttributeValue = attributes.getValue(i);
		            
		    			if(localAttributeName.equalsIgnoreCase("TermIndexName"))
		    				studentSchedule.setValue(localAttributeValue);
		        
		    			if (localAttributeName.equalsIgnoreCase("TermIndex"))
		    				studentSchedule.setKey(localAttributeValue);
		            
		    		}
		    	} else if(localName.equalsIgnoreCase("StudentClassScheduleForTerm")){
		    		
		    		// Gets a fresh classEntries list so the ClassListing block below can add to
		    		// it; endElement files the finished section in termSchedules.
		    		currentTermSchedule = new ClassSection();
		    		currentTermSchedule.classEntries = new ArrayList<ClassEntry>();
		    		
		    		for(int i = 0; i < attributeCount; i++)
		    		{
		        
		    			String localAttributeName = attributes.getQName(i);
		    			String localAttributeValue = attributes.getValue(i);
		            
		    			if(localAttributeName.equalsIgnoreCase("ThisTermIndex"))
		    				currentTermSchedule.termIndex = (localAttributeValue);
		    			
		    			if(localAttributeName.equalsIgnoreCase("ThisTermIndexName"))
		    				currentTermSchedule.termIndexName = localAttributeValue;
		    		
		    			if(localAttributeName.equalsIgnoreCase("TermCode"))
		    				currentTermSchedule.termCode = localAttributeValue;
		    			
		    			if(localAttributeName.equalsIgnoreCase("BeginDate"))
		    				currentTermSchedule.beginDate = localAttributeValue;
		    			
		    			if(localAttributeName.equalsIgnoreCase("EndDate"))
		    				currentTermSchedule.endDate = localAttributeValue;
		    			
		    			if(localAttributeName.equalsIgnoreCase("SchoolYearTrmCodeGU"))
		    				currentTermSchedule.schoolYearTrmCodeGU = localAttributeValue;
		    			
		    			if(localAttributeName.equalsIgnoreCase("SchoolName"))
		    				currentTermSchedule.schoolName = localAttributeValue;
		    			
		    			if(localAttributeName.equalsIgnoreCase("OrgYearGU"))
		    				currentTermSchedule.orgYearGU = localAttributeValue;
		    			
		    			// Set inside the attribute loop, so it turns true only when this element
		    			// has at least one attribute; it is never reset, so every later
		    			// ClassListing in the document also produces a ClassEntry for the latest
		    			// term schedule.
		    			hasTermSchedule = true;
		            
		    		}
		    	}
	    	
		    	// Not part of the else-if chain above, so one ClassListing here produces both a
		    	// ClassListing and a ClassEntry.
		    	if(localName.equalsIgnoreCase("ClassListing") && hasTermSchedule)
		    	{
		    		
		    		// Takes the same attributes as the ClassListing branches above but copies them
		    		// into the ClassEntry's own fields, so one start tag yields two objects.
		    		ClassEntry classEntryInfo = new ClassEntry();
		    		
		        	for(int i = 0; i < attributeCount; i++)
		                {

		            		String localAttributeName = attributes.getQName(i);
		            		String localAttributeValue = attributes.getValue(i);

		            		if (localAttributeName.equalsIgnoreCase("Period"))

		                		classEntryInfo.period = localAttributeValue;
		            		
		                	 if (localAttributeName.equalsIgnoreCase("CourseTitle"))

		                		 classEntryInfo.courseTitle = localAttributeValue;
		            		
		            		if (localAttributeName.equalsIgnoreCase("RoomName"))

		                		classEntryInfo.roomName = localAttributeValue;

		            		if(localAttributeName.equalsIgnoreCase("Teacher"))

		                		classEntryInfo.teacher = localAttributeValue;

		                	if (localAttributeName.equalsIgnoreCase("TeacherEmail"))

		                		classEntryInfo.teacherEmail = localAttributeValue;
		                	
		                	 if (localAttributeName.equalsIgnoreCase("SectionGU"))
		                		 
		                		 classEntryInfo.sectionGu = localAttributeValue;
		                	
		                	 if (localAttributeName.equalsIgnoreCase("TeacherStaffGU"))
		                		 
		                		 classEntryInfo.teacherStaffGu = localAttributeValue;
		                		 
		                }

		        	// hasTermSchedule is already true here; the null check is what actually guards
		        	// the add.
		        	if(hasTermSchedule && currentTermSchedule != null){
		        		
		        		currentTermSchedule.classEntries.add(classEntryInfo);
		        	}
		        }
	        
	    }
	 
	 	// Outside the mode branches, so the today-schedule elements are handled in both modes; the
	 	// Date attribute becomes the section title.
	 	if(localName.equalsIgnoreCase("TodayScheduleInfoData"))
    	{
    		
    		todaySchedule = new EventSection();
    		
	        for(int i = 0; i < attributeCount; i++)
	        {

	            String localAttributeName = attributes.getQName(i);
	            String localAttributeValue = attributes.getValue(i);

	            if (localAttributeName.equalsIgnoreCase("Date"))

	                todaySchedule.setTitle(localAttributeValue);
	        }
    	}
	 	
	 	// SchoolInfos, SchoolInfo, Classes and ClassInfo must nest in that order, because each
	 	// list or object created here must exist before its children start or end.
	 	if(localName.equalsIgnoreCase("SchoolInfos")){
	 		
	 		schoolInfos = new ArrayList();
	 	}
	 	
	 	if(localName.equalsIgnoreCase("SchoolInfo")){
	 		
	 		// The school name becomes the entry's key and the bell schedule name its value.
	 		currentSchool = new KeyedEntries();
	 		
	        for(int i = 0; i < attributeCount; i++)
	        {

	            String localAttributeName = attributes.getQName(i);
	            String localAttributeValue = attributes.getValue(i);

	            if (localAttributeName.equalsIgnoreCase("SchoolName"))

	            	currentSchool.setKey(localAttributeValue);
	            else if (localAttributeName.equalsIgnoreCase("BellSchedName"))

	            	currentSchool.setValue(localAttributeValue);
	        }
	 	}
	 	
	 	if(localName.equalsIgnoreCase("Classes")){
	 		
	 		classes = new ArrayList();
	 	}
	 	
	 	if(localName.equalsIgnoreCase("ClassInfo")){
	 		
	 		// ProfileRecord setters are reused under unrelated names: Period goes to addressLine2,
	 		// ClassName to city, ClassURL to state, StartTime to zipCode, EndTime to phone,
	 		// TeacherName to email, TeacherURL to fax, RoomName to website, TeacherEmail to
	 		// school, EmailSubject to district, StaffGU to grade, SectionGU to firstName,
	 		// StartDate to lastName, EndDate to middleName and AttendanceCode to title. Code
	 		// reading these records must use the same mapping.
	 		currentClassInfo = new ProfileRecord();
	 		
	        for(int i = 0; i < attributeCount; i++)
	        {

	            String localAttributeName = attributes.getQName(i);
	            String localAttributeValue = attributes.getValue(i);

	            if(localAttributeName.equalsIgnoreCase("Period"))
	        
						currentClassInfo.setAddressLine2(localAttributeValue);
	            
	            else if(localAttributeName.equalsIgnoreCase("ClassName"))
	        
						currentClassInfo.setCity(localAttributeValue);
	            
	            else if(localAttributeName.equalsIgnoreCase("ClassURL"))
	        	
		                currentClassInfo.setState(localAttributeValue);
	            
	            else if(localAttributeName.equalsIgnoreCase("StartTime"))
		        	
		                currentClassInfo.setZipCode(localAttributeValue);
	            
	            else if(localAttributeName.equalsIgnoreCase("EndTime"))
		        	
		                currentClassInfo.setPhone(localAttributeValue);
	            
	            else if(localAttributeName.equalsIgnoreCase("TeacherName"))
		        	
		                currentClassInfo.setEmail(localAttributeValue);
	            
	            else if(localAttributeName.equalsIgnoreCase("TeacherURL"))
		        	
		                currentClassInfo.setFax(localAttributeValue);
	            
	            else if(localAttributeName.equalsIgnoreCase("RoomName"))
		        	
		                currentClassInfo.setWebsite(localAttributeValue);
	            
	            else if(localAttributeName.equalsIgnoreCase("TeacherEmail"))
		        	
		                currentClassInfo.setSchool(localAttributeValue);
	            
	            else if(localAttributeName.equalsIgnoreCase("EmailSubject"))
		        	
		                currentClassInfo.setDistrict(localAttributeValue);

	            else if(localAttributeName.equalsIgnoreCase("StaffGU"))
		        	
		                currentClassInfo.setGrade(localAttributeValue);

	            else if(localAttributeName.equalsIgnoreCase("SectionGU"))
		        	
		                currentClassInfo.setFirstName(localAttributeValue);

	            else if(localAttributeName.equalsIgnoreCase("StartDate"))
		        	
		                currentClassInfo.setLastName(localAttributeValue);
	            
	            else if(localAttributeName.equalsIgnoreCase("EndDate"))
		        	
		                currentClassInfo.setMiddleName(localAttributeValue);
	            
	            else if(localAttributeName.equalsIgnoreCase("AttendanceCode"))
		        	
		                currentClassInfo.setTitle(localAttributeValue);
	            
	        }
	        
	        // Added at the start tag; this throws NullPointerException if no Classes element has
	        // started before it.
	        classes.add(currentClassInfo);
	 	}
	}
	
	private StringBuilder textBuffer;

	/**
	 * Collects a ClassSection at each StudentClassScheduleForTerm end tag; it is created fresh in
	 * startDocument.
	 */
	public ArrayList termSchedules;
	
	ClassSection currentTermSchedule;
	/**
	 * Defaults to false and becomes true at the first StudentClassScheduleForTerm that has
	 * attributes.
	 */
	boolean hasTermSchedule;
}
