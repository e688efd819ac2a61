/*
 * Abstract holder for a mutable x and y offset pair.
 */
package app.carousel;

public abstract class Vector2 {
    public float offsetX;
    public float offsetY;
}
