/*
 * Receives either the successful value or the failure of an asynchronous computation.
 */
package app.async;

public interface ResultCallback {
    void onSuccess(Object resultValue);
    void onFailure(Throwable t);
}
