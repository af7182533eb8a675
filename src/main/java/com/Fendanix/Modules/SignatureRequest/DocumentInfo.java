/*
 * Plain holder for one document entry of a signature request, filled by
 * SignatureRequestListDataHandler from the attributes of a DocumentInfo element.
 */
package com.Fendanix.Modules.SignatureRequest;

public class DocumentInfo {
	/**
	 * Every field, including this flag, the order and the dates, is kept as the raw attribute
	 * text, so callers must parse values before comparing or sorting them. A field whose attribute
	 * is absent stays null.
	 */
	private String AllowDecline;

	private String RequestGU;
	private String DocGU;
	private String BOID;
	private String Property;
	private String Name;
	private String Comment;
	private String Order; 
	private String DueDate; 
	private String AddDateTimeStamp;

	public String getAllowDecline() {
		return AllowDecline;
	}

	public void setAllowDecline(String allowDecline) {
		AllowDecline = allowDecline;
	}

	public String getRequestGU() {
		return RequestGU;
	}

	public void setRequestGU(String requestGU) {
		RequestGU = requestGU;
	}

	public String getDocGU() {
		return DocGU;
	}

	public void setDocGU(String docGU) {
		DocGU = docGU;
	}

	public String getBOID() {
		return BOID;
	}

	public void setBOID(String bOID) {
		BOID = bOID;
	}

	public String getProperty() {
		return Property;
	}

	public void setProperty(String property) {
		Property = property;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public String getOrder() {
		return Order;
	}

	public void setOrder(String order) {
		Order = order;
	}

	public String getDueDate() {
		return DueDate;
	}

	public void setDueDate(String dueDate) {
		DueDate = dueDate;
	}

	public String getAddDateTimeStamp() {
		return AddDateTimeStamp;
	}

	public void setAddDateTimeStamp(String addDateTimeStamp) {
		AddDateTimeStamp = addDateTimeStamp;
	}
}
