/*
 * Holds the assignments that share one date, keeping that date both parsed and as text, and orders
 * groups by ascending date when they are sorted.
 */
package app.assignments;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssignmentGroup implements Comparable
{
	public Date					date;
	public String				dateText;
	public ArrayList			items	= new ArrayList();

	public int compareDate(AssignmentGroup other)
	{
		return date.compareTo(other.date);
	}

	public List getItems()
	{
		return items;
	}

	@Override
	public int compareTo(Object other)
	{
		return compareDate((AssignmentGroup) other);
	}
}
