// Stands in for a Crashlytics report event, under the shrunk build's name.
package app.util;

public final class K0_2 {
}
