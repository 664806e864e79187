/*
 * Wraps up to four arguments and a case number in a Runnable, so that a call can be queued and
 * made later on whichever thread runs the task. run() switches on dispatchCase, casts the stored
 * fields to the types that case's static target expects, and forwards them. Two cases do their own
 * work instead: one schedules an encoded event and one forwards a request. All fields are vals set
 * at construction, so running a task again repeats the same call with the same inputs. The
 * secondary constructors move their text argument into arg2, and the cases that read arg2 out of
 * order restore the order the caller passed.
 */
package dispatch

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.amazon.aps.shared.util.APSNetworkManager
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.adview.q_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.utils.m_2
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.impl.g2_2
import com.chartboost.sdk.impl.`v1_2$a`
import com.fyber.fairbid.ads.banner.internal.BannerView
import com.fyber.fairbid.ads.banner.internal.InternalBannerOptions
import com.fyber.fairbid.ads.mediation.MediationStartedListener
import com.fyber.fairbid.b2_2
import com.fyber.fairbid.common.banner.BannerWrapper
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.common.lifecycle.FetchOptions
import com.fyber.fairbid.d2
import com.fyber.fairbid.eb_2
import com.fyber.fairbid.fm
import com.fyber.fairbid.gm
import com.fyber.fairbid.mediation.abstr.NetworkAdapter
import com.fyber.fairbid.mediation.request.MediationRequest
import com.fyber.fairbid.re
import com.fyber.fairbid.sdk.mediation.FairBidListenerHandler
import com.fyber.fairbid.sdk.mediation.adapter.vungle.VungleAdapter
import com.fyber.fairbid.t0_2
import com.fyber.fairbid.v5_2
import com.fyber.fairbid.w1_2
import com.fyber.fairbid.y9_2
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.d5_2
import com.inmobi.media.kd
import com.inmobi.media.ld
import com.inmobi.media.r6_2
import com.inmobi.media.z6_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.my.target.v9_2
import com.my.target.x9_2
import com.my.tracker.obfuscated.m0_2
import com.my.tracker.obfuscated.s0
import com.my.tracker.obfuscated.w
import com.my.tracker.obfuscated.w0
import com.my.tracker.personalize.PersonalizeApiClient
import com.my.tracker.personalize.PersonalizeRequest
import com.my.tracker.personalize.PersonalizeResponse
import com.my.tracker.recsys.OfferRequest
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.load.`BaseAdLoader$assetDownloadListener$1`

import io.bidmachine.media3.exoplayer.source.MediaLoadData
import io.bidmachine.media3.exoplayer.source.MediaSource
import io.bidmachine.media3.exoplayer.source.MediaSourceEventListener

import java.io.File

import kotlin.jvm.internal.a0_2

import request.RequestDispatcher
import request.RequestOptions
import request.RequestPayload
import request.RequestTicket

import org.json.JSONObject

import result.ResultCallback

import transport.Event
import transport.EventData
import transport.TransportContext

import encoding.EventEncoder
import scheduling.EventScheduler
import queue.EventQueue

// Runs one of several deferred SDK calls, selected by dispatchCase, with the stored arguments.
class DispatchTask(val target: Any?, val arg1: Any?, val arg2: Any?, val arg3: Any?, val dispatchCase: Int) : Runnable {

    // Variant with the text argument in fourth place: (target, arg1, arg3, arg2, case)
    constructor(target: Any?, arg1: Any?, arg3: Any?, arg2: String?, dispatchCase: Int) : this(target, arg1, arg2, arg3, dispatchCase)
    // Variant with the text argument in second place: (target, arg2, arg1, arg3, case)
    constructor(target: Any?, arg2: String?, arg1: Any?, arg3: Any?, dispatchCase: Int) : this(target, arg1, arg2, arg3, dispatchCase)

