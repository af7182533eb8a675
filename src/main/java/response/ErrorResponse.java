package response;

/** A web-service error answer (RT_ERROR): its message and code; both empty when the answer holds none. */
public class ErrorResponse {
	public String message = "";
	public String errorCode = "";
}
