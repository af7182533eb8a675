package model;

import java.util.ArrayList;
import java.util.List;

/** The GetMatchingDistrictList answer: the districts found (DistrictItem). */
public class AccountData {
	private final List districtItems = new ArrayList();

	public List getDistrictItems() {
		return districtItems;
	}
}
