package com.unity3d.scar.adapter.common

/** A link of the permission request chain: e runs it, b is the next link. */
abstract class i {
    @JvmField var b: i? = null

    abstract fun e()
}
