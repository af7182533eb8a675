/*
 * Plain data holder for one parsed section header and its documents.
 */
package R;

import java.util.List;

public class Section {
	public boolean hasDocuments;
	public String headerLabel;
	public String headerLabelBoid;
	public String headerLabelProperty;
	public List<OlrDocument> documents;
}
