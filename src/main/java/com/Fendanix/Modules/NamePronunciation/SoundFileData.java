/*
 * Holds one name pronunciation record, filled through setters and read through getters; message
 * can be set but has no getter.
 */
package com.Fendanix.Modules.NamePronunciation;

// Sound file data of a name pronunciation recording, as parsed from the server response.
public class SoundFileData {
    String message = "";
    String studentId = "";
    String fileName = "";
    /**
     * Starts null, unlike the empty-string fields above; the activity treats a null or empty date
     * as not recorded.
     */
    String date = null;

    public String getDate() {
        return this.date;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getStudentId() {
        return this.studentId;
    }

    public void setMessage(String replacement) {
        message = replacement;
    }

    public void setDate(String newDate) {
        date = newDate;
    }

    public void setFileName(String newName) {
        fileName = newName;
    }

    public void setStudentId(String newId) {
        studentId = newId;
    }
}
