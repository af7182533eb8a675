package model;

/** The GETACKTEXT answer (AckStatment): the privacy statement's title and HTML. */
public class AckStatementResult {
	public String title = "";
	public String html = "";
}
