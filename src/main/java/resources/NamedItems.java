/*
 * Pairs a name with a raw ArrayList, keeping the list reference passed in rather than copying it.
 */
package resources;

import java.util.ArrayList;

public class NamedItems
{
	public ArrayList items;
	public String name;
	public ArrayList getItems()
	{
		return items;
	}
	public String getName()
	{
		return name;
	}
	public NamedItems (String fullName, ArrayList columns )
	{
		items=columns;
		name=fullName;
	}
}
