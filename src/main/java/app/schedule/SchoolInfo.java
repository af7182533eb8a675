/*
 * Holds a school's contact details and its staff list. SchoolInfoParser sets the fields through
 * the setters and fills staff directly, SchoolInfoAdapter reads the contact fields, and
 * StaffListAdapter reads staff.
 */
package app.schedule;

import java.util.List;

public class SchoolInfo {

	/**
	 * These fields start as empty strings, so an attribute missing from the parse shows as blank
	 * text rather than "null" when the adapter joins the address parts.
	 */
	String school = "";
	String principal = "";
	String address = "";
	String address2 = "";
	String city = "";
	String state = "";
	String zip = "";
	String phone = "";
	String phone2 = "";
	String url = "";
	/**
	 * principalEmail has no default and stays null until it is set, which is why SchoolInfoAdapter
	 * checks it for null before use.
	 */
	String principalEmail;
	/**
	 * staff has no setter; SchoolInfoParser assigns it within the package, and it stays null until
	 * that happens.
	 */
	List staff;
	  
	public String getPhone() {
		return phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public String getPrincipal() {
		return principal;
	}
		
	public String getPrincipalEmail() {
		return principalEmail;
	}	

	public String getSchool() {
		return school;
	}
	
	public String getAddress() {
		return address;
	}
	
	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public List getStaff() {
		return staff;
	}

	public String getState() {
		return state;
	}
	
	public String getZip() {
		return zip;
	}

	public String getUrl() {
		return url;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	
	public void setPrincipalEmail(String principalEmail) {
		this.principalEmail = principalEmail;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
