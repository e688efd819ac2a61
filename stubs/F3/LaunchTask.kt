// Stands in for a shrunk coroutine launch task.
package F3

class LaunchTask
