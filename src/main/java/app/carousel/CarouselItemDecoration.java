/*
 * RecyclerView decoration that draws one line per entry of items over the children. Each line's
 * color is MAGENTA blended toward BLUE, and its width comes from a dimension resource. The
 * horizontal-scroll flag of the parent's CarouselLayoutManager decides whether the line runs
 * vertically or horizontally.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Shared by all lines; onDrawOver overwrites the constructor's 5-pixel width and the MAGENTA
     * color before drawing.
     */
    public final Paint strokePaint = new Paint();
    /**
     * Unmodifiable view of a fresh list, so adding or removing through this field throws
     * UnsupportedOperationException.
     */
    public final List items = Collections.unmodifiableList(new ArrayList());

    public CarouselItemDecoration() {
        strokePaint.setStrokeWidth(5f);
        strokePaint.setColor(Color.MAGENTA);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Paint paint = strokePaint;
        paint.setStrokeWidth(parent.getResources().getDimension(2131099924));

        for (int i = 0; i < items.size(); i++) {
            CarouselItem item = (CarouselItem) items.get(i);

            item.getClass();

            // Blend MAGENTA toward BLUE by a zero fraction
            // A fraction of 0 keeps every channel at MAGENTA's, e.g. red = 255 * 1 + 0 * 0 = 255.
            float initialMaskX = 0f;
            float maskFraction2 = 1f - initialMaskX;
            // MAGENTA is 0xFFFF00FF, so alpha is 255*1 + BLUE's 255*0 = 255 and green is 0*1 + 0*0
            // = 0, giving argb(255, 255, 0, 255).
            float alpha = (Color.MAGENTA >> 24) & 0xFF;
            float opacity = alpha * maskFraction2;
            float opacity2 = ((Color.BLUE >> 24) & 0xFF) * initialMaskX + opacity;
            float red3 = (Color.MAGENTA >> 16) & 0xFF;
            float toColorRed = red3 * maskFraction2;
            float red1Float = toColorRed + (((Color.BLUE >> 16) & 0xFF) * initialMaskX);
            float green = (Color.MAGENTA >> 8) & 0xFF;
            float fromGreen = green * maskFraction2;
            float blendedGreen = fromGreen + (((Color.BLUE >> 8) & 0xFF) * initialMaskX);
            float blue = Color.MAGENTA & 0xFF;
            float fromBlue = blue * maskFraction2;
            float blendedBlue = fromBlue + ((Color.BLUE & 0xFF) * initialMaskX);
            int color = Color.argb((int) opacity2, (int) red1Float, (int) blendedGreen, (int) blendedBlue);
            paint.setColor(color);

            // Both branches draw at coordinate 0 on one axis, spanning the parent's padded bounds.
            if (((CarouselLayoutManager) parent.getLayoutManager()).canScrollHorizontally()) {
                float top = ((CarouselLayoutManager) parent.getLayoutManager()).getPaddingTop();
                float bottom = parent.getLayoutManager().getHeight() - parent.getLayoutManager().getPaddingBottom();
                canvas.drawLine(0f, top, 0f, bottom, paint);
            } else {
                // Despite the names, right holds the left padding and left holds the far edge, so
                // the line runs from x = paddingLeft to width - paddingRight.
                float right = ((CarouselLayoutManager) parent.getLayoutManager()).getPaddingLeft();
                float left = parent.getLayoutManager().getWidth() - parent.getLayoutManager().getPaddingRight();
                canvas.drawLine(right, 0f, left, 0f, paint);
            }
        }
    }
}
