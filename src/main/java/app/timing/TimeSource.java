package app.timing;

/**
 * Источник текущего времени.
 */
public interface TimeSource {
    /**
     * Returns the current time as a long; the unit is set by each implementation.
     */
    long timestamp();
}
