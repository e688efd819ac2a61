/*
 * LinearSmoothScroller tied to a CarouselLayoutManager that reports no scroll vector for any
 * target position and a zero x and y offset for every view.
 */
package app.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends LinearSmoothScroller {
    public final CarouselLayoutManager layoutManager;

    public CarouselSmoothScroller(CarouselLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        // getClass only makes a null layoutManager fail with NullPointerException; each method
        // does this before returning its fixed value.
        layoutManager.getClass();
        return null;
    }

    @Override
    public final int calculateDxToMakeVisible(View view, int position) {
        layoutManager.getClass();
        return 0;
    }

    @Override
    public final int calculateDyToMakeVisible(View view, int position) {
        layoutManager.getClass();
        return 0;
    }
}
