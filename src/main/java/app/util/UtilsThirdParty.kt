// Third-party internals (Guava, kotlinx.serialization, kotlin.time) that were copied into Utils and that no
// job reaches; they compile against plain declarations in stubs/.
package app.util

import async.ResultFuture
import common.CommonHelpers
import java.util.concurrent.ExecutionException
import json.ObjectBuilder
import jsonelements.JsonElements
import jsonelements.JsonLiteralElement
import jsonelements.JsonNullElement
import platform.TypeMappers
import results.Failure
import serialization.SerializerCaches
import serialization.TypeSerializer
import shared.SharedFunctions
import strings.StringConcat
import support.CacheHandler
import support.DurationConversions
import time.DurationScale
import time.DurationUtils
import typeinfo.TypeProjection
import typeinfo.TypeReference
import types.TypeRegistry

object UtilsThirdParty {
        @JvmField
        var sCacheHandler: CacheHandler? = null
        @JvmStatic
        fun checkEntryNotNull(key: Any?, value: Any?) {
            if (key == null) {
                throw NullPointerException("null key in entry: null=" + value)
            }
            if (value == null) {
                throw NullPointerException("null value in entry: " + key + "=null")
            }
        }

        @JvmStatic
        fun minusSaturated(value1: Long, value2: Long, unit: DurationScale): Long {
            val result = value1 - value2
            // The subtraction overflowed
            if (((result xor value1) and (result xor value2).inv()) < 0L) {
                val millis = DurationScale.MILLISECONDS
                // For units finer than milliseconds, each operand is split into whole milliseconds
                // plus a remainder in unit, so neither partial subtraction can overflow. For
                // example, with 1_000_000 units per millisecond, 2_500_000 minus 1_000_000 gives 1
                // ms and 500_000 units, and the two durations are then added.
                if (unit.compareTo(millis) < 0) {
                    val unitsInMilli = SharedFunctions.convertUnit(1L, millis, unit)
                    val resultMs = value1 / unitsInMilli - value2 / unitsInMilli
                    val resultUnit = value1 % unitsInMilli - value2 % unitsInMilli
                    return DurationUtils.plus(
                        DurationConversions.toDuration(resultMs, millis),
                        DurationConversions.toDuration(resultUnit, unit)
                    )
                }
                // For milliseconds or coarser units, toMillisSafe picks a bound from the wrapped
                // result's sign, which is opposite to the true difference's sign, and negate turns
                // it back. For example, MAX_VALUE minus -1 wraps negative, so MIN_VALUE_MILLIS is
                // chosen and then negated.
                return DurationUtils.negate(toMillisSafe(result))
            }
            return DurationConversions.toDuration(result, unit)
        }

        @JvmStatic
        fun createJavaType(
            context: TypeRegistry,
            type: TypeReference,
            z: Boolean
        ): TypeSerializer? {
            val rootClass = TypeMappers.classOf(type)
            val isNullable = type.isMarkedNullable
            val iterable: Iterable<TypeProjection> = type.arguments
            val list = ArrayList<TypeReference>(if (iterable is Collection<*>) iterable.size else 10)
            // Every type argument must have a concrete type; a star projection has a null type and
            // throws IllegalArgumentException.
            for (q in iterable) {
                val referenceType = q.type
                if (referenceType == null) {
                    throw IllegalArgumentException(
                        "Star projections in type arguments are not allowed, but had " + referenceType
                    )
                }
                list.add(referenceType)
            }
            val cached: TypeSerializer? = if (list.isEmpty()) {
                if (!isNullable) {
                    SerializerCaches.serializerCache.map(rootClass)
                } else {
                    SerializerCaches.nullableSerializerCache.map(rootClass)
                }
            } else {
                val o: Any? = if (!isNullable) {
                    SerializerCaches.parametrizedSerializerCache.mapWithArgs(rootClass, list)
                } else {
                    SerializerCaches.nullableParametrizedSerializerCache.mapWithArgs(rootClass, list)
                }
                (if (o is Failure) null else o) as TypeSerializer?
            }
            if (cached != null) {
                return cached
            }
            // On a miss, a type without arguments only registers its class with context and
            // returns null. With arguments, null is returned as soon as any argument serializer
            // can't be resolved under z, and the class is registered with the argument serializers
            // when no parametrized serializer comes back.
            val serializer: TypeSerializer?
            if (list.isEmpty()) {
                context.register(rootClass, emptyList<Any>())
                serializer = null
            } else {
                val serializers = SharedFunctions.serializersFor(context, list, z) ?: return null
                serializer = SharedFunctions.parametrizedSerializer(rootClass, serializers) { list[0].classifier }
                if (serializer == null) {
                    context.register(rootClass, serializers)
                }
            }
            if (serializer != null) {
                // The nullable wrapper is applied only on this miss path, because cached hits
                // already come from the nullable caches.
                return if (isNullable) CommonHelpers.nullable(serializer) else serializer
            }
            return null
        }

        @JvmStatic
        @Throws(ExecutionException::class)
        fun getDone(future: ResultFuture<*>?): Any? {
            if (!future!!.isDone()) {
                throw IllegalStateException(
                    CommonHelpers.lenientFormat("Future was expected to be done: %s", future)
                )
            }
            var interrupted = false
            return try {
                while (true) {
                    try {

                        return future.get()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        @JvmStatic
        fun putString(builder: ObjectBuilder, key: String, value: String?) {
            val element = JsonElements.toJsonPrimitive(value)
            builder.put(key, element)
        }

        @JvmStatic
        fun putBoolean(builder: ObjectBuilder, key: String, value: Boolean?) {
            // A null value is stored as JsonNullElement rather than as a literal.
            val json = if (value == null) JsonNullElement.INSTANCE else JsonLiteralElement(value, false, null)
            builder.put(key, json)
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
            }
        }

        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, desc: String?): String {
            return when {
                index < 0 -> CommonHelpers.lenientFormat("%s (%s) must not be negative", desc, index)
                size < 0 -> throw IllegalArgumentException(StringConcat.concatWithPrefix(size, "negative size: "))
                else -> CommonHelpers.lenientFormat(
                    "%s (%s) must not be greater than size (%s)",
                    desc, index, size
                )
            }
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            val msg: String?
            if (index < 0 || index >= size) {
                if (index < 0) {
                    msg = CommonHelpers.lenientFormat("%s (%s) must not be negative", "index", index)
                } else {
                    if (size < 0) {
                        throw IllegalArgumentException(StringConcat.concatWithPrefix(
                            size,
                            "negative size: "
                        ))
                    }
                    msg = CommonHelpers.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
                }
                throw IndexOutOfBoundsException(msg)
            }
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            val badMessage: String?
            if (start < 0 || end < start || end > size) {
                if (start < 0 || start > size) {
                    badMessage = badPositionIndex(start, size, "start index")
                } else if (end >= 0 && end <= size) {
                    badMessage = CommonHelpers.lenientFormat(
                        "end index (%s) must not be less than start index (%s)",
                        end,
                        start
                    )
                } else {
                    badMessage = badPositionIndex(end, size, "end index")
                }
                throw IndexOutOfBoundsException(badMessage)
            }
        }


        @JvmStatic
        fun toMillisSafe(value: Long): Long {
            return if (value < 0) DurationUtils.MIN_VALUE_MILLIS else DurationUtils.MAX_VALUE_MILLIS
        }
}
