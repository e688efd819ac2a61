/*
 * Static accessors over App's shared state: the application context, the current activity and the
 * preferences with their editor. Each value has two names that return the same thing.
 */
package app.startup

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import top.draverex.fakegps.App

/** The application context, the started activity and the preferences that App keeps. */
class AppGlobals {
    companion object {
        @JvmStatic
        fun getAppContext(): Context = App.appContext

        @JvmStatic
        fun appContext(): Context = App.appContext

        @JvmStatic
        fun getCurrentActivity(): Activity? = App.currentActivity?.get()

        @JvmStatic
        fun preferences(): SharedPreferences = getPrefs()

        /**
         * When App.prefs is null, this opens the private file "SharedPreferences" instead.
         */
        @JvmStatic
        fun getPrefs(): SharedPreferences =
            App.prefs ?: App.appContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)

        @JvmStatic
        fun editor(): SharedPreferences.Editor = getPrefsEditor()

        /**
         * When App.prefsEditor is null, each call makes a new editor, so edits made through it
         * need their own commit or apply.
         */
        @JvmStatic
        fun getPrefsEditor(): SharedPreferences.Editor = App.prefsEditor ?: getPrefs().edit()
    }
}
