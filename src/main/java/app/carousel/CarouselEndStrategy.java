/*
 * CarouselStrategy built with 1 that reads its sizes from a CarouselLayoutManager. Start space is
 * the full height, end space is the left padding, the scroll range is the width minus the right
 * padding, and both paddings are zero.
 */
package app.carousel;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselEndStrategy extends CarouselStrategy {
    public final CarouselLayoutManager layoutManager;

    public CarouselEndStrategy(CarouselLayoutManager layoutManager) {
        super(1);
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getStartSpace() {
        return layoutManager.getHeight();
    }

    @Override
    public final int getEndSpace() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public final int getScrollRange() {
        // Example: a width of 1080 and a right padding of 40 give 1040.
        RecyclerView.LayoutManager layoutManager = this.layoutManager;
        // Can be negative if getPaddingRight() exceeds getWidth().
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public final int getStartPadding() {
        return 0;
    }

    @Override
    public final int getEndPadding() {
        return 0;
    }
}
