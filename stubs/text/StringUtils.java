// Stands in for the Kotlin runtime's string-concatenation helpers, under the shrunk build's name.
package text;

public final class StringUtils {
    public static String concatWithInt(int value, String prefix) {
        return null;
    }

    public static String joinParts(String first, String second, String third) {
        return null;
    }
}
