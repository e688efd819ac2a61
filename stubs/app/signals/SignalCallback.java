// Stands in for the Unity SCAR adapter's signals callback, under the shrunk build's name.
package app.signals;

public interface SignalCallback {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
