// Stands in for a shrunk four-slot holder object (a captured-variables box).
package common

class ObjectHolder {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null
}
