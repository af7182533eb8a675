/*
 * Plain holder for one document's names, identifiers, deleted flag, Base64 content text and error
 * message, with one getter and setter per field and no validation.
 */
package com.Fendanix.Modules.SignatureRequest;

public class DocumentData {

	private String DocFileName;
	private String FileName;
	private String DocumentGU;
	private String DocumentID;
	private boolean DocDeleted;
	private String Base64Code;
	/**
	 * Starts as an empty string, so getErrorMessage returns null only if a caller sets null. The
	 * other text fields start as null, and DocDeleted starts as false.
	 */
	private String ErrorMessage = "";

	public String getErrorMessage() {
		return ErrorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}
	public String getBase64Code() {
		return Base64Code;
	}
	public void setBase64Code(String base64Code) {
		Base64Code = base64Code;
	}
	public String getDocFileName() {
		return DocFileName;
	}
	public void setDocFileName(String docFileName) {
		DocFileName = docFileName;
	}
	public String getDocumentGU() {
		return DocumentGU;
	}
	public void setDocumentGU(String documentGU) {
		DocumentGU = documentGU;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public String getDocumentID() {
		return DocumentID;
	}
	public void setDocumentID(String documentID) {
		DocumentID = documentID;
	}
	public boolean isDocDeleted() {
		return DocDeleted;
	}
	public void setDocDeleted(boolean docDeleted) {
		DocDeleted = docDeleted;
	}



}
