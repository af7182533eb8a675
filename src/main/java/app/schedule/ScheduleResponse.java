/*
 * Collects the attributes and error text that ScheduleXmlHandler parses. Every field starts null,
 * and only the error message has a getter, so it stays null unless the parser found an error.
 */
package app.schedule;

public class ScheduleResponse {

    private String termIndex;
    private String termIndexName;
    private String errorMessage;
    private String includeAdditionalStaff;

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    public void setIncludeAdditionalStaff(String value) {
        this.includeAdditionalStaff = value;
    }

    public void setTermIndex(String value) {
        this.termIndex = value;
    }

    public void setTermIndexName(String value) {
        this.termIndexName = value;
    }
}
