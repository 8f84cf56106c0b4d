package com.syrirel.gz.hhg.affairs;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Android's Geocoder as the device's geocoding service answers in these tests: the places set here, for any
 * point (Robolectric's own shadow keeps its answers per Geocoder, and the AMap stand-in makes a new one each time).
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {
    static final List<Address> places = new ArrayList<>();

    /** Sets the places: name, address line, latitude, longitude. */
    static void set(Object[]... rows) {
        places.clear();
        for (Object[] r : rows) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName((String) r[0]);
            a.setAddressLine(0, (String) r[1]);
            a.setLatitude((Double) r[2]);
            a.setLongitude((Double) r[3]);
            places.add(a);
        }
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(places.subList(0, Math.min(maxResults, places.size())));
    }
}
