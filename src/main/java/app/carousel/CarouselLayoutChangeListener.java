/*
 * Layout listener that, whenever a view's old and new bounds differ on any edge, posts a
 * CarouselLayoutRunnable to the view's message queue, built from the carousel's layout manager and
 * the argument 0.
 */
package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int newLeft, int newTop, int newRight, int newBottom) {
        CarouselLayoutManager layoutManager = this.layoutManager;

        // A relayout with unchanged bounds posts nothing.
        if (left != newLeft || top != newTop || right != newRight || bottom != newBottom) {
            view.post(new CarouselLayoutRunnable(layoutManager, 0));
        }
    }
}
