/*
 * Holds a standard's text fields (description, mark, proficiency and score, each defaulting to "")
 * and three lists, assignments, categories and items. The lists stay null until set.
 */
package app.schedule;

import java.util.List;

public class StandardGroup
{
  List assignments;
  List categories;
  String description = "";
  String mark = "";
  /**
   * Public, so callers can replace or change it without going through setItems.
   */
  public List items;
  String proficiency = "";
  String score = "";
  
  public List getItems()
  {
    return this.items;
  }
  
  public String getProficiency()
  {
    return this.proficiency;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public List getAssignments()
  {
    return this.assignments;
  }
  
  public List getCategories()
  {
    return this.categories;
  }
  
  public String getScore()
  {
    return this.score;
  }
  
  public void setItems(List items)
  {
    this.items = items;
  }
  
  public void setProficiency(String proficiency)
  {
    this.proficiency = proficiency;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setAssignments(List assignments)
  {
    this.assignments = assignments;
  }
  
  public void setCategories(List categories)
  {
    this.categories = categories;
  }
  
  public void setMark(String mark)
  {
    this.mark = mark;
  }
  
  public void setScore(String score)
  {
    this.score = score;
  }
}
