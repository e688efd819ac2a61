// Stands in for the Kotlin runtime's string-concatenation helper, under the shrunk build's name.
package app.util;

public final class StringUtils {
    public static String concat(String prefix, Object value) {
        return null;
    }
}
