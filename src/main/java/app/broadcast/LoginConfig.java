/*
 * Holds the outcome of parsing a login configuration response: the provider records, an error
 * message and two visibility flags that SamlXmlParser fills in.
 */
package app.broadcast;

import java.util.List;

public class LoginConfig {

    /**
     * Stays null until the parser closes a SAMLModuleRecords element; it then holds the
     * SamlProvider objects read from that response.
     */
    private List records;

    /**
     * Starts as an empty string rather than null, so getErrorMessage returns a non-null value
     * unless a setter passes null.
     */
    private String errorMessage = "";

    private boolean showForStudents;

    private boolean showForParents;


    public String getErrorMessage() {
        return errorMessage;
    }

    public List getRecords() {
        return records;
    }

    public boolean isShowForParents() {
        return showForParents;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setRecords(List records) {
        this.records = records;
    }

    public void setShowForParents(boolean showForParents) {
        this.showForParents = showForParents;
    }

    public void setShowForStudents(boolean showForStudents) {
        this.showForStudents = showForStudents;
    }
}
