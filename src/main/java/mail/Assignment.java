package mail;

import java.util.ArrayList;
import java.util.List;

/** The addressing of one staff member (SynergyMailGetRecipientAddressing): their mail addresses. */
public class Assignment {
	public List recipients = new ArrayList();
}
