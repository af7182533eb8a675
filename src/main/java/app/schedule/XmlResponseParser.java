package app.schedule;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns the web service's XML answers into the app's models: each parse method runs one of the
 * tree's SAX handlers over the answer and returns what the handler collected.
 */
public class XmlResponseParser {

	/** Runs a namespace-aware SAX parse of xml with handler; false when the text is not well-formed XML. */
	static boolean parse(String xml, DefaultHandler handler) {
		if (xml == null) {
			return false;
		}
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(xml)));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	/** The GetMyAccountData answer read by MyAccountXmlHandler (accountData, errorMessage). */
	public com.Fendanix.Modules.MyAccount.MyAccountXmlHandler parseMyAccountResponse(String xml) {
		com.Fendanix.Modules.MyAccount.MyAccountXmlHandler handler = new com.Fendanix.Modules.MyAccount.MyAccountXmlHandler();
		parse(xml, handler);
		return handler;
	}

	/** The pending acknowledgements (ParentAcknowledgementData) of one login's ChildList answer, each marked with that login. */
	public java.util.List parseAcknowledgments(String xml, String source) {
		com.Fendanix.Modules.Acknowledgment.AcknowledgmentParser handler = new com.Fendanix.Modules.Acknowledgment.AcknowledgmentParser();
		if (!parse(xml, handler)) return new java.util.ArrayList();
		for (Object record : handler.acknowledgments) ((com.Fendanix.Modules.Acknowledgment.AcknowledgmentData) record).source = source;
		return handler.acknowledgments;
	}

	/** The acknowledgement question of a GetAcknowledgementDetailsMobile answer (AckInfo). */
	public com.Fendanix.Modules.MyAccount.AckDetail parseMyAccount(String xml, android.content.Context context) {
		com.Fendanix.Modules.MyAccount.AckXmlHandler handler = new com.Fendanix.Modules.MyAccount.AckXmlHandler();
		parse(xml, handler);
		return handler.getAckInfo() != null ? handler.getAckInfo() : new com.Fendanix.Modules.MyAccount.AckDetail();
	}

	/** A document answer (Base64Code, FileName): the file is written under the context's Downloads. */
	public documents.DocumentDownloadHandler parseWithContext(android.content.Context context, String xml) {
		documents.DocumentDownloadHandler handler = new documents.DocumentDownloadHandler();
		handler.context = context;
		parse(xml, handler);
		return handler;
	}

	/** The GetOLRInitialData answer: families and students with their sections and documents. */
	public R.DocumentsXmlHandler parseInitialData(String xml, android.content.Context context) {
		R.DocumentsXmlHandler handler = new R.DocumentsXmlHandler();
		handler.context = context;
		parse(xml, handler);
		return handler;
	}

	/** The GetSpecialEdData answer: its report entries. */
	public app.reports.SpecialEdXmlHandler parseSpecialEdData(String xml) {
		app.reports.SpecialEdXmlHandler handler = new app.reports.SpecialEdXmlHandler();
		parse(xml, handler);
		return handler;
	}

	/** The GetSoundFileData answer; the sound file is written under the context's Downloads. */
	public com.Fendanix.Modules.NamePronunciation.SoundFileData parseNamePronunciation(String xml, android.content.Context context) {
		sound.xml.SoundFileParser handler = new sound.xml.SoundFileParser();
		handler.context = context;
		parse(xml, handler);
		return handler.getResult();
	}

	/** The GetReportCardInitialData answer: its ReportCardPeriod list. */
	public java.util.ArrayList parseReportCardList(String xml) {
		com.Fendanix.Modules.ReportCard.ReportCardsXmlHandler handler = new com.Fendanix.Modules.ReportCard.ReportCardsXmlHandler();
		parse(xml, handler);
		return handler.getReportCards();
	}

	/** The pending signature requests a ChildList answer carries (SignatureRequestInfoData); no documents when none waits. */
	public com.Fendanix.Modules.SignatureRequest.SignatureRequestInfoData parseSignatureRequests(String xml) {
		com.Fendanix.Modules.SignatureRequest.SignatureRequestListDataHandler handler = new com.Fendanix.Modules.SignatureRequest.SignatureRequestListDataHandler();
		return parse(xml, handler) ? handler.getData() : new com.Fendanix.Modules.SignatureRequest.SignatureRequestInfoData();
	}

	/**
	 * The GetStudentDocumentInitialData answer: StudentDocuments (DocumentsDiv, ShowDivisionText,
	 * DivisionText) holding StudentDocumentData rows (DocumentGU, DocumentName, DocumentDate,
	 * DocumentComment, DocumentDetails, FileName) and StudentDocumentSetup rows (PxpCfgDocGU,
	 * DocumentGU, DocumentID, FileName, Uploaded, Category); null when the answer is not XML.
	 */
	public model.DocumentSetup parseStudentDocuments(String xml) {
		final model.DocumentSetup setup = new model.DocumentSetup();
		DefaultHandler handler = new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("StudentDocuments")) {
					setup.documentsDiv = value(a, "DocumentsDiv");
					setup.showDivisionText = value(a, "ShowDivisionText").equalsIgnoreCase("true");
					setup.divisionText = value(a, "DivisionText");
				} else if (localName.equalsIgnoreCase("StudentDocumentData")) {
					model.DocumentItem item = new model.DocumentItem();
					item.documentGu = value(a, "DocumentGU");
					item.name = value(a, "DocumentName");
					item.date = value(a, "DocumentDate");
					item.description = value(a, "DocumentComment");
					item.details = value(a, "DocumentDetails");
					item.fileName = value(a, "FileName");
					setup.documents.add(item);
				} else if (localName.equalsIgnoreCase("StudentDocumentSetup")) {
					documentsetup.DocumentItem item = new documentsetup.DocumentItem();
					item.pxpCfgDocGU = value(a, "PxpCfgDocGU");
					item.documentGU = value(a, "DocumentGU");
					item.documentId = value(a, "DocumentID");
					item.fileName = value(a, "FileName");
					item.uploaded = value(a, "Uploaded").equalsIgnoreCase("true");
					item.category = value(a, "Category");
					setup.documentSetupData.add(item);
				}
			}
		};
		return parse(xml, handler) ? setup : null;
	}

	/** The SynergyMailGetData answer; messages outside a folder element go to the folder with GU folderGu. */
	public mail.MailDataHandler parseMailData(String xml, String folderGu) {
		mail.MailDataHandler handler = new mail.MailDataHandler(folderGu);
		parse(xml, handler);
		return handler;
	}

	/** The SynergyMailGetMessageBody answer: one MailMessage per MessageBodyXML. */
	public mail.MessageBodyParser parseMessageBody(String xml) {
		mail.MessageBodyParser handler = new mail.MessageBodyParser();
		parse(xml, handler);
		return handler;
	}

	/** A recipient directory answer (counselor, groups, staff, students, contact groups). */
	public mail.DirectoryParser parseDirectory(String xml) {
		mail.DirectoryParser handler = new mail.DirectoryParser();
		parse(xml, handler);
		return handler;
	}

	/** The SynergyMailGetOrgList answer: OrganizationList/Organization @OrganizationGU OrganizationName IsDefault. */
	public mail.OrganizationList parseOrganizationList(String xml) {
		final mail.OrganizationList list = new mail.OrganizationList();
		parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("Organization")) {
					mail.OrgEntry entry = new mail.OrgEntry();
					entry.organizationGu = value(a, "OrganizationGU");
					entry.name = value(a, "OrganizationName");
					entry.isDefault = value(a, "IsDefault").equalsIgnoreCase("true");
					entry.isSelected = entry.isDefault;
					list.getOrganizations().add(entry);
				}
			}
		});
		return list;
	}

	/**
	 * The teachers of a StudentClassScheduleForAllTerms answer: one ClassSection per teacher
	 * (TeacherStaffGU) and school, holding that teacher's ClassListings (Period, CourseTitle,
	 * RoomName, Teacher, TeacherEmail). A listing's school is its SchoolName, else that of the
	 * nearest enclosing element that has one.
	 */
	public java.util.List parseClassSections(String xml) {
		final java.util.List sections = new java.util.ArrayList();
		parse(xml, new DefaultHandler() {
			final java.util.LinkedList<String> schools = new java.util.LinkedList<String>();

			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				String school = value(a, "SchoolName");
				if (school.length() == 0) {
					school = schools.isEmpty() ? "" : schools.peek();
				}
				schools.push(school);
				if (!localName.equalsIgnoreCase("ClassListing")) {
					return;
				}
				String staffGu = value(a, "TeacherStaffGU");
				schedule.ClassSection section = null;
				for (Object o : sections) {
					schedule.ClassSection s = (schedule.ClassSection) o;
					if (s.staffGu.equalsIgnoreCase(staffGu) && s.schoolName.equalsIgnoreCase(school)) {
						section = s;
					}
				}
				if (section == null) {
					section = new schedule.ClassSection();
					section.staffGu = staffGu;
					section.teacherName = value(a, "Teacher");
					section.schoolName = school;
					sections.add(section);
				}
				schedule.ClassEntry entry = new schedule.ClassEntry();
				entry.name = value(a, "Teacher");
				entry.address = value(a, "TeacherEmail");
				entry.period = value(a, "Period");
				entry.courseTitle = value(a, "CourseTitle");
				entry.room = value(a, "RoomName");
				for (Object o : section.classes) {
					schedule.ClassEntry e = (schedule.ClassEntry) o;
					if (e.period.equals(entry.period) && e.courseTitle.equals(entry.courseTitle)) {
						return;
					}
				}
				section.classes.add(entry);
				if (section.rangeStart.length() == 0) {
					section.rangeStart = entry.period;
				}
				section.rangeEnd = entry.period;
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				schools.pop();
			}
		});
		return sections;
	}

	/** A class schedule answer read by ScheduleParser (terms, classes, term index). */
	public ScheduleParser parseSchedule(String xml) {
		ScheduleParser handler = new ScheduleParser();
		parse(xml, handler);
		return handler;
	}

	/** The GetOrJoinParentVideoMeetings answer. */
	public app.meeting.VideoCallResponse parseMeetingResponse(String xml) {
		app.meeting.VideoCallResponseParser handler = new app.meeting.VideoCallResponseParser();
		parse(xml, handler);
		return handler.getResponse();
	}

	/** The SynergyMailGetRecipientAddressing answer: every EMail attribute becomes an address of the envelope's assignment. */
	public static void parseInto(mail.MailEnvelope envelope, String xml) {
		final mail.Assignment assignment = new mail.Assignment();
		if (parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				String address = value(a, "EMail");
				if (address.length() > 0) {
					assignment.recipients.add(address);
				}
			}
		})) {
			envelope.assignment = assignment;
		}
	}

	/** The GetPXPMessages answer as a MessageResponse (listings, error, supporting flag). */
	public MessageResponse parseMessageResponse(String xml) {
		MessageListingsHandler handler = new MessageListingsHandler();
		parse(xml, handler);
		return handler.getResponse();
	}

	/** The MessageListing elements of a GetPXPMessages answer. */
	public java.util.List parseMessageListings(String xml) {
		app.messages.MessageListingHandler handler = new app.messages.MessageListingHandler();
		parse(xml, handler);
		return handler.getMessages() != null ? handler.getMessages() : new java.util.ArrayList();
	}

	// An attribute's value, "" when absent
	private static String value(org.xml.sax.Attributes attributes, String name) {
		String v = attributes.getValue(name);
		return v == null ? "" : v;
	}
	// Attendance header values kept by parseAccountInfo: type, start period, the periods'
	// OrgYearGU, period count and school name.
	private String firstName;
	private String lastName;
	private String organizationName;
	private String url;
	private String status;

	/** The Absence list of an Attendance answer (AttendanceHandler); its header values are kept for the getters below. */
	public java.util.List parseAccountInfo(String xml) {
		AttendanceHandler handler = new AttendanceHandler();
		parse(xml, handler);
		java.util.List absences = handler.getAbsences() != null ? handler.getAbsences() : new java.util.ArrayList();
		firstName = handler.getAttendanceType();
		lastName = handler.getStartPeriod();
		url = handler.getPeriodCount();
		status = handler.getSchoolName();
		organizationName = "";
		for (Object item : absences) {
			java.util.List periods = ((Absence) item).getPeriods();
			if (periods != null && !periods.isEmpty()) {
				organizationName = ((AttendanceEntry) periods.get(0)).getRoom();
				break;
			}
		}
		return absences;
	}

	/** The attendance type (Period or Daily) of the last parseAccountInfo. */
	public String getFirstName() {
		return firstName;
	}

	/** The start period of the last parseAccountInfo. */
	public String getLastName() {
		return lastName;
	}

	/** The OrgYearGU of the periods of the last parseAccountInfo, "" when it had none. */
	public String getOrganizationName() {
		return organizationName;
	}

	/** The period count of the last parseAccountInfo. */
	public String getUrl() {
		return url;
	}

	/** The school name of the last parseAccountInfo. */
	public String getStatus() {
		return status;
	}

	/** The Total of each PeriodTotal of one attendance total (PeriodTotalsHandler), in document order. */
	public java.util.List<String> parseList(String xml) {
		PeriodTotalsHandler handler = new PeriodTotalsHandler();
		java.util.List<String> totals = new java.util.ArrayList<String>();
		if (parse(xml, handler)) {
			for (Object total : handler.getPeriodTotals()) {
				totals.add(((PeriodTotal) total).getTotal());
			}
		}
		return totals;
	}

	/** The CalendarEvent list of a StudentCalendar answer (EventListsHandler). */
	public java.util.List parseCalendarEvents(String xml) {
		EventListsHandler handler = new EventListsHandler();
		parse(xml, handler);
		return handler.getEvents() != null ? handler.getEvents() : new java.util.ArrayList();
	}

	/** The assignment of a StudentCalendarAssignmentDetails answer (AssignmentDetailsHandler); null when there is none. */
	public AssignmentEvent parseAssignmentDetails(String xml) {
		AssignmentDetailsHandler handler = new AssignmentDetailsHandler();
		parse(xml, handler);
		return handler.getAssignmentEvent();
	}

	/** The ConferenceInfo list of a StudentConference answer (ConferenceListParser). */
	public java.util.List parseConferences(String xml) {
		ConferenceListParser handler = new ConferenceListParser();
		parse(xml, handler);
		return handler.getConferences() != null ? handler.getConferences() : new java.util.ArrayList();
	}

	/** The DisciplineRecord list of a StudentDisciplineInfo answer (IncidentListingParser). */
	public java.util.List parseDisciplines(String xml) {
		IncidentListingParser handler = new IncidentListingParser();
		parse(xml, handler);
		return handler.getIncidents() != null ? handler.getIncidents() : new java.util.ArrayList();
	}

	/** A StudentFee answer: the FeeRecord listings and the total balance (FeeListingHandler). */
	public FeeListingHandler parseFeeData(String xml) {
		FeeListingHandler handler = new FeeListingHandler();
		parse(xml, handler);
		return handler;
	}

	/** The school and its staff of a StudentSchoolInfo answer (SchoolInfoParser). */
	public SchoolInfo parseSchoolInfo(String xml) {
		SchoolInfoParser handler = new SchoolInfoParser();
		parse(xml, handler);
		return handler.getSchoolInfo();
	}

	/** The StudentRecord of a StudentInfo answer, emergency contacts included (StudentInfoParser). */
	public StudentRecord parseEmergencyContacts(String xml) {
		StudentInfoParser handler = new StudentInfoParser();
		parse(xml, handler);
		return handler.getStudentInfo();
	}

	/** The ConditionRecord list of a StudentHealthInfo answer (ConditionListingParser). */
	public java.util.List parseHealthConditions(String xml) {
		app.health.ConditionListingParser handler = new app.health.ConditionListingParser();
		parse(xml, handler);
		return handler.getConditions() != null ? handler.getConditions() : new java.util.ArrayList();
	}

	/** The ImmunizationRecord list of a StudentHealthInfo answer (ImmunizationListingParser). */
	public java.util.List parseImmunizations(String xml) {
		app.health.ImmunizationListingParser handler = new app.health.ImmunizationListingParser();
		parse(xml, handler);
		return handler.getRecords() != null ? handler.getRecords() : new java.util.ArrayList();
	}

	/** The NurseVisitRecord list of a StudentHealthInfo answer (NurseVisitListingParser). */
	public java.util.List parseNurseVisits(String xml) {
		app.health.NurseVisitListingParser handler = new app.health.NurseVisitListingParser();
		parse(xml, handler);
		return handler.getVisits() != null ? handler.getVisits() : new java.util.ArrayList();
	}

	/** A SaveStudentAbsenceData answer: its RequestResult as handler.result (DatesResultHandler). */
	public request.DatesResultHandler parseDatesResponse(String xml) {
		request.DatesResultHandler handler = new request.DatesResultHandler();
		parse(xml, handler);
		return handler;
	}
	/** An answer's RT_ERROR: its ERROR_MESSAGE as message; message stays "" when the answer holds none. */
	public response.ErrorResponse parseErrorResponse(String xml) {
		final response.ErrorResponse error = new response.ErrorResponse();
		parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("RT_ERROR")) {
					error.message = value(a, "ERROR_MESSAGE");
					// The login reads the same text as the code it starts with ("12001: ...").
					error.errorCode = error.message;
				}
			}
		});
		return error;
	}

	/**
	 * A SynergyMailGetAttachment answer read by DocumentDownloadHandler (nothing written): the
	 * Base64 content as username, the file name as password, an RT_ERROR message as label.
	 */
	public credentials.Credentials parseAttachment(String xml) {
		documents.DocumentDownloadHandler handler = new documents.DocumentDownloadHandler();
		credentials.Credentials attachment = new credentials.Credentials();
		parse(xml, handler);
		if (handler.errorMessage != null) {
			attachment.setLabel(handler.errorMessage);
		} else if (handler.document != null) {
			attachment.setUsername(handler.document.content);
			attachment.setPassword(handler.document.fileName);
		} else {
			attachment.setLabel("The attachment could not be read.");
		}
		return attachment;
	}

	/**
	 * A ChildList answer read by ChildListHandler: its children (SettingsState), or null when the
	 * answer is not XML. The handler reads the account's preferences through the context.
	 */
	public java.util.List parseContextList(String xml, android.content.Context context) {
		ChildListHandler handler = new ChildListHandler();
		handler.context = context;
		parse(xml, handler);
		return handler.getChildren();
	}

	/** The GetSupportedLanguages answer: its Language list (LanguageParser); null when the answer is not XML. */
	public java.util.List parseLanguageList(String xml) {
		LanguageParser handler = new LanguageParser();
		parse(xml, handler);
		return handler.getLanguages();
	}

	/**
	 * The GetSupportedLanguages answer for one language code: each Resource element's Value is the
	 * label stored under its Key; null when the answer is not XML or holds an RT_ERROR.
	 */
	public schedule.LanguageResources parseLanguageResources(String xml) {
		final java.util.Map<String, String> labels = new java.util.HashMap<String, String>();
		final boolean[] error = new boolean[1];
		boolean parsed = parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("RT_ERROR")) {
					error[0] = true;
				} else if (a.getValue("Key") != null && a.getValue("Value") != null) {
					labels.put(a.getValue("Key"), a.getValue("Value"));
				}
			}
		});
		if (!parsed || error[0]) {
			return null;
		}
		return new schedule.LanguageResources(labels);
	}

	/** A GETAUTHTOKEN answer: the token (a Token attribute) as value, an RT_ERROR's ERROR_MESSAGE as label. */
	public TextPair parseAuthToken(String xml) {
		final TextPair result = new TextPair();
		result.setLabel("");
		result.setValue("");
		parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("RT_ERROR")) {
					result.setLabel(value(a, "ERROR_MESSAGE"));
				} else if (a.getValue("Token") != null) {
					result.setValue(a.getValue("Token"));
				}
			}
		});
		return result;
	}

	/** A GETSAMLSTATUS answer: the sign-in providers (SamlXmlParser). */
	public app.broadcast.LoginConfig parseLoginConfig(String xml) {
		app.broadcast.SamlXmlParser handler = new app.broadcast.SamlXmlParser();
		parse(xml, handler);
		return handler.getLoginConfig();
	}

	/** A GetContentUserDefinedModule answer: its modules (CustomTab, ModuleListHandler). */
	public java.util.ArrayList parseModuleRecords(String xml) {
		com.Fendanix.Modules.PXPCustomModule.ModuleListHandler handler = new com.Fendanix.Modules.PXPCustomModule.ModuleListHandler();
		parse(xml, handler);
		return handler.getModules() != null ? handler.getModules() : new java.util.ArrayList();
	}

	/** A GetOrJoinStudentVideoMeetings answer: the child's class and scheduled meetings (MeetingResponseParser). */
	public app.meeting.MeetingResponse parseStudentMeetings(String xml) {
		app.meeting.MeetingResponseParser handler = new app.meeting.MeetingResponseParser();
		parse(xml, handler);
		return handler.getResponse();
	}

	/**
	 * A TestWebServiceURL answer as {status, district name}: the Status and DistrictName
	 * attributes; {"Failure", message} for an RT_ERROR or an answer that is not XML.
	 */
	public String[] buildStatusMessage(String xml) {
		final String[] result = new String[] {"Failure", ""};
		if (!parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("RT_ERROR")) {
					result[0] = "Failure";
					result[1] = value(a, "ERROR_MESSAGE");
				} else if (a.getValue("Status") != null) {
					result[0] = a.getValue("Status");
					result[1] = value(a, "DistrictName");
				}
			}
		})) {
			result[1] = xml == null ? "" : xml;
		}
		return result;
	}

	/** A GetMatchingDistrictList answer: each DistrictInfo (DistrictName, DistrictUrl, Address) as a DistrictItem. */
	public model.AccountData parseDistrictLists(String xml) {
		final model.AccountData result = new model.AccountData();
		parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("DistrictInfo")) {
					model.DistrictItem item = new model.DistrictItem();
					item.setDistrictName(value(a, "DistrictName"));
					item.setDistrictUrl(value(a, "DistrictUrl"));
					item.setAddress(value(a, "Address"));
					result.getDistrictItems().add(item);
				}
			}
		});
		return result;
	}

	/** A PROCESSACTIVATIONKEY answer (ParentOrStudentData FormattedName, ParentGU), also kept in AppUtils; null without it. */
	public model.ParentStudentData parseParentOrStudentData(String xml) {
		final model.ParentStudentData[] result = new model.ParentStudentData[1];
		parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("ParentOrStudentData")) {
					result[0] = new model.ParentStudentData();
					result[0].formattedName = value(a, "FormattedName");
					result[0].parentGu = value(a, "ParentGU");
					AppUtils.setUserFormattedName(result[0].formattedName);
					AppUtils.setParentGu(result[0].parentGu);
				}
			}
		});
		return result[0];
	}

	/** A COMPLETEACTIVATION answer (AcctResult, its Result attribute), also kept in AppUtils; null without it. */
	public model.AccountResult parseAccountResult(String xml) {
		final model.AccountResult[] result = new model.AccountResult[1];
		parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("AcctResult")) {
					result[0] = new model.AccountResult();
					result[0].resultText = value(a, "Result");
					AppUtils.setAccountResultText(result[0].resultText);
				}
			}
		});
		return result[0];
	}

	/** A GETACKTEXT answer (AckStatment: Title attribute, the HTML as its text), also kept in AppUtils; null without it. */
	public model.AckStatementResult parseAckStatement(String xml) {
		final model.AckStatementResult[] result = new model.AckStatementResult[1];
		final StringBuilder text = new StringBuilder();
		parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("AckStatment")) {
					result[0] = new model.AckStatementResult();
					result[0].title = value(a, "Title");
					text.setLength(0);
				}
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				text.append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				if (localName.equalsIgnoreCase("AckStatment") && result[0] != null) {
					result[0].html = text.toString();
					AppUtils.setAckStatement(result[0].title, result[0].html);
				}
			}
		});
		return result[0];
	}

	/** A ForcePasswordChange answer (PasswordChangeHandler). */
	public passwordchange.PasswordChangeHandler parsePasswordChangeResponse(String xml) {
		passwordchange.PasswordChangeHandler handler = new passwordchange.PasswordChangeHandler();
		parse(xml, handler);
		return handler;
	}

	/** A forgot-password TokenData answer: its Success and Message attributes. */
	public auth.TokenResponse parseTokenResponse(String xml) {
		final auth.TokenResponse result = new auth.TokenResponse();
		parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("TokenData")) {
					result.success = value(a, "Success").equalsIgnoreCase("true");
					result.message = value(a, "Message");
				}
			}
		});
		return result;
	}

	/** A GenerateAuthToken answer: the Token and URL attributes of its AuthToken element. */
	public auth.TokenResult parseSchoolResponse(String xml) {
		final auth.TokenResult result = new auth.TokenResult();
		parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("AuthToken")) {
					result.token = value(a, "Token");
					result.url = value(a, "URL");
				}
			}
		});
		return result;
	}

	/** A Gradebook answer read by GradebookHandler: report periods, courses with their marks. */
	public GradebookHandler parseGradebook(String xml) {
		GradebookHandler handler = new GradebookHandler();
		parse(xml, handler);
		return handler;
	}

	/**
	 * The documents of a GBAttachedDocumentData answer: one DocumentFile per element carrying a
	 * DocumentGU (FileName, UploadDate, GraderDocumentID).
	 */
	public java.util.List parseAttachedDocuments(String xml) {
		final java.util.List documents = new java.util.ArrayList();
		parse(xml, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (a.getValue("DocumentGU") == null) {
					return;
				}
				documents.DocumentFile file = new documents.DocumentFile();
				file.documentGu = value(a, "DocumentGU");
				file.fileName = value(a, "FileName");
				file.updateDate = value(a, "UploadDate");
				file.graderDocumentId = value(a, "GraderDocumentID");
				documents.add(file);
			}
		});
		return documents;
	}

	/** A class schedule answer's term index, term name and error (ScheduleXmlHandler). */
	public ScheduleResponse parseResult(String xml) {
		ScheduleXmlHandler handler = new ScheduleXmlHandler();
		parse(xml, handler);
		return handler.getResponse();
	}

	/** The concurrent school's schedule of a class schedule answer; null when it has none. */
	public Record parseTermDetails(String xml) {
		ScheduleParser handler = new ScheduleParser();
		handler.concurrentActive = true;
		parse(xml, handler);
		return handler.concurrentSchedule;
	}

	/** The terms (StudentClassScheduleForTerm) of a StudentClassList answer with their classes. */
	public java.util.ArrayList parseClassSchedule(String xml) {
		ScheduleParser handler = parseSchedule(xml);
		return handler.termSchedules != null ? handler.termSchedules : new java.util.ArrayList();
	}

	/**
	 * A StudentHWNotes answer: Teacher and an RT_ERROR's ERROR_MESSAGE, then the days (DailyNotes
	 * Date) and their notes (NoteItem ID, SectionGU, CourseName, Teacher, Message, Attachment).
	 */
	public models.ScheduleResult parseClassNotes(String xml) {
		final models.ScheduleResult result = new models.ScheduleResult();
		if (!parse(xml, new DefaultHandler() {
			models.DailyNotes day;

			@Override
			public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes a) {
				if (localName.equalsIgnoreCase("RT_ERROR")) {
					result.errorMessage = value(a, "ERROR_MESSAGE");
				} else if (localName.equalsIgnoreCase("DailyNotes")) {
					day = new models.DailyNotes();
					day.date = value(a, "Date");
					result.dailyNotes.add(day);
				} else if (localName.equalsIgnoreCase("NoteItem") && day != null) {
					models.NoteItem note = new models.NoteItem();
					note.id = value(a, "ID");
					note.sectionId = value(a, "SectionGU");
					note.courseName = value(a, "CourseName");
					note.teacher = value(a, "Teacher");
					note.message = value(a, "Message");
					note.attachment = value(a, "Attachment");
					note.date = day.date;
					day.notes.add(note);
				} else if (a.getValue("Teacher") != null && result.teacher.length() == 0) {
					result.teacher = value(a, "Teacher");
				}
			}
		})) {
			result.errorMessage = "The class notes could not be read.";
		}
		return result;
	}

	/** A GetClassWebSiteData answer read by ClassWebSitesXmlHandler (post files go under context). */
	public com.Fendanix.Modules.ClassWebSites.ClassWebSitesXmlHandler parseClassWebSites(String xml, android.content.Context context) {
		com.Fendanix.Modules.ClassWebSites.ClassWebSitesXmlHandler handler = new com.Fendanix.Modules.ClassWebSites.ClassWebSitesXmlHandler();
		handler.context = context;
		parse(xml, handler);
		return handler;
	}

	/** A class website file answer read by ClassWebSiteXmlHandler, which writes the file under context. */
	public com.Fendanix.Modules.ClassWebSites.ClassWebSiteXmlHandler parseClassWebSiteInfo(String xml, android.content.Context context) {
		com.Fendanix.Modules.ClassWebSites.ClassWebSiteXmlHandler handler = new com.Fendanix.Modules.ClassWebSites.ClassWebSiteXmlHandler();
		handler.context = context;
		parse(xml, handler);
		return handler;
	}

	/** The district events of an answer holding a DistrictEventRecordList (DistrictEventParser); its events are null when it holds none. */
	public DistrictEventList parseDistrictEvents(String xml) {
		DistrictEventParser handler = new DistrictEventParser();
		parse(xml, handler);
		return handler.getResult();
	}

	/** The past days whose absences may still be reported (ReportPastAtteendanceXML, attendance.AttendanceHandler). */
	public attendance.AttendanceReport parsePastAttendance(String xml) {
		attendance.AttendanceHandler handler = new attendance.AttendanceHandler();
		parse(xml, handler);
		return handler.report != null ? handler.report : new attendance.AttendanceReport();
	}
}
