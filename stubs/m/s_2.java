// Stands in for Crashlytics' settings provider, under the shrunk build's name.
package m;

import g1.q_2;

public final class s_2 {
    public q_2 a;

    public s_2 b() {
        return null;
    }
}
