// Stands in for a shrunk two-slot builder (Play Billing's ProductDetailsParams.Builder).
package E3

class VersionDao(val kind: Int, val flag: Boolean) {
    var first: Any? = null
    var second: Any? = null
}
