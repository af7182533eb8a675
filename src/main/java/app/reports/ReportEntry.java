/*
 * Holds one dated report listing: its display title, date text and output path.
 */
package app.reports;

public class ReportEntry {
	public String title;
	public String date;
	public String outputPath;
}
