// Stand-ins for ExoPlayer 2's MatroskaExtractor, its Track, varint reader and output (obfuscated package u2).
package u2

import android.util.SparseArray
import java.io.ByteArrayOutputStream

class c {
    @JvmField var b: String? = null
    @JvmField var c = 0
    @JvmField var d = 0
    @JvmField var e = 0
    @JvmField var f = 0
    @JvmField var g = 0
    @JvmField var h = false
    @JvmField var i: ByteArray? = null
    @JvmField var j: p2.w? = null
    @JvmField var k: ByteArray? = null
    @JvmField var m = 0
    @JvmField var n = 0
    @JvmField var o = 0
    @JvmField var p = 0
    @JvmField var q = 0
    @JvmField var r = 0
    @JvmField var s = 0f
    @JvmField var t = 0f
    @JvmField var u = 0f
    @JvmField var v: ByteArray? = null
    @JvmField var w = 0
    @JvmField var x = false
    @JvmField var y = 0
    @JvmField var z = 0
    @JvmField var A = 0
    @JvmField var B = 0
    @JvmField var C = 0
    @JvmField var D = 0f
    @JvmField var E = 0f
    @JvmField var F = 0f
    @JvmField var G = 0f
    @JvmField var H = 0f
    @JvmField var I = 0f
    @JvmField var J = 0f
    @JvmField var K = 0f
    @JvmField var L = 0f
    @JvmField var M = 0f
    @JvmField var N: ByteArray? = null
    @JvmField var O = 0
    @JvmField var P = 0
    @JvmField var Q = 0
    @JvmField var R = 0L
    @JvmField var S = 0L
    @JvmField var U = false
    @JvmField var V = false
    @JvmField var W: String? = null
}

/**
 * The extractor's state. Samples go to [samples] (time, flags, size) and their bytes to [data];
 * timecodes are scaled by [r], the timecode scale in nanoseconds.
 */
class d_2(@JvmField val a0: Output) {
    @JvmField val b = VarintReader()
    @JvmField val c = SparseArray<u2.c>()
    @JvmField val g = c4.w(4)
    @JvmField val i = c4.w(4)
    @JvmField val n = c4.w(0)
    @JvmField val samples = ArrayList<List<Number>>()
    @JvmField val data = ByteArrayOutputStream()
    lateinit var u: u2.c
    lateinit var C: a3.a0_2
    lateinit var D: a3.a0_2
    @JvmField var d = false
    @JvmField var v = false
    @JvmField var y = false
    @JvmField var E = false
    @JvmField var Q = false
    @JvmField var G = 0
    @JvmField var J = 0
    @JvmField var K = 0
    @JvmField var M = 0
    @JvmField var N = 0
    @JvmField var O = 0
    @JvmField var P = 0
    @JvmField var w = -1
    @JvmField var L = IntArray(0)
    @JvmField var B = 0L
    @JvmField var H = 0L
    @JvmField var I = 0L
    @JvmField var p = -1L
    @JvmField var q = -1L
    @JvmField var r = 1_000_000L
    @JvmField var t = com.google.android.exoplayer2.C.TIME_UNSET
    @JvmField var x = -1L
    @JvmField var z = -1L

    fun d(id: Int) {
        if (!::C.isInitialized) throw k2.h1.a(null, "Element $id outside Cues")
    }

    fun e(id: Int) {
        if (!::u.isInitialized) throw k2.h1.a(null, "Element $id outside a TrackEntry")
    }

    /**
     * Only records time, flags and size, ignoring track and offset, where ExoPlayer writes to the
     * track's output.
     */
    fun f(track: u2.c, timeUs: Long, flags: Int, size: Int, offset: Int) {
        samples.add(listOf(timeUs, flags, size))
    }

    /** Reads into the scratch [g] until it holds [requiredLength] bytes. */
    fun h(input: p2.h_2, requiredLength: Int) {
        if (g.limit >= requiredLength) return
        if (g.c.size < requiredLength) g.c = g.c.copyOf(maxOf(g.c.size * 2, requiredLength))
        input.readFully(g.c, g.limit, requiredLength - g.limit, false)
        g.limit = requiredLength
    }

    /**
     * Plain timecode × r / 1000 (5 × 1,000,000 / 1000 = 5000 µs), without ExoPlayer's unset-scale
     * check.
     */
    fun j(timecode: Long): Long = timecode * r / 1000

    /**
     * Copies the bytes raw into data, with none of ExoPlayer's decryption, lacing or NAL handling.
     */
    fun k(input: p2.h_2, track: u2.c, size: Int): Int {
        val bytes = ByteArray(size)
        input.readFully(bytes, 0, size, false)
        data.write(bytes)
        return size
    }
}

/** Reads EBML variable-length integers; [c] is the length of the last one. */
class VarintReader {
    @JvmField var c = 0

    /**
     * Unlike ExoPlayer's resumable reader, allowEndOfInput is ignored and a too-long varint throws
     * instead of returning a result code.
     */
    fun c(input: p2.h_2, allowEndOfInput: Boolean, removeLengthMask: Boolean, maxLength: Int): Long {
        val bytes = ByteArray(maxLength)
        input.readFully(bytes, 0, 1, false)
        val first = bytes[0].toInt() and 0xff
        c = (1..maxLength).firstOrNull { first and (0x100 shr it) != 0 } ?: throw k2.h1.a(null, "Invalid varint")
        input.readFully(bytes, 1, c - 1, false)
        var value = (if (removeLengthMask) first and (0xff shr c) else first).toLong()
        for (i in 1 until c) value = value shl 8 or (bytes[i].toLong() and 0xff)
        return value
    }
}

class Output {
    @JvmField var seekMap: p2.p_2? = null

    fun f(seekMap: p2.p_2) {
        this.seekMap = seekMap
    }
}
