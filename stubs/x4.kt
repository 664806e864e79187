// Stand-ins for Firebase Crashlytics' core, controller, background worker and their tasks (obfuscated package x4).
package x4

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** The breadcrumb handler. */
class p_2(@JvmField val a: Core)

/** [d] is the start time, [g] the controller. */
class Core(@JvmField val d: Long, @JvmField val g: o_2)

/** The controller: its tasks run on [e] and write to files in [dir]. */
class o_2(@JvmField val e: BackgroundWorker, @JvmField val dir: File)

class BackgroundWorker(private val executor: Executor) {
    fun M(task: Runnable): Task<Any?> = Tasks.call(executor) { task.run() }

    fun N(task: Callable<*>): Task<*> = Tasks.call(executor, task)
}

/** Appends a log line to the controller's log file. */
class m_2(private val controller: o_2, private val timestamp: Long, private val message: String) : Runnable {
    override fun run() {
        File(controller.dir, "log").appendText("$timestamp $message\n")
    }
}

/** Writes the crash report of [e] on [t] to the controller's directory. */
class k_2(
    private val controller: o_2,
    private val timestampMillis: Long,
    private val e: Throwable,
    private val t: Thread,
    settings: e5.d_2,
) : Callable<Any?> {
    override fun call(): Any? {
        File(controller.dir, "crash-$timestampMillis").writeText("${t.name}: $e")
        return null
    }
}

object e0_2 {
    @JvmField var timeoutMs = 4000L

    /** Waits for [task] without needing a looper; throws its failure, or TimeoutException. */
    @JvmStatic fun a(task: Task<*>): Any? {
        val done = CountDownLatch(1)
        @Suppress("UNCHECKED_CAST")
        (task as Task<Any?>).addOnCompleteListener(Runnable::run) { done.countDown() }
        if (!done.await(timeoutMs, TimeUnit.MILLISECONDS)) throw TimeoutException()
        return if (task.isSuccessful) task.result else throw task.exception ?: IllegalStateException("Cancelled")
    }
}
