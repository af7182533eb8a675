// Stand-in for the district's web service: the methods of grade book, assignments, standards (issue 13).
package standin;

import java.util.Map;

/** Handlers of grade book, assignments, standards (issue 13), each computing its answer from the call and the data set. */
public class GradeMethods {

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
	}
}
