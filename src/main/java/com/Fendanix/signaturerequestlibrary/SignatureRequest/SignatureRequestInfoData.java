/*
 * Holds the request screen's data as parsed by Gson from the signatureRequestString extra.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest;

import java.util.List;

public class SignatureRequestInfoData {

	/**
	 * Gson matches JSON keys to these field names as written, capitals included, and a key that is
	 * absent leaves its getter returning null.
	 */
	private String Title, Message, Disclaimer;
	private List<DocumentInfo> documentInfoList; 
	
	public String getDisclaimer() {
		return Disclaimer;
	}
	public List<DocumentInfo> getDocumentInfoList() {
		return documentInfoList;
	}
	public String getMessage() {
		return Message;
	}
	public String getTitle() {
		return Title;
	}
	public void setDisclaimer(String disclaimer) {
		Disclaimer = disclaimer;
	}
	public void setDocumentInfoList(List<DocumentInfo> documentInfoList) {
		this.documentInfoList = documentInfoList;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
}
