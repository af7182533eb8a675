package documents;

/** A document of the web service: its name, its base64 content and, once written, the local file. */
public class DocumentFile {
	public String fileName = "";
	public String documentGu = "";
	public String content = "";
	public String filePath = "";
	// Drop box documents (GBAttachedDocumentData): upload date and the grader's document, if any.
	public String updateDate = "";
	public String graderDocumentId = "";
	// A picture to attach: its temp name and, when picked from the library, its content URI.
	public String identifier = "";
	public android.net.Uri imageUri;
}
