// Stands in for Firebase Remote Config's ConfigUpdateListener.
package listeners

interface UpdateListener
