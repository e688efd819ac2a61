// Stands in for shared kotlin.time / kotlinx.serialization helpers, under the shrunk build's name.
package shared

import serialization.TypeSerializer
import time.DurationScale
import typeinfo.TypeReference
import types.TypeRegistry

object SharedFunctions {
    @JvmStatic fun convertUnit(value: Long, from: DurationScale, to: DurationScale): Long = 0L
    @JvmStatic fun serializersFor(context: TypeRegistry, types: List<TypeReference>, failOnMissing: Boolean): List<TypeSerializer>? = null
    @JvmStatic fun parametrizedSerializer(rootClass: Any?, serializers: List<TypeSerializer>, elementClassifier: () -> Any?): TypeSerializer? = null
}
