/*
 * A package-private holder for a person's name parts, title, contact details, address, school,
 * district and grade, all as strings. Most fields default to "", but firstName, middleName,
 * lastName and title default to null. Code that joins names must therefore handle null.
 */
package app.schedule;

class ProfileRecord
{
  private String addressLine1 = "";
  private String addressLine2 = "";
  private String city = "";
  private String district = "";
  private String email = "";
  private String fax = "";
  /**
   * Null until set, unlike the address and contact fields.
   */
  private String firstName;
  private String grade = "";
  private String lastName;
  private String middleName;
  private String phone = "";
  private String school = "";
  private String state = "";
  private String title;
  private String website = "";
  private String zipCode = "";
  
  public void setSchool(String school)
  {
    this.school = school;
  }
  
  public void setEmail(String email)
  {
    this.email = email;
  }
  
  public void setFax(String fax)
  {
    this.fax = fax;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public String getCity()
  {
    return this.city;
  }
  
  public String getMiddleName()
  {
    return this.middleName;
  }
  
  public String getPhone()
  {
    return this.phone;
  }
  
  public String getAddressLine2()
  {
    return this.addressLine2;
  }
  
  public String getWebsite()
  {
    return this.website;
  }
  
  public String getAddressLine1()
  {
    return this.addressLine1;
  }
  
  public String getFirstName()
  {
    return this.firstName;
  }
  
  public String getGrade()
  {
    return this.grade;
  }
  
  public String getLastName()
  {
    return this.lastName;
  }
  
  public String getZipCode()
  {
    return this.zipCode;
  }
  
  public String getSchool()
  {
    return this.school;
  }
  
  public String getEmail()
  {
    return this.email;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public void setCity(String city)
  {
    this.city = city;
  }
  
  public void setState(String state)
  {
    this.state = state;
  }
  
  public void setDistrict(String district)
  {
    this.district = district;
  }
  
  public void setMiddleName(String middleName)
  {
    this.middleName = middleName;
  }
  
  public void setPhone(String phone)
  {
    this.phone = phone;
  }
  
  public void setAddressLine2(String addressLine2)
  {
    this.addressLine2 = addressLine2;
  }
  
  public void setWebsite(String website)
  {
    this.website = website;
  }
  
  public void setAddressLine1(String addressLine1)
  {
    this.addressLine1 = addressLine1;
  }
  
  public void setFirstName(String firstName)
  {
    this.firstName = firstName;
  }
  
  public void setGrade(String grade)
  {
    this.grade = grade;
  }
  
  public void setLastName(String lastName)
  {
    this.lastName = lastName;
  }
  
  public void setZipCode(String zipCode)
  {
    this.zipCode = zipCode;
  }
}
