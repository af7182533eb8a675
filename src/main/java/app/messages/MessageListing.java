/*
 * Mutable holder for one message entry, filled through setters and read through getters. Most
 * string fields start as "" so callers can call length() without a null check. email, staffGu,
 * smMsgPersonGu and attachments start as null. beginDateTime can be set but has no getter here.
 */
package app.messages;

import java.util.Date;
import java.util.List;

public class MessageListing {
	String iconUrl = "";
	String messageId = "";
	String beginDate = "";
	/**
	 * Stays null unless a parsed date is supplied.
	 */
	Date beginDateTime = null;
	String type = "";
	String subject = "";
	String content = "";
	boolean read = false;
	boolean deletable = false;
	String from = "";
	/**
	 * Only folder and subjectNoHtml get the "" initializer; email starts null.
	 */
	String email, folder = "", subjectNoHtml = "";
	String summary = "";
	/**
	 * Null until setAttachments is called, and never replaced with an empty list here.
	 */
	List attachments;
	String staffGu, smMsgPersonGu;

	/**
	 * staffGu is written here but no getter in this class reads it.
	 */
	public void setStaffGu(String s) {
		staffGu = s;
	}

	public void setSubject(String s) {
		subject = s;
	}

	public void setSubjectNoHtml(String s) {
		subjectNoHtml = s;
	}

	public void setType(String s) {
		type = s;
	}

	public List getAttachments() {
		return attachments;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getContent() {
		return content;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public String getEmail() {
		return email;
	}

	public String getFrom() {
		return from;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getSummary() {
		return summary;
	}

	public boolean isRead() {
		return read;
	}

	public String getSmMsgPersonGu() {
		return smMsgPersonGu;
	}

	public String getSubject() {
		return subject;
	}

	public String getSubjectNoHtml() {
		return subjectNoHtml;
	}

	public String getType() {
		return type;
	}

	public void setAttachments(List a) {
		attachments = a;
	}

	public void setBeginDate(String bd) {
		beginDate = bd;
	}

	public void setBeginDateTime(Date bdt) {
		beginDateTime = bdt;
	}

	public void setContent(String s) {
		content = s;
	}

	public void setDeletable(boolean b) {
		deletable = b;
	}

	public void setEmail(String e) {
		email = e;
	}

	public void setFrom(String f) {
		from = f;
	}

	public void setMessageId(String mi) {
		messageId = mi;
	}

	public void setIconUrl(String iu) {
		iconUrl = iu;
	}

	public void setSummary(String s) {
		summary = s;
	}

	public void setRead(boolean b) {
		read = b;
	}

	public void setSmMsgPersonGu(String s) {
		smMsgPersonGu = s;
	}
}
