// Stands in for the Open Measurement SDK's ad session, under the shrunk build's name.
package app.session;

import app.publisher.StatePublisher;

public final class Session {
    public StatePublisher publisher;
}
