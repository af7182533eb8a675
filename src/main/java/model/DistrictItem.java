/*
 * Holds one district search result as strings, with a getter and a setter for each field.
 * AckListAdapter reads the name, the address and the distance.
 */
package model;

/** A district found by the zip-code search: its name, web-service URL, address and distance ("12.5 mi"). */
public class DistrictItem {
	private String districtName = "";
	private String districtUrl = "";
	private String address = "";
	/**
	 * Fields start as empty strings, but a setter can still store null; AckListAdapter treats a
	 * null distance as empty.
	 */
	private String distance = "";

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getDistrictUrl() {
		return districtUrl;
	}

	public void setDistrictUrl(String districtUrl) {
		this.districtUrl = districtUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
