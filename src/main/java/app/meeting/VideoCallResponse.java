/*
 * Holds the outcome of a video call request as read by VideoCallResponseParser: a success flag, a
 * numeric code, a message, an error message, and web and mobile URIs.
 */
package app.meeting;

public class VideoCallResponse {
    private int code;
    /**
     * Both messages start empty, while the URIs start null, success false and code zero until the
     * reply sets them.
     */
    private String errorMessage = "";
    private String message = "";
    private String mobileUri;
    private boolean success;
    private String webUri;

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getMessage() {
        return this.message;
    }

    public String getMobileUri() {
        return this.mobileUri;
    }

    public String getWebUri() {
        return this.webUri;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobileUri(String mobileUri) {
        this.mobileUri = mobileUri;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setWebUri(String webUri) {
        this.webUri = webUri;
    }
}
