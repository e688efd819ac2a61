// Stands in for the Kotlin runtime's Result.Failure, under the shrunk build's name.
package results

class Failure(@JvmField val exception: Throwable?)
