/*
 * Robolectric tests that feed ObjectAdapter hand-built inputs and check what reaches the
 * extractor, the returned ID3 metadata and the audio error listener. Each test builds its input
 * bytes inline, and a failure is checked by its exception message.
 */
package app.bridge

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** ObjectAdapter as ExoPlayer's Matroska extractor (with a track started), ID3 peeker and audio renderer call it. */
@RunWith(RobolectricTestRunner::class)
class MediaGlueTest {
    private val extractor = u2.d_2(u2.Output())
    /**
     * Every test begins with a start element of id 174 already handled.
     */
    private val adapter = ObjectAdapter(extractor).apply { handleStartMasterElement(174, 0, 0) }

    /**
     * Turns ints into bytes, keeping only each int's low byte.
     */
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    /**
     * Reads one element of the given id whose content is exactly these bytes.
     */
    private fun element(id: Int, vararg b: Int) = adapter.readMatroskaBlock(id, b.size, p2.h_2(bytes(*b)))

    /**
     * Asserts that the block throws k2.h1 with exactly this message.
     */
    private fun fails(message: String, block: () -> Unit) =
        assertEquals(message, assertThrows(k2.h1::class.java, block).message)

    @Test
    fun startMasterElementStartsTracksSegmentsCuesAndSeekMap() {
        with(extractor.u) { assertEquals(listOf(-1, 1000, 200, 1, 8000, -1f, true, "eng"), listOf(m, B, C, O, Q, M, V, W)) }
        // Repeating the element with the same values passes; a later call with other values
        // throws.
        repeat(2) { adapter.handleStartMasterElement(408125543, 48, 1000) }
        assertEquals(listOf(48L, 1000L), listOf(extractor.q, extractor.p))
        fails("Multiple Segment elements not supported") { adapter.handleStartMasterElement(408125543, 60, 10) }
        adapter.handleStartMasterElement(475249515, 0, 0)
        // After element 475249515, both C and D are still empty.
        assertEquals(emptyList<Long>(), extractor.C.values + extractor.D.values)
        extractor.t = 5000
        adapter.handleStartMasterElement(524531317, 0, 0)
        extractor.t = 7000
        adapter.handleStartMasterElement(524531317, 0, 0)
        // Only the first element 524531317 sets the seek map: the later call, with t at 7000,
        // leaves 5000.
        assertEquals(5000L, extractor.a0.seekMap!!.durationUs)
    }

    @Test
    fun integerElementsFillTrackColourProjectionAndCues() {
        adapter.handleStartMasterElement(475249515, 0, 0)
        val values = listOf(215 to 3L, 131 to 2L, 2352003 to 40L, 21945 to 1L, 21946 to 16L, 21947 to 1L, 30321 to 2L,
            2807729 to 2000000L, 179 to 5L, 241 to 100L, 241 to 200L, 21420 to 1000L)
        for ((id, value) in values) adapter.handleIntegerElement(id, value)
        with(extractor.u) { assertEquals(listOf(3, 2, 40, 2, 6, 1, 2), listOf(c, d, e, A, z, y, r)) }
        // The second 241 value, 200, is not expected; only 100 is.
        assertEquals(listOf(10000L, 100L, 999L), extractor.C.values + extractor.D.values + extractor.x)
        fails("ContentEncodingOrder 1 not supported") { adapter.handleIntegerElement(20529, 1) }
        fails("DocTypeReadVersion 3 not supported") { adapter.handleIntegerElement(17029, 3) }
        fails("AESSettingsCipherMode 2 not supported") { adapter.handleIntegerElement(18408, 2) }
    }

