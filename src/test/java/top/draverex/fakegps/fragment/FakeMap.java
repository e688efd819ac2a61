package top.draverex.fakegps.fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's stand-in for the Maps engine that Play services would load: a GoogleMap whose delegate
 * records each call (name and arguments) and keeps the map type. Tests hand it to onMapReady, as the
 * SDK would once the map is ready.
 */
public final class FakeMap implements InvocationHandler {
    public final List<String> calls = new ArrayList<>();
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;

    public static FakeMap install() {
        FakeMap fake = new FakeMap();
        CameraUpdateFactory.zza(fake.proxy(ICameraUpdateFactoryDelegate.class));
        return fake;
    }

    public GoogleMap map() {
        return new GoogleMap(proxy(IGoogleMapDelegate.class));
    }

    private <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "FakeMap";
        }
        calls.add(name + (args == null ? "[]" : Arrays.toString(args)));
        if (name.equals("setMapType")) mapType = (Integer) args[0];
        if (name.equals("getMapType")) return mapType;
        if (name.equals("getMaxZoomLevel")) return 21f;
        Class<?> type = method.getReturnType();
        if (type.isInterface()) return proxy(type);
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        return null;
    }
}
