// Stand in for kotlinx.serialization's JsonPrimitive factory, JsonLiteral and JsonNull, under the shrunk build's names.
package jsonelements

object JsonElements {
    @JvmStatic fun toJsonPrimitive(value: String?): Any? = null
}

class JsonLiteralElement(val body: Any, val isString: Boolean, val descriptor: Any?)

object JsonNullElement {
    @JvmField val INSTANCE: Any? = null
}
