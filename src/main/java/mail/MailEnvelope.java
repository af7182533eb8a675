package mail;

/** Holds the addressing answer read by XmlResponseParser.parseInto. */
public class MailEnvelope {
	public Assignment assignment;
}
