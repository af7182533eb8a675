package auth;

/** A TokenData answer of the forgot-password service: whether it succeeded, and its message. */
public class TokenResponse {
	public boolean success;
	public String message = "";
}
