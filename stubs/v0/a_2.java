// Stands in for Crashlytics' report JSON serializer, under the shrunk build's name.
package v0;

public final class a_2 {
    public static a_2 a;

    public String i(Object event) {
        return null;
    }
}
