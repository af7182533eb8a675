package model;

import java.util.ArrayList;

/** A district-defined module (ModuleRecord) and its links (ModuleItem), filled by ModuleListHandler. */
public class CustomTab {
	public String moduleGu = "";
	public String moduleName = "";
	public int moduleOrder;
	public boolean activePxp;
	public boolean activeSxp;
	public ArrayList items = new ArrayList();
}
