package mail;

import java.util.ArrayList;
import java.util.List;

/** One mail folder (FolderListViewXML): its name, GU, type, counts and the messages loaded for it. */
public class MailEntry {
	public String name = "";
	public String gu = "";
	/** Inbox, Sent, Draft, Archive, Outbox, ALERTS for built-in folders; UserFolder otherwise. */
	public String type = "";
	public int unreadCount;
	public int totalCount;
	public List messages = new ArrayList();
}
