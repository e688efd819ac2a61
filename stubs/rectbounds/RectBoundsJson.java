// Stands in for the Open Measurement SDK's view-bounds JSON builder, under the shrunk build's name.
package rectbounds;

import org.json.JSONObject;

public final class RectBoundsJson {
    public static JSONObject create(int x, int y, int width, int height) {
        return null;
    }
}
