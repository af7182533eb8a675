/*
 * A label and value pair of strings. The value starts as "" while the label is null until set.
 */
package app.schedule;

public class TextPair
{
  private String label;
  private String value = "";
  
  public String getValue()
  {
    return this.value;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public void setValue(String value)
  {
    this.value = value;
  }
  
  public void setLabel(String label)
  {
    this.label = label;
  }
}
