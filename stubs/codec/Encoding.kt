// Stands in for DataTransport's payload Encoding.
package codec

class Encoding(val name: String)
