// Stands in for the Open Measurement SDK's app-state listener, under the shrunk build's name.
package app.observer;

public interface StateListener {
}
