/*
 * Plain record of public fields for a coded, dated item with child and section lists.
 */
package app.schedule;

import java.util.List;

public class Record {

    public String code;
    public String name;
    public String description;
    public String endDate;
    public String startDate;
    public List children;
    public List sections;
}
