// Stand-in for SafeDK's Logger (com.safedk.android), which no Maven registry here serves.
package com.safedk.android.utils;

import android.util.Log;

/** Debug log of the calls SafeDK watches. */
public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
