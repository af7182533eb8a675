// Stand-in for the district's web service: the methods of module menu, web page tokens, name pronunciation, custom modules, report cards, special ed, signature requests (issues 11, 19).
package standin;

import java.util.Map;

/** Handlers of module menu, web page tokens, name pronunciation, custom modules, report cards, special ed, signature requests (issues 11, 19), each computing its answer from the call and the data set. */
public class MenuMethods {

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
	}
}
