// Stand in for kotlin.reflect's KType and KTypeProjection, under the shrunk build's names.
package typeinfo

class TypeReference(val isMarkedNullable: Boolean, val arguments: List<TypeProjection>, val classifier: Any?)

class TypeProjection(val type: TypeReference?)
