/*
 * Collects dated report entries and any error message from a SAX parse of special-education data
 * into public fields. startDocument resets all state. startElement reads the attributes of three
 * element kinds, and the end of SpecialEdData appends the progress reports. A date attribute
 * creates a pending IEP, placement, 504 plan or progress entry. A later output-path attribute on
 * the same element fills in its path and, for the first three kinds, adds the entry. Element names
 * are matched case-insensitively by local name, and attribute names by qualified name.
 */
package app.reports;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SpecialEdXmlHandler extends DefaultHandler {

	/**
	 * Result list read after the parse; entries are added as their attributes are handled, and
	 * progress reports are appended when SpecialEdData closes.
	 */
	public ArrayList<ReportEntry> entries;
	/**
	 * Entries built from ProgressReport elements; when there is at least one, they are used
	 * instead of the single progressReport built from SpecialEdData attributes.
	 */
	ArrayList<ReportEntry> progressReports;
	
	/**
	 * Collects trimmed, non-blank character data; it is cleared at every element end, so it holds
	 * only the text seen since the previous end tag.
	 */
	private StringBuilder textBuffer;
	
	/**
	 * Pending entries created by a date attribute; each is listed only when its output-path
	 * attribute is read later in the same attribute list.
	 */
	ReportEntry iepReport;
	ReportEntry placementReport;
	ReportEntry plan504Report;
	/**
	 * Set from CurrentProgressReportDate; it is added only at the end of SpecialEdData, and only
	 * when no ProgressReport elements were read.
	 */
	ReportEntry progressReport;

	/**
	 * ERROR_MESSAGE attribute of an RT_ERROR element, or null when none was seen; if several are
	 * present, the last one read is kept.
	 */
	public String errorMessage;
	
	@Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

    	super.characters(ch, start, length);
		
    	if (ch != null){
            // Each chunk is trimmed on its own, so text delivered across several callbacks is
            // joined without the spaces at the chunk edges.
            String tempString = new String(ch, start, length);
            if (tempString.trim().length() > 0){
        		textBuffer.append( tempString.trim());
            }
    	}
    	
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		
		// Example: two ProgressReport children give two entries here; with none, the
		// attribute-based progress report is added only if its date was non-empty.
		if (localName.equalsIgnoreCase("SpecialEdData")){
			
			if (progressReports.size() > 0) {
				entries.addAll( progressReports);
			} else if (progressReport != null) {
				entries.add(progressReport);
			}
			
		}
		
		textBuffer.setLength(0);
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		// Fresh lists and null pending entries for each document, so one handler instance can
		// parse several documents without carrying entries over.
		entries = new ArrayList<ReportEntry>();
		progressReports = new ArrayList<ReportEntry>();
		textBuffer = new StringBuilder();
		iepReport = null;
		placementReport = null;
		plan504Report = null;
		progressReport = null;
		errorMessage = null;
		
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		int attributeCount = attributes.getLength();
		
		
		if (localName.equalsIgnoreCase("SpecialEdData")){
			
			for (int c = 0; c < attributeCount; c++){
				String attributeName = attributes.getQName(c);
				String attributeValue = attributes.getValue(c);
				
				// Example: NextIEPDate="" adds nothing; any other value adds an entry with that
				// date and no output path.
				if (attributeName.equalsIgnoreCase("NextIEPDate")){
					//next annual review date
                    ReportEntry reportEntry = new ReportEntry();
					reportEntry.title = "Next Annual Review Date";
					reportEntry.date = attributeValue;

                    if(!attributeValue.equals(""))
					    entries.add(reportEntry);

                }

				if (attributeName.equalsIgnoreCase("NextEvalDate")){
					//next reevaluation date
					ReportEntry reportEntry = new ReportEntry();
					reportEntry.title = "Next Reevaluation Date";
					reportEntry.date = attributeValue;

                    if(!attributeValue.equals(""))
                        entries.add(reportEntry);
				}

				// Only a non-empty date creates the pending entry, so an output-path attribute
				// with no date set before it is ignored.
				if (attributeName.equalsIgnoreCase("CurrentProgressReportDate")
					&& attributeValue != null && attributeValue.length() > 0) {
					
					ReportEntry reportEntry = new ReportEntry();
					reportEntry.title = "Progress Report";
					reportEntry.date = attributeValue;
					progressReport = reportEntry;
					
				}
				
				if (attributeName.equalsIgnoreCase("ProgReportOutputPath")
					&& progressReport != null) {
					
					progressReport.outputPath = attributeValue; 
				}
				
				if (attributeName.equalsIgnoreCase("CurrentIEPDate")
					&& attributeValue != null && attributeValue.length() > 0) {
					
					ReportEntry reportEntry = new ReportEntry();
					reportEntry.title = "IEP";
					reportEntry.date = attributeValue;
					iepReport = reportEntry;
					
				}
				
				// Worked order: CurrentIEPDate followed by IEPReportOutputPath adds the IEP entry;
				// in the reverse order iepReport is still null when the path is read, so nothing
				// is added.
				if (attributeName.equalsIgnoreCase("IEPReportOutputPath")
					&& iepReport != null) {
					
					iepReport.outputPath = attributeValue; 
					entries.add(iepReport);
				}
				
				if (attributeName.equalsIgnoreCase("CurrentPlacementDate")
						&& attributeValue != null && attributeValue.length() > 0) {
						
						ReportEntry reportEntry = new ReportEntry();
						reportEntry.title = "Placement Determination";
						reportEntry.date = attributeValue;
						placementReport = reportEntry;
						
						
					}
					
					if (attributeName.equalsIgnoreCase("PlacementOutputPath")
						&& placementReport != null) {
						
						placementReport.outputPath = attributeValue; 
						entries.add(placementReport);
					}
					
					if (attributeName.equalsIgnoreCase("Current504PlanDate")
							&& attributeValue != null && attributeValue.length() > 0) {
							
							ReportEntry reportEntry = new ReportEntry();
							reportEntry.title = "504 Plan";
							reportEntry.date = attributeValue;
							plan504Report = reportEntry;							
							
						}
						
						if (attributeName.equalsIgnoreCase("Plan504OutputPath")
							&& plan504Report != null) {
							
							plan504Report.outputPath = attributeValue; 
							entries.add(plan504Report);
						}
				
			}
		}
		else if (localName.equalsIgnoreCase("ProgressReport")) {
			// Each ProgressReport element yields one entry even without usable attributes; an
			// absent or empty ReportDate or OutputPath leaves that field null.
			ReportEntry reportEntry = new ReportEntry();
			reportEntry.title = "Progress Report";
			
			for (int c = 0; c < attributeCount; c++){
				String attributeName = attributes.getQName(c);
				String attributeValue = attributes.getValue(c);
				
				
				if (attributeName.equalsIgnoreCase("ReportDate")) {
					
					if (attributeValue != null && attributeValue.length() > 0) {
						reportEntry.date = attributeValue;
					}
					
					
				} else if (attributeName.equalsIgnoreCase("OutputPath")) {
					
					if (attributeValue != null && attributeValue.length() > 0) {
						reportEntry.outputPath = attributeValue; 
					}
					
				}
			}
			
			progressReports.add(reportEntry);
		} else if (localName.equalsIgnoreCase("RT_ERROR")) {
			//get the error message
			for (int c = 0; c < attributeCount; c++){
				String attributeName = attributes.getQName(c);
				String attributeValue = attributes.getValue(c);
				
				if (attributeName.equalsIgnoreCase("ERROR_MESSAGE")) {
					errorMessage = attributeValue;
				}
			}
		}
	}
}
