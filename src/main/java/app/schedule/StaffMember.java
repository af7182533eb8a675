/*
 * Holds one staff entry that SchoolInfoParser fills from a StaffList element's attributes. Every
 * field starts as "", so StaffListAdapter can call length() and equalsIgnoreCase() on a field even
 * when its attribute was missing.
 */
package app.schedule;

public class StaffMember
{
	String name = "";
	String email = "";
	String title = "";
	String phone = "";
	String extn = "";
    String staffGu = "";

	public String getName() {
		return name;
	}
	
	public String getEmail() {
		return email;
	}

	public String getTitle() {
		return title;
	}

	public String getStaffGu() {
		return staffGu;
	}

	public String getPhone() {
		return phone;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	public void setExtn(String extn) {
		this.extn = extn;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStaffGu(String staffGu) {
		this.staffGu = staffGu;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
