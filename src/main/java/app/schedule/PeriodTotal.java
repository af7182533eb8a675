/*
 * Holds a period's number and total as strings, both defaulting to "". Only the total has a
 * getter.
 */
package app.schedule;

public class PeriodTotal
{
  String number = "";
  String total = "";
  
  public String getTotal()
  {
    return this.total;
  }
  
  public void setNumber(String number)
  {
    this.number = number;
  }
  
  public void setTotal(String total)
  {
    this.total = total;
  }
}
