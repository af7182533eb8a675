/*
 * Holds one phone listing for the account screens as serializable fields that start as empty text
 * or false. The adapter reads the package-private fields directly, and only the two communication
 * levels have accessors.
 */
package com.Fendanix.Modules.MyAccount;

import java.io.Serializable;

public class Contact implements Serializable
{
	String personPhoneGu = "";
	String typeCode = "";
	String sortKey = "";
	String type = "";
	String phone = "";
	boolean notListed = false;
	boolean primary = false;
	boolean contact = false;
	/**
	 * The Delete attribute of an update, held as text, starting as "false", not as a boolean.
	 */
	String delete = "false";
	String  extension = "";
	/**
	 * The adapter shows this and the text level only when acknowledgements are enabled, and shows
	 * N/A, in any letter case, as blank.
	 */
	private String phoneCommunicationLevel = "";
	private String textCommunicationLevel = "";
	
	public String getPhoneCommunicationLevel(){
		return this.phoneCommunicationLevel;
	}
	
	public String getTextCommunicationLevel(){
		return this.textCommunicationLevel;
	}
	
	public void setPhoneCommunicationLevel(String mail1){
		this.phoneCommunicationLevel = mail1;
	}
	
	public void setTextCommunicationLevel(String mail2){
		this.textCommunicationLevel = mail2;
	}
}
