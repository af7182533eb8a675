/*
 * Holds one calendar event read from an EventList element's attributes. Every field starts as an
 * empty string, so a getter returns "" rather than null when the element lacked that attribute.
 * EventListsHandler maps DGU to dguId and EvtDescription to description.
 */
package app.schedule;

public class CalendarEvent
{
  private String addLinkData = "";
  private String agu = "";
  private String date = "";
  private String dayType = "";
  private String description = "";
  private String dguId = "";
  private String icon = "";
  private String link = "";
  private String startTime = "";
  private String title = "";
  private String viewType = "";
  
  public String getAddLinkData()
  {
    return this.addLinkData;
  }
  
  public String getDate()
  {
    return this.date;
  }
  
  public String getDayType()
  {
    return this.dayType;
  }
  
  /**
   * Holds the value of the DGU attribute.
   */
  public String getDguId()
  {
    return this.dguId;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public String getIcon()
  {
    return this.icon;
  }
  
  public String getLink()
  {
    return this.link;
  }
  
  public String getStartTime()
  {
    return this.startTime;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public void setAgu(String agu)
  {
    this.agu = agu;
  }
  
  public void setAddLinkData(String addLinkData)
  {
    this.addLinkData = addLinkData;
  }
  
  public void setDate(String date)
  {
    this.date = date;
  }
  
  public void setDayType(String dayType)
  {
    this.dayType = dayType;
  }
  
  public void setDguId(String dguId)
  {
    this.dguId = dguId;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setIcon(String icon)
  {
    this.icon = icon;
  }
  
  public void setLink(String link)
  {
    this.link = link;
  }
  
  public void setStartTime(String startTime)
  {
    this.startTime = startTime;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public void setViewType(String viewType)
  {
    this.viewType = viewType;
  }
}
