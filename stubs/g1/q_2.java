// Stands in for Crashlytics' session settings (a holds the most events kept per session).
package g1;

public final class q_2 {
    public int a;
}
