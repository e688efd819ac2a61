// Stands in for a shrunk shared model that converts a fetched config into an update.
package core

class SharedModel { fun convert(snapshot: configstore.ConfigSnapshot): Any? = null }
