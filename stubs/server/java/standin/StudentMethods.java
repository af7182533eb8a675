// Stand-in for the district's web service: the methods of conferences, discipline, fees, school info, student info, health (issue 16).
package standin;

import java.util.Map;

/** Handlers of conferences, discipline, fees, school info, student info, health (issue 16), each computing its answer from the call and the data set. */
public class StudentMethods {

	/** Registers the handlers: those in open answer without a login, the others need a matching userID/password. */
	static void install(Map<String, Methods.Method> open, Map<String, Methods.Method> secured) {
	}
}
