/*
 * Marker subtype of ContextElement that declares no members of its own.
 */
package coroutine.context;

public interface KeyedContextElement extends ContextElement {
}
