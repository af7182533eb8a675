/*
 * Result of a signature-request parse. SignatureRequestListDataHandler sets the title, message and
 * disclaimer from the root element's attributes and attaches the document list when the Documents
 * element closes.
 */
package com.Fendanix.Modules.SignatureRequest;

import java.util.List;

public class SignatureRequestInfoData {
	private String Title;
	private String Message;

	private String Disclaimer;
	/**
	 * Stays null until a Documents element has been closed during parsing.
	 */
	private List<DocumentInfo> documentInfoList;
	
	public String getDisclaimer() {
		return Disclaimer;
	}
	public void setDisclaimer(String disclaimer) {
		Disclaimer = disclaimer;
	}
	public List<DocumentInfo> getDocumentInfoList() {
		return documentInfoList;
	}
	public void setDocumentInfoList(List<DocumentInfo> documentInfoList) {
		this.documentInfoList = documentInfoList;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	
	
	

}
