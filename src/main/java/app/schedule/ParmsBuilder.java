package app.schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects name/value pairs and renders them as a request wrapped in Parms. Entries with selected
 * false become attributes of the root tag and selected ones become child elements, each group in
 * insertion order.
 */
public class ParmsBuilder {
    private List parameters;

    public ParmsBuilder()
    {
        parameters = new ArrayList();
    }
    public void addAttribute(String s, String s1)
    {
        addEntry(s, s1, false);
    }
    public void addEntry(String s, String s1, boolean flag)
    {
        if(parameters == null)
            parameters = new ArrayList();
        ListItem listitem = new ListItem();
        listitem.selected = flag;
        listitem.title = s;
        listitem.summary = s1;
        parameters.add(listitem);
    }
    /**
     * selected stays false, so the flag is written as an attribute with the text true or false,
     * not as an element.
     */
    public void addBooleanElement(String s, boolean flag)
    {
        if(parameters == null)
            parameters = new ArrayList();
        ListItem listitem = new ListItem();
        listitem.title = s;
        if(flag)
            listitem.summary = "true";
        else
            listitem.summary = "false";
        parameters.add(listitem);
    }
    /**
     * Layout is <Parms> + s1 + <s ...attributes> + child elements + </s></Parms>. Example: after
     * addAttribute("Id","5") and addEntry("Name","Ann",true), toXml("Req","") ends with
     * Id="5"><Name>Ann</Name></Req></Parms>.
     */
    public String toXml(String s, String s1)
    {
        String s2 = "<" + s + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ";
        String s3 = "</" + s + ">";
        int i = parameters.size();
        String s4 = "";
        if(i > 0)
        {
            for(int j = 0; j < parameters.size(); j++)
            {
                ListItem listitem = (ListItem)parameters.get(j);
                // An empty value still produces title="", so the attribute is present. A null
                // value fails here on length().
                if(!listitem.selected)
                    s4 = s4 + " " + (listitem.summary.length() <= 0 ? " " + listitem.title + "=\"\" " : new StringBuilder().append(" ").append(listitem.title).append("=\"").append(listitem.summary).append("\"").toString());
            }

        }
        String s5 = s4 + ">";
        if(parameters.size() > 0)
        {
            for(int k = 0; k < parameters.size(); k++)
            {
                ListItem listitem1 = (ListItem)parameters.get(k);
                if(listitem1.selected)
                {
                    String s6 = "<" + listitem1.title + ">" + listitem1.summary + "</" + listitem1.title + ">";
                    s5 = s5 + s6;
                }
            }

        }
        String s7 = "<Parms>" + s1 + s2 + s5 + s3 + "</Parms>";
        return s7;
    }
    /**
     * Same layout as toXml, except that s1 goes right after the opening tag, before the child
     * elements, and s2 goes before the opening tag.
     */
    public String toXmlWithBody(String s, String s1, String s2)
    {
        String s3 = "<" + s + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ";
        String s4 = "</" + s + ">";
        int i = parameters.size();
        String s5 = "";
        if(i > 0)
        {
            for(int j = 0; j < parameters.size(); j++)
            {
                ListItem listitem = (ListItem)parameters.get(j);
                if(!listitem.selected)
                    s5 = s5 + " " + (listitem.summary.length() <= 0 ? " " + listitem.title + "=\"\" " : new StringBuilder().append(" ").append(listitem.title).append("=\"").append(listitem.summary).append("\"").toString());
            }

        }
        String s6 = s5 + ">";
        String s7 = s6 + s1;
        if(parameters.size() > 0)
        {
            for(int k = 0; k < parameters.size(); k++)
            {
                ListItem listitem1 = (ListItem)parameters.get(k);
                if(listitem1.selected)
                {
                    String s8 = "<" + listitem1.title + ">" + listitem1.summary + "</" + listitem1.title + ">";
                    s7 = s7 + s8;
                }
            }

        }
        String s9 = "<Parms>" + s2 + s3 + s7 + s4 + "</Parms>";
        return s9;
    }
}
