/*
 * Maps three c_2 priorities to the ints 0, 1 and 2 and back; the static block fills the HashMap
 * first and builds the SparseArray from its entries, so the two stay exact inverses.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

import k.c_2;

import text.StringUtils;

/**
 * Service for managing the mapping of priority values to an int primitive,
 * and vice versa.
 */
public abstract class PriorityMapping {

    public static final SparseArray PRIORITY_LEVELS = new SparseArray<>();
    public static final HashMap PRIORITY_TO_INT = new HashMap<>();

    static {
        PRIORITY_TO_INT.put(c_2.DEFAULT, 0);
        PRIORITY_TO_INT.put(c_2.VERY_LOW, 1);
        PRIORITY_TO_INT.put(c_2.HIGHEST, 2);

        Set<c_2> priorities = PRIORITY_TO_INT.keySet();
        for (c_2 p : priorities) {
            PRIORITY_LEVELS.append((Integer) PRIORITY_TO_INT.get(p), p);
        }
    }

    public static int toValue(c_2 priority) {
        Integer num = (Integer) PRIORITY_TO_INT.get(priority);
        if (num == null) {
            // Any priority other than the three, null included, reaches this throw because get
            // returns null for it.
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return num.intValue();
    }

    public static c_2 fromValue(int i) {
        c_2 p = (c_2) PRIORITY_LEVELS.get(i);
        // Any int other than 0, 1 or 2 has no entry; for example, fromValue(3) throws.
        if (p == null) {
            throw new IllegalArgumentException(StringUtils.concatWithInt(i, "Unknown Priority for value "));
        }
        return p;
    }
}
