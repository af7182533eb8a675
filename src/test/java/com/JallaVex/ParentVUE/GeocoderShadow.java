package com.JallaVex.ParentVUE;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The host's geocoder for every new Geocoder (Robolectric's answers only the instance a test holds, and
 * the name lookup waits for a service that is not there): postal codes the test places on the map.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {

	private static final Map<String, Address> PLACES = new LinkedHashMap<>();

	/** Puts a postal code at this point. */
	public static void place(String postalCode, double latitude, double longitude) {
		Address address = new Address(java.util.Locale.US);
		address.setPostalCode(postalCode);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		PLACES.put(postalCode, address);
	}

	@Resetter
	public static void reset() {
		PLACES.clear();
	}

	/** The placed postal codes nearest the point first. */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> near = new ArrayList<>(PLACES.values());
		near.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
		return near.subList(0, Math.min(maxResults, near.size()));
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults) {
		List<Address> found = new ArrayList<>();
		if (PLACES.containsKey(name) && maxResults > 0) {
			found.add(PLACES.get(name));
		}
		return found;
	}
}
