// Stands in for Material's carousel keyline refresh posted after a layout change, under the shrunk build's name.
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutRunnable implements Runnable {
    public CarouselLayoutRunnable(CarouselLayoutManager layoutManager, int kind) {
    }

    @Override
    public void run() {
    }
}
