/*
 * A SAX handler that collects one PeriodTotal per PeriodTotal element, built from its Number and
 * Total attributes. The object is created at the start tag and appended at the end tag. The list
 * and text buffer are created at document start.
 */
package app.schedule;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PeriodTotalsHandler
  extends DefaultHandler
{
  private PeriodTotal periodTotal;
  /**
   * Non-null once parsing starts, and empty if no PeriodTotal element appears.
   */
  private List periodTotals;
  private StringBuilder text;
  
  public List getPeriodTotals()
  {
    return this.periodTotals;
  }
  
  @Override
  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
    super.characters(ch, start, length);
    if (ch != null)
    {
      String chunk = new String(ch, start, length);
      // Each chunk is trimmed before it is joined, so whitespace at a split is lost. For example,
      // "a " then "b" gives "ab".
      if (chunk.trim().length() > 0) {
        this.text.append(chunk.trim());
      }
    }
  }
  
  @Override
  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    super.endElement(uri, localName, qName);
    // Appended at the end tag, so it is the object created at the most recent PeriodTotal start
    // tag.
    if ((this.periodTotals != null) && (localName.equalsIgnoreCase("PeriodTotal"))) {
      this.periodTotals.add(this.periodTotal);
    }
    this.text.setLength(0);
  }
  
  @Override
  public void startDocument()
    throws SAXException
  {
    super.startDocument();
    this.periodTotals = new ArrayList();
    this.text = new StringBuilder();
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    super.startElement(uri, localName, qName, attributes);
    int count = attributes.getLength();
    if (localName.equalsIgnoreCase("PeriodTotal"))
    {
      // A new object for each element. An attribute the element lacks stays "".
      this.periodTotal = new PeriodTotal();
      int i = 0;
      while (i < count)
      {
        String attributeName = attributes.getQName(i);
        String value = attributes.getValue(i);
        if (attributeName.equalsIgnoreCase("Number")) {
          this.periodTotal.setNumber(value);
        } else if (attributeName.equalsIgnoreCase("Total")) {
          this.periodTotal.setTotal(value);
        }
        i += 1;
      }
    }
  }
}
