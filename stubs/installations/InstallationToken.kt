// Stands in for Firebase Installations' auth token result.
package installations

class InstallationToken { val token: String? = null }
