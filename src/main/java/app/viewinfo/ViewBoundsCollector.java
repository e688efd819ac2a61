/*
 * Turns a View's on-screen position and size into a JSONObject, with kind choosing the builder: 0
 * uses ScreenBoundsJson, 1 RectBoundsJson, 2 WindowBoundsJson, and any other value ViewBoundsJson.
 * Each builder receives x, y, width and height, or four zeros when the view is null.
 */
package app.viewinfo;

import screenbounds.ScreenBoundsJson;
import rectbounds.RectBoundsJson;
import windowbounds.WindowBoundsJson;
import viewbounds.ViewBoundsJson;

import android.view.View;

import org.json.JSONObject;

public final class ViewBoundsCollector {
    public final int kind;
    /**
     * Scratch buffer that getLocationOnScreen fills with x then y; every call overwrites it, so it
     * holds only the latest view's position.
     */
    public final int[] location;

    public ViewBoundsCollector(int kind) {
        this.kind = kind;
        // Both branches allocate the same two-element array, so every kind gets an identical
        // buffer.
        switch (kind) {
            case 1:
            case 2:
            case 3:
                location = new int[2];
                break;
            default:
                location = new int[2];
                break;
        }
    }

    public final JSONObject toJson(View view) {
        // Kind 3, negative values and larger values all land in default and produce
        // ViewBoundsJson.
        switch (kind) {
            case 0:
                // A null view is not an error; it gives an all-zero box.
                if (view == null) {
                    return ScreenBoundsJson.create(0, 0, 0, 0);
                }

                // Example: a 300 by 80 view whose top-left corner sits at screen (100, 250) yields
                // create(100, 250, 300, 80).
                int width = view.getWidth();
                int height = view.getHeight();
                int[] location = this.location;
                // The position is screen-absolute, so it includes the window's own offset as well
                // as the parent chain.
                view.getLocationOnScreen(location);
                return ScreenBoundsJson.create(
                        location[0],
                        location[1],
                        width,
                        height
                );
            case 1:
                if (view == null) {
                    return RectBoundsJson.create(0, 0, 0, 0);
                }

                int width2 = view.getWidth();
                int height2 = view.getHeight();
                int[] location2 = this.location;
                view.getLocationOnScreen(location2);
                return RectBoundsJson.create(
                        location2[0],
                        location2[1],
                        width2,
                        height2
                );
            case 2:
                if (view == null) {
                    return WindowBoundsJson.create(0, 0, 0, 0);
                }

                int width3 = view.getWidth();
                int height3 = view.getHeight();
                int[] location3 = this.location;
                view.getLocationOnScreen(location3);
                return WindowBoundsJson.create(
                        location3[0],
                        location3[1],
                        width3,
                        height3
                );
            default:
                if (view == null) {
                    return ViewBoundsJson.create(0, 0, 0, 0);
                }

                int width4 = view.getWidth();
                int height4 = view.getHeight();
                int[] location4 = this.location;
                view.getLocationOnScreen(location4);
                return ViewBoundsJson.create(
                        location4[0],
                        location4[1],
                        width4,
                        height4
                );
        }
    }
}
