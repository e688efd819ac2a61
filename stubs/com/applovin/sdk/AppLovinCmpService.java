// Stand-in for AppLovin MAX's AppLovinCmpService (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Consent flow for a user who already answered it once. */
public final class AppLovinCmpService {
    /**
     * The stand-in has no consent form, so the flow completes at once on the main thread with no
     * error and the user's earlier answer unchanged.
     */
    public void showCmpForExistingUser(Activity activity, OnCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onCompleted(null));
    }

    public interface OnCompletedListener {
        void onCompleted(AppLovinCmpError error);
    }
}
