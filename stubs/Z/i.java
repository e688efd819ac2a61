// Stands in for Play Core's task posted to its service connection, under the shrunk build's name.
package Z;

public class i implements Runnable {
    public i(Object connection, Object source, Object completion, Object task) {
    }

    @Override
    public void run() {
    }
}
