/*
 * Singleton that starts and tracks one VPN session. startVpn posts the foreground notification,
 * registers the screen and service receiver, and loads the active stored config into vpnPoint.
 * When Warp is enabled it also builds a new Warp client from App.config, then launches
 * VpnStartRoutine. applyWarpEndpoint and startWarp both read the lateinit warp, which only
 * startVpn assigns, so calling them before that throws. The session flags, the lock, the soft
 * service reference and the speed timer are shared state that every method reads or replaces.
 */
package app.vpn

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.core.app.NotificationCompat

import app.App
import app.service.VPNService
import app.ui.MainActivity

import callback.VpnCallback

import com.mavixvpn.R
import com.mbridge.msdk.playercommon.exoplayer2.util.a_2

import core.AppContext

import java.lang.ref.SoftReference
import java.util.Timer
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock

import kotlin.jvm.internal.Ref

import lazyinit.Lazies

import libvpn.Libvpn
import libvpn.VpnPoint
import libvpn.Warp
import libvpn.WarpOptions

import logging.Logger

import message.ServiceMessage

import store.ProfileStore

import util.AppUtils

object VpnManager {

    val logTag: String = AppUtils.createTag(6)

    /**
     * Created once, when the object is first touched; the boolean argument is true on API 25 and
     * above.
     */
    val vpnPoint: VpnPoint = Libvpn.newVpnPoint(VpnCallback(18), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
    var notificationManager: NotificationManager? = null
    /**
     * A soft reference whose get() can return null after memory pressure, so every use is
     * null-checked and cast to VPNService.
     */
    var serviceRef: SoftReference<ServiceHolder>? = null
    val screenReceiver = ScreenStateReceiver()
    val mmkvLazy = Lazies.lazyOf(ConfigLambda.INSTANCE)
    var mode = 1
    var state = 1
    var running = false
    var connected = false

    var lastSwitchTime: Long = -1L
    /**
     * Each non-delayed scheduleAntiCheat overwrites this with a fresh UUID, so only the most
     * recently launched AntiCheatRoutine was given the current value.
     */
    var antiCheatId: UUID = UUID.randomUUID()

    /**
     * Assigned only in startVpn when Warp is enabled; if it was never assigned, reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var warp: Warp
    var speedTimer = Timer()
    var lastUpdateTime = 0L
    /**
     * startVpn only checks isLocked and returns early; nothing in this object acquires the lock.
     */
    val lock: ReentrantLock = ReentrantLock()
    var shouldStop = false

    /**
     * Endpoint priority is the configured endpoint, then the stored endpoints when either reuse
     * flag is set, then a fresh scan. Example: config endpoint empty, stored "x", preference
     * false, config reuse true gives "x" with no scan. It returns false only when nothing usable
     * was stored and the scan came back empty.
     */
    fun applyWarpEndpoint(): Boolean {
        if (App.config!!.warp.endpoint.isNotEmpty()) {
            warp.options.endpoint = App.config!!.warp.endpoint
            vpnPoint.setWarpEndpoint(App.config!!.warp.endpoint)
            return true
        }

        // The default is "", and the !! throws if storage still returns null.
        val endpoints = ProfileStore.storage().getString("pref_warp_endpoints","")!!
        val reuseEndpoint = mmkvLazy.value.getBoolean("pref_reuse_endpoint", false)

        val endpoint = if(endpoints.isNotEmpty() && reuseEndpoint) {
            endpoints
        } else if(endpoints.isNotEmpty() && App.config!!.warp.reuseEndpoint) {
            endpoints
        } else {
            Logger.debug(logTag, "Warp scanning")
            val res = warp.scan()
            Logger.debug(logTag, "Warp scan done: $res")
            // only a freshly scanned endpoint is stored for reuse
            if (res.isNotEmpty()) {
                ProfileStore.storage().encode("pref_warp_endpoints",res)
            }
            res
        }

        // A scan can return an empty string, which leaves the Warp options and vpnPoint untouched.
        if (endpoint.isNotEmpty()) {
            warp.options.endpoint = endpoint
            vpnPoint.setWarpEndpoint(endpoint)
            return true
        }
        return false
    }

    /**
     * Does nothing when showSpeed is off. Each call makes new zeroed LongRefs that the task keeps
     * between ticks.
     */
    fun startSpeedMonitor() {
        if(!App.config!!.app.showSpeed) return
        val upLink = Ref.LongRef()
        val downLink = Ref.LongRef()
        // A cancelled Timer cannot schedule again, so a new one replaces it. The task runs at once
        // and then every 3000 ms.
        speedTimer.cancel()
        speedTimer = Timer()
        speedTimer.schedule(SpeedTimerTask(upLink, downLink), 0, 3000)
    }

    fun startWarp(): Boolean {
        Logger.debug(logTag, "Warp starting")
        val started = warp.start()
        if (started) {
            Logger.debug(logTag, "Warp started, endpoint: ${warp.options.endpoint}")
        }
        return started
    }

    /**
     * The delayed path leaves antiCheatId unchanged.
     */
    fun scheduleAntiCheat(delayed: Boolean) {
        if(!App.config!!.app.antiCheat.enabled) return
        if(delayed) {
            AppUtils.launchDelayed(App.config!!.app.antiCheat.delayMs,DelayedAntiCheatRoutine(1, null))
            return
        }
        val id = UUID.randomUUID()
        antiCheatId = id
        AppUtils.launchDelayed(App.config!!.app.antiCheat.delayMs,AntiCheatRoutine(id, null))
    }

    /**
     * stopForeground(true) also removes the ongoing notification.
     */
    fun cancelNotification() {
        Logger.debug(logTag, "cancelNotification service")
        (serviceRef?.get() as VPNService?)?.stopForeground(true)
    }

    fun startVpn() {
        // The flags are reset before the early returns, so they are cleared even when the VPN is
        // already running.
        shouldStop = false
        running = false
        if(vpnPoint.isRunning) return
        if(lock.isLocked) return
        // With no live service, both the notification block and the start block are skipped and
        // nothing starts.
        val foregroundService = serviceRef?.get() as VPNService?
        if (foregroundService != null) {
            val pendingResultCode = 0
            val mainActivity = Intent(foregroundService, MainActivity::class.java)
            // FLAG_IMMUTABLE exists only from API 23, hence the version split.
            val pendingMain = Build.VERSION.SDK_INT.let { sdk ->
                if (sdk >= Build.VERSION_CODES.M) PendingIntent.getActivity(
                    foregroundService,
                    pendingResultCode,
                    mainActivity,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                ) else PendingIntent.getActivity(
                    foregroundService,
                    pendingResultCode, mainActivity, PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            // The same action is in the screenReceiver filter below, so the Disconnect button's
            // broadcast reaches that receiver, limited to this package.
            val intent = Intent("com.example.tunnel.action.service")
            intent.setPackage(foregroundService.packageName)
            intent.putExtra("key", ServiceMessage.MSG_STATE_STOP)
            val pendingStop = Build.VERSION.SDK_INT.let { sdk ->
                if (sdk >= Build.VERSION_CODES.M) PendingIntent.getBroadcast(
                    foregroundService,
                    1,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                ) else PendingIntent.getBroadcast(foregroundService, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            // Notification channels exist only from API 26; on older versions the builder is given
            // an empty channel id.
            val notificationChannelID = Build.VERSION.SDK_INT.let { sdk ->
                if (sdk >= Build.VERSION_CODES.O) {
                    val channelID = "VPN_CH_ID"
                    // creates and configures the notification channel
                    a_2.o()
                    val channel: NotificationChannel = a_2.c()
                    a_2.p(channel)
                    a_2.B(channel)
                    a_2.D(channel)
                    (this.notificationManager ?: (serviceRef?.get() as VPNService?)?.let { service ->
                        this.notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        this.notificationManager
                    })?.createNotificationChannel(channel)
                    channelID
                } else ""
            }
            val builder = NotificationCompat.Builder(foregroundService, notificationChannelID)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle("Connected to VPN server")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingMain)
                .addAction(R.mipmap.notification_icon, "Disconnect", pendingStop)
            // Notification id 1 is used every time, so a repeat start replaces the existing
            // notification.
            foregroundService.startForeground(1, builder.build())
        }
        val vpnService = serviceRef?.get() as VPNService?
        if (vpnService != null) {
            Logger.debug(logTag, "startVPNPoint profile: ${App.config!!.profile}")
            // A failed registration is only logged, and startup continues.
            try {
                val intentFilter = IntentFilter("com.example.tunnel.action.service")
                intentFilter.addAction(Intent.ACTION_SCREEN_ON)
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
                intentFilter.addAction(Intent.ACTION_USER_PRESENT)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    a_2.w(vpnService, this.screenReceiver, intentFilter)
                } else {
                    vpnService.registerReceiver(this.screenReceiver, intentFilter)
                }
            } catch (e: Exception) {
                Logger.error(logTag, e)
            }

            // The active profile index defaults to 0, which reads the key "pref_config_xray0"; a
            // missing key passes null.
            val id = ProfileStore.storage().decodeInt("pref_config_active", 0)
            Logger.debug(ProfileStore.TAG, "getXrayConfig: $id")
            vpnPoint.g(ProfileStore.storage().getBytes("pref_config_xray$id",null))
            // When Warp is disabled, warp keeps any earlier instance or stays unassigned.
            if(App.config!!.warp.enabled) {
                val options = WarpOptions()
                options.path = AppContext.get().filesDir.absolutePath
                options.bindAddress = App.config!!.warp.bindAddress
                options.license = App.config!!.warp.license
                options.dns = App.config!!.warp.dns
                // Psiphon and gool are mutually exclusive: when both are enabled, neither option
                // is set.
                if(App.config!!.warp.psiphonEnabled && !App.config!!.warp.goolEnabled) {
                    options.psiphonEnabled = true
                    options.country = App.config!!.warp.psiphonCountry
                }
                if(!App.config!!.warp.psiphonEnabled && App.config!!.warp.goolEnabled) {
                    options.gool = true
                }

                options.ipv4 = App.config!!.warp.ipv4
                options.ipv6  = App.config!!.warp.ipv6
                options.rtt = App.config!!.warp.rtt
                options.logLevel = "panic"
                warp = Libvpn.newWarp(options)
            }
            // Launched last, so the routine sees the loaded config and any new warp.
            AppUtils.launch(VpnStartRoutine(vpnService, null))
        }
    }

}
