// Stands in for the Open Measurement SDK's app-state observer, under the shrunk build's name.
package app.observer;

public class StateObserver {
}
