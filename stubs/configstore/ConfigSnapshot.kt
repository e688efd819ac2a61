// Stands in for Firebase Remote Config's fetched container and its realtime update connection.
package configstore

import java.net.HttpURLConnection

class ConfigSnapshot { val data: Any? = null }
class UpdateConnection {
    val endpoint: String? = null
    fun buildUrl(endpoint: String?): String = ""
    fun configureConnection(connection: HttpURLConnection, installationId: String, token: String?) {}
}
