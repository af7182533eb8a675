package auth;

/** A GenerateAuthToken answer: the token for the district's web pages, and the page URL when one is given. */
public class TokenResult {
	public String token = "";
	public String url = "";
}
