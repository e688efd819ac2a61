// Stands in for the Open Measurement SDK's view-bounds JSON builder, under the shrunk build's name.
package viewbounds;

import org.json.JSONObject;

public final class ViewBoundsJson {
    public static JSONObject create(int x, int y, int width, int height) {
        return null;
    }
}
