// Stands in for kotlinx.serialization's JsonObjectBuilder, under the shrunk build's name.
package json

class ObjectBuilder {
    fun put(key: String, element: Any?): Any? = null
}
