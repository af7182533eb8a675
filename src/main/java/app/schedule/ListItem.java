/*
 * A plain holder for a title and a summary string, plus a public selected flag with no accessor.
 */
package app.schedule;

public class ListItem
{
  public boolean selected;
  public String summary;
  public String title;
  
  public String getTitle()
  {
    return this.title;
  }
  
  public String getSummary()
  {
    return this.summary;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public void setSummary(String summary)
  {
    this.summary = summary;
  }
}