    /**
     * A cast to a nullable type lets null through, but a non-null value of the wrong type throws
     * ClassCastException here, on the running thread, not where the task was built.
     */
    override fun run() {
        // Cases 0 to 28 each have an explicit branch, and any other value, negatives included,
        // falls to the else branch. A wrong case number therefore misreads the fields instead of
        // failing fast.
        when (dispatchCase) {
            0 -> FairBidListenerHandler.a(target as MediationStartedListener?, arg1 as NetworkAdapter?, arg2 as String?, arg3 as t0_2?)
            // The order arg2, arg1, arg3 matches the constructor that takes text second. (t, s, x,
            // y) is stored as arg1=x, arg2=s, arg3=y, so this call gets t, s, x, y back in the
            // caller's order.
            1 -> APSNetworkManager.a(target as APSNetworkManager?, arg2 as String?, arg1 as String?, arg3 as String?)
            // Context comes from arg2 and the ViewGroup from arg1, so whoever builds a case-2 task
            // must put them in those slots.
            2 -> q_2.g(target as q_2?, arg2 as Context?, arg3 as AppLovinFullscreenAdViewObserver?, arg1 as ViewGroup?)
            3 -> MaxFullscreenAdImpl.m(target as MaxFullscreenAdImpl?, arg2 as String?, arg1 as String?, arg3 as Activity?)
            4 -> m_2.x(target as AppLovinAdViewEventListener?, arg1 as AppLovinAd?, arg2 as AppLovinAdView?, arg3 as AppLovinAdViewDisplayErrorCode?)
            5 -> b2_2.a(target as w1_2?, arg1 as List<*>?, arg2 as y9_2?, arg3 as b2_2?)
            6 -> re.a(target as re?, arg1 as eb_2?, arg2 as InternalBannerOptions?, arg3 as SettableFuture<*>?)
            7 -> v5_2.a(target as List<*>?, arg1 as y9_2?, arg2 as w1_2?, arg3 as d2?)
            8 -> m0_2.b(target as ArrayList<*>?, arg2 as String?, arg1 as m0_2.b_2?, arg3 as Context?)
            9 -> w.b(target as Context?, arg1 as w0?, arg2 as com.my.tracker.obfuscated.m_2?, arg3 as s0?)
            // Reading arg3 before arg2 undoes the other secondary constructor. (t, x, y, s) is
            // stored as arg2=s, arg3=y, so the call gets t, x, y, s.
            10 -> PersonalizeApiClient.a(target as PersonalizeApiClient?, arg1 as PersonalizeApiClient.OnCompleteListener?, arg3 as PersonalizeRequest?, arg2 as String?)
            // Unlike case 10, this case reads the fields in stored order, with the request in arg2
            // and the response in arg3.
            11 -> PersonalizeApiClient.c(target as PersonalizeApiClient?, arg1 as PersonalizeApiClient.OnCompleteListener?, arg2 as PersonalizeRequest?, arg3 as PersonalizeResponse?)
            12 -> OfferRequest.b(target as OfferRequest.OnCompleteListener?, arg1 as OfferRequest?, arg3 as List<*>?, arg2 as String?)
            13 -> `BaseAdLoader$assetDownloadListener$1`.a(target as File?, arg1 as `BaseAdLoader$assetDownloadListener$1`?, arg2 as DownloadRequest?, arg3 as BaseAdLoader?)
            14 -> {
                // The scheduler and callback casts are non-null and sit outside the try, so a null
                // or mistyped value here escapes run() instead of reaching the callback.
                val scheduler = target as EventScheduler
                val data = arg1 as EventData?
                val callback = arg2 as ResultCallback
                val event = arg3 as Event?
                val log = EventScheduler.logger
                try {
                    // The cast to TransportContext is inside the try, so an arg1 of another type
                    // ends up in the catch and is reported to the callback.
                    val backend = scheduler.transportRegistry.get((data as TransportContext).backendName)
                    // When the registry has no entry for this backend name, nothing is queued and
                    // the callback gets the failure at once.
                    if (backend == null) {
                        val msg = "Transport backend '${data.backendName}' is not registered"
                        log.warning(msg)
                        callback.onResult(IllegalArgumentException(msg))
                    } else {
                        // Encoding happens on this thread, before queueing, so an encoding error
                        // is reported through the catch below.
                        val encoded = (backend as EventEncoder).encode(event)
                        val runner = scheduler.runner
                        // The value built from the scheduler, the event data, the encoded event
                        // and 15 is what the queue runs. The callback then reports null, meaning
                        // the event was handed over, not yet sent.
                        val task = androidx.transition.a_2(scheduler, data, encoded, 15)
                        (runner as EventQueue).execute(task)
                        callback.onResult(null)
                    }
                } catch (e: Exception) {
                    // Every exception thrown inside the try is logged and passed to the callback,
                    // so each path through case 14 calls onResult once.
                    log.warning("Error scheduling event ${e.message}")
                    callback.onResult(e)
                }
            }
            // From here on, most cases read the fields in stored order. Cases 18 and 28 and the
            // else branch again reorder the fields for the text-taking constructors.
            15 -> kd.b(target as com.inmobi.media.e?, arg1 as AdConfig?, arg2 as ld?, arg3 as d5_2?)
            16 -> z6_2.a(target as z6_2?, arg1 as Context?, arg2 as String?, arg3 as r6_2?)
            17 -> InMobiSdk.a(target as Context?, arg1 as SdkInitializationListener?, arg2 as String?, arg3 as JSONObject?)
            18 -> IronSourceNativeAdAdapter.a(target as IronSourceNativeAdAdapter?, arg1 as JSONObject?, arg3 as NativeAdSmashListener?, arg2 as String?)
            19 -> MediaSourceEventListener.EventDispatcher.e(target as MediaSourceEventListener.EventDispatcher?, arg1 as MediaSourceEventListener?, arg2 as MediaSource.MediaPeriodId?, arg3 as MediaLoadData?)
            20 -> LevelPlayNativeAd.b(target as LevelPlayNativeAd?, arg1 as AdapterNativeAdData?, arg2 as AdapterNativeAdViewBinder?, arg3 as AdInfo?)
            21 -> {
                val ticket = target as RequestTicket
                val dispatcher = arg1 as RequestDispatcher
                // Only the ticket's slot goes to the dispatcher. The payload and options may be
                // null, while the ticket and dispatcher must not be.
                dispatcher.dispatch(ticket.slot, arg2 as RequestPayload?, arg3 as RequestOptions?)
            }
            // Cases 22 and 23 differ only in casting arg2 to gm or fm. Because arg2 is stored as
            // Any?, the case number is what picks which overload of VungleAdapter.a is called.
            22 -> VungleAdapter.a(target as FetchOptions?, arg1 as VungleAdapter?, arg2 as gm?, arg3 as SettableFuture<*>?)
            23 -> VungleAdapter.a(target as FetchOptions?, arg1 as VungleAdapter?, arg2 as fm?, arg3 as SettableFuture<*>?)
            // Case 24 takes a List in arg1 and calls x9_2.c, while case 25 takes a v9_2 there and
            // calls x9_2.b. Both expect a Map in arg2 and a Context in arg3.
            24 -> x9_2.c(target as x9_2?, arg1 as List<*>?, arg2 as Map<*, *>?, arg3 as Context?)
            25 -> x9_2.b(target as x9_2?, arg1 as v9_2?, arg2 as Map<*, *>?, arg3 as Context?)
            26 -> BannerView.a(target as BannerView?, arg1 as MediationRequest?, arg2 as AdDisplay?, arg3 as BannerWrapper?)
            27 -> com.chartboost.sdk.impl.a_2.a(target as Ad?, arg1 as com.chartboost.sdk.impl.a_2?, arg2 as String?, arg3 as a0_2?)
            // This case, like case 1, reads arg2 first to match the constructor with text second.
            // The else branch below reads arg3 before arg2, like case 10, and serves as the
            // fallback for any unmatched number.
            28 -> g2_2.a(target as g2_2?, arg2 as String?, arg1 as String?, arg3 as StartCallback?)
            else -> `v1_2$a`.a(target as `v1_2$a`?, arg1 as Context?, arg3 as com.chartboost.sdk.internal.Model.a_2?, arg2 as String?)
        }
    }
}
