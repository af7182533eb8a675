/*
 * Builds directory data for mail from one XML document through SAX callbacks, taking every value
 * from element attributes and none from text content. startDocument resets a Counselor, a
 * GroupInfoList and three lists; startElement then fills them as matching elements open, and
 * callers read the results through the getters once parsing ends. Element names are compared
 * through localName, case-insensitively, and SAX supplies localName only when the parser is
 * namespace-aware. Group lookups and records go into the lists made by the most recent
 * StudentGroupInfoDatas element, so that element must come before them in the document.
 */
package mail;

import app.schedule.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class DirectoryParser extends DefaultHandler {
	int depth = 0;
	/**
	 * Set only by startDocument and by StudentCounselorDatas elements, so a later counselor
	 * element replaces an earlier one; null before any parse.
	 */
	Counselor counselor;
	GroupInfoList groupInfo;
	/**
	 * These three lists stay null until startDocument runs, and the getters return them directly,
	 * so callers share the very lists the parser fills.
	 */
	private List staff;
	private List recipients;
	private List contactGroups;

	public List getContactGroups() {
		return contactGroups;
	}

	public List getStaff() {
		return staff;
	}

	public List getRecipients() {
		return recipients;
	}
	
	public DirectoryParser() {
		super();
	}

	/**
	 * The text is passed to DefaultHandler, which ignores it, so none of the results depends on
	 * element content.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
	}

	public Counselor getCounselor() {
		return counselor;
	}

	public GroupInfoList getGroupInfo() {
		return groupInfo;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
	}

	/**
	 * DefaultHandler rethrows the exception, so a malformed document stops parsing and leaves the
	 * results only partly filled.
	 */
	public void fatalError(SAXParseException exception) throws SAXException {
		super.fatalError(exception);
	}

	@Override
	public void startDocument () throws SAXException {
		super.startDocument();
		// Every result is replaced here, so one instance can parse several documents and each one
		// starts from empty collections.
		counselor = new Counselor();
		groupInfo = new GroupInfoList();
		staff = new ArrayList();
		recipients = new ArrayList();
		contactGroups = new ArrayList();
	}

	/**Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement (String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		if (localName.equalsIgnoreCase("StudentGroupInfoDatas")) {
			int len = atts.getLength();
			// A new GroupInfoList replaces the one from startDocument and any from an earlier
			// element of this name, dropping the lookups and groups collected so far.
			groupInfo = new GroupInfoList();
			groupInfo.lookups = new ArrayList();
			groupInfo.groups = new ArrayList();
			// Attributes are matched by qualified name, ignoring case; names not listed are
			// skipped and absent ones leave the field at its default.
			for (int i = 0; i < len; i++) {
				String field = atts.getQName(i);
				String value = atts.getValue(i);
				if (field.equalsIgnoreCase("OrganizationYearGU")) {
					groupInfo.organizationYearGu = value;
				} else if (field.equalsIgnoreCase("StudentGU")) {
					groupInfo.studentGu = value;
				}
			}
		} 
		if (localName.equalsIgnoreCase("StudentGroupStaffTypeLookup")) {
			int len = atts.getLength();
			ListItem item = new ListItem();
			for (int i = 0; i < len; i++) {
				String field = atts.getQName(i);
				String value = atts.getValue(i);
				if (field.equalsIgnoreCase("LookupDesc")) {
					item.setSummary( value);
				} else if (field.equalsIgnoreCase("LookupValue")) {
					item.setTitle(value);
				}
			}
			// Adds to the lookups of the current GroupInfoList; each lookup element yields one
			// ListItem with LookupDesc as summary and LookupValue as title.
			groupInfo.lookups.add(item);
		} 
		if (localName.equalsIgnoreCase("StudentGroupInfoRecord")) {
			int len = atts.getLength();

			StudentGroup group = new StudentGroup();
			for (int i = 0; i < len; i++) {
				String field = atts.getQName(i);
				String value = atts.getValue(i);
				if (field.equalsIgnoreCase("GroupGU")) {
					group.groupGu = value;
				} else if (field.equalsIgnoreCase("StaffGU")) {
					group.staffGu = value;
				} else if (field.equalsIgnoreCase("GroupName")) {
					group.groupName = value;
				} else if (field.equalsIgnoreCase("StaffGU")) {
					group.staffGu = value;
				} else if (field.equalsIgnoreCase("StaffName")) {
					group.staffName = value;
				} else if (field.equalsIgnoreCase("Type")) {
					group.type = value;
				} else if (field.equalsIgnoreCase("TypeValue")) {
					group.typeValue = value;
				} else if (field.equalsIgnoreCase("OrganizationYearGU")) {
					group.organizationYearGu = value;
				} else if (field.equalsIgnoreCase("OrganizationName")) {
					group.organizationName = value;
				}
			}
			// One StudentGroup per record element, appended in document order.
			groupInfo.groups.add(group);
		}


		/*** School Staff */
		if (localName.equalsIgnoreCase("StudentCounselorDatas")) {
			int len = atts.getLength();
			// Replaces the counselor from startDocument, so when several such elements appear the
			// last one wins.
			counselor = new Counselor();
			for (int i = 0; i < len; i++) {
				String field = atts.getQName(i);
				String value = atts.getValue(i);
				if (field.equalsIgnoreCase("StaffGU")) {
					counselor.staffGu = value;
				} else if (field.equalsIgnoreCase("StaffSSY")) {
					counselor.staffSsy = value;
				} else if (field.equalsIgnoreCase("FormattedName")) {
					counselor.formattedName = value;
				} else if (field.equalsIgnoreCase("OrganizationYearGU")) {
					counselor.organizationYearGu = value;
				} else if (field.equalsIgnoreCase("StudentSSY")) {
					counselor.studentSsy = value;
				} else if (field.equalsIgnoreCase("StudentGU")) {
					counselor.studentGu = value;
				} else if (field.equalsIgnoreCase("OrgName")) {
					counselor.orgName = value;
				}
			}
		} 
		if (localName.equalsIgnoreCase("OrgStaff")) {
			int len = atts.getLength();
			OrgStaffMember staffMember = new OrgStaffMember();
			for (int i = 0; i < len; i++) {
				String field = atts.getQName(i);
				String value = atts.getValue(i);
				if (field.equalsIgnoreCase("FormattedName")) {
					staffMember.formattedName = value;
				} else if (field.equalsIgnoreCase("StaffGU")) {
					staffMember.staffGu = value;
				}else if (field.equalsIgnoreCase("JobTitle")) {
					staffMember.jobTitle = value;
				} else if (field.equalsIgnoreCase("OrganizationName")) {
					staffMember.organizationName = value;
				} else if (field.equalsIgnoreCase("OrganizationYearGU")) {
					staffMember.organizationYearGu = value;
				}
			}
			// Each OrgStaff element adds one member, duplicates included, in document order.
			staff.add(staffMember);
		} 

		if (localName.equalsIgnoreCase("StudentRecipient")) {
			int len = atts.getLength();
			StudentInfo si = new StudentInfo();
			for (int i = 0; i < len; i++) {
				String field = atts.getQName(i);
				String value = atts.getValue(i);
				if (field.equalsIgnoreCase("PersonGU")) {
					si.personGu = value;
				} else if (field.equalsIgnoreCase("FormattedName")) {
					si.formattedName = value;
				}else if (field.equalsIgnoreCase("Description")) {
					si.description = value;
				} else if (field.equalsIgnoreCase("OrganizationYearGU")) {
					si.organizationYearGu = value;
				} else if (field.equalsIgnoreCase("OrganizationName")) {
					si.organizationName = value;
				}
			}
			// One StudentInfo per StudentRecipient element, in document order.
			recipients.add(si);
		} 

		if (localName.equalsIgnoreCase("ContactGrp")) {
			int len = atts.getLength();
			ContactGroup cg = new ContactGroup();
			for (int i = 0; i < len; i++) {
				String field = atts.getQName(i);
				String value = atts.getValue(i);
				if (field.equalsIgnoreCase("ContactGroupGU")) {
					cg.contactGroupGu = value;
				} else if (field.equalsIgnoreCase("OrganizationYearGU")) {
					cg.organizationYearGu = value;
				}else if (field.equalsIgnoreCase("Name")) {
					cg.name = value;
				} else if (field.equalsIgnoreCase("Description")) {
					cg.description = value;
				} else if (field.equalsIgnoreCase("IsPublic")) {
					cg.isPublic = value;
				} else if (field.equalsIgnoreCase("OrganizationName")) {
					cg.organizationName = value;
				}
			}
			// IsPublic is kept as the raw attribute string and is not turned into a boolean.
			contactGroups.add(cg);
		} 
	}
}
