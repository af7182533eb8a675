/*
 * Collects name/value pairs and renders them as an XML string wrapped in a Parms element. Each
 * pair is a ListItem whose selected flag picks its form: false makes it an attribute of the root
 * element, true a child element. Both render methods read the list in insertion order, attributes
 * first and then child elements, and neither clears it, so repeated calls give the same output.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

public class ParmsBuilder {
    /**
     * ListItem entries: title holds the name, summary the value.
     */
    private List parameters;

    public ParmsBuilder()
    {
        parameters = new ArrayList();
    }
    public void addAttribute(String name, String value)
    {
        addEntry(name, value, false);
    }
    public void addEntry(String name, String value, boolean asElement)
    {
        if(parameters == null)
            parameters = new ArrayList();
        ListItem entry = new ListItem();
        entry.selected = asElement;
        entry.title = name;
        entry.summary = value;
        parameters.add(entry);
    }
    public void addBooleanElement(String name, boolean value)
    {
        if(parameters == null)
            parameters = new ArrayList();
        ListItem entry = new ListItem();
        // selected is not set here, so this entry's form follows ListItem's initial value of that
        // flag.
        entry.title = name;
        // The boolean is stored as the text "true" or "false".
        if(value)
            entry.summary = "true";
        else
            entry.summary = "false";
        parameters.add(entry);
    }
    /**
     * Layout is <Parms> + leading + <rootName ...attributes> + child elements + </rootName></Parms>. Example: after
     * addAttribute("Id","5") and addEntry("Name","Ann",true), toXml("Req","") ends with
     * Id="5"><Name>Ann</Name></Req></Parms>.
     */
    public String toXml(String rootName, String leading)
    {
        String openTag = "<" + rootName + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ";
        String closeTag = "</" + rootName + ">";
        int count = parameters.size();
        String attributes = "";
        if(count > 0)
        {
            for(int j = 0; j < parameters.size(); j++)
            {
                ListItem entry = (ListItem)parameters.get(j);
                // Each attribute gets two leading spaces, and an empty value also a trailing
                // space: Id with "5" gives '  Id="5"', Id with "" gives '  Id="" '. A null value
                // throws NullPointerException at summary.length().
                if(!entry.selected)
                    attributes = attributes + " " + (entry.summary.length() <= 0 ? " " + entry.title + "=\"\" " : new StringBuilder().append(" ").append(entry.title).append("=\"").append(entry.summary).append("\"").toString());
            }

        }
        // The start tag is closed even with no attributes, leaving the namespace declarations, a
        // space and '>'.
        String content = attributes + ">";
        if(parameters.size() > 0)
        {
            for(int k = 0; k < parameters.size(); k++)
            {
                ListItem entry = (ListItem)parameters.get(k);
                if(entry.selected)
                {
                    // An empty value still gives a full pair such as <Name></Name>.
                    String element = "<" + entry.title + ">" + entry.summary + "</" + entry.title + ">";
                    content = content + element;
                }
            }

        }
        String xml = "<Parms>" + leading + openTag + content + closeTag + "</Parms>";
        return xml;
    }
    /**
     * Same layout as toXml, except that body goes right after the opening tag, before the child
     * elements, and leading goes before the opening tag.
     */
    public String toXmlWithBody(String rootName, String body, String leading)
    {
        String openTag = "<" + rootName + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ";
        String closeTag = "</" + rootName + ">";
        int count = parameters.size();
        String attributes = "";
        if(count > 0)
        {
            for(int j = 0; j < parameters.size(); j++)
            {
                ListItem entry = (ListItem)parameters.get(j);
                // Attribute text is built exactly as in toXml.
                if(!entry.selected)
                    attributes = attributes + " " + (entry.summary.length() <= 0 ? " " + entry.title + "=\"\" " : new StringBuilder().append(" ").append(entry.title).append("=\"").append(entry.summary).append("\"").toString());
            }

        }
        String tagEnd = attributes + ">";
        String content = tagEnd + body;
        if(parameters.size() > 0)
        {
            for(int k = 0; k < parameters.size(); k++)
            {
                ListItem entry = (ListItem)parameters.get(k);
                if(entry.selected)
                {
                    String element = "<" + entry.title + ">" + entry.summary + "</" + entry.title + ">";
                    content = content + element;
                }
            }

        }
        String xml = "<Parms>" + leading + openTag + content + closeTag + "</Parms>";
        return xml;
    }
}
