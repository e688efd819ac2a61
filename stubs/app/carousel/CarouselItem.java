// Stands in for Material's carousel keyline (KeylineState.Keyline), under the shrunk build's name.
package app.carousel;

public final class CarouselItem {
}
