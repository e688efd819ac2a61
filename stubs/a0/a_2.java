// Stands in for Play Core's ReviewErrorCode message tables (a = messages, b = names), under the shrunk build's name.
package a0;

import java.util.HashMap;
import java.util.Map;

public final class a_2 {
    public static final Map<Integer, String> a = new HashMap<>();
    public static final Map<Integer, String> b = new HashMap<>();
}
