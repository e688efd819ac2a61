// Stands in for Material's carousel orientation helper (0 = horizontal, 1 = vertical), under the shrunk build's name.
package app.carousel;

public abstract class CarouselStrategy {
    public CarouselStrategy(int orientation) {
    }

    public abstract int getStartSpace();

    public abstract int getEndSpace();

    public abstract int getScrollRange();

    public abstract int getStartPadding();

    public abstract int getEndPadding();
}
