// Stands in for DataTransport's default scheduler and its work scheduler.
package scheduling

import transport.TransportContext

abstract class EventScheduler {
    interface WorkScheduler { fun schedule(context: TransportContext, attempt: Int, force: Boolean) }
    abstract val eventStore: Any?
    abstract val workScheduler: WorkScheduler
}
