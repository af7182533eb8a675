/*
 * Plain data holder for one parsed family or student entry and its sections.
 */
package R;

import java.util.List;

public class Person {
	public int personId;
	public String personGu;
    public String name;
    public String displayName;
    public String photoFileName;

    public List<Section> sections;
}
