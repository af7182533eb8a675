package gps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * The device's last known position, and a postal-code lookup over several geocoder answers for
 * when the first one holds no postal code.
 */
public final class LocationHelper {
	private static Context appContext;

	private LocationHelper() {
	}

	/**
	 * The newest last-known fix of the GPS or network provider as {latitude, longitude}; {0, 0}
	 * when there is none. Throws SecurityException without the location permission.
	 */
	public static double[] getLastLocation(Context context) {
		appContext = context.getApplicationContext();
		double[] position = new double[] {0, 0};
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return position;
		}
		Location best = null;
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		if (best != null) {
			position[0] = best.getLatitude();
			position[1] = best.getLongitude();
		}
		return position;
	}

	/** The first postal code among the geocoder's addresses near the point; "" when none. */
	public static String reverseGeocodeZip(double latitude, double longitude) {
		if (appContext == null) {
			return "";
		}
		try {
			List<Address> addresses = new Geocoder(appContext, Locale.getDefault()).getFromLocation(latitude, longitude, 5);
			if (addresses != null) {
				for (Address address : addresses) {
					if (address.getPostalCode() != null && address.getPostalCode().length() > 0) {
						return address.getPostalCode();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
