// Stand-in for the district's web service: the methods of daily assignments, class schedule, class notes, drop box, class websites (issue 14).
package standin;

import java.util.Map;

/** Handlers of daily assignments, class schedule, class notes, drop box, class websites (issue 14), each computing its answer from the call and the data set. */
public class ClassMethods {

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
	}
}
