// Stands in for Play Core's ReviewInfo, under the shrunk build's name.
package Y;

public abstract class b_2 {
}
