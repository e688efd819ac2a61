// Stand in for kotlinx.serialization's serializer caches and KSerializer, under the shrunk build's names.
package serialization

interface TypeSerializer

class SerializerCache {
    fun map(rootClass: Any?): TypeSerializer? = null
    fun mapWithArgs(rootClass: Any?, args: List<*>): Any? = null
}

object SerializerCaches {
    @JvmField val serializerCache = SerializerCache()
    @JvmField val nullableSerializerCache = SerializerCache()
    @JvmField val parametrizedSerializerCache = SerializerCache()
    @JvmField val nullableParametrizedSerializerCache = SerializerCache()
}
