/*
 * Holds one public static integer, value, set to a fixed literal.
 */
package resources;

public abstract class Assignment
{
    public static int value = 2131623968;
}
