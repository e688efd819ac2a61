// Stands in for a shrunk Play Services task result and its ApiException (status code).
package results

class TaskResult
class TaskException(private val statusCode: Int) : Exception() { fun getStatusCode(): Int = statusCode }
