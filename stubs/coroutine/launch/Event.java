// Stands in for a dispatched SDK event, under the shrunk build's name.
package coroutine.launch;

public class Event {
}
