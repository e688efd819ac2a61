// Stands in for Crashlytics' report limits, under the shrunk build's name.
package r0;

public final class i {
}
