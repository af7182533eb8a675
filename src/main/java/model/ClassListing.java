package model;

import java.util.ArrayList;

/** A class of the class websites answer (ClassListing) with its topics (ClassWebSiteEntry). */
public class ClassListing {
	public String classId = "";
	public String className = "";
	public String classDescription = "";
	public String periodBeg = "";
	public ArrayList topics = new ArrayList();
}
