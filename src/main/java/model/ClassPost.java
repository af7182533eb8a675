package model;

import java.util.ArrayList;

/**
 * A post of a class website topic (PostListing): headline, dates, the local HTML file holding its
 * body (filePath) and its attached files (ClassWebSiteFilesListing).
 */
public class ClassPost {
	public String id = "";
	public String postGu = "";
	public String postHeadline = "";
	public String topic = "";
	public String dateAdded = "";
	public String deleteDate = "";
	public String startShowing = "";
	public String endShowing = "";
	public String isVisible = "";
	public String filePath = "";
	public ArrayList files = new ArrayList();
}
