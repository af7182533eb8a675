/*
 * Holds eight resource ids as public static integer literals; the sequence skips one id between
 * the fourth and fifth field.
 */
package resources;

/* Resource ids, named after their hex id */
public abstract class ExtraIds {
	public static int extra_7f0f0008 = 2131689480;
	public static int extra_7f0f0009 = 2131689481;
	public static int extra_7f0f000a = 2131689482;
	public static int extra_7f0f000b = 2131689483;
	public static int extra_7f0f000d = 2131689485;
	public static int extra_7f0f000e = 2131689486;
	public static int extra_7f0f000f = 2131689487;
	public static int extra_7f0f0010 = 2131689488;
}
