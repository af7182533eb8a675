/*
 * Holds one class web site topic's texts and its untyped post list.
 */
package com.Fendanix.Modules.ClassWebSites;

import java.util.List;

public class ClassWebSiteEntry
{
	String title;
	String subtitle;
	String summary;

	public List posts;
}
