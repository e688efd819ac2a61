// Stands in for a shrunk Callable (kind 1 writes a fetched config to its store).
package com.vungle.ads.internal.executor

import java.util.concurrent.Callable

class a_2(val kind: Int, val first: Any?, val second: Any?) : Callable<Any?> { override fun call(): Any? = null }
