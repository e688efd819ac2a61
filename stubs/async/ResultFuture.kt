// Stands in for Guava's ListenableFuture, under the shrunk build's name: the tree's own app.async.ListenableFuture.
package async

typealias ResultFuture<V> = app.async.ListenableFuture
