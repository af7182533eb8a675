// Stand-in for the district's web service: the methods of mail, school messages, events (issues 17, 16).
package standin;

import java.util.Map;

/** Handlers of mail, school messages, events (issues 17, 16), each computing its answer from the call and the data set. */
public class MailMethods {

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
	}
}
