package documentsetup;

import java.io.Serializable;

/** A document the school asks the parent to upload, and whether one has been. */
public class DocumentItem implements Serializable {
	public String pxpCfgDocGU = "";
	public String documentGU = "";
	public String documentId = "";
	public String fileName = "";
	public boolean uploaded;
	public String category = "";
}
