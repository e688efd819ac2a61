package top.draverex.fakegps.fragment;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's geocoder, answering from the test's own addresses (Robolectric's ShadowGeocoder keeps
 * them per instance and leaves the blocking lookup unshadowed). A name without an answer finds
 * nothing; asked lists the names looked up.
 */
@Implements(Geocoder.class)
public class PlaceGeocoder {
    public static final Map<String, List<Address>> answers = new ConcurrentHashMap<>();
    public static final List<String> asked = new CopyOnWriteArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        asked.add(locationName);
        List<Address> found = answers.getOrDefault(locationName, Collections.emptyList());
        return new ArrayList<>(found.subList(0, Math.min(maxResults, found.size())));
    }
}
