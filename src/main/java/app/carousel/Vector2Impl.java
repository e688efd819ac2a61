/*
 * Concrete Vector2 with no members of its own.
 */
package app.carousel;

public final class Vector2Impl extends Vector2 {
}
