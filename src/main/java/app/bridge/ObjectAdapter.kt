/*
 * Routes many unrelated callback and helper roles through one object whose single target field is
 * cast to whatever each method needs. The Matroska element callbacks for integer, binary and
 * master-start elements read and update the extractor held in target across calls, and
 * readId3Metadata walks ID3 headers through a byte buffer. computeEnhancedOverride and
 * enhanceDescriptors merge nullability and mutability qualifiers from a declaration and the
 * declarations it overrides. Other members clear messaging preferences after a restore, log
 * analytics events as crash breadcrumbs, bridge Task outcomes to a continuation, lock a Lock, open
 * a file channel or keep a two-level cache.
 */
package app.bridge

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.SparseArray

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import e9.n0_2
import e9.t0_2
import e9.u0

import h9.v0

import java.io.EOFException
import java.io.File
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.Lock

import k2.h1

import app.bridge.f0_2
import app.bridge.j_2

import org.json.JSONException
import org.json.JSONObject

import ua.x0

import y8.a1_2
import y8.d1
import y8.g1_2
import y8.m0_2
import y8.o0_2

import z4.u1

/**
 * Implements many callback interfaces at once, but only the ones matching the constructor argument
 * work, because every non-trivial override casts target to one specific type.
 */
class ObjectAdapter : org.chromium.net.c, qa.e, OnCompleteListener<Any?>, ta.n_2, v4.b_2, w4.a_2,
    v4.a_2, e9.t, Continuation<Any?, Any?>,
    e9.m_2 {

    /**
     * Shared by all methods and reassigned only by the constructors and by p. Readers cast it with
     * as, so a target of the wrong type throws ClassCastException rather than giving null.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Holds the container that D and q pass into every y8 reference object they create.
     */
    constructor(container: y8.g0_2) {
        target = container
    }

    /**
     * Chooses the target by code: 3 gives a SparseArray, 5 a c4.w(10) of the kind readId3Metadata
     * casts target to, and 24 the ConcurrentHashMap read by getCachedValue and
     * getOrPutCachedValue. Any other value gives o3.d_2(5).
     */
    constructor(i: Int) {
        target = when (i) {
            3 -> SparseArray<Any?>()
            5 -> c4.w(10)
            24 -> ConcurrentHashMap<Any, Any>(1)
            else -> o3.d_2(5)
        }
    }

    /**
     * Detects a restore from backup. The marker file lives in the no-backup directory, which the
     * platform leaves out of backups, while the preferences file can be restored, so a restored
     * install has preferences but no marker.
     */
    constructor(context: Context) {
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        target = sharedPreferences
        val noBackupFilesDir = ContextCompat.getNoBackupFilesDir(context)
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        // Only a run that finds no marker does the check. Once the file exists, later
        // constructions skip all of this.
        if (!file.exists()) {
            try {
                // createNewFile returns false if the file appeared in the meantime, and in that
                // case this instance leaves the preferences alone.
                if (file.createNewFile()) {
                    // Locks on this, the same monitor that the synchronized clearPreferences uses.
                    val empty = synchronized(this) {
                        sharedPreferences.all.isEmpty()
                    }
                    // Non-empty preferences together with a freshly created marker mean the data
                    // came from a restore, so it is wiped with a blocking commit.
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        clearPreferences()
                    }
                }
            } catch (e: IOException) {
                // A failure to create the marker is only logged, at debug level, and leaves the
                // preferences as they are. The check then runs again at the next construction.
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    /**
     * Leaves target null, so G does nothing until p stores an event receiver.
     */
    constructor()

    /**
     * Each override here that returns e9.t ignores its argument and returns this, so a chain of
     * such calls changes nothing and ends in build, which hands back target as a wa.c.
     */
    override fun A(additionalAnnotations: f9.h_2): e9.t = this

    override fun B(): e9.t = this

    /**
     * This and the other visitor overrides that return null (E, I, g, l, u, x and z) produce no
     * result for their descriptor kinds. Only D, f, m, v and q build objects.
     */
    override fun C(
        descriptor: t0_2,
        data: Any?,
    ): Any? = null

    /**
     * Builds a y8.i0_2 reference for a function descriptor against the stored container. data must
     * be a b8.z_2 or the cast throws ClassCastException.
     */
    override fun D(
        descriptor: e9.u,
        data: Any?,
    ): Any? {
        data as b8.z_2
        return y8.i0_2(target as y8.g0_2, descriptor)
    }

    override fun E(
        descriptor: h9.x_2,
        data: Any?,
    ): Any? = null

    /**
     * Forwards the bundle to the o4.a_2 in target with the fixed arguments "clx" and "_ae".
     */
    override fun F(bundle: Bundle) {
        (target as o4.a_2).a("clx", "_ae", bundle)
    }

    /**
     * Turns an analytics event into a breadcrumb. The JSON from buildJsonEvent gets a fixed prefix
     * and a timestamp taken relative to core.d, then an x4.m_2 built from both is handed to
     * controller.e.M.
     */
    override fun G(
        name: String?,
        params: Bundle,
    ) {
        // A null target passes the nullable cast, so G is silent until p has registered a
        // receiver. A non-null target of another type throws ClassCastException instead.
        val breadcrumbHandler = target as x4.p_2?
        if (breadcrumbHandler != null) {
            try {
                // Example: name "close" with a bundle holding "n" = 1 gives
                // $A$:{"name":"close","parameters":{"n":1}}.
                val event = "\$A\$:" + buildJsonEvent(name, params)
                val core = breadcrumbHandler.a
                // Subtracting core.d makes the value an offset from that stored instant rather
                // than epoch milliseconds.
                val timestamp = System.currentTimeMillis() - core.d
                val controller = core.g
                val logTask = x4.m_2(controller, timestamp, event)
                controller.e.M(logTask)
            } catch (e: JSONException) {
                // A bundle value that JSONObject rejects, such as a non-finite double, drops the
                // whole event with one warning instead of throwing to the caller.
                Log.w(TAG, "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    override fun H(name: da.f): e9.t = this

    override fun I(
        descriptor: e9.a0_2,
        data: Any?,
    ): Any? = null

    override fun J(): e9.t = this

    /**
     * Handles a binary element for the extractor in target, chosen by id. Ids 161 and 163 run a
     * resumable state machine on extractor.G: 0 reads the track number, 1 parses the block header
     * and lacing into frame sizes in L, and 2 writes frames. The other ids copy bytes into
     * extractor.u, which handleStartMasterElement sets to a fresh u2.c at id 174, and unknown ids
     * throw h1.
     */
    @Throws(IOException::class)
    fun readMatroskaBlock(id: Int, contentSize: Int, input: p2.h_2) {
        val extractor = target as u2.d_2
        val tracks: SparseArray<*> = extractor.c
        // Counts the block header bytes consumed so far: 3 fixed bytes plus 1 frame-count byte.
        // The lacing loops advance it past each size byte they read.
        var headerSize = 4
        when (id) {
            161, 163 -> {
                val scratch = extractor.g
                // Runs in state 0 only. M and N are taken from the varint reader, and N is later
                // subtracted from contentSize together with the header bytes when frame sizes are
                // derived.
                if (extractor.G == 0) {
                    val varintReader = extractor.b
                    extractor.M = varintReader.c(input, false, true, 8).toInt()
                    extractor.N = varintReader.c
                    // Clears any earlier value stored by id 155 in handleIntegerElement, once per
                    // new block.
                    extractor.I = C.TIME_UNSET
                    extractor.G = 1
                    scratch.y(0)
                }
                val trackOutput = tracks.get(extractor.M) as u2.c?
                if (trackOutput == null) {
                    input.skipFully(contentSize - extractor.N)
                    extractor.G = 0
                    return
                }
                if (extractor.G == 1) {
                    extractor.h(input, 3)
                    // Bits 1 and 2 of the flags byte pick the lacing. For example, flags 0x06 give
                    // (6 and 6) shr 1 = 3, and flags 0x02 give 1.
                    val lacing = ((scratch.c as ByteArray)[2].toInt() and 6) shr 1
                    if (lacing == 0) {
                        extractor.K = 1
                        // L is reused when it is large enough. Here only a null or size-0 array is
                        // replaced.
                        val sizes = extractor.L.let {
                            if (it == null) IntArray(1)
                            else if (it.size < 1) IntArray(Math.max(it.size * 2, 1))
                            else it
                        }
                        extractor.L = sizes
                        // Without lacing, the single frame is everything after the track varint
                        // and the 3 header bytes. For example, contentSize 500 with N 1 gives 496.
                        sizes[0] = contentSize - extractor.N - 3
                    } else {
                        extractor.h(input, 4)
                        // The frame-count byte stores the count minus one, so 0 means 1 frame and
                        // 255 means 256.
                        val frameCount = ((scratch.c as ByteArray)[3].toInt() and 0xff) + 1
                        extractor.K = frameCount
                        // A too-small L grows to max(2 × old size, frameCount). An old length of 4
                        // that needs 6 frames becomes 8, which keeps reallocations rare across
                        // blocks.
                        val sizes = extractor.L.let {
                            if (it == null) IntArray(frameCount)
                            else if (it.size < frameCount) IntArray(Math.max(it.size * 2, frameCount))
                            else it
                        }
                        extractor.L = sizes
                        if (lacing != 2) {
                            if (lacing == 1) {
                                // Each frame size is a run of bytes, continued while a byte is 255.
                                var frame = 0
                                var size = 0
                                var lastFrame = 0
                                while (true) {
                                    // Every frame but the last gets an explicit size here. The
                                    // last frame takes whatever content remains.
                                    lastFrame = extractor.K - 1
                                    if (frame >= lastFrame) {
                                        break
                                    }
                                    extractor.L[frame] = 0
                                    while (true) {
                                        val next = headerSize + 1
                                        extractor.h(input, next)
                                        val sizeByte = (scratch.c as ByteArray)[headerSize].toInt() and 0xff
                                        extractor.L[frame] += sizeByte
                                        val frameSize = extractor.L[frame]
                                        headerSize = next
                                        // Example: size bytes 255, 255 and 10 give 520 for this
                                        // frame and advance headerSize by 3.
                                        if (sizeByte != 255) {
                                            size += frameSize
                                            frame++
                                            break
                                        }
                                    }
                                }
                                // The last frame gets the content minus the track varint, the
                                // header and size bytes, and the explicit sizes. For example,
                                // contentSize 1000, N 1, headerSize 7 and sizes 300 and 200 leave
                                // 492.
                                extractor.L[lastFrame] = contentSize - extractor.N - headerSize - size
                            } else {
                                if (lacing != 3) {
                                    throw h1.a(null, "Unexpected lacing value: $lacing")
                                }
                                // EBML lacing: the first size is a varint, later ones are signed deltas.
                                var frame = 0
                                var size = 0
                                var lastFrame = 0
                                while (true) {
                                    lastFrame = extractor.K - 1
                                    if (frame >= lastFrame) {
                                        break
                                    }
                                    extractor.L[frame] = 0
                                    var next = headerSize + 1
                                    extractor.h(input, next)
                                    // A zero first byte has no marker bit in any of its 8
                                    // positions, so it cannot start a varint.
                                    if ((scratch.c as ByteArray)[headerSize].toInt() == 0) {
                                        throw h1.a(null, "No valid varint length mask found")
                                    }
                                    var length = 0
                                    var value = 0L
                                    while (true) {
                                        if (length >= 8) {
                                            value = 0L
                                            headerSize = next
                                            break
                                        }
                                        // length counts the zero bits before the first set bit.
                                        // That bit is the marker, and the varint spans length + 1
                                        // bytes, so 0x40 in the first byte means 2 bytes.
                                        val mask = 1 shl (7 - length)
                                        if (((scratch.c as ByteArray)[headerSize].toInt() and mask) == 0) {
                                            length++
                                            continue
                                        }
                                        val end = next + length
                                        extractor.h(input, end)
                                        // The marker bit is cleared from the first byte, and the
                                        // following bytes are appended big-endian. For example,
                                        // 0x41 0x00 gives 0x100 = 256.
                                        value = ((scratch.c as ByteArray)[headerSize].toInt() and 0xff and mask.inv()).toLong()
                                        while (next < end) {
                                            value = (value shl 8) or ((scratch.c as ByteArray)[next].toInt() and 0xff).toLong()
                                            next++
                                        }
                                        if (frame > 0) {
                                            // Sizes after the first are signed differences stored
                                            // with a bias of 2^(7·length+6) − 1. For a 1-byte
                                            // value, 0xBF gives 63 − 63 = 0 and 0x80 gives 0 − 63
                                            // = −63.
                                            value -= (1L shl (length * 7 + 6)) - 1L
                                        }
                                        headerSize = end
                                        break
                                    }
                                    // The range check runs before narrowing to Int, so an
                                    // oversized value throws instead of wrapping around.
                                    if (value < Int.MIN_VALUE || value > Int.MAX_VALUE) {
                                        throw h1.a(null, "EBML lacing sample size out of range.")
                                    }
                                    var frameSize = value.toInt()
                                    val frameSizes = extractor.L
                                    if (frame != 0) {
                                        // Each difference is added to the previous frame's size.
                                        // For example, a first size of 100 followed by differences
                                        // +5 and −20 gives 105 and 85.
                                        frameSize += frameSizes[frame - 1]
                                    }
                                    frameSizes[frame] = frameSize
                                    size += frameSize
                                    frame++
                                }
                                extractor.L[lastFrame] = contentSize - extractor.N - headerSize - size
                            }
                        } else {
                            // Fixed-size lacing removes the 4 header bytes and the track varint
                            // and divides the rest with integer division. For example, 1001 bytes
                            // over 4 frames gives 250 each.
                            val totalSize = contentSize - extractor.N - 4
                            val count = extractor.K
                            Arrays.fill(sizes, 0, count, totalSize / count)
                        }
                    }
                    val header = scratch.c as ByteArray
                    // The relative timecode is a signed 16-bit big-endian value. The first byte
                    // keeps its sign through toInt, so bytes 0xFF 0xFE give −256 or 254 = −2.
                    val high = header[0].toInt() shl 8
                    val relativeTimecode = (header[1].toInt() and 0xff) or high
                    val clusterTimecode = extractor.B
                    // H is j applied to the relative timecode, plus B, which id 231 in
                    // handleIntegerElement stores as j of its value.
                    extractor.H = extractor.j(relativeTimecode.toLong()) + clusterTimecode
                    // A block counts as a key frame when its track's d is 2, or, for id 163, when
                    // the top bit 0x80 of the flags byte is set. The result in O applies to every
                    // frame of the block.
                    val keyframe =
                        trackOutput.d == 2 || id == 163 && ((scratch.c as ByteArray)[2].toInt() and 0x80) == 128
                    extractor.O = if (keyframe) 1 else 0
                    // Entering state 2 with J at 0 makes the frame loops below start from the
                    // first frame. If input runs out mid-block, a later call resumes from J.
                    extractor.G = 2
                    extractor.J = 0
                }

                // Id 163 writes every frame and returns to state 0. Each frame's time adds J ×
                // trackOutput.e / 1000 to H, so with e at 20000 the third frame (J 2) lands 40
                // after the first.
                if (id == 163) {
                    while (extractor.J < extractor.K) {
                        val n2 = extractor.k(input, trackOutput, extractor.L[extractor.J])
                        val blockTimeUs = extractor.H
                        extractor.f(trackOutput, extractor.J * trackOutput.e / 1000 + blockTimeUs, extractor.O, n2, 0)
                        extractor.J++
                    }
                    extractor.G = 0
                    return
                }
                // For id 161, each entry of L is overwritten with the value k returns, and G is
                // left at 2 here.
                while (extractor.J < extractor.K) {
                    val frameSizes = extractor.L
                    frameSizes[extractor.J] = extractor.k(input, trackOutput, frameSizes[extractor.J])
                    extractor.J++
                }
            }

            165 -> {
                // Block additions are handled only in state 2, after a block header has been
                // parsed. Otherwise this branch reads nothing.
                if (extractor.G == 2) {
                    val trackOutput = tracks.get(extractor.M) as u2.c
                    // The data is kept in extractor.n only when P, set by id 238 in
                    // handleIntegerElement, is 4 and the track's codec string is "V_VP9".
                    // Otherwise contentSize bytes are skipped.
                    if (extractor.P == 4 && "V_VP9" == trackOutput.b) {
                        val blockAdditionalData = extractor.n
                        blockAdditionalData.y(contentSize)
                        input.readFully(blockAdditionalData.c as ByteArray, 0, contentSize, false)
                    } else {
                        input.skipFully(contentSize)
                    }
                }
            }

            16877 -> {
                extractor.e(id)
                val track = extractor.u
                val codec = track.g
                // The bytes are kept only for the two values compared here, which id 16871 in
                // handleIntegerElement stores in track.g. Any other value skips them.
                if (codec != 1685485123 && codec != 1685480259) {
                    input.skipFully(contentSize)
                } else {
                    track.N = ByteArray(contentSize)
                    input.readFully(track.N, 0, contentSize, false)
                }
            }

            16981 -> {
                extractor.e(id)
                extractor.u.i = ByteArray(contentSize)
                input.readFully(extractor.u.i, 0, contentSize, false)
            }

            18402 -> {
                val encryptionKeyId = ByteArray(contentSize)
                input.readFully(encryptionKeyId, 0, contentSize, false)
                extractor.e(id)
                // The key id bytes are wrapped by p2.w with the fixed arguments 1, 0 and 0 and
                // stored in extractor.u.j.
                extractor.u.j = p2.w(1, encryptionKeyId, 0, 0)
            }

            21419 -> {
                // The id bytes are right-aligned in a zeroed 4-byte buffer and read back as one
                // number. For example, contentSize 2 with bytes 0x12 0x34 yields 0x1234.
                // contentSize must be at most 4 for the offset 4 − contentSize to be valid.
                val seekEntryIdBytes = extractor.i
                Arrays.fill(seekEntryIdBytes.c as ByteArray, 0.toByte())
                input.readFully(seekEntryIdBytes.c as ByteArray, 4 - contentSize, contentSize, false)
                seekEntryIdBytes.B(0)
                extractor.w = seekEntryIdBytes.s().toInt()
            }

            25506 -> {
                extractor.e(id)
                extractor.u.k = ByteArray(contentSize)
                input.readFully(extractor.u.k, 0, contentSize, false)
            }

            30322 -> {
                extractor.e(id)
                extractor.u.v = ByteArray(contentSize)
                input.readFully(extractor.u.v, 0, contentSize, false)
            }

            else -> throw h1.a(null, "Unexpected id: $id")
        }
    }

    /**
     * Builds a z1.k_2 dependency graph from the Context in target. Its fields a to f are filled in
     * order because later providers read earlier fields: c and d both derive from executor b, e
     * from d, and f combines the service, logging and initializer objects. Most providers are
     * wrapped by b2.a_2.a before being stored.
     */
    fun createServiceComponents(): z1.k_2 {
        // A null target gives IllegalStateException naming Context. A non-null target that is not
        // a Context fails the cast instead.
        val context = target as Context?
            ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")

        val components = z1.k_2()
        components.a = b2.a_2.a(z1.n_2.a)

        // z5.c(context, 2) supplies b, and both a2.f calls derive from it with the flags 0 and 1.
        val mainExecutor = z5.c(context, 2)
        components.b = mainExecutor

        val singleThreadExecutor = a2.f(mainExecutor, 0)
        components.c = b2.a_2.a(a2.g_2(1, mainExecutor, singleThreadExecutor))

        val uiExecutor = components.b
        components.d = a2.f(uiExecutor, 1)

        val firestoreChannelBuilderFactory = b2.a_2.a(e2.d_2(uiExecutor))
        // The same storeProvider object fills several parameters of e2.b_2 and several fields of
        // loggingService.
        val storeProvider = b2.a_2.a(e2.b_2(components.d, firestoreChannelBuilderFactory))
        components.e = storeProvider

        val authThrottleMessageListener = e2.d_2()
        val asyncQueue = components.b
        val firebaseAuthProvider = e2.e(asyncQueue, storeProvider, authThrottleMessageListener)

        val configuration = components.a
        val executorProvider = components.c
        val service = e2.b_2(configuration, executorProvider, firebaseAuthProvider, storeProvider, storeProvider)

        val httpMetadataProviderFactory = i2.a_2.a
        val authHeadersProviderFactory = i2.a_2.b

        // loggingService is filled field by field after construction and must be complete before
        // e2.b_2 receives it for f.
        val loggingService = e5.d_2()
        loggingService.a = asyncQueue
        loggingService.b = executorProvider
        loggingService.c_3 = storeProvider
        loggingService.d = firebaseAuthProvider
        loggingService.e = configuration
        loggingService.f = storeProvider
        loggingService.g = httpMetadataProviderFactory
        loggingService.h = authHeadersProviderFactory
        loggingService.i = storeProvider

        val initializer = e2.e(configuration, storeProvider, firebaseAuthProvider, storeProvider)
        components.f = b2.a_2.a(e2.b_2(service, loggingService, initializer))

        return components
    }

    /**
     * Runs under this object's monitor and uses commit, so the cleared state is written before the
     * call returns. Only works on the SharedPreferences target set by the Context constructor.
     */
    @Synchronized
    fun clearPreferences() {
        (target as SharedPreferences).edit().clear().commit()
    }

    /**
     * Gets the signature of a declaration and of each declaration it overrides through
     * getSignatureFunction, then merges them with mergeOverrideSignatures and returns that result,
     * which may be null. typeParameters, isTypeParameter, containerContext and
     * annotationQualifierApplicabilityType only go into the v9.q_2 built first, with false as its
     * last argument.
     */
    fun computeEnhancedOverride(
        containingDeclaration: p9.a_2,
        typeParameters: f9.a_2?,
        isTypeParameter: Boolean,
        containerContext: h.c,
        annotationQualifierApplicabilityType: n9.b_2,
        containerApplicabilityType: v9.s?,
        isForErasure: Boolean,
        getSignatureFunction: o8.b_2,
    ): ua.v? {
        val q = v9.q_2(
            typeParameters, isTypeParameter, containerContext, annotationQualifierApplicabilityType, false
        )
        val effectiveSignature = getSignatureFunction.invoke(containingDeclaration) as ua.v
        val overriddenSignatures = containingDeclaration.f()
        // Overrides keep the order containingDeclaration.f() gives them, and each is cast to e9.c
        // before its signature is taken.
        val overriddenSignaturesEnhanced = overriddenSignatures.map {
            getSignatureFunction.invoke(it as e9.c) as ua.v
        }
        return mergeOverrideSignatures(
            q, effectiveSignature, overriddenSignaturesEnhanced, containerApplicabilityType, isForErasure
        )
    }

    /**
     * Splits the declaration's signature and every override's signature into per-position entries
     * with q.e. It then computes one merged qualifier per position and rebuilds the type from them
     * through v9.d_2.b. Positions line up by index, and an override without an entry at some index
     * is ignored there.
     */
    fun mergeOverrideSignatures(
        q: v9.q_2,
        containingEffectiveSignature: ua.v,
        overridenSignatures: List<ua.v>,
        containerApplicabilityType: v9.s?,
        isForErasure: Boolean,
    ): ua.v? {
        val fromSelf = q.e(containingEffectiveSignature)
        val fromOverrides = overridenSignatures.map { q.e(it) }
        val context = q.c_3
        val isCovariant = q.b
        // A covariant signature whose overrides are not all subtypes only enhances its head type.
        val count = if (isCovariant && overridenSignatures.any {
                !((context.a as q9.a_2).u as va.l_2).a(containingEffectiveSignature, it)
            }) 1 else fromSelf.size

        // Holds one slot per processed position. Under the covariant restriction only index 0 is
        // filled and passed on.
        val qualifiers = arrayOfNulls<v9.e>(count)
        for (index in 0 until count) {
            val typeAndDefault = fromSelf[index] as v9.a_2
            val type = typeAndDefault.a
            val typeSystem = va.m_2.a
            val forceFlexibility = v9.h_2.FORCE_FLEXIBILITY
            val mutable = v9.f.MUTABLE
            val readOnly = v9.f.READ_ONLY
            val nullable = v9.h_2.NULLABLE
            val notNull = v9.h_2.NOT_NULL
            val typeContainer = q.a
            val typeParameter: u0? = typeAndDefault.c
            // Starts with the declaration's own qualifiers at this position, taken from its
            // annotations, the container's defaults and type-parameter bounds.
            val ownQualifiers: v9.e = run ownQualifiers@{
                // A missing type whose type parameter's variance maps to IN returns v9.e.e at
                // once, without looking at annotations.
                if (type == null) {
                    val variance = if (typeParameter != null) {
                        val typeVariance: x0 = typeParameter.s()
                        w9.t.d(typeVariance)
                    } else {
                        null
                    }
                    if (variance == xa.h_2.IN) {
                        return@ownQualifiers v9.e.e
                    }
                }
                // An entry without a type parameter counts as the head type, which also takes the
                // container's annotations, placed ahead of its own.
                val isHeadTypeConstructor = typeParameter == null
                val noAnnotations: Iterable<Any?> = emptyList()
                val ownType = typeAndDefault.a
                var annotations: Iterable<Any?> =
                    if (ownType != null) (ownType as ua.v).annotations else noAnnotations
                val enhancedForWarnings: u0? = if (ownType != null) {
                    val simpleType = typeSystem.S(ownType)
                    if (simpleType != null) jc.b_2.N(simpleType) else null
                } else {
                    null
                }
                val containerApplicability = q.d
                val isTypeParameterBounds = containerApplicability == n9.b_2.TYPE_PARAMETER_BOUNDS
                if (isHeadTypeConstructor) {
                    val outerAnnotations: Iterable<Any?> = typeContainer?.annotations ?: noAnnotations
                    annotations = outerAnnotations + annotations
                }

                // One READ_ONLY or MUTABLE annotation, or several of the same kind, sets the
                // mutability. Annotations of both kinds cancel it to null.
                var annotationMutability: v9.f? = null
                for (annotation in annotations) {
                    val fqName = n9.d_2.e(annotation)
                    val found = when {
                        n9.y.p.contains(fqName) -> readOnly
                        n9.y.q.contains(fqName) -> mutable
                        else -> continue
                    }
                    if (annotationMutability == null || annotationMutability == found) {
                        annotationMutability = found
                    } else {
                        annotationMutability = null
                        break
                    }
                }

                val qualifierResolver = (context.a as q9.a_2).q
                val qualifierExtractor = ga.l_2(5, q, typeAndDefault)
                // Nullability annotations are resolved one by one. A non-warning result beats a
                // warning one, a warning result is replaced by a later non-warning one, and two
                // different results at the same level cancel to null.
                var annotationQualifier: v9.i? = null
                for (annotation in annotations) {
                    val found = qualifierResolver.c(qualifierExtractor, annotation)
                    if (annotationQualifier != null) {
                        if (found == null || found == annotationQualifier) {
                            continue
                        }
                        val currentForWarning = annotationQualifier.b
                        val foundForWarning = found.b
                        if (foundForWarning && !currentForWarning) {
                            continue
                        }
                        if (foundForWarning || !currentForWarning) {
                            annotationQualifier = null
                            break
                        }
                    }
                    annotationQualifier = found
                }
                // An explicit nullability annotation wins over defaults and bounds.
                // Definitely-not-null is set only for NOT_NULL and only when enhancedForWarnings
                // exists.
                if (annotationQualifier != null) {
                    val annotatedNullability = annotationQualifier.a
                    return@ownQualifiers v9.e(
                        annotatedNullability,
                        annotationMutability,
                        annotatedNullability == notNull && enhancedForWarnings != null,
                        annotationQualifier.b
                    )
                }

                // Non-head types outside type-parameter bounds look up TYPE_USE defaults. All
                // others use the container's applicability.
                val applicability =
                    if (!isHeadTypeConstructor && !isTypeParameterBounds) n9.b_2.TYPE_USE else containerApplicability
                val defaultQualifiers = typeAndDefault.b
                val defaultQualifier =
                    if (defaultQualifiers != null) defaultQualifiers.a.get(applicability) as n9.n_2? else null
                val boundQualifier = if (enhancedForWarnings != null) v9.q_2.b(enhancedForWarnings) else null
                // A qualifier derived from enhancedForWarnings comes first, copied as NOT_NULL
                // through v9.i.a. Otherwise the default for the applicability is used.
                var resultQualifier: v9.i? = if (boundQualifier != null) {
                    v9.i.a(boundQualifier, notNull, false, 2)
                } else if (defaultQualifier != null) {
                    defaultQualifier.a
                } else {
                    null
                }
                val definitelyNotNull = boundQualifier?.a == notNull ||
                        enhancedForWarnings != null && defaultQualifier != null && defaultQualifier.c
                var parameterQualifier: v9.i? = if (typeParameter != null) v9.q_2.b(typeParameter) else null
                // A NULLABLE qualifier from the type parameter is turned into FORCE_FLEXIBILITY
                // before it competes with the result.
                if (parameterQualifier != null && parameterQualifier.a == nullable) {
                    parameterQualifier = v9.i.a(parameterQualifier, forceFlexibility, false, 2)
                }
                // The parameter's qualifier replaces the result when there is no result, or when
                // the result is a warning and the parameter is not. At the same level it replaces
                // the result only if its nullability compares greater. A warning parameter never
                // replaces a non-warning result.
                if (parameterQualifier != null) {
                    if (resultQualifier != null) {
                        val resultForWarning = resultQualifier.b
                        val parameterForWarning = parameterQualifier.b
                        if (!parameterForWarning || resultForWarning) {
                            if (parameterForWarning || !resultForWarning) {
                                val parameterNullability = parameterQualifier.a
                                val resultNullability = resultQualifier.a
                                if (parameterNullability.compareTo(resultNullability) >= 0 &&
                                    parameterNullability.compareTo(resultNullability) > 0
                                ) {
                                    resultQualifier = parameterQualifier
                                }
                            } else {
                                resultQualifier = parameterQualifier
                            }
                        }
                    } else {
                        resultQualifier = parameterQualifier
                    }
                }
                v9.e(
                    resultQualifier?.a,
                    annotationMutability,
                    definitelyNotNull,
                    resultQualifier != null && resultQualifier.b
                )
            }

            // Collects each override's qualifiers at the same index. Nullability comes from the
            // type marker or, failing that, from its enhancement. Mutability is READ_ONLY if the
            // name from typeSystem.H is in d9.d_2.k, else MUTABLE if the name from typeSystem.h0
            // is in d9.d_2.j.
            val overrideQualifiers = ArrayList<v9.e>()
            for (overrideTypes in fromOverrides) {
                val overrideType = overrideTypes.getOrNull(index) as v9.a_2?
                val overrideTypeMarker = overrideType?.a
                val qualifier: v9.e? = if (overrideType != null && overrideTypeMarker != null) {
                    val ownNullability = v9.q_2.d(overrideTypeMarker)
                    val nullability = if (ownNullability == null) {
                        val enhancement = ua.c.g(overrideTypeMarker as ua.v)
                        if (enhancement != null) v9.q_2.d(enhancement) else null
                    } else {
                        ownNullability
                    }
                    val lowerName = v9.q_2.c(typeSystem.H(overrideTypeMarker))
                    val overrideMutability = if (d9.d_2.k.containsKey(lowerName)) {
                        readOnly
                    } else {
                        val upperName = v9.q_2.c(typeSystem.h0(overrideTypeMarker))
                        if (d9.d_2.j.containsKey(upperName)) mutable else null
                    }
                    val definitelyNotNull = typeSystem.f(overrideTypeMarker) ||
                            (overrideTypeMarker as ua.v).w0() is v9.g_2
                    // The last flag is true exactly when the nullability came from the enhancement
                    // and so differs from ownNullability. It is false when both are null.
                    v9.e(nullability, overrideMutability, definitelyNotNull, nullability != ownNullability)
                } else {
                    null
                }
                if (qualifier != null) {
                    overrideQualifiers.add(qualifier)
                }
            }

            // Index 0 is special in two ways: isCovariantHead goes into each u1.L0 call, and for
            // an h9.u0 container with a non-null j a NULLABLE result is dropped.
            val isCovariantHead = index == 0 && isCovariant
            val isParameterHead = index == 0 && (typeContainer is h9.u0 && typeContainer.j != null)
            val nullabilitiesFromOverrides = overrideQualifiers.mapNotNull { if (it.d) null else it.a }.toSet()
            val ownNullability = ownQualifiers.a
            val ownNullabilityIfNotWarning = if (ownQualifiers.d) null else ownNullability
            // Nullability is first chosen from non-warning sources only. An own non-warning
            // FORCE_FLEXIBILITY wins outright.
            val selectedNullability = if (ownNullabilityIfNotWarning == forceFlexibility) {
                forceFlexibility
            } else {
                u1.L0(nullabilitiesFromOverrides, notNull, nullable, ownNullabilityIfNotWarning, isCovariantHead) as v9.h_2?
            }
            var nullability: v9.h_2? = forceFlexibility
            // If that gives null, the choice is retried with warning sources included. The
            // exception is an own FORCE_FLEXIBILITY, which is kept as it is.
            if (selectedNullability == null) {
                val allNullabilities = overrideQualifiers.mapNotNull { it.a }.toSet()
                if (ownNullability != forceFlexibility) {
                    nullability = u1.L0(allNullabilities, notNull, nullable, ownNullability, isCovariantHead) as v9.h_2?
                }
            } else {
                nullability = selectedNullability
            }
            // Mutability is merged over all sources with MUTABLE and READ_ONLY as the candidates.
            // After that, the nullability is dropped entirely when isForErasure is true.
            val mutability = u1.L0(
                overrideQualifiers.mapNotNull { it.b }.toSet(), mutable, readOnly, ownQualifiers.b, isCovariantHead
            ) as v9.f?
            val resultNullability =
                if (nullability != null && !isForErasure && (!isParameterHead || nullability != nullable)) nullability else null
            // Definitely-not-null survives only for a NOT_NULL result, and only if the declaration
            // itself or some override set it.
            val definitelyNotNull = resultNullability == notNull &&
                    (ownQualifiers.c || overrideQualifiers.any { it.c })
            // Marks the value as warning-only when the final nullability came from the retry with
            // warning sources rather than from the strict pass.
            val isEnhancedForWarning = resultNullability != null && selectedNullability != nullability
            qualifiers[index] = v9.e(resultNullability, mutability, definitelyNotNull, isEnhancedForWarning)
        }
        // The merged qualifiers and the container applicability are packed into ga.l_2 with code 6
        // and applied to the signature's w0() through v9.d_2.b. The c_3 of that result is
        // returned.
        val qualifierComputation = ga.l_2(6, containerApplicabilityType, qualifiers)
        return v9.d_2.b(containingEffectiveSignature.w0(), qualifierComputation, 0, q.e_3).c_3 as ua.v?
    }

    /**
     * Returns one declaration per input, in the same order. Each p9.a_2 gets its receiver,
     * value-parameter and return types recomputed with computeEnhancedOverride, and a replacement
     * is built through d0 only when some type changed or an enhancement marker is present.
     */
    fun enhanceDescriptors(
        containerContext: h.c,
        platformDeclarations: Collection<e9.c>,
    ): ArrayList<e9.c> {
        val result = ArrayList<e9.c>(platformDeclarations.size)
        for (declaration in platformDeclarations) {
            var subDeclaration = declaration
            run enhance@{
                val current = subDeclaration
                // Declarations that are not p9.a_2, and those of kind 2 whose a().f() has exactly
                // one element, are kept unchanged.
                if (current !is p9.a_2 || (current.kind == 2 && current.a().f().size == 1)) {
                    return@enhance
                }
                val boundsOwner = jc.b_2.L(current)
                // The declaration's annotations are joined with those r9.f maps from its bounds
                // when boundsOwner is an r9.j_2 with a non-empty l list. An empty union becomes
                // f9.g_2.a.
                val annotations: f9.h_2 = if (boundsOwner == null) {
                    (current as e0.e).annotations
                } else {
                    val lazyAnnotations = boundsOwner as? r9.j_2
                    val boundsWithTarget =
                        if (lazyAnnotations != null) lazyAnnotations.l.value as List<*>? else null
                    if (boundsWithTarget != null && boundsWithTarget.isNotEmpty()) {
                        val boundAnnotationsWithMapping = boundsWithTarget.map {
                            r9.f(containerContext, it as k9.e, true)
                        }
                        val combined = (current as e0.e).annotations + boundAnnotationsWithMapping
                        if (combined.isEmpty()) f9.g_2.a else f9.i(combined, 0)
                    } else {
                        (current as e0.e).annotations
                    }
                }
                val containerOnlyContext = v8.j0_2.u(containerContext, annotations)

                val getter = if (current is p9.f) (current as h9.k0_2).x else null
                // Types are read from the getter x when the declaration is a p9.f and the getter's
                // e is false. Otherwise they come from the declaration itself.
                val fromOverride: e9.b_2 = if (getter != null && !getter.e) getter else current

                val receiverParameter = current.H()
                val valueParameterType = n9.b_2.VALUE_PARAMETER
                // The receiver uses VALUE_PARAMETER applicability and a context extended with the
                // annotations of the function's c0(p9.e.G) container, when that container exists.
                var receiverParameterEnhancedType: ua.v? = if (receiverParameter != null) {
                    val function = fromOverride as? e9.u
                    val typeContainer = if (function != null) function.c0(p9.e.G) as h9.u0? else null
                    val signature = v9.n_2.b
                    computeEnhancedOverride(
                        current,
                        typeContainer,
                        false,
                        if (typeContainer != null) {
                            v8.j0_2.u(containerOnlyContext, (typeContainer as e0.e).annotations)
                        } else {
                            containerOnlyContext
                        },
                        valueParameterType,
                        null,
                        false,
                        signature
                    )
                } else {
                    null
                }

                // For a p9.e, extra data is looked up in v9.l_2.d by the signature from
                // v8.j0_2.d0. Its b list supplies per-parameter applicability and its a the return
                // applicability.
                val classFunction = current as? p9.e
                val extraAnnotations: v9.m_2? = if (classFunction != null) {
                    val owner = classFunction.e_4() as e9.e
                    val signature = v8.j0_2.d0(owner, u1.a0(classFunction, 3))
                    if (signature != null) v9.l_2.d.get(signature) as v9.m_2? else null
                } else {
                    null
                }
                if (extraAnnotations != null) {
                    extraAnnotations.b.size
                    (current as p9.e).A().size
                }

                // Erasure mode applies only when the n9.s.b setting for n9.q_2.a is STRICT and the
                // declaration is an e9.u whose c0(p9.e.H) is true. It then strips nullability from
                // the value-parameter results.
                val isForErasure = if (n9.s.b.invoke(n9.q_2.a) == n9.b0_2.STRICT) {
                    current is e9.u && current.c0(p9.e.H) == true
                } else {
                    false
                }

                val valueParameters = fromOverride.A()
                val parameterTypes = valueParameters.map {
                    val parameter = it as h9.u0
                    val parameterAnnotations = extraAnnotations?.b
                    val parameterApplicability = if (extraAnnotations != null && parameterAnnotations != null) {
                        // getOrNull by the parameter's f index yields null when the extra list is
                        // shorter than the parameter list.
                        parameterAnnotations.getOrNull(parameter.f) as v9.s?
                    } else {
                        null
                    }
                    val signature = ga.p_2(parameter, 22)
                    computeEnhancedOverride(
                        current,
                        parameter,
                        false,
                        if (parameter != null) {
                            v8.j0_2.u(containerOnlyContext, (parameter as e0.e).annotations)
                        } else {
                            containerOnlyContext
                        },
                        valueParameterType,
                        parameterApplicability,
                        isForErasure,
                        signature
                    )
                }

                // A property for which u1.D0 holds uses FIELD applicability. Everything else uses
                // METHOD_RETURN_TYPE.
                val property = current as? n0_2
                val returnApplicability =
                    if (property != null && u1.D0(property)) n9.b_2.FIELD else n9.b_2.METHOD_RETURN_TYPE
                val returnAnnotations = extraAnnotations?.a
                val returnSignature = v9.n_2.c
                var returnEnhancedType: ua.v? = computeEnhancedOverride(
                    current, fromOverride, true, containerOnlyContext, returnApplicability, returnAnnotations, false,
                    returnSignature
                )

                // returnType is asserted non-null, so a declaration without one throws
                // NullPointerException here.
                val annotatedSubDeclarationType = current.returnType!!
                val enhancementMarker = v9.n_2.e
                // The marker is looked for on the return type, the receiver's type and every value
                // parameter's type. Finding it anywhere adds a b8.j_2 enhancement info.
                val hasEnhancementMarker = ua.u0.d(annotatedSubDeclarationType, enhancementMarker, null) ||
                        (current.H()?.type?.let { ua.u0.d(it, enhancementMarker, null) } ?: false) ||
                        current.A().any { ua.u0.d((it as v0).type, enhancementMarker, null) }
                val typeEnhancementInfo = if (hasEnhancementMarker) {
                    b8.j_2(ja.c.a, n9.h_2())
                } else {
                    null
                }

                // Nothing changed and no marker was found, so the original declaration is kept
                // without a copy.
                if (receiverParameterEnhancedType == null && returnEnhancedType == null &&
                    !parameterTypes.any { it != null } && typeEnhancementInfo == null
                ) {
                    return@enhance
                }

                // Missing results fall back to the declaration's own types, so d0 receives the
                // existing type wherever no enhancement was made. For example, if only parameter 1
                // is enhanced, parameter 0 and the return type stay as declared.
                if (receiverParameterEnhancedType == null) {
                    receiverParameterEnhancedType = current.H()?.type
                }
                val enhancedValueParameterTypes = parameterTypes.mapIndexed { i, parameterType ->
                    parameterType ?: (current.A()[i] as v0).type
                }
                if (returnEnhancedType == null) {
                    returnEnhancedType = current.returnType!!
                }
                subDeclaration = current.d0(
                    receiverParameterEnhancedType,
                    enhancedValueParameterTypes,
                    returnEnhancedType,
                    typeEnhancementInfo
                )
            }
            result.add(subDeclaration)
        }
        return result
    }

    /**
     * Looks up key in the outer map held in target, then the entry stored under the fixed yb.k_2.a
     * inside it. A missing key or a missing inner entry gives null.
     */
    fun getCachedValue(key: ub.g_2): Any? {
        val skippingFirstApplicationPhaseValue = yb.k_2.a
        val values = (target as ConcurrentHashMap<Any, Any>).get(key) as Map<*, *>?
        return values?.get(skippingFirstApplicationPhaseValue)
    }

    /**
     * Returns the cached value, or computes it with defaultValue and stores it under key and
     * yb.k_2.a, creating the inner map on first use. ConcurrentHashMap rejects null values, so a
     * null from defaultValue makes put throw NullPointerException.
     */
    fun getOrPutCachedValue(key: ub.g_2, defaultValue: o8.a_2): Any? {
        val skippingFirstApplicationPhaseValue = yb.k_2.a
        val cached = getCachedValue(key)
        if (cached != null) {
            return cached
        }
        val value = defaultValue.invoke()
        val cache = target as ConcurrentHashMap<Any, Any>
        var values = cache.get(key)
        if (values == null) {
            values = ConcurrentHashMap<Any, Any>(1)
            cache.put(key, values)
        }
        (values as MutableMap<Any?, Any?>).put(skippingFirstApplicationPhaseValue, value)
        return value
    }

    /**
     * Handles an integer element for the extractor in target by id. Some ids only check for a
     * supported value and throw h1 otherwise. Others store the value on the extractor, or on
     * extractor.u after calling e(id). Ids not listed are ignored.
     */
    @Throws(h1::class)
    fun handleIntegerElement(id: Int, value: Long) {
        val extractor = target as u2.d_2
        when (id) {
            // Validation-only ids store nothing; they accept just the values checked in their
            // branch.
            20529 -> if (value != 0L) {
                throw h1.a(null, "ContentEncodingOrder $value not supported")
            }
            20530 -> if (value != 1L) {
                throw h1.a(null, "ContentEncodingScope $value not supported")
            }
            131 -> {
                extractor.e(id)
                extractor.u.d = value.toInt()
            }
            136 -> {
                extractor.e(id)
                extractor.u.V = value == 1L
            }
            155 -> extractor.I = extractor.j(value)
            159 -> {
                extractor.e(id)
                extractor.u.O = value.toInt()
            }
            176 -> {
                extractor.e(id)
                extractor.u.m = value.toInt()
            }
            // 179 and 241 feed the C and D objects that id 475249515 in handleStartMasterElement
            // sets to new a3.a0_2(3) instances.
            179 -> {
                extractor.d(id)
                extractor.C.a(extractor.j(value))
            }
            186 -> {
                extractor.e(id)
                extractor.u.n = value.toInt()
            }
            215 -> {
                extractor.e(id)
                extractor.u.c = value.toInt()
            }
            231 -> extractor.B = extractor.j(value)
            238 -> extractor.P = value.toInt()
            // Only the first 241 value after E was cleared is used. Id 187 in
            // handleStartMasterElement resets E to false.
            241 -> if (!extractor.E) {
                extractor.d(id)
                extractor.D.a(value)
                extractor.E = true
            }
            251 -> extractor.Q = true
            16871 -> {
                extractor.e(id)
                extractor.u.g = value.toInt()
            }
            16980 -> if (value != 3L) {
                throw h1.a(null, "ContentCompAlgo $value not supported")
            }
            17029 -> if (value < 1L || value > 2L) {
                throw h1.a(null, "DocTypeReadVersion $value not supported")
            }
            17143 -> if (value != 1L) {
                throw h1.a(null, "EBMLReadVersion $value not supported")
            }
            18401 -> if (value != 5L) {
                throw h1.a(null, "ContentEncAlgo $value not supported")
            }
            18408 -> if (value != 1L) {
                throw h1.a(null, "AESSettingsCipherMode $value not supported")
            }
            // The value is stored relative to q, which id 408125543 in handleStartMasterElement
            // sets to the content position. For example, q 48 and value 4000 give 4048.
            21420 -> extractor.x = value + extractor.q
            21432 -> {
                val mode = value.toInt()
                // Maps 0, 1, 3 and 15 to 0, 2, 1 and 3. Any other value leaves u.w unchanged.
                extractor.e(id)
                when (mode) {
                    0 -> extractor.u.w = 0
                    1 -> extractor.u.w = 2
                    3 -> extractor.u.w = 1
                    15 -> extractor.u.w = 3
                }
            }
            21680 -> {
                extractor.e(id)
                extractor.u.o = value.toInt()
            }
            21682 -> {
                extractor.e(id)
                extractor.u.q = value.toInt()
            }
            21690 -> {
                extractor.e(id)
                extractor.u.p = value.toInt()
            }
            21930 -> {
                extractor.e(id)
                extractor.u.U = value == 1L
            }
            21998 -> {
                extractor.e(id)
                extractor.u.f = value.toInt()
            }
            22186 -> {
                extractor.e(id)
                extractor.u.R = value
            }
            22203 -> {
                extractor.e(id)
                extractor.u.S = value
            }
            25188 -> {
                extractor.e(id)
                extractor.u.P = value.toInt()
            }
            30321 -> {
                extractor.e(id)
                // Only 0 to 3 are stored, unchanged. Other values keep the earlier r.
                when (value.toInt()) {
                    0 -> extractor.u.r = 0
                    1 -> extractor.u.r = 1
                    2 -> extractor.u.r = 2
                    3 -> extractor.u.r = 3
                }
            }
            2352003 -> {
                extractor.e(id)
                extractor.u.e = value.toInt()
            }
            2807729 -> extractor.r = value
            21945 -> {
                extractor.e(id)
                // 1 and 2 are stored as 2 and 1. Other values leave u.A unchanged.
                when (value.toInt()) {
                    1 -> extractor.u.A = 2
                    2 -> extractor.u.A = 1
                }
            }
            21946 -> {
                extractor.e(id)
                // 1, 6 and 7 map to 3, 16 to 6 and 18 to 7. Anything else leaves u.z as it was.
                val colorTransfer = when (value.toInt()) {
                    1, 6, 7 -> 3
                    16 -> 6
                    18 -> 7
                    else -> -1
                }
                if (colorTransfer != -1) {
                    extractor.u.z = colorTransfer
                }
            }
            21947 -> {
                extractor.e(id)
                // x is set even when d4.b_2.a returns −1 and y is left unchanged.
                extractor.u.x = true
                val colorSpace = d4.b_2.a(value.toInt())
                if (colorSpace != -1) {
                    extractor.u.y = colorSpace
                }
            }
            21948 -> {
                extractor.e(id)
                extractor.u.B = value.toInt()
            }
            21949 -> {
                extractor.e(id)
                extractor.u.C = value.toInt()
            }
        }
    }

    /**
     * Logs the error, then posts a j_2 runnable with code 1 to the handler of target's G0
     * dispatcher. With no handler, the error is only logged.
     */
    fun onAudioSinkError(audioSinkError: Exception) {
        c4.a_2.j("MediaCodecAudioRenderer", "Audio sink error", audioSinkError)
        val eventDispatcher = (target as f0_2).G0
        val handler: Handler? = eventDispatcher.b
        if (handler != null) {
            handler.post(j_2(eventDispatcher, audioSinkError, 1))
        }
    }

    /**
     * Runs under the controller's monitor, so uncaught exceptions from several threads are handled
     * one at a time. It submits an x4.k_2 task through controller.e.N and passes the resulting
     * Task to x4.e0_2.a. A TimeoutException or any other Exception from that call is logged and
     * not rethrown.
     */
    fun handleUncaughtException(
        settingsDataCompletable: e5.d_2,
        t: Thread,
        e: Throwable,
    ) {
        val controller = target as x4.o_2
        synchronized(controller) {
            val message = "Handling uncaught exception \"" + e + "\" from thread " + t.name
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, message, null)
            }
            val timestampMillis = System.currentTimeMillis()
            val handleUncaughtException: Task<*> =
                controller.e.N(
                    x4.k_2(
                        controller, timestampMillis, e, t,
                        settingsDataCompletable
                    )
                )
            try {
                x4.e0_2.a(handleUncaughtException)
            } catch (tex: TimeoutException) {
                Log.e(TAG, "Cannot send reports. Timed out while fetching settings.", null)
            } catch (ex: Exception) {
                Log.e(TAG, "Error handling uncaught exception", ex)
            }
        }
    }

    /**
     * Scans consecutive ID3 tags at the start of input, peeking each 10-byte header into the c4.w
     * buffer. Only the first tag is decoded into Metadata through g3.c(framePredicate).U0, and
     * later tags are passed over. Scanning ends at end of input or at a header that does not start
     * with Id3Decoder.ID3_TAG, and null is returned if no tag was seen.
     */
    @Throws(IOException::class)
    fun readId3Metadata(input: p2.h_2, framePredicate: g3.a_2): Metadata? {
        val id3Header = target as c4.w
        var metadata: Metadata? = null
        var totalSize = 0

        while (true) {
            try {
                input.peekFully(id3Header.c as ByteArray, 0, 10, false)
            } catch (e: EOFException) {
                // Reaching the end while peeking a header just ends the scan. Tags already counted
                // are still used below.
                break
            }

            id3Header.B(0)
            if (id3Header.t() != Id3Decoder.ID3_TAG) {
                break
            }

            // After the 3-byte tag identifier, 3 more bytes are passed before q reads the size
            // field. The tag spans that size plus the 10 header bytes, so a size of 1000 gives
            // 1010.
            id3Header.C(3)
            val id3Size: Int = id3Header.q()
            val tagSize: Int = id3Size + 10

            if (metadata == null) {
                val id3Data = ByteArray(tagSize)
                System.arraycopy(id3Header.c as ByteArray, 0, id3Data, 0, 10)
                // The first tag's body is peeked straight after its header bytes, so U0 receives
                // the whole tag of tagSize bytes.
                input.peekFully(id3Data, 10, id3Size, false)
                metadata = g3.c(framePredicate).U0(id3Data, tagSize)
            } else {
                input.c(id3Size, false)
            }

            totalSize += tagSize
        }

        // f is reset to 0 and input.c is called with the total size of all tags. For example, tags
        // of 1010 and 210 bytes give 1220.
        input.f = 0
        input.c(totalSize, false)

        return metadata
    }

    /**
     * Reacts to the start of a master element by id. It resets flags, creates a track with default
     * values at 174, records the single segment's position and size at 408125543, and allocates C
     * and D at 475249515. At 524531317 it either sets y or passes a p2.p_2 built from t to a0.f.
     * Other ids are ignored.
     */
    @Throws(h1::class)
    fun handleStartMasterElement(id: Int, contentPosition: Long, contentSize: Long) {
        val extractor = target as u2.d_2
        c4.a_2.h(extractor.a0)
        when (id) {
            160 -> extractor.Q = false
            174 -> {
                // A fresh u2.c replaces extractor.u, and these are the defaults that later integer
                // or binary elements may overwrite. For example, W starts as "eng", and B and C
                // start as 1000 and 200.
                val track = u2.c()
                track.m = -1
                track.n = -1
                track.o = -1
                track.p = -1
                track.q = 0
                track.r = -1
                track.s = 0.0f
                track.t = 0.0f
                track.u = 0.0f
                track.v = null
                track.w = -1
                track.x = false
                track.y = -1
                track.z = -1
                track.A = -1
                track.B = 1000
                track.C = 200
                track.D = -1.0f
                track.E = -1.0f
                track.F = -1.0f
                track.G = -1.0f
                track.H = -1.0f
                track.I = -1.0f
                track.J = -1.0f
                track.K = -1.0f
                track.L = -1.0f
                track.M = -1.0f
                track.O = 1
                track.P = -1
                track.Q = 8000
                track.R = 0L
                track.S = 0L
                track.V = true
                track.W = "eng"
                extractor.u = track
            }
            187 -> extractor.E = false
            19899 -> {
                // w and x go back to −1 until ids 21419 and 21420 store new values.
                extractor.w = -1
                extractor.x = -1L
            }
            20533 -> {
                extractor.e(id)
                extractor.u.h = true
            }
            21968 -> {
                extractor.e(id)
                extractor.u.x = true
            }
            408125543 -> {
                val segmentPosition = extractor.q
                // A second segment at a different position throws h1. The first segment, found
                // while q is −1, or the same position seen again is simply stored.
                if (segmentPosition != -1L && segmentPosition != contentPosition) {
                    throw h1.a(null, "Multiple Segment elements not supported")
                }
                extractor.q = contentPosition
                extractor.p = contentSize
            }
            475249515 -> {
                extractor.C = a3.a0_2(3)
                extractor.D = a3.a0_2(3)
            }
            // Takes effect at most once per extractor, since v then turns true. When d is set and
            // z is not −1, only y is set and v stays false, so a later 524531317 repeats the
            // check.
            524531317 -> if (!extractor.v) {
                if (extractor.d && extractor.z != -1L) {
                    extractor.y = true
                } else {
                    extractor.a0.f(p2.p_2(extractor.t))
                    extractor.v = true
                }
            }
        }
    }

    override fun a(list: List<*>): e9.t = this

    override fun b(receiver: h9.x_2?): e9.t = this

    override fun build(): e9.u {
        return target as wa.c
    }

    override fun c(modality: e9.z_2): e9.t = this

    override fun d(kind: Int): e9.t = this

    override fun e(visibility: e9.o_2): e9.t = this

    /**
     * Constructors here, getters in m and setters in v all get the same y8.i0_2 reference that D
     * builds.
     */
    override fun f(
        constructorDescriptor: e9.j_2,
        data: Any?,
    ): Any? {
        return D(constructorDescriptor, data)
    }

    override fun g(
        descriptor: e9.k0_2,
        data: Any?,
    ): Any? {
        return null
    }

    /**
     * Searches the fragments v8.j0_2.a0 returns for classId.a and returns the first non-null class
     * data from an ra.c fragment's j. Other fragment kinds are skipped, and no match gives null.
     */
    override fun h(classId: da.b_2): qa.d_2? {
        for (fragment in v8.j0_2.a0(target as e9.g0_2, classId.a) as ArrayList<e9.f0_2>) {
            if (fragment is ra.c) {
                val classData = fragment.j.h(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    /**
     * Turns the descriptor in target into a FileChannel for reading. Closing the returned channel
     * closes the AutoCloseInputStream and, with it, the descriptor.
     */
    @Throws(IOException::class)
    override fun i(): FileChannel {
        val pfd = target as ParcelFileDescriptor

        // The descriptor is closed before the throw, so the caller no longer owns an open
        // descriptor when this fails.
        if (pfd.statSize == -1L) { // Not a regular file.
            pfd.close()
            throw IllegalArgumentException("Not a file: $pfd")
        }

        val inputStream = ParcelFileDescriptor.AutoCloseInputStream(pfd)
        return inputStream.channel
    }

    override fun j(): e9.t = this

    override fun k(): e9.t = this

    override fun l(parameterDescriptor: u0, data: Any?): Any? {
        return null
    }

    override fun m(
        getter: h9.l0_2,
        data: Any?,
    ): Any? {
        return D(getter, data)
    }

    override fun n(owner: e9.k_2): e9.t {
        return this
    }

    override fun o(type: ua.v): e9.t {
        return this
    }

    /**
     * Resumes the ib.f continuation in target with the Task's outcome. An exception resumes it
     * with a failure, a cancelled task without an exception calls d(null), and success passes the
     * result, which may be null.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        val continuation = target as ib.f<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                continuation.d(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    /**
     * Replaces whatever target held with the receiver, so later G calls send breadcrumbs to it.
     */
    override fun p(eventReceiver: x4.p_2) {
        target = eventReceiver
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Picks a property reference class by var-ness and by how many of E() and H() are non-null.
     * For example, a var with only H() set gives m0_2, and a val with both set gives g1_2.
     */
    override fun q(
        descriptor: n0_2,
        data: Any?,
    ): Any? {
        data as b8.z_2
        val receiverCount =
            (if (descriptor.E() != null) 1 else 0) + (if (descriptor.H() != null) 1 else 0)
        val isVar = descriptor.G()
        val container = target as y8.g0_2

        if (isVar) {
            when (receiverCount) {
                0 -> return y8.k0_2(container, descriptor)
                1 -> return m0_2(container, descriptor)
                2 -> return o0_2(container, descriptor)
            }
        } else {
            when (receiverCount) {
                0 -> return a1_2(container, descriptor)
                1 -> return d1(container, descriptor)
                2 -> return g1_2(container, descriptor)
            }
        }
        throw ib.a0_2("Unsupported property: $descriptor")
    }

    /**
     * r unlocks and t locks the Lock in target, so calls must pair, with t before r.
     */
    override fun r() {
        (target as Lock).unlock()
    }

    override fun s(): e9.t = this

    override fun t() {
        (target as Lock).lock()
    }

    /**
     * Runs the Callable in target when the task finishes. The task is not inspected, so the
     * Callable runs whatever the outcome, and its exceptions propagate.
     */
    @Throws(Exception::class)
    override fun then(task: Task<Any?>): Any? {
        return (target as Callable<*>).call()
    }

    override fun u(descriptor: e9.e, data: Any?): Any? {
        return null
    }

    override fun v(
        setter: h9.m0_2,
        data: Any?,
    ): Any? {
        return D(setter, data)
    }

    override fun w(): e9.t = this

    override fun x(
        descriptor: h9.u0,
        data: Any?,
    ): Any? {
        return null
    }

    override fun y(): e9.t = this

    override fun z(descriptor: e9.f0_2, data: Any?): Any? {
        return null
    }

    companion object {
        /**
         * Log tag for breadcrumb registration, event serialization failures and uncaught-exception
         * handling.
         */
        const val TAG: String = "FirebaseCrashlytics"

        /**
         * Puts the bundle's entries under "parameters" next to "name". JSONObject.put drops a key
         * whose value is null, so a null name yields no "name" field. Example: name "open" and key
         * "id" = 7 give {"name":"open","parameters":{"id":7}}, with key order not fixed.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun buildJsonEvent(name: String?, bundle: Bundle): String {
            val event = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                parameters.put(key, bundle.get(key))
            }
            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }
    }
}
