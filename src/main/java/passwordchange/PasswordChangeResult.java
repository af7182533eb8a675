package passwordchange;

/** The outcome of ForcePasswordChange: whether the password was changed, else why not. */
public class PasswordChangeResult {
	public boolean success;
	public String errorMessage = "";
}
