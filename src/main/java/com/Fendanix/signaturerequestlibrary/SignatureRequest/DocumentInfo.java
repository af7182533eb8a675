/*
 * Holds the details of one document in a signature request: request and document identifiers,
 * name, comment, order, due date, added timestamp, property and whether the signer may decline.
 * Every field is a plain String set and read through accessors, so dates, order and the decline
 * flag are kept as raw text and are not parsed or checked here.
 */
package com.Fendanix.signaturerequestlibrary.SignatureRequest;

public class DocumentInfo {
    private String AddDateTimeStamp;
    /**
     * Kept as text. Callers must turn it into a yes or no themselves before deciding whether to
     * offer a decline.
     */
    private String AllowDecline;
    private String BOID;
    private String Comment;
    private String DocGU;
    /**
     * Kept exactly as received. No date format is applied or checked.
     */
    private String DueDate;
    private String Name;
    /**
     * A String, so sorting by it compares text, not numbers: "10" sorts before "9".
     */
    private String Order;
    private String Property;
    private String RequestGU;

    public String getAddDateTimeStamp() {
        return this.AddDateTimeStamp;
    }

    public void setAddDateTimeStamp(String addDateTimeStamp) {
        this.AddDateTimeStamp = addDateTimeStamp;
    }

    public String getBOID() {
        return this.BOID;
    }

    public void setBOID(String BOID) {
        this.BOID = BOID;
    }

    public String getComment() {
        return this.Comment;
    }

    public void setComment(String comment) {
        this.Comment = comment;
    }

    public String getDocGU() {
        return this.DocGU;
    }

    public void setDocGU(String docGU) {
        this.DocGU = docGU;
    }

    public String getDueDate() {
        return this.DueDate;
    }

    public void setDueDate(String dueDate) {
        this.DueDate = dueDate;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getOrder() {
        return this.Order;
    }

    public void setOrder(String order) {
        this.Order = order;
    }

    public String getProperty() {
        return this.Property;
    }

    public void setProperty(String property) {
        this.Property = property;
    }

    public String getRequestGU() {
        return this.RequestGU;
    }

    public void setRequestGU(String requestGU) {
        this.RequestGU = requestGU;
    }

    public String getAllowDecline() {
        return this.AllowDecline;
    }

    public void setAllowDecline(String allowDecline) {
        this.AllowDecline = allowDecline;
    }
}
