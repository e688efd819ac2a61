// Stands in for an SDK event receiver, under the shrunk build's name.
package coroutine.launch;

public interface EventSink {
    void dispatch(Event event);
}
