// Stands in for Guava's Strings.lenientFormat and kotlinx.serialization's nullable serializer, under the shrunk build's name.
package common

import serialization.TypeSerializer

object CommonHelpers {
    @JvmStatic fun lenientFormat(template: String, vararg args: Any?): String = template
    @JvmStatic fun nullable(serializer: TypeSerializer): TypeSerializer = serializer
}
