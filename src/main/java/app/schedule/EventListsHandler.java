/*
 * A SAX handler that collects one CalendarEvent per EventList element into a list created when
 * EventLists starts. Each event is complete at its start tag, because all its data comes from
 * attributes. getEvents returns null if the document had no EventLists element.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EventListsHandler
  extends DefaultHandler
{
  private List events;
  
  public List getEvents()
  {
    return this.events;
  }
  
  /**
   * Only delegates; nothing needs finishing at end tags.
   */
  @Override
  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    super.endElement(uri, localName, qName);
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    if (qName.equalsIgnoreCase("EventLists"))
    {
      // A second EventLists element replaces the list, dropping the events gathered so far.
      this.events = new ArrayList();
      return;
    }
    // EventLists must have started first, because the event is added to the list that getEvents
    // returns.
    if (qName.equalsIgnoreCase("EventList"))
    {
      CalendarEvent event = new CalendarEvent();
      int i = 0;
      while (i < attributes.getLength())
      {
        String attributeName = attributes.getQName(i);
        String value = attributes.getValue(i);
        if (attributeName.equalsIgnoreCase("Date")) {
          event.setDate(value);
        } else if (attributeName.equalsIgnoreCase("Title")) {
          event.setTitle(value);
        } else if (attributeName.equalsIgnoreCase("DayType")) {
          event.setDayType(value);
        } else if (attributeName.equalsIgnoreCase("StartTime")) {
          event.setStartTime(value);
        } else if (attributeName.equalsIgnoreCase("DGU")) {
          event.setDguId(value);
        } else if (attributeName.equalsIgnoreCase("AddLinkData")) {
          event.setAddLinkData(value);
        } else if (attributeName.equalsIgnoreCase("Icon")) {
          event.setIcon(value);
        } else if (attributeName.equalsIgnoreCase("Link")) {
          event.setLink(value);
        } else if (attributeName.equalsIgnoreCase("AGU")) {
          event.setAgu(value);
        } else if (attributeName.equalsIgnoreCase("ViewType")) {
          event.setViewType(value);
        } else if (attributeName.equalsIgnoreCase("EvtDescription")) {
          event.setDescription(value);
        }
        i += 1;
      }
      getEvents().add(event);
    }
  }
}
