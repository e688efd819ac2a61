// Stands in for Play Core's ReviewManager (reviewClient = its service client, handler = its main-thread handler).
package review

class ReviewManager(val reviewClient: Any? = null) {
    val handler: Any? = null
}
