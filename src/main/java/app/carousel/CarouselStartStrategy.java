/*
 * CarouselStrategy built with 0 whose measurements come from a CarouselLayoutManager. Start space
 * is the height less the bottom padding, end space is zero, and the scroll range is the full
 * width. Start padding is the width only in right-to-left layouts, and end padding is the top
 * padding.
 */
package app.carousel;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselStartStrategy extends CarouselStrategy {
    public final CarouselLayoutManager layoutManager;

    public CarouselStartStrategy(CarouselLayoutManager layoutManager) {
        super(0);
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getStartSpace() {
        RecyclerView.LayoutManager layoutManager = this.layoutManager;
        // Example: a height of 600 and a bottom padding of 20 give 580.
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public final int getEndSpace() {
        return 0;
    }

    @Override
    public final int getScrollRange() {
        return layoutManager.getWidth();
    }

    @Override
    public final int getStartPadding() {
        CarouselLayoutManager layoutManager = this.layoutManager;
        // Start padding equals getWidth() only while the layout is right-to-left, otherwise 0.
        if (layoutManager.getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL) {
            return layoutManager.getWidth();
        }
        return 0;
    }

    @Override
    public final int getEndPadding() {
        return layoutManager.getPaddingTop();
    }
}
