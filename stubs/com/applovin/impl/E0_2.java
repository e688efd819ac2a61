// Stands in for a shrunk file comparator (Crashlytics' event store sorts files with it).
package com.applovin.impl;

import java.util.Comparator;

public final class E0_2 implements Comparator<Object> {
    public E0_2(int kind) {
    }

    @Override
    public int compare(Object first, Object second) {
        return 0;
    }
}
