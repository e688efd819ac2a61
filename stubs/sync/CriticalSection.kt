// Stands in for DataTransport's SynchronizationGuard.CriticalSection.
package sync

interface CriticalSection { fun execute(): Any? }