    @Test
    fun readMatroskaBlockSplitsLacedFramesAndKeepsPayloads() {
        val track = extractor.u.apply { e = 1000000 }
        extractor.c.put(1, track)
        adapter.handleIntegerElement(231, 100)
        // Each block's time is 100, from element 231, plus its two-byte offset read as signed. So
        // 0, 10 gives 110 and 0xFF, 0xFE gives 98, and laced frames follow 1 ms apart in the
        // expected list.
        element(163, 0x81, 0, 10, 0x80, 1, 2)
        element(163, 0x81, 0, 20, 0x02, 2, 2, 3, 1, 2, 3, 4, 5, 6)
        element(163, 0x81, 0xFF, 0xFE, 0x04, 1, 1, 2, 3, 4)
        element(163, 0x81, 0, 30, 0x06, 2, 0x82, 0xC0, 1, 2, 3, 4, 5, 6)
        // This block adds nothing: the nine expected samples are 1 + 3 + 2 + 3 from the first four
        // blocks.
        element(163, 0x82, 0, 40, 0x80, 9)
        val frames = listOf(110 to 2, 120 to 2, 121 to 3, 122 to 1, 98 to 2, 99 to 2, 130 to 2, 131 to 3, 132 to 1)
        assertEquals(frames.mapIndexed { i, (ms, size) -> listOf(ms * 1000L, if (i == 0) 1 else 0, size) }, extractor.samples)
        // The 18 payload bytes are the four blocks' frames back to back: 2 + 6 + 4 + 6.
        assertArrayEquals(bytes(1, 2, 1, 2, 3, 4, 5, 6, 1, 2, 3, 4, 1, 2, 3, 4, 5, 6), extractor.data.toByteArray())

        adapter.handleIntegerElement(16871, 1685485123)
        // Each element's single byte is its id's low byte; for example, 16877 is 0x41ED, so 0xED
        // is expected first.
        for (id in listOf(16877, 16981, 18402, 25506, 30322)) element(id, id and 0xff)
        assertEquals(listOf(0xED, 0x55, 0xE2, 0xA2, 0x72), with(track) { listOf(N, i, j!!.b, k, v) }.map { it!![0].toInt() and 0xff })
        element(21419, 0x15, 0x43)
        // The two bytes are read big-endian.
        assertEquals(0x1543, extractor.w)
        fails("Unexpected id: 7") { element(7) }

        track.b = "V_VP9"
        adapter.handleIntegerElement(238, 4)
        element(161, 0x81, 0, 0, 0, 7, 8)
        element(165, 5, 6)
        // With b set to V_VP9, the bytes of element 165 are kept as given.
        assertArrayEquals(bytes(5, 6), extractor.n.c)
    }

    @Test
    fun readId3MetadataDecodesFirstTagAndPeeksPastAll() {
        // Wraps a body in a ten-byte header whose last byte is the body's size.
        fun tag(body: ByteArray) = bytes(0x49, 0x44, 0x33, 4, 0, 0, 0, 0, 0, body.size) + body
        val title = "TIT2".toByteArray() + bytes(0, 0, 0, 3, 0, 0, 3) + "Hi".toByteArray()
        val input = p2.h_2(tag(title) + tag(ByteArray(5)) + ByteArray(12))
        val all = g3.a_2 { _, _, _, _, _ -> true }
        val metadata = ObjectAdapter(5).readId3Metadata(input, all)
        assertEquals(listOf("Hi"), (metadata!!.get(0) as TextInformationFrame).values)
        val none = p2.h_2(ByteArray(12))
        assertNull(ObjectAdapter(5).readId3Metadata(none, all))
        // The expected 38 is the length of both tags, 10 + 13 and 10 + 5; with no tag, 0 is
        // expected.
        assertEquals(listOf(38, 0), listOf(input.f, none.f))
    }

    @Test
    fun onAudioSinkErrorPostsToListenerOnlyWithHandler() {
        val errors = ArrayList<Exception>()
        val error = Exception("sink")
        for (handler in listOf(Handler(Looper.getMainLooper()), null)) {
            ObjectAdapter(f0_2(AudioEventDispatcher(handler) { errors.add(it) })).onAudioSinkError(error)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(error), errors)
        // Both calls log the error, but only the one with a handler reaches the listener.
        assertEquals(2, ShadowLog.getLogsForTag("MediaCodecAudioRenderer").count { it.throwable === error })
    }
}
