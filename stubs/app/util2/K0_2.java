// Stands in for a Crashlytics report event, under the shrunk build's name.
package app.util2;

public final class K0_2 {
}
