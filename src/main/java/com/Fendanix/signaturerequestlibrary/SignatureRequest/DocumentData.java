/*
 * Holds one document as read from a reply: its identifiers, file names, Base64 content, a deleted
 * flag and an error message, filled through setters by DocumentDataHandler while it parses the
 * reply.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest;

public class DocumentData {
    private String Base64Code;
    private boolean DocDeleted;
    private String DocFileName;
    private String DocumentGU;
    private String DocumentID;
    /**
     * Starts as an empty string rather than null, so a reply with no error leaves it empty. The
     * other strings stay null when their attribute or element is missing, and DocDeleted stays
     * false.
     */
    private String ErrorMessage = "";
    private String FileName;

    public boolean isDocDeleted() {
        return this.DocDeleted;
    }

    public void setDocDeleted(boolean DocDeleted) {
        this.DocDeleted = DocDeleted;
    }

    public String getDocFileName() {
        return this.DocFileName;
    }

    public void setDocFileName(String DocFileName) {
        this.DocFileName = DocFileName;
    }

    public String getDocumentID() {
        return this.DocumentID;
    }

    public void setDocumentID(String DocumentID) {
        this.DocumentID = DocumentID;
    }

    public String getBase64Code() {
        return this.Base64Code;
    }

    public void setBase64Code(String base64Code) {
        this.Base64Code = base64Code;
    }

    public String getDocumentGU() {
        return this.DocumentGU;
    }

    public void setDocumentGU(String documentGU) {
        this.DocumentGU = documentGU;
    }

    public String getFileName() {
        return this.FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    public String getErrorMessage() {
        return this.ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }
}
