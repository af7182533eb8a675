/*
 * Result of a message-listing parse, filled by MessageListingsHandler. It holds the error text,
 * the per-student ItemGroup list, and the supporting flag read from PXPMessagesData.
 */
package app.schedule;

import java.util.List;

public class MessageResponse
{
  /**
   * Stays "" unless an RT_ERROR or Exception element set it.
   */
  String error = "";
  List listings;
  boolean supporting;
  
  public String getError()
  {
    return this.error;
  }
  
  public List getListings()
  {
    return this.listings;
  }
  
  public boolean isSupporting()
  {
    return this.supporting;
  }
  
  public void setError(String error)
  {
    this.error = error;
  }
  
  public void setListings(List listings)
  {
    this.listings = listings;
  }
  
  public void setSupporting(boolean supporting)
  {
    this.supporting = supporting;
  }
}
