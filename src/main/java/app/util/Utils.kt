/*
 * Holds process-wide mutable statics in a companion object, plus a few static helpers for building
 * strings, comparing values and stepping through ranges. The fields carry no synchronization, so
 * any reader sees whatever value was last written. The helpers read only their arguments and never
 * touch the shared fields.
 */
package app.util

import ads.RewardedAdListener
import com.android.billingclient.api.ProductDetails
import java.io.IOException

/**
 * Subclasses may override getName and getDescription; the base versions return null, so callers
 * must handle a missing value.
 */
abstract class Utils {

    open fun getName(): String? {
        return null
    }

    open fun getDescription(): String? {
        return null
    }

    companion object {
        @JvmField
        var sEngine: RewardedAdListener? = null
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException, unlike
         * the two nullable offer tokens beside it, which start as null.
         */
        lateinit var productDetails: ProductDetails
        var regionalOfferToken: String? = null
        var defaultOfferToken: String? = null
        @JvmField
        var sCountA = 0
        @JvmField
        var sCountB = 0
        @JvmField
        var sPrefix = ""
        @JvmField
        var sSuffix = ""
        @JvmField
        var sLabel = ""
        @JvmField
        var sValueA: String? = null
        @JvmField
        var sValueB: String? = null
        @JvmField
        var sValueC: String? = null
        @JvmField
        var sDefaultLimit = 2
        @JvmField
        var sTitle: String? = null

        /**
         * A given function always wins. Otherwise a Char is appended as a char, other non-text via
         * toString, and null appends "null".
         */
        @JvmStatic
        @Throws(IOException::class)
        fun appendTo(builder: StringBuilder, x: Any?, function: Function1<Any?, CharSequence>?) {
            if (function != null) {
                builder.append(function.invoke(x))
            } else if (x != null && x !is CharSequence) {
                if (x is Char) {
                    builder.append(x)
                } else {
                    builder.append(x.toString())
                }
            } else {
                builder.append(x as CharSequence?)
            }
        }

        @JvmStatic
        fun compareNullsFirst(thiz: Comparable<Any?>?, other: Comparable<Any?>?): Int {
            // Identity is checked first, so two nulls are equal; null sorts before any value.
            return if (thiz === other) 0 else if (thiz == null) -1 else if (other == null) 1 else (thiz).compareTo(other)
        }

        @JvmStatic
        fun interleave(a: String?, b: String?): String {
            // The !! calls throw NullPointerException on a null argument; readInt is how many more
            // characters a has than b.
            val readInt: Int = a!!.length - b!!.length
            // Only equal lengths, or a being exactly one longer, are accepted, so a's characters
            // land at even positions.
            if (readInt < 0 || readInt > 1) {
                throw IllegalArgumentException("Invalid input received")
            }
            val builder = StringBuilder(a.length + b.length)
            var i = 0
            val length: Int = a.length
            // Appends b's character at the same index while one exists; for a = "ace" and b =
            // "bd", the result is "abcde".
            while (i < length) {
                builder.append(a[i])
                if (b.length > i) {
                    builder.append(b[i])
                }
                i++
            }
            return builder.toString()
        }

        // Last value reached when stepping from a towards b by step.
        @JvmStatic
        fun lastInRange(a: Int, b: Int, step: Int): Int {
            if (step > 0) {
                if (a < b) {
                    // Both ends are reduced to non-negative remainders mod step, and their
                    // difference is how far b overshoots the last reachable value.
                    val endMod = b % step
                    val endRem = if (endMod < 0) endMod + step else endMod
                    val startMod = a % step
                    val diff = (endRem - (if (startMod < 0) startMod + step else startMod)) % step
                    // For a = 0, b = 10, step = 3, the remainders are 1 and 0, so diff = 1 and the
                    // result is 9.
                    return b - (if (diff < 0) diff + step else diff)
                }
            } else {
                // Reached for step <= 0; only zero is rejected, and negative steps continue.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (a > b) {
                    // Mirrors the positive case with the step negated: for a = 10, b = 0, step =
                    // -3, the remainders are 1 and 0, diff = 1, and the result is 1.
                    val negStep = -step
                    val startMod = a % negStep
                    val startRem = if (startMod < 0) startMod + negStep else startMod
                    val endMod = b % negStep
                    val diff = (startRem - (if (endMod < 0) endMod + negStep else endMod)) % negStep
                    return (if (diff < 0) diff + negStep else diff) + b
                }
            }
            // When a equals b, or the range runs against the step's sign, b itself is returned.
            return b
        }
    }
}
