package com.Fendanix.Modules.MyAccount;

/**
 * One acknowledged document of the account (PXPAcknowledgedDocumentXML), filled by
 * MyAccountXmlHandler and listed by AckListAdapter.
 */
public class AckListItem {
	String pxpCfgAckGu = "";
	String acknowledgedDate = "";
	String acknowledgedTime = "";
	String response = "";
	String docFileName = "";
	String signature = "";
	String type = "";
	boolean allowEdit = false;
	String studentGu = "";
	String name = "";
	String content = "";

	public String getFileName() {
		return docFileName;
	}

	/** When the document was acknowledged: date and time. */
	public String getDetailText() {
		return (acknowledgedDate + " " + acknowledgedTime).trim();
	}

	/** The answer given, followed by the signature when there is one. */
	public String getStatusText() {
		if (signature != null && signature.length() > 0) {
			return response + " - " + signature;
		}
		return response;
	}
}
