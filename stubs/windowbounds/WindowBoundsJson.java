// Stands in for the Open Measurement SDK's view-bounds JSON builder, under the shrunk build's name.
package windowbounds;

import org.json.JSONObject;

public final class WindowBoundsJson {
    public static JSONObject create(int x, int y, int width, int height) {
        return null;
    }
}
