package top.draverex.fakegps.fragment;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The host's stand-in for LocationManager's test providers, which Robolectric leaves to a service it
 * does not run. As the platform does: only the app holding the mock-location app op may add, feed or
 * remove a test provider (others are ignored); a set location becomes the provider's last known
 * location; removing the provider clears it. positionsSet counts the positions given.
 */
@Implements(LocationManager.class)
public class MockProviderShadow extends ShadowLocationManager {
    public static int positionsSet;
    static final Set<String> testProviders = new HashSet<>();

    private static boolean mockAllowed() {
        Context context = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    @Implementation
    protected void addTestProvider(String provider, android.location.provider.ProviderProperties properties) {
        addTestProvider(provider, properties, new HashSet<>());
    }

    @Implementation
    protected void addTestProvider(String provider, android.location.provider.ProviderProperties properties, Set<String> tags) {
        if (mockAllowed()) testProviders.add(provider);
    }

    @Implementation
    protected void setTestProviderEnabled(String provider, boolean enabled) {
        if (!mockAllowed()) return;
        if (!testProviders.contains(provider)) throw new IllegalArgumentException("provider doesn't exist: " + provider);
        setProviderEnabled(provider, enabled);
    }

    @Implementation
    protected void setTestProviderLocation(String provider, Location location) {
        if (!location.isComplete()) throw new IllegalArgumentException("incomplete location object: " + location);
        if (!mockAllowed()) return;
        if (!testProviders.contains(provider)) throw new IllegalArgumentException("provider doesn't exist: " + provider);
        positionsSet++;
        setLastKnownLocation(provider, new Location(location));
    }

    @Implementation
    protected void removeTestProvider(String provider) {
        if (!mockAllowed() || !testProviders.remove(provider)) return;
        setLastKnownLocation(provider, null);
    }
}
