/*
 * Holds the parsed event list, which stays null until a DistrictEventRecordList element starts.
 */
package app.schedule;

import java.util.List;

// result of DistrictEventParser
public class DistrictEventList {
    List events;

    public List getEvents() {
        return events;
    }
}
