package mail;

import java.util.ArrayList;
import java.util.List;

/** The student groups one may mail (StudentGroupInfoDatas): type lookups (ListItem) and groups (StudentGroup). */
public class GroupInfoList {
	public List lookups = new ArrayList();
	public List groups = new ArrayList();
	public String organizationYearGu = "";
	public String studentGu = "";
}
