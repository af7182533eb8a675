/*
 * Holder for one student's parsed details: plain text fields, physician and dentist fields, four
 * lists and one bus-info flag. Every string starts as "" and every list as an empty ArrayList, so
 * a field whose element never appears reads as empty rather than null unless a setter passes null.
 * Setters store the reference they are given, lists included, so those lists stay shared with the
 * caller. Only getAddress derives its result; every other getter returns its field directly.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

// parsed result
public class StudentRecord {

    /**
     * Fields are package-private, so other classes in app.schedule can read or write them directly
     * without going through the setters.
     */
    String formattedName = "";
    String permId = "";
    String gender = "";
    String grade = "";
    String address = "";
    String lastNameGoesBy = "";
    String nickName = "";
    String birthDate = "";
    String eMail = "";
    String phone = "";
    String homeLanguage = "";
    String currentSchool = "";
    String homeRoomTch = "";
    String homeRoomTchEMail = "";
    String showFrontLineSpedUrl = "";
    String showFrontLine504Url = "";
    String showFrontLineParentPortalUrl = "";
    /**
     * Replaced rather than appended to by setStudentBusAssignments; this initial list remains only
     * when that setter is never called.
     */
    List studentBusAssignments = new ArrayList();
    /**
     * Stays false until the parser meets a StudentInfo element carrying
     * ShowStudentBusAssignmentInfo.
     */
    boolean showStudentBusAssignmentInfo = false;
    String homeRoomTchStaffGu = "";
    String homeRoom = "";
    String counselorName = "";
    String photo = "";
    String physicianName = "";
    String physicianHospital = "";
    String physicianPhone = "";
    String physicianExtn = "";
    String dentistName = "";
    String dentistOffice = "";
    String dentistPhone = "";
    String dentistExtn = "";
    String counselorEmail = "";
    String counselorStaffGu = "";
    /**
     * Like the bus list, these three start empty and are swapped for the parser's lists when the
     * matching container elements close.
     */
    List emergencyContacts = new ArrayList();
    List lockerInfoRecords = new ArrayList();
    List userDefinedGroupBoxes = new ArrayList();

    public String getPhysicianPhone() {
        return physicianPhone;
    }

    public String getShowFrontLine504Url() {
        return showFrontLine504Url;
    }

    public String getShowFrontLineParentPortalUrl() {
        return showFrontLineParentPortalUrl;
    }

    public String getShowFrontLineSpedUrl() {
        return showFrontLineSpedUrl;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes the record's contents.
     */
    public List getUserDefinedGroupBoxes() {
        return userDefinedGroupBoxes;
    }

    public boolean isShowStudentBusAssignmentInfo() {
        return showStudentBusAssignmentInfo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCounselorEmail(String counselorEmail) {
        this.counselorEmail = counselorEmail;
    }

    public void setCounselorStaffGu(String counselorStaffGu) {
        this.counselorStaffGu = counselorStaffGu;
    }

    public void setCounselorName(String counselorName) {
        this.counselorName = counselorName;
    }

    public void setCurrentSchool(String currentSchool) {
        this.currentSchool = currentSchool;
    }

    public void setDentistExtn(String dentistExtn) {
        this.dentistExtn = dentistExtn;
    }

    public void setDentistName(String dentistName) {
        this.dentistName = dentistName;
    }

    public void setDentistOffice(String dentistOffice) {
        this.dentistOffice = dentistOffice;
    }

    public void setDentistPhone(String dentistPhone) {
        this.dentistPhone = dentistPhone;
    }

    public void setEMail(String eMail) {
        this.eMail = eMail;
    }

    /**
     * Keeps the caller's list object, so later changes to that list show through
     * getEmergencyContacts.
     */
    public void setEmergencyContacts(List emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
    }

    public void setFormattedName(String name) {
        this.formattedName = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHomeLanguage(String homeLanguage) {
        this.homeLanguage = homeLanguage;
    }

    public void setHomeRoom(String homeRoom) {
        this.homeRoom = homeRoom;
    }

    public void setHomeRoomTch(String homeRoomTch) {
        this.homeRoomTch = homeRoomTch;
    }

    public void setHomeRoomTchEMail(String eMail) {
        this.homeRoomTchEMail = eMail;
    }

    public void setHomeRoomTchStaffGu(String staffGu) {
        this.homeRoomTchStaffGu = staffGu;
    }

    /**
     * Returns the stored address with each "<br>" turned into a space, so "A<br>B" gives "A B"; a
     * null or empty address comes back unchanged, and the field itself is never rewritten because
     * the replacement works on a local copy of the reference.
     */
    public String getAddress() {
        String addr = address;
        // A null address is passed straight through, since setAddress stores whatever it receives.
        if (addr != null) {
            if (!addr.equalsIgnoreCase("")) {
                // Every "<br>" is replaced, wherever the first one starts.
                if (addr.indexOf("<br>") >= 0) {
                    // String.replace matches the literal text only, so variants such as "<BR>" or
                    // "<br/>" stay in the result.
                    addr = addr.replace("<br>", " ");
                }
            }
        }
        return addr;
    }

    public void setLastNameGoesBy(String nameGoesBy) {
        this.lastNameGoesBy = nameGoesBy;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCounselorStaffGu() {
        return counselorStaffGu;
    }

    public String getCounselorEmail() {
        return counselorEmail;
    }

    public void setPermId(String permId) {
        this.permId = permId;
    }

    public String getCounselorName() {
        return counselorName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCurrentSchool() {
        return currentSchool;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDentistExtn() {
        return dentistExtn;
    }

    public void setPhysicianExtn(String physicianExtn) {
        this.physicianExtn = physicianExtn;
    }

    public String getDentistName() {
        return dentistName;
    }

    public void setPhysicianHospital(String hospital) {
        this.physicianHospital = hospital;
    }

    public String getDentistOffice() {
        return dentistOffice;
    }

    public void setPhysicianName(String name) {
        this.physicianName = name;
    }

    public String getDentistPhone() {
        return dentistPhone;
    }

    public void setPhysicianPhone(String phone) {
        physicianPhone = phone;
    }

    public String getEMail() {
        return eMail;
    }

    public void setShowFrontLine504Url(String url) {
        this.showFrontLine504Url = url;
    }

    public List getEmergencyContacts() {
        return emergencyContacts;
    }

    public void setShowFrontLineParentPortalUrl(String url) {
        this.showFrontLineParentPortalUrl = url;
    }

    public String getFormattedName() {
        return formattedName;
    }

    public void setShowFrontLineSpedUrl(String url) {
        this.showFrontLineSpedUrl = url;
    }

    public String getGender() {
        return gender;
    }

    public void setShowStudentBusAssignmentInfo(boolean show) {
        this.showStudentBusAssignmentInfo = show;
    }

    public String getGrade() {
        return grade;
    }

    /**
     * Keeps the caller's list, so items added to it afterwards are visible in the record.
     */
    public void setStudentBusAssignments(List studentBusAssignments) {
        this.studentBusAssignments = studentBusAssignments;
    }

    public String getHomeLanguage() {
        return homeLanguage;
    }

    /**
     * Same sharing as the other list setters: the record holds the given list, not a copy.
     */
    public void setLockerInfoRecords(List lockerInfoRecords) {
        this.lockerInfoRecords = lockerInfoRecords;
    }

    public String getHomeRoom() {
        return homeRoom;
    }

    public void setUserDefinedGroupBoxes(List userDefinedGroupBoxes) {
        this.userDefinedGroupBoxes = userDefinedGroupBoxes;
    }

    public String getHomeRoomTch() {
        return homeRoomTch;
    }

    public String getHomeRoomTchEMail() {
        return homeRoomTchEMail;
    }

    public String getHomeRoomTchStaffGu() {
        return homeRoomTchStaffGu;
    }

    public String getLastNameGoesBy() {
        return lastNameGoesBy;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPermId() {
        return permId;
    }

    public String getPhone () {
        return phone;
    }

    public String getPhysicianExtn() {
        return physicianExtn;
    }

    public String getPhysicianHospital() {
        return physicianHospital;
    }

    public String getPhysicianName() {
        return physicianName;
    }
}
