// Stands in for kotlinx.serialization's SerializersModule, under the shrunk build's name.
package types

class TypeRegistry {
    fun register(rootClass: Any?, serializers: List<*>) {}
}
