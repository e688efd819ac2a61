// Stands in for the Open Measurement SDK's ad-session state publisher, under the shrunk build's name.
package app.publisher;

public final class StatePublisher {
    public Object viewRef;

    public Object getTarget() {
        return null;
    }
}
