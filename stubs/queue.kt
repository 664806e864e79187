// Stand-in for datatransport's critical-section queue that DispatchTask uses.
package queue

class EventQueue { fun execute(task: Runnable) = task.run() }
