/*
 * SAX handler that builds the OLR document tree: program attributes, one family Person, and a list
 * of student Persons, each holding Sections of OlrDocuments with their type lookups. startElement
 * creates the current person, section or document from attributes, and endElement attaches each
 * one to its parent. The current* fields therefore act as a cursor that relies on properly nested
 * elements. inFamilyModule and inStudentModule decide which list a finished person joins. context
 * must be set before parsing because student photos are saved through it, and results are read
 * from the public fields afterwards.
 */
package R;

import android.content.Context;

import app.schedule.AppUtils;
import app.schedule.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DocumentsXmlHandler extends DefaultHandler {


	public String programGu;
	public String registrationStartDate;
	public String schoolYear;
	public List<Person> students;
	public List<Person> families;
	public Context context;

	/**
	 * Stays empty unless an RT_ERROR element carries an ERROR_MESSAGE attribute.
	 */
	public String errorMessage = "";

	boolean inFamilyModule = false;
	boolean inStudentModule = false;

	Person currentPerson;
	Section currentSection;
	OlrDocument currentDocument;

	

	/**
	 * Collects trimmed, non-blank text runs into textBuffer, which every endElement empties again.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
        if(ch != null){
            String tmp = new String(ch, start, length);
            if(tmp.trim().length() > 0){
                tmp = tmp.trim();
                this.textBuffer.append(tmp);

            }
        }

	}

	
	@Override
	public void endElement(String url, String localName, String qName) throws SAXException {
		super.endElement(url, localName, qName);;
        this.textBuffer.setLength(0);
		
		// Leaving a module clears both flags, so person data outside any module goes into neither
		// list.
		if(localName.equalsIgnoreCase("OLRModule")){
			this.inFamilyModule = false;
			this.inStudentModule = false;
		}
		// In the family module, the single person created at the module's start is added and the
		// cursor is nulled when its person data ends.
		if(localName.equalsIgnoreCase("OLRPersonData")){
			if(this.inFamilyModule){
				this.families.add(this.currentPerson);
				this.currentPerson = null;
			}
		}
		
		if(localName.equalsIgnoreCase("OLRPersonData")){
			if(this.inStudentModule){
				this.students.add(this.currentPerson);
			}
		}
		
		// Sections and documents join their parents only at their end tags, so the documents and
		// lookups read in between are already in place.
		if(localName.equalsIgnoreCase("OLRSection")){
			 this.currentPerson.sections.add(this.currentSection);
		}
		
		if(localName.equalsIgnoreCase("OLRSectionDocument")){
			this.currentSection.documents.add(this.currentDocument);

		}
		
		
		
		
	}
	private StringBuilder textBuffer;

	
	/**
	 * The lists and the text buffer are created anew for each parse. programGu, schoolYear,
	 * errorMessage and the other scalar fields keep earlier values until they are overwritten.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.students = new ArrayList();
		this.families = new ArrayList();

        this.textBuffer = new StringBuilder();
		
	}


	
	@SuppressWarnings("unchecked")
	@Override
	public void startElement(String url, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(url, localName, qName, attributes);
		int attLenght = attributes.getLength();


		if(localName.equalsIgnoreCase("OLRInitialData")){
			for(int i=0;i< attLenght;i++){
				String field =  attributes.getQName(i);
				String value =  attributes.getValue(i);
				
				if(field.equalsIgnoreCase("PxpOenPrgGU")){
					this.programGu = value;

				}
				if(field.equalsIgnoreCase("SchoolYear")){
					this.schoolYear = value;
				}
				if(field.equalsIgnoreCase("RegistrationStartDate")){
					this.registrationStartDate = value;
				}
				
			}
		}
		
		if(localName.equalsIgnoreCase("OLRModule")){
			for(int i=0;i< attLenght;i++){
				String field =  attributes.getQName(i);
				String value =  attributes.getValue(i);

				
				// A Family module gets one placeholder person with id -1 and an empty GU and name.
				// A Students module only sets the flags, because each student is created at its
				// own OLRPersonData.
				if(field.equalsIgnoreCase("ModuleName")){					
					if(value.equalsIgnoreCase("Family")){
						this.inFamilyModule = true;
						this.inStudentModule = false;
						this.currentPerson = new Person();
						this.currentPerson.sections = new ArrayList();
						this.currentPerson.personId = -1;
						this.currentPerson.personGu = "";
						this.currentPerson.name = "";
						this.currentPerson.photoFileName = "pdf";
						
					}
					
					if(value.equalsIgnoreCase("Students")){
						this.inFamilyModule = false;
						this.inStudentModule = true;
					}
					
				}
				
				// Applied only once inFamilyModule is true, so ModuleName must come before
				// ModuleNameDisplay in the attribute list.
				if(field.equalsIgnoreCase("ModuleNameDisplay") && this.inFamilyModule){
					this.currentPerson.displayName = value;
				}
			}
		}
		
		if(localName.equalsIgnoreCase("OLRPersonData")){
			if(this.inStudentModule){
				this.currentPerson = new Person();
				this.currentPerson.sections = new ArrayList();

				for(int i=0;i< attLenght;i++){
					String field =  attributes.getQName(i);
					String value =  attributes.getValue(i);					

					if(field.equalsIgnoreCase("PersonID")){
						// A non-numeric PersonID makes parseInt throw NumberFormatException, which
						// ends the parse.
						this.currentPerson.personId = Integer.parseInt(value);
					}
					if(field.equalsIgnoreCase("PersonGU")){
						this.currentPerson.personGu = value;
					}
					if(field.equalsIgnoreCase("PersonName")){
						this.currentPerson.name = value;
					}
					
					if(field.equalsIgnoreCase("Photo")){
						// Save the photo to a file and keep its name in the person
						if(value.length() > 0){
							boolean result = AppUtils.saveBase64Image(value, this.currentPerson.personGu, this.context);
							if(result){
								this.currentPerson.photoFileName = this.currentPerson.personGu + ".png";
							}else{
								this.currentPerson.photoFileName = "";
							}
						}else{
							this.currentPerson.photoFileName = "";
						}
						
					}
				}
			}
		}
		
		if(localName.equalsIgnoreCase("OLRSection")){
			this.currentSection = new Section();
			this.currentSection.documents = new ArrayList();

			for(int i=0;i< attLenght;i++){
				String field =  attributes.getQName(i);
				String value =  attributes.getValue(i);				
				
				// Any value other than "true", ignoring case, leaves hasDocuments false.
				if(field.equalsIgnoreCase("HasDocuments")){
					if(value.equalsIgnoreCase("true")){
						this.currentSection.hasDocuments = true;
					}else{
						this.currentSection.hasDocuments = false;
					}
					
				}
				
				if(field.equalsIgnoreCase("HeaderLabel")){
					this.currentSection.headerLabel = value;
				}
				if(field.equalsIgnoreCase("HeaderLabelBoid")){
					this.currentSection.headerLabelBoid = value;
				}
				if(field.equalsIgnoreCase("HeaderLabelProperty")){
					this.currentSection.headerLabelProperty = value;
				}
			}	
		}
		
		if(localName.equalsIgnoreCase("OLRSectionDocument")){
			this.currentDocument = new OlrDocument();
			this.currentDocument.docTypeLookups = new ArrayList();

			for(int i=0;i< attLenght;i++){
				String field =  attributes.getQName(i);
				String value =  attributes.getValue(i);				
				if(field.equalsIgnoreCase("Boid")){
					this.currentDocument.boid = value;
				}
				if(field.equalsIgnoreCase("DocumentUploadPrompt")){
					this.currentDocument.uploadPrompt = value;
				}
				if(field.equalsIgnoreCase("DocumentUploadPrompt_NoHtml")){
					this.currentDocument.uploadPromptNoHtml = value;
				}
				if(field.equalsIgnoreCase("PxpOenDocGU")){
					this.currentDocument.docGu = value;
				}
				if(field.equalsIgnoreCase("DocType")){
					this.currentDocument.docType = value;
				}
				if(field.equalsIgnoreCase("FileName")){
					this.currentDocument.fileName = value;
				}
				if(field.equalsIgnoreCase("DocumentID")){
					this.currentDocument.documentId = value;
				}
			}			
		}
		
		// Lookups are kept only inside a document. Each becomes a ListItem with LookupValue as
		// title and LookupDesc as summary, the title being what getChildView and the picker
		// compare against docType.
		if(localName.equalsIgnoreCase("DocTypeLookup") && this.currentDocument != null){
			ListItem item = new ListItem();
			
			for(int i=0;i< attLenght;i++){
				String field =  attributes.getQName(i);
				String value =  attributes.getValue(i);
				if(field.equalsIgnoreCase("LookupDesc")){
					item.setSummary(value);
				}
				if(field.equalsIgnoreCase("LookupValue")){
					item.setTitle(value);
				}
			}
			this.currentDocument.docTypeLookups.add(item);
			return;
		}
		
		
		
		if(localName.equalsIgnoreCase("RT_ERROR")){

			for(int i=0;i< attLenght;i++){
				String field =  attributes.getQName(i);
				String value =  attributes.getValue(i);
				if(field.equalsIgnoreCase("ERROR_MESSAGE")){
					this.errorMessage = value;
				}
				
				
			}
			return;
		}
		
		
	}

}
