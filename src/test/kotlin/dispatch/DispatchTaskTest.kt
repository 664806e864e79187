/*
 * Checks DispatchTask, a Runnable built from a target, three arguments and a case number, by
 * running it at once and inspecting what it reached. For the SDK cases, the members reached record
 * their arguments, and the test compares SdkCall.last with the stored values in the order the case
 * passes them. The other two tests follow case 14 into an EventScheduler with registered encoders,
 * and case 21 into a RequestDispatcher.
 */
package dispatch

import android.app.Activity
import android.widget.FrameLayout
import com.amazon.aps.shared.util.*
import com.applovin.adview.*
import com.applovin.impl.adview.*
import com.applovin.impl.mediation.ads.*
import com.applovin.sdk.*
import com.chartboost.sdk.ads.*
import com.chartboost.sdk.callbacks.*
import com.chartboost.sdk.impl.*
import com.chartboost.sdk.internal.Model.a_2 as ModelA2
import com.fyber.fairbid.*
import com.fyber.fairbid.ads.banner.internal.*
import com.fyber.fairbid.ads.mediation.*
import com.fyber.fairbid.common.banner.*
import com.fyber.fairbid.common.concurrency.*
import com.fyber.fairbid.common.lifecycle.*
import com.fyber.fairbid.mediation.abstr.*
import com.fyber.fairbid.mediation.request.*
import com.fyber.fairbid.sdk.mediation.adapter.vungle.*
import com.inmobi.commons.core.configs.*
import com.inmobi.media.*
import com.inmobi.sdk.*
import com.ironsource.adapters.ironsource.nativeAd.*
import com.ironsource.mediationsdk.ads.nativead.*
import com.ironsource.mediationsdk.ads.nativead.interfaces.*
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.*
import com.ironsource.mediationsdk.adunit.adapter.utility.*
import com.my.target.*
import com.my.tracker.obfuscated.*
import com.my.tracker.personalize.*
import com.my.tracker.recsys.*
import com.vungle.ads.internal.downloader.*
import com.vungle.ads.internal.load.*
import encoding.EventEncoder
import io.bidmachine.media3.exoplayer.source.*
import java.io.File
import kotlin.jvm.internal.a0_2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import queue.EventQueue
import request.*
import result.ResultCallback
import scheduling.EventScheduler
import transport.Event
import transport.TransportContext

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {

    // order: the stored arguments (0 = target, 1-3 = arg1-arg3) as the SDK member gets them
    private fun check(case: Int, vararg args: Any?, order: String = "0123") {
        DispatchTask(args[0], args[1], args[2], args[3], case).run()
        assertEquals("case $case", order.map { args[it - '0'] }, SdkCall.last)
    }

    @Test
    fun deferredSdkCallGetsStoredArgumentsInTheCaseOrder() {
        val ctx = RuntimeEnvironment.getApplication()
        check(0, MediationStartedListener(), NetworkAdapter(), "a", t0_2())
        // With args [target, "a", "b", "c"], order "0213" expects the target, then "b", "a", "c",
        // so case 1 swaps the first two stored arguments.
        check(1, APSNetworkManager(), "a", "b", "c", order = "0213")
        // Order "0231" yields target, ctx, observer, FrameLayout, which matches the stub's
        // parameters: a context, an observer and a ViewGroup.
        check(2, q_2(), FrameLayout(ctx), ctx, AppLovinFullscreenAdViewObserver(), order = "0231")
        check(3, MaxFullscreenAdImpl(), "a", "b", Activity(), order = "0213")
        check(4, AppLovinAdViewEventListener(), AppLovinAd(), AppLovinAdView(), AppLovinAdViewDisplayErrorCode())
        check(5, w1_2(), listOf(1), y9_2(), b2_2())
        check(6, re(), eb_2(), InternalBannerOptions(), SettableFuture<Any>())
        check(7, listOf(1), y9_2(), w1_2(), d2())
        check(8, arrayListOf(1), m0_2.b_2(), "a", ctx, order = "0213")
        check(9, ctx, w0(), m_2(), s0())
        check(10, PersonalizeApiClient(), PersonalizeApiClient.OnCompleteListener(), "a", PersonalizeRequest(), order = "0132")
        check(11, PersonalizeApiClient(), PersonalizeApiClient.OnCompleteListener(), PersonalizeRequest(), PersonalizeResponse())
        check(12, OfferRequest.OnCompleteListener(), OfferRequest(), "a", listOf(1), order = "0132")
        check(13, File("f"), `BaseAdLoader$assetDownloadListener$1`(), DownloadRequest(), BaseAdLoader())
        // Cases 14 and 21 do not reach SDK members and are covered by the two tests below.
        check(15, e(), AdConfig(), ld(), d5_2())
        check(16, z6_2(), ctx, "a", r6_2())
        check(17, ctx, SdkInitializationListener(), "a", JSONObject())
        check(18, IronSourceNativeAdAdapter(), JSONObject(), "a", NativeAdSmashListener(), order = "0132")
        check(19, MediaSourceEventListener.EventDispatcher(), MediaSourceEventListener(), MediaSource.MediaPeriodId(), MediaLoadData())
        check(20, LevelPlayNativeAd(), AdapterNativeAdData(), AdapterNativeAdViewBinder(), AdInfo())
        check(22, FetchOptions(), VungleAdapter(), gm(), SettableFuture<Any>())
        check(23, FetchOptions(), VungleAdapter(), fm(), SettableFuture<Any>())
        check(24, x9_2(), listOf(1), mapOf(1 to 2), ctx)
        check(25, x9_2(), v9_2(), mapOf(1 to 2), ctx)
        check(26, BannerView(), MediationRequest(), AdDisplay(), BannerWrapper())
        check(27, Ad(), a_2(), "a", a0_2())
        check(28, g2_2(), "a", "b", StartCallback(), order = "0213")
        // Order "0132" yields target, ctx, ModelA2, "a", which matches the stub member's
        // parameters: a context, a model and a String.
        check(29, `v1_2$a`(), ctx, "a", ModelA2(), order = "0132")
        // The secondary constructors take the text argument in fourth or second place.
        val p = arrayOf<Any>(PersonalizeApiClient(), PersonalizeApiClient.OnCompleteListener(), PersonalizeRequest())
        DispatchTask(p[0], p[1], p[2], "s", 10).run()
        assertEquals(p.toList() + "s", SdkCall.last)
        val v = arrayOf<Any>(`v1_2$a`(), ctx, ModelA2())
        // Case -1 is expected to deliver the same argument order as case 29, with the text moved
        // from second place to last.
        DispatchTask(v[0], "s", v[1], v[2], -1).run()
        assertEquals(v.toList() + "s", SdkCall.last)
    }

    @Test
    fun eventIsEncodedAndPersistedOrTheCallbackGetsTheError() {
        val scheduler = EventScheduler(EventQueue())
        val failure = IllegalStateException("encoder failed")
        scheduler.transportRegistry["cct"] = EventEncoder { it!!.payload.toByteArray() }
        scheduler.transportRegistry["bad"] = EventEncoder { throw failure }
        val results = mutableListOf<Exception?>()
        val cct = TransportContext("cct")
        // The three contexts cover three outcomes: cct encodes and stores the bytes, firelog has
        // no encoder, and bad's encoder throws; each outcome reaches the callback as null or as
        // the exception.
        for (context in listOf(cct, TransportContext("firelog"), TransportContext("bad")))
            DispatchTask(scheduler, context, ResultCallback { results += it }, Event("hit"), 14).run()
        assertEquals("hit", String(scheduler.store[cct] as ByteArray))
        // Neither failure may leave anything in the store.
        assertEquals(setOf(cct), scheduler.store.keys)
        val unregistered = "java.lang.IllegalArgumentException: Transport backend 'firelog' is not registered"
        assertEquals(listOf(null, unregistered, failure.toString()), results.map { it?.toString() })
    }

    @Test
    fun requestReachesTheDispatcherWithTheTicketSlot() {
        var got: List<Any?>? = null
        val payload = RequestPayload()
        val options = RequestOptions()
        // The dispatcher must receive the ticket's 7 as its first argument, followed by the
        // payload and options unchanged.
        DispatchTask(RequestTicket(7), RequestDispatcher { s, p, o -> got = listOf(s, p, o) }, payload, options, 21).run()
        assertEquals(listOf(7, payload, options), got)
    }
}
