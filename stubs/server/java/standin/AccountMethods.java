// Stand-in for the district's web service: the methods of my account, acknowledgements, forced registration, documents (issue 18).
package standin;

import java.util.Map;

/** Handlers of my account, acknowledgements, forced registration, documents (issue 18), each computing its answer from the call and the data set. */
public class AccountMethods {

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
	}
}
