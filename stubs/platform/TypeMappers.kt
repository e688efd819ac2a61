// Stands in for kotlinx.serialization's platform helper that maps a KType to its class, under the shrunk build's name.
package platform

import typeinfo.TypeReference

object TypeMappers {
    @JvmStatic fun classOf(type: TypeReference): Any? = null
}
