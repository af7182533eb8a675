/*
 * Holds the outcome of a dates request: counts and strings of accepted and denied dates, plus an
 * error message. The fields are public and also have getters and setters. The strings start empty
 * and the counts start at zero.
 */
package request;

/**
 * Stores the result returned by the request.
 */
public class DatesResult {

	public int acceptedCount;
	public int deniedCount;
	/**
	 * The date lists are kept exactly as the server's attribute strings, without splitting.
	 */
	public String acceptedDates = "", deniedDates = "", errorMessage = "";

	public int getAcceptedCount() {
		return acceptedCount;
	}

	public String getAcceptedDates() {
		return acceptedDates;
	}

	public int getDeniedCount() {
		return deniedCount;
	}

	public String getDeniedDates() {
		return deniedDates;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setAcceptedCount(int cnt) {
		acceptedCount = cnt;
	}

	public void setAcceptedDates(String strDates) {
		acceptedDates = strDates;
	}

	public void setDeniedCount(int cnt) {
		deniedCount = cnt;
	}

	public void setDeniedDates(String strDates) {
		deniedDates = strDates;
	}

	public void setErrorMessage(String msg) {
		errorMessage = msg;
	}
}
