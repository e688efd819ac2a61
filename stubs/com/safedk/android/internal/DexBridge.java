// Stand-in for SafeDK's DexBridge (com.safedk.android), which no Maven registry here serves.
package com.safedk.android.internal;

import android.content.Context;

/** SafeDK's hooks into the app class. */
public final class DexBridge {
    private DexBridge() {
    }

    /** SafeDK starts its SDK monitoring here; the stand-in monitors nothing, so there is nothing to start. */
    public static void appClassOnCreateBefore(Context application) {
    }
}
