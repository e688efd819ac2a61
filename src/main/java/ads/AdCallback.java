package ads;

/**
 * Called once the step an ad stood in front of may go on.
 */
public interface AdCallback {
    void onComplete();
}
