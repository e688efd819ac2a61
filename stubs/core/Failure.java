// Stands in for the Kotlin runtime's Result.Failure (a failed outcome holding its exception).
package core;

public final class Failure {
    public Throwable exception;
}
