// Stands in for the Kotlin runtime's string-concatenation helper, under the shrunk build's name.
package strings

object StringConcat {
    @JvmStatic fun concatWithPrefix(value: Int, prefix: String): String = prefix + value
}
