package R;

import java.util.List;

import app.schedule.ListItem;

/** A document of an online-registration section (OLRSectionDocument), filled by DocumentsXmlHandler. */
public class OlrDocument {
	public String boid = "";
	public String uploadPrompt = "";
	public String uploadPromptNoHtml = "";
	public String docGu = "";
	public String docType = "";
	public String fileName = "";
	public String documentId = "";
	public List<ListItem> docTypeLookups;
}
