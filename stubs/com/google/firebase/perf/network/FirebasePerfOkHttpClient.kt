// Stands in for Firebase Performance's OkHttp wrapper.
package com.google.firebase.perf.network

object FirebasePerfOkHttpClient { fun enqueue(call: okhttp3.Call, callback: okhttp3.Callback) {} }
