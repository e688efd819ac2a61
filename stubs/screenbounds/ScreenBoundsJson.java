// Stands in for the Open Measurement SDK's view-bounds JSON builder, under the shrunk build's name.
package screenbounds;

import org.json.JSONObject;

public final class ScreenBoundsJson {
    public static JSONObject create(int x, int y, int width, int height) {
        return null;
    }
}
