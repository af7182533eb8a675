/*
 * Builds one StudentRecord from a SAX stream describing a student. startDocument creates the
 * record, the text buffer and four lists; startElement turns attribute-only elements into list
 * items or flat record fields, while endElement takes each simple element's trimmed text and then
 * clears the buffer. Contacts, lockers, group boxes and bus stops are gathered in parser lists and
 * attached to the record only when their container element closes. UserDefinedItem elements depend
 * on the group box opened most recently, so the parser keeps that box between callbacks.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// current student information -- parser

public class StudentInfoParser extends DefaultHandler {

    /**
     * Created fresh by startDocument, so getStudentInfo returns null before any parse and the last
     * document's record afterwards.
     */
    private StudentRecord studentInfo;
    /**
     * Gathers all character data since the previous end tag; endElement reads it trimmed and then
     * empties it.
     */
    private StringBuilder textBuffer;
    EmergencyContact emergencyContact;
    /**
     * These four lists are filled in document order by startElement and handed to the record by
     * reference only when their container element closes, so a document without that container
     * leaves the record holding its own empty list.
     */
    List emergencyContacts;
    List lockerRecords;
    List groupBoxes;
    List busAssignments;
    /**
     * Set by each UserDefinedGroupBox start tag; every later UserDefinedItem goes into its entries
     * until the next box starts, so items are grouped by document position rather than by nesting.
     */
    FeeSection currentGroupBox;
    int counter = 0;


    /**
     * Returns the record built by the most recent parse, or null before the first startDocument.
     */
    public StudentRecord getStudentInfo() {
        return studentInfo;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Chunks are kept whole so spaces where SAX splits a text node survive; trimming
        // happens once at the end tag.
        super.characters(ch, start, length);
        // Chunks are appended as they come, whitespace-only ones included, so indentation between
        // child elements also builds up until the next end tag clears it.
        if (ch != null) {
            String s = new String(ch, start, length);
            textBuffer.append(s);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        String text;
        if (studentInfo != null) {
            // The buffer holds all text since the last end tag, trimmed here. A parent element's
            // text therefore includes only what follows its last child.
            text = textBuffer.toString().trim();
            // Element names are matched ignoring case, each to one setter; for example <Grade> 07
            // </Grade> stores "07". End tags not listed here still reach the reset below, so their
            // text is discarded.
            if (localName.equalsIgnoreCase("FormattedName")) {
                studentInfo.setFormattedName(text);
            } else if (localName.equalsIgnoreCase("PermID")) {
                studentInfo.setPermId(text);
            } else if (localName.equalsIgnoreCase("Gender")) {
                studentInfo.setGender(text);
            } else if (localName.equalsIgnoreCase("Grade")) {
                studentInfo.setGrade(text);
            } else if (localName.equalsIgnoreCase("Address")) {
                studentInfo.setAddress(text);
            } else if (localName.equalsIgnoreCase("LastNameGoesBy")) {
                studentInfo.setLastNameGoesBy(text);
            } else if (localName.equalsIgnoreCase("NickName")) {
                studentInfo.setNickName(text);
            } else if (localName.equalsIgnoreCase("BirthDate")) {
                studentInfo.setBirthDate(text);
            } else if (localName.equalsIgnoreCase("EMail")) {
                studentInfo.setEMail(text);
            } else if (localName.equalsIgnoreCase("Phone")) {
                studentInfo.setPhone(text);
            } else if (localName.equalsIgnoreCase("HomeLanguage")) {
                studentInfo.setHomeLanguage(text);
            } else if (localName.equalsIgnoreCase("CurrentSchool")) {
                studentInfo.setCurrentSchool(text);
            } else if (localName.equalsIgnoreCase("HomeRoomTch")) {
                studentInfo.setHomeRoomTch(text);
            } else if (localName.equalsIgnoreCase("HomeRoomTchEMail")) {
                studentInfo.setHomeRoomTchEMail(text);
            } else if (localName.equalsIgnoreCase("HomeRoomTchStaffGU")) {
                studentInfo.setHomeRoomTchStaffGu(text);
            } else if (localName.equalsIgnoreCase("HomeRoom")) {
                studentInfo.setHomeRoom(text);
            } else if (localName.equalsIgnoreCase("CounselorName")) {
                studentInfo.setCounselorName(text);
            } else if (localName.equalsIgnoreCase("Photo")) {
                studentInfo.setPhoto(text);
            } else if (localName.equalsIgnoreCase("EmergencyContacts")) {
                studentInfo.setEmergencyContacts(emergencyContacts);
            } else if (localName.equalsIgnoreCase("LockerInfoRecords")) {
                studentInfo.setLockerInfoRecords(lockerRecords);
            } else if (localName.equalsIgnoreCase("UserDefinedGroupBoxes")) {
                studentInfo.setUserDefinedGroupBoxes(groupBoxes);
            } else if (localName.equalsIgnoreCase("CounselorEmail")) {
                studentInfo.setCounselorEmail(text);
            } else if (localName.equalsIgnoreCase("CounselorStaffGU")) {
                studentInfo.setCounselorStaffGu(text);
            } else if (localName.equalsIgnoreCase("StudentBusAssignments")) {
                studentInfo.setStudentBusAssignments(busAssignments);
            }
            // Clearing on every end tag, matched or not, keeps one element's text from running
            // into the next sibling's value.
            textBuffer.setLength(0);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        studentInfo = new StudentRecord();
        textBuffer = new StringBuilder();
        emergencyContacts = new ArrayList();
        lockerRecords = new ArrayList();
        groupBoxes = new ArrayList();
        busAssignments = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        int attrCount = attributes.getLength();
        String name;
        String value;
        /*
        <StudentInfo ShowFrontLineSpedURL="" ShowFrontLine504URL="" ShowFrontLineParentPortalURL="">
        */
        if (localName.equalsIgnoreCase("StudentInfo")) {
            // Attributes are matched by qualified name ignoring case; names not listed are
            // skipped, and a missing attribute leaves the record's empty default in place.
            for (int i = 0; i < attrCount; i++) {
                name = attributes.getQName(i);
                value = attributes.getValue(i);
                if (name.equalsIgnoreCase("ShowFrontLineSpedURL")) {
                    studentInfo.setShowFrontLineSpedUrl(value);
                } else if (name.equalsIgnoreCase("ShowFrontLine504URL")) {
                    studentInfo.setShowFrontLine504Url( value);
                } else if (name.equalsIgnoreCase("ShowFrontLineParentPortalURL")) {
                    studentInfo.setShowFrontLineParentPortalUrl(value);
                }
            }
        }
        /*
        <Physician Name="" Hospital="" Phone="" Extn=""/>
         */
        if (localName.equalsIgnoreCase("Physician")) {
            for (int i = 0; i < attrCount; i++) {
                name = attributes.getQName(i);
                value = attributes.getValue(i);
                if (name.equalsIgnoreCase("Name")) {
                    studentInfo.setPhysicianName(value);
                } else if (name.equalsIgnoreCase("Hospital")) {
                    studentInfo.setPhysicianHospital(value);
                } else if (name.equalsIgnoreCase("Phone")) {
                    studentInfo.setPhysicianPhone(value);
                } else if (name.equalsIgnoreCase("Extn")) {
                    studentInfo.setPhysicianExtn(value);
                }
            }
            return;
        }
        /*
        <Dentist Name="" Office="" Phone="" Extn=""/>
         */
        if (localName.equalsIgnoreCase("Dentist")) {
            for (int i = 0; i < attrCount; i++) {
                name = attributes.getQName(i);
                value = attributes.getValue(i);
                if (name.equalsIgnoreCase("Name")) {
                    studentInfo.setDentistName(value);
                } else if (name.equalsIgnoreCase("Office")) {
                    studentInfo.setDentistOffice(value);
                } else if (name.equalsIgnoreCase("Phone")) {
                    studentInfo.setDentistPhone(value);
                } else if (name.equalsIgnoreCase("Extn")) {
                    studentInfo.setDentistExtn(value);
                }
            }
            return;
        }
        /*
        <EmergencyContact Name="" Relationship="" HomePhone="" WorkPhone="" OtherPhone="" MobilePhone="" PriContNbr=""/>
         */
        if (localName.equalsIgnoreCase("EmergencyContact")) {
            // A new contact is made for each element and added even when none of its attributes
            // are recognised; MobilePhone is stored through setAltPhone, and attributes not
            // listed, such as PriContNbr, are ignored.
            emergencyContact = new EmergencyContact();
            for (int i = 0; i < attrCount; i++) {
                name = attributes.getQName(i);
                value = attributes.getValue(i);
                if (name.equalsIgnoreCase("Name")) {
                    emergencyContact.setName( value);
                } else if (name.equalsIgnoreCase("Relationship")) {
                    emergencyContact.setRelationship( value);
                } else if (name.equalsIgnoreCase("HomePhone")) {
                    emergencyContact.setHomePhone( value);
                } else if (name.equalsIgnoreCase("WorkPhone")) {
                    emergencyContact.setWorkPhone( value);
                } else if (name.equalsIgnoreCase("OtherPhone")) {
                    emergencyContact.setOtherPhone( value);
                } else if (name.equalsIgnoreCase("MobilePhone")) {
                    emergencyContact.setAltPhone( value);
                }
            }
            emergencyContacts.add(emergencyContact);
            return;
        }
        /*
        <StudentLockerInfoRecord LockerGU="" LockerNumber="" Type="" CurrentCombination="" Location="" Verticallocation=""/>
         */
        if (localName.equalsIgnoreCase("StudentLockerInfoRecord")) {
            // Each locker element becomes a CourseEntry: LockerNumber goes to name and Type to
            // code, while LockerGU, CurrentCombination, Location and Verticallocation land in
            // like-named fields.
            CourseEntry lockerRecord = new CourseEntry();
            for (int i = 0; i < attrCount; i++) {
                name = attributes.getQName(i);
                value = attributes.getValue(i);
                if (name.equalsIgnoreCase("LockerGU")) {
                    lockerRecord.lockerGu = value;
                } else if (name.equalsIgnoreCase("LockerNumber")) {
                    lockerRecord.name = value;
                } else if (name.equalsIgnoreCase("Type")) {
                    lockerRecord.code = value;
                } else if (name.equalsIgnoreCase("CurrentCombination")) {
                    lockerRecord.combination = value;
                } else if (name.equalsIgnoreCase("Location")) {
                    lockerRecord.location = value;
                } else if (name.equalsIgnoreCase("Verticallocation")) {
                    lockerRecord.verticalLocation = value;
                }
            }
            lockerRecords.add(lockerRecord);
            return;
        }
        /*
        <UserDefinedGroupBox GroupBoxLabel="" GroupBoxID="" VCID="" />
        */
        if (localName.equalsIgnoreCase("UserDefinedGroupBox")) {
            // The entries list is created here so that following UserDefinedItem elements can add
            // to it; GroupBoxLabel, GroupBoxID and VCID are stored as title, subtitle and footer.
            currentGroupBox = new FeeSection();
            currentGroupBox.entries = new ArrayList();
            for (int i = 0; i < attrCount; i++) {
                name = attributes.getQName(i);
                value = attributes.getValue(i);
                if (name.equalsIgnoreCase("GroupBoxLabel")) {
                    currentGroupBox.setTitle( value);
                } else if (name.equalsIgnoreCase("GroupBoxID")) {
                    currentGroupBox.setSubtitle( value);
                } else if (name.equalsIgnoreCase("VCID")) {
                    currentGroupBox.setFooter( value);
                }
            }
            groupBoxes.add(currentGroupBox);
            return;
        }
        /*
        <UserDefinedItem ItemLabel="" ItemType="" SourceObject="" SourceElement="" VCID="" Value="" />
        */
        if (localName.equalsIgnoreCase("UserDefinedItem")) {
            // A UserDefinedGroupBox start tag must come earlier in the document, since
            // currentGroupBox is set only there and startDocument does not reset it. The mapping
            // shifts names: ItemLabel is stored as code, ItemType as label, SourceObject as value,
            // SourceElement as unit, VCID as note and the Value attribute as status.
            GradeRecord record = new GradeRecord();
            for (int i = 0; i < attrCount; i++) {
                name = attributes.getQName(i);
                value = attributes.getValue(i);
                if (name.equalsIgnoreCase("ItemLabel")) {
                    record.setCode( value);
                } else if (name.equalsIgnoreCase("ItemType")) {
                    record.setLabel( value);
                } else if (name.equalsIgnoreCase("SourceObject")) {
                    record.setValue( value);
                } else if (name.equalsIgnoreCase("SourceElement")) {
                    record.setUnit( value);
                } else if (name.equalsIgnoreCase("VCID")) {
                    record.setNote( value);
                } else if (name.equalsIgnoreCase("Value")) {
                    record.setStatus( value);
                }
            }
            currentGroupBox.entries.add(record);
            return;
        }
        /*
        <StudentBusAssignment StopTime="" StopNumber="" StopLocation="" RouteNumber="" VehicleID=""/>
         */
        if (localName.equalsIgnoreCase("StudentBusAssignment")) {
            // Bus stop attributes map onto DataEntry as StopTime to label, StopNumber to value,
            // StopLocation to hint, RouteNumber to description and VehicleID to code.
            DataEntry record = new DataEntry();
            for (int i = 0; i < attrCount; i++) {
                name = attributes.getQName(i);
                value = attributes.getValue(i);
                if (name.equalsIgnoreCase("StopTime")) {
                    record.setLabel( value);
                } else if (name.equalsIgnoreCase("StopNumber")) {
                    record.setValue( value);
                } else if (name.equalsIgnoreCase("StopLocation")) {
                    record.setHint( value);
                } else if (name.equalsIgnoreCase("RouteNumber")) {
                    record.setDescription( value);
                } else if (name.equalsIgnoreCase("VehicleID")) {
                    record.setCode( value);
                }
            }
            busAssignments.add(record);
            return;
        }
        /*
        <StudentInfo ShowStudentBusAssignmentInfo="">
         */
        if (localName.equalsIgnoreCase("StudentInfo")) {
            for (int i = 0; i < attrCount; i++) {
                name = attributes.getQName(i);
                value = attributes.getValue(i);
                if (name.equalsIgnoreCase("ShowStudentBusAssignmentInfo")) {
                    studentInfo.setShowStudentBusAssignmentInfo(AppUtils.parseBoolean(value));
                }
            }
            return;
        }
    }
}
