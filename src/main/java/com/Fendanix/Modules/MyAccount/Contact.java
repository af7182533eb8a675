package com.Fendanix.Modules.MyAccount;

import java.io.Serializable;

/**
 * Serializable so a contact can travel in a Bundle or Intent. The fields start as empty strings
 * rather than null.
 */
public class Contact implements Serializable
{
	String personId = "";
	String relation = "";
	String sortKey = "";
	String name = "";
	String phone = "";
	boolean hasEmail3 = false;
	boolean hasEmail1 = false;
	boolean hasEmail2 = false;
	/**
	 * Held as text, starting as "false", not as a boolean.
	 */
	String primary = "false";
	String  extension = "";
	private String email1 = "";
	private String email2 = "";
	
	public String getEmail1(){
		return this.email1;
	}
	
	public String getEmail2(){
		return this.email2;
	}
	
	public void setEmail1(String mail1){
		this.email1 = mail1;
	}
	
	public void setEmail2(String mail2){
		this.email2 = mail2;
	}
}
