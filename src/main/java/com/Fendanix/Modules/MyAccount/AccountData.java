package com.Fendanix.Modules.MyAccount;

import java.util.List;

/**
 * Mutable holder shared by the account screens. Many fields are package-private and are read and
 * written directly, as AutoNotifyEmailFragment does with the email fields.
 */
public class AccountData {
	
	/**
	 * Most strings start as "" so that callers can call length() or setText without a null check.
	 */
	String accountName = "";
	public String getAccountName() {
		return accountName;
	}
	
	String accountId = "";
	public String getAccountId() {
		return accountId;
	}
	
	String accountUrl = "";
	public String getAccountUrl() {
		return accountUrl;
	}
	
	public boolean option1;

	public boolean option2;

	public boolean option3;

	public boolean option4;

	public boolean option5;

	public boolean option6;

	public boolean option7;

	public boolean option8;

	public boolean option9;

	public boolean option10;

	public boolean option11;

	public boolean option12;

	public boolean option13;

	public boolean option14;

	public boolean option15;

	public boolean option16;

	public boolean option17;

	public boolean option18;

	public boolean option19;

	public boolean option20;

	public boolean option21;

	public boolean option22;

	public boolean option23;

	public boolean option24;

	public boolean option25;

	public boolean option26;

	public boolean option27;

	public boolean option28;

	public boolean option29;

	public boolean option30;

	public boolean option31;

	public boolean option32;

	public boolean option33;

	public boolean option34;

	public boolean option35;

	/**
	 * Unlike the later text fields, these two have no initializer and stay null until set.
	 */
	public String textOption1;
	public String textOption2;

	public boolean option36;

	public boolean option37;

	public boolean option38;

	public boolean option39;

	public boolean option40;

	public boolean option41;

	public boolean option42;

	public boolean option43;

	public boolean option44;

	public boolean option45;

	public boolean option46;
	public boolean option47;
	public boolean option48;
	public boolean option49;
	public boolean option50;
	public boolean option51;
	public boolean option52;
	public boolean option53;
	public boolean option54;
	public boolean option55;
	public boolean option56;
	public boolean option57;
	public boolean option58;
	public boolean option59;
	public boolean option60;
	public boolean option61;
	public boolean option62;
	public boolean option63;
	public boolean option64;
	public boolean option65;
	public boolean option66;
	public boolean option67;
	public boolean option68;
	public boolean option69;
	public boolean option70;
	public boolean option71;
	public boolean option72;
	public boolean option73;
	public boolean option74;
	public boolean option75;
	public boolean option76;
	public boolean option77;
	public boolean option78;
	public boolean option79;
	public boolean option80;
	public boolean option81;
	public boolean option82;
	public boolean option83;
	public boolean option84;
	String textOption3 = "";
	String textOption4 = "";
	String textOption5 = "";
	String textOption6 = "";
	String textOption7 = "";
	String textOption8 = "";
	String textOption9 = "";
	String textOption10 = "";
	boolean option87 = false;
	boolean option88 = false;
	boolean option89 = false;
	boolean option90 = false;
	String textOption11 = "";
	String textOption12 = "";
	String textOption13 = "";
	String textOption14 = "";
	String textOption15 = "";
	String textOption19 = "";
	String textOption20 = "";
	
	/**
	 * Raw List types. Callers cast the elements, for example AckListAdapter casts each
	 * ackListItems entry to AckListItem.
	 */
	public List listOption1;
	
	public List listOption2;
	
	public List listOption3;
	
	public List listOption4;
	
	public List listOption5;

	/**
	 * Each address has its own Visible and Editable flags, both false by default.
	 * AutoNotifyEmailFragment hides an address that is not visible and disables one that is
	 * visible but not editable.
	 */
	String primaryEmail = "";
	String email1 = "";
	String email2 = "";
	String email3 = "";
	String email4 = "";
	String email5 = "";
	boolean primaryEmailEditable = false;
	boolean email1Editable = false;
	boolean email2Editable = false;
	boolean email3Editable = false;
	boolean email4Editable = false;
	boolean email5Editable = false;
	boolean primaryEmailVisible = false;
	boolean email1Visible = false;
	boolean email2Visible = false;
	boolean email3Visible = false;
	boolean email4Visible = false;
	boolean email5Visible = false;
	
	boolean option91 = false;
	boolean option92 = false;
	boolean option93 = false;
	boolean option94 = false;
	
	boolean option95 = false;
	
	boolean option96 = false;
	boolean option97 = false;
	boolean option98 = false;
	boolean option99 = false;
	boolean option100 = false;
	boolean option101 = false;
	boolean option102 = false;
	boolean option103 = false;
	boolean option104 = false;
	
	/**
	 * Null until assigned, and AckListAdapter.getCount calls size() on it.
	 */
	public List ackListItems;
	List pendingAcks;
	/**
	 * These getters hand back the stored list itself, so changes made through it show up here.
	 */
	public List getPendingAcks() {
		return pendingAcks;
	}

	List ackWarnings;	
	public List getAckWarnings() {
		return ackWarnings;
	}
	
	boolean ackEnabled = false;
	String textOption16 = "";
	/**
	 * This is the only string field that starts non-empty: "0" rather than "".
	 */
	String textOption17 = "0";
	boolean option105 = false;
	String textOption18 = "";
	
	boolean option106 = false;
	boolean option107 = false;
	
	List ackNotices;
	public List getAckNotices() {
		return ackNotices;
	}
	
	public void setAccountName(String value) {
		accountName = value;
	}
	
	public void setAccountId(String value) {
		accountId = value;
	}
	
	public void setAccountUrl(String value) {
		accountUrl = value;
	}
	
	public void setAckWarnings(List warnings) {
		ackWarnings = warnings;
	}
	
	public void setPendingAcks(List acks) {
		pendingAcks = acks;
	}
	
	public boolean isAckEnabled() {
		return ackEnabled;
	}

	public void setAckEnabled(boolean ackEnabled) {
		this.ackEnabled = ackEnabled;
	}
	
	public void setAckNotices(List ackNotices) {
		this.ackNotices = ackNotices;
	}
		
	boolean option108 = false;
}
