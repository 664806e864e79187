/*
 * Runs ObjectAdapter under Robolectric through the constructors and entry points reached by
 * service and task libraries: a Context, an analytics listener, crash handling, a file descriptor,
 * Task continuations, a lock, a component graph and int-selected factories. Results are read back
 * through real Android pieces: shared preferences, a no-backup marker file, files in a
 * TemporaryFolder, ShadowLog entries and the shadowed main looper. The tmp rule gives each test
 * fresh folders.
 */
package app.bridge

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.SparseArray
import androidx.core.content.ContextCompat
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.Continuation

/** ObjectAdapter as Firebase, gms Tasks, datatransport and Cronet call it. */
@RunWith(RobolectricTestRunner::class)
class ServiceGlueTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Runs each task on the calling thread, so any work handed to it is finished before the call
     * returns and the asserts can follow at once.
     */
    private val direct = Executor { it.run() }

    @Test
    fun contextConstructorClearsRestoredPreferencesOnce() {
        val preferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        val marker = File(ContextCompat.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup")
        preferences.edit().putString("token", "t").commit()
        ObjectAdapter(context)
        assertTrue(preferences.all.isEmpty() && marker.exists())
        // The marker now exists, so the second construction must leave the re-added token in
        // place; that is what limits the clearing to one time.
        preferences.edit().putString("token", "t").commit()
        ObjectAdapter(context)
        assertEquals(mapOf("token" to "t"), preferences.all)
    }

    @Test
    fun analyticsEventsBecomeBreadcrumbsAndConnectorEvents() {
        val dir = tmp.newFolder()
        val adapter = ObjectAdapter()
        adapter.p(x4.p_2(x4.Core(System.currentTimeMillis() - 5000, x4.o_2(x4.BackgroundWorker(direct), dir))))
        adapter.G("buy", Bundle().apply { putInt("n", 2) })
        adapter.G("bad", Bundle().apply { putDouble("x", Double.NaN) })
        val (time, event) = File(dir, "log").readText().trim().split(" ", limit = 2)
        assertEquals("\$A\$:{\"name\":\"buy\",\"parameters\":{\"n\":2}}", event)
        assertTrue(time.toLong() in 5000..6000)
        assertTrue(ShadowLog.getLogsForTag(ObjectAdapter.TAG).any { it.msg.startsWith("Unable to serialize") })

        var logged: List<Any>? = null
        val bundle = Bundle()
        // The listener must receive origin "clx", event "_ae" and the very bundle passed to F.
        ObjectAdapter(o4.a_2 { origin, name, params -> logged = listOf(origin, name, params) }).F(bundle)
        assertEquals(listOf("clx", "_ae", bundle), logged)
    }

    @Test
    fun handleUncaughtExceptionWaitsForCrashTaskAndLogsTimeoutAndFailure() {
        val dir = tmp.newFolder()
        val crash = RuntimeException("boom")
        fun handle(worker: x4.BackgroundWorker, dir: File) =
            ObjectAdapter(x4.o_2(worker, dir)).handleUncaughtException(e5.d_2(), Thread.currentThread(), crash)
        val pool = Executors.newSingleThreadExecutor()
        handle(x4.BackgroundWorker(pool), dir)
        pool.shutdown()
        // The pool is shut down without waiting, so the file already being there shows that
        // handleUncaughtException blocked until the crash task had run.
        assertEquals("${Thread.currentThread().name}: $crash", dir.listFiles()!!.single().readText())

        x4.e0_2.timeoutMs = 50
        // The worker gets an executor lambda that does nothing, so the crash task never runs and
        // the 50 ms wait runs out, producing the first error.
        handle(x4.BackgroundWorker {}, dir)
        // timeoutMs is shared static state, so it is restored before the next call, which must
        // fail on the missing folder rather than time out.
        x4.e0_2.timeoutMs = 4000
        handle(x4.BackgroundWorker(direct), File(dir, "missing"))
        val errors = ShadowLog.getLogsForTag(ObjectAdapter.TAG).filter { it.type == Log.ERROR }
        assertEquals("Cannot send reports. Timed out while fetching settings.", errors[0].msg)
        assertEquals("Error handling uncaught exception", errors[1].msg)
        assertTrue(errors[1].throwable is FileNotFoundException)
    }

    @Test
    fun fileChannelReadsRegularFilesAndClosesOthers() {
        val file = tmp.newFile().apply { writeText("data") }
        val buffer = ByteBuffer.allocate(4)
        ObjectAdapter(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).i().use { it.read(buffer) }
        assertEquals("data", String(buffer.array()))
        // Robolectric sizes a descriptor by its file: one whose file is closed has no size, as a pipe has none.
        var closed = false
        val handler = Handler(Looper.getMainLooper())
        val other = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY, handler) { closed = true }
        FileInputStream(other.fileDescriptor).close()
        val error = assertThrows(IllegalArgumentException::class.java) { ObjectAdapter(other).i() }
        // The close listener is posted to the main looper's handler, so closed becomes true only
        // after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(error.message!!.startsWith("Not a file") && closed)
    }

    @Test
    fun taskBridgesResumeContinuationsRunCallablesAndLock() {
        // The anonymous object forwards every Continuation member to the coroutine and maps d to
        // cancel, so the three tasks below show up as a value, a thrown IOException and a
        // CancellationException.
        suspend fun await(task: Task<Any?>): Any? = suspendCancellableCoroutine { continuation ->
            ObjectAdapter(object : ib.f<Any?>, Continuation<Any?> by continuation {
                override fun d(cause: Throwable?) = continuation.cancel(cause)
            }).onComplete(task)
        }
        runBlocking {
            assertEquals(5, await(Tasks.forResult(5)))
            assertEquals("x", runCatching { await(Tasks.forException(IOException("x"))) }.exceptionOrNull()!!.message)
            assertTrue(runCatching { await(Tasks.forCanceled()) }.exceptionOrNull() is CancellationException)
        }
        // Used as the continuation, the adapter yields the Callable's "y" rather than the task's
        // result 1.
        assertEquals("y", Tasks.forResult<Any?>(1).continueWith(direct, ObjectAdapter(Callable { "y" })).result)

        val lock = ReentrantLock()
        ObjectAdapter(lock).t()
        assertTrue(lock.isHeldByCurrentThread)
        ObjectAdapter(lock).r()
        assertFalse(lock.isLocked)
    }

    @Test
    fun createServiceComponentsWiresGraphFromContextOnly() {
        val components = ObjectAdapter(context as Any).createServiceComponents()
        assertSame(context, (components.b as z5.c).a)
        // d must hold the very same b, so the graph shares one instance instead of building a
        // second one.
        assertSame(components.b, (components.d as a2.f).a)
        val error = assertThrows(IllegalStateException::class.java) { ObjectAdapter().createServiceComponents() }
        assertEquals("android.content.Context must be set", error.message)
    }

    @Test
    fun intConstructorBuildsEachFactoryObject() {
        val targets = listOf(3, 5, 24, 7).map { ObjectAdapter(it).target }
        assertTrue(targets[0] is SparseArray<*> && targets[2] is java.util.concurrent.ConcurrentHashMap<*, *>)
        // Target 5 is expected to hold a 10-byte array and target 7 to hold 5.
        assertEquals(listOf(10, 5), listOf((targets[1] as c4.w).c.size, (targets[3] as o3.d_2).a))
    }
}
