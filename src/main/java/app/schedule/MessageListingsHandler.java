/*
 * A SAX handler that turns a message-listing XML response into a MessageResponse. The response
 * holds an error text, a supporting flag and a list of ItemGroup objects, one per student, each
 * holding that student's MessageListing objects. Start tags create containers and fill each
 * message from its attributes. End tags link the lists upward: messages into the student group,
 * the group into the student list, and that list into the response. Names are matched on
 * localName, which SAX fills in only when the parser does namespace processing.
 */
package app.schedule;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.messages.MessageListing;

public class MessageListingsHandler
  extends DefaultHandler
{
  /**
   * The group for the student now being read. Its title is the StudentGU value.
   */
  private ItemGroup studentListing;
  private List messages;
  private MessageListing message;
  private MessageResponse response;
  private List studentListings;
  /**
   * Created in startDocument and cleared at every end tag. Only an Exception element reads it.
   */
  private StringBuilder text;
  
  public MessageResponse getResponse()
  {
    return this.response;
  }
  
  @Override
  public void characters(char[] ch, int start, int length)
    throws SAXException
  {
    super.characters(ch, start, length);
    if (ch != null)
    {
      // Chunks are joined untrimmed so whitespace at a split between calls is kept. For example,
      // "a " then "b" becomes "a b". The whole text is trimmed when it is read.
      String chunk = new String(ch, start, length);
      if (chunk.length() > 0) {
        this.text.append(chunk);
      }
    }
  }
  
  @Override
  public void endElement(String uri, String localName, String qName)
    throws SAXException
  {
    super.endElement(uri, localName, qName);
    if (this.response != null)
    {
      // Exception text overwrites any error already set from an RT_ERROR attribute.
      if (localName.equalsIgnoreCase("Exception")) {
        this.response.setError(this.text.toString().trim());
      } else if (localName.equalsIgnoreCase("SynergyMailMessageListings")) {
        // Attaches the list created at the matching start tag to the current student group.
        this.studentListing.setItems(this.messages);
      } else if (localName.equalsIgnoreCase("SynergyMailMessageListingByStudent")) {
        this.studentListings.add(this.studentListing);
      } else if (localName.equalsIgnoreCase("SynergyMailMessageListingByStudents")) {
        this.response.setListings(this.studentListings);
      }
    }
    // Clearing here means an element's text holds only the characters after its last child's end
    // tag. For example, <Exception>a<x/>b</Exception> yields "b".
    this.text.setLength(0);
  }
  
  @Override
  public void startDocument()
    throws SAXException
  {
    super.startDocument();
    this.text = new StringBuilder();
    // A fresh response for each document, with the error starting as "" from MessageResponse.
    // getResponse is non-null once parsing has begun.
    this.response = new MessageResponse();
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes)
    throws SAXException
  {
    super.startElement(uri, localName, qName, attributes);
    int count = attributes.getLength();
    String attributeName;
    String value;
    int i;
    // These checks do not return, but each element name matches at most one branch.
    if (localName.equalsIgnoreCase("RT_ERROR"))
    {
      i = 0;
      while (i < count)
      {
        attributeName = attributes.getQName(i);
        value = attributes.getValue(i);
        if (attributeName.equalsIgnoreCase("ERROR_MESSAGE")) {
          this.response.setError(value);
        }
        i += 1;
      }
    }
    if (localName.equalsIgnoreCase("PXPMessagesData"))
    {
      i = 0;
      while (i < count)
      {
        attributeName = attributes.getQName(i);
        value = attributes.getValue(i);
        if (attributeName.equalsIgnoreCase("SupportingSynergyMail")) {
          this.response.setSupporting(AppUtils.parseBoolean(value));
        }
        i += 1;
      }
    }
    if (localName.equalsIgnoreCase("SynergyMailMessageListingByStudents"))
    {
      this.studentListings = new ArrayList();
      return;
    }
    if (localName.equalsIgnoreCase("SynergyMailMessageListingByStudent"))
    {
      this.studentListing = new ItemGroup();
      i = 0;
      while (i < count)
      {
        attributeName = attributes.getQName(i);
        value = attributes.getValue(i);
        if (attributeName.equalsIgnoreCase("StudentGU")) {
          this.studentListing.setTitle(value);
        }
        i += 1;
      }
    }
    if (localName.equalsIgnoreCase("SynergyMailMessageListings"))
    {
      this.messages = new ArrayList();
      return;
    }
    // A message outside any SynergyMailMessageListings element, with messages still null, is built
    // but never added.
    if (localName.equalsIgnoreCase("SynergyMailMessageListing"))
    {
      this.message = new MessageListing();
      if (this.messages != null)
      {
        i = 0;
        while (i < count)
        {
          attributeName = attributes.getQName(i);
          value = attributes.getValue(i);
          if (attributeName.equalsIgnoreCase("IconURL"))
          {
            this.message.setIconUrl(value);
          }
          else if (attributeName.equalsIgnoreCase("ID"))
          {
            this.message.setMessageId(value);
          }
          else if (attributeName.equalsIgnoreCase("BeginDate"))
          {
            this.message.setBeginDate(value);
            DateFormat format;
            // Values up to ten characters are parsed as date only, and longer ones with a time.
            // Both use the default locale and time zone. A failed parse keeps the begin date
            // string but leaves the parsed date unset.
            if (value.length() > 10) {
              format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            } else {
              format = new SimpleDateFormat("MM/dd/yyyy");
            }
            try
            {
              this.message.setBeginDateTime(format.parse(value));
            }
            catch (ParseException e) {}
          }
          else if (attributeName.equalsIgnoreCase("Type"))
          {
            this.message.setType(value);
          }
          else if (attributeName.equalsIgnoreCase("Subject"))
          {
            this.message.setSubject(value);
          }
          else if (attributeName.equalsIgnoreCase("Content"))
          {
            this.message.setContent(value);
          }
          else if (attributeName.equalsIgnoreCase("Read"))
          {
            this.message.setRead(AppUtils.parseBoolean(value));
          }
          else if (attributeName.equalsIgnoreCase("Deletable"))
          {
            this.message.setDeletable(AppUtils.parseBoolean(value));
          }
          else if (attributeName.equalsIgnoreCase("From"))
          {
            this.message.setFrom(value);
          }
          else if (attributeName.equalsIgnoreCase("SubjectNoHTML"))
          {
            this.message.setSubjectNoHtml(value);
          }
          else if (attributeName.equalsIgnoreCase("Module"))
          {
            // The Module attribute is stored as the summary.
            this.message.setSummary(value);
          }
          else if (attributeName.equalsIgnoreCase("Email"))
          {
            this.message.setEmail(value);
          }
          i += 1;
        }
        this.messages.add(this.message);
      }
    }
  }
}
