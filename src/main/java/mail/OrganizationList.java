package mail;

import java.util.ArrayList;
import java.util.List;

/** The schools of the SynergyMailGetOrgList answer, as OrgEntry. */
public class OrganizationList {
	private final List organizations = new ArrayList();

	public List getOrganizations() {
		return organizations;
	}
}
