/*
 * Drives the activity's side of the connect flow from VpnStateMachine states. Each state either
 * calls into MainActivity, starts background work that reports back as a newly posted state, or
 * posts further states itself. Permission, the forced-update check, an ad and a restart only go on
 * to a follow-up that earlier code linked to them. The service is reached by broadcasts and a
 * foreground start. The config download and the ping run on IO threads and report back through
 * post, so this handler itself only ever runs on the main thread.
 */
package screen

import android.content.Intent
import android.net.VpnService
import androidx.core.content.ContextCompat
import app.service.VPNService
import app.ui.MainActivity
import common.runAsync
import core.Ad
import core.ProfileManager
import core.StateHandler
import core.VpnStateMachine
import helper.MessageSender
import message.ServiceMessage
import state.AdPlacement
import state.State
import util.AppUtils

/** Runs the activity's part of the flow for each state. */
class ActivityStateHandler(private val activity: MainActivity, private val id: Int) : StateHandler {

    /**
     * The config is read once per state, so the ping started below uses the config current at
     * dispatch.
     */
    override fun onState(state: State) {
        val config = MainActivity.getAppConfig()
        when (state) {
            State.ACTIVITY_CREATE -> MainActivity.setLoadingState(activity)
            State.ACTIVITY_RESUME -> MainActivity.handleStateChange(activity, state)
            State.ACTIVITY_STOP -> MainActivity.onActivityResumeState(activity)
            State.UI_LOADING -> MainActivity.checkNotificationPermission(activity)
            State.PERMISSION_NOTIFICATION_REQUEST -> MainActivity.requestNotificationPermission(activity)
            // The ads load and the connection check wait until requestConsent calls back.
            State.PERMISSION_NOTIFICATION_SUCCESS -> activity.requestConsent {
                Ad.loadInterstitial(AdPlacement.BEFORE_CONNECT)
                activity.checkConnectionState()
            }
            State.UI_LOADING_NO_PROGRESS -> activity.checkConnectionState()
            State.BTN_CONNECT_CLICKED -> activity.startConnection(Ad.isReady())
            State.BTN_DISCONNECT_CLICKED -> {
                // Both are queued in this order, so the screen shows disconnecting before the stop
                // is sent.
                VpnStateMachine.post(State.UI_DISCONNECTING, 0L)
                VpnStateMachine.post(State.VPN_DISCONNECT, 0L)
            }
            State.PERMISSION_VPN_CHECK -> {
                // prepare returns null when permission is already granted, so the flow goes on at
                // once; otherwise the launcher's result decides.
                val intent = VpnService.prepare(activity)
                if (intent == null) VpnStateMachine.post(State.PERMISSION_VPN_SUCCESS, 0L) else activity.permissionLauncher?.launch(intent)
            }
            // These states go on only to the follow-up linked to them, if there is one.
            State.PERMISSION_VPN_SUCCESS, State.UPDATE_FORCE_NOT_AVAILABLE, State.AD_DONE -> follow(state)
            State.UI_CONNECTING -> {
                // The device info is collected on the main thread before the download moves to an
                // IO thread.
                val deviceInfo = activity.collectDeviceInfo()
                runAsync {
                    val downloaded = ProfileManager.download(deviceInfo)
                    VpnStateMachine.post(if (downloaded) State.DOWNLOAD_CONFIG_SUCCESS else State.DOWNLOAD_CONFIG_FAILED, 0L)
                }
            }
            // A successful download starts the VPN service in the foreground, and its start
            // command then starts the VPN core.
            State.DOWNLOAD_CONFIG_SUCCESS -> ContextCompat.startForegroundService(activity, Intent(activity, VPNService::class.java))
            // The end of a connect attempt, while it is still going on.
            State.DOWNLOAD_CONFIG_FAILED, State.VPN_PING_SUCCESS, State.VPN_PING_FAILED ->
                if (VpnStateMachine.isLaterThanAny(State.UI_CONNECTING, listOf(State.UI_CONNECTED, State.UI_CONNECTED_TURBO))) {
                    // Reached only while UI_CONNECTING is newer than both connected states: a
                    // history ending in UI_CONNECTED, UI_CONNECTING passes, and one ending in
                    // UI_CONNECTING, UI_CONNECTED does not.
                    activity.handleConnectClick(true)
                }
            State.VPN_CONNECTED -> MainActivity.onConnectionStateChanged(activity, state)
            State.VPN_PING -> runAsync {
                // Any non-null response counts as a successful ping.
                val answered = AppUtils.fetch(config.ping.url, config.ping.http, null) != null
                VpnStateMachine.post(if (answered) State.VPN_PING_SUCCESS else State.VPN_PING_FAILED, 0L)
            }
            State.VPN_RESTART -> {
                // The service stops the core and starts it again on this message; then the
                // restart's follow-up is posted.
                MessageSender.send(activity, ServiceMessage.MSG_STATE_RESTART, "")
                follow(state)
            }
            State.VPN_DISCONNECT -> {
                MessageSender.send(activity, ServiceMessage.MSG_STATE_STOP, "")
                // Without an active VPN the screen goes idle at once, instead of waiting for
                // VPN_DISCONNECTED.
                if (!VpnStateMachine.isVpnActive()) MainActivity.setIdleState()
            }
            State.VPN_DISCONNECTED -> {
                MainActivity.cancelUiTimer(activity)
                MainActivity.setIdleState()
            }
            State.UI_CONNECTED -> {
                // Counts successful connects in MMKV: if rateUs.connects contains 3, the third
                // connect shows the rate dialog.
                val connects = activity.getMmkv().decodeInt("pref_connects", 0) + 1
                activity.getMmkv().encode("pref_connects", connects)
                if (config.app.dialogs.rateUs.enabled && connects in config.app.dialogs.rateUs.connects) activity.showRateDialog()
                MainActivity.checkAdsAndReset(activity)
            }
            // An ad that is already loaded goes straight to AD_LOADED; otherwise the after-connect
            // placement loads and reports through Ad.
            State.AD_LOAD -> if (Ad.isReady()) VpnStateMachine.post(State.AD_LOADED, 0L) else Ad.loadInterstitial(AdPlacement.AFTER_CONNECT)
            // The after-connect ad shows once the VPN is up.
            State.AD_LOADED -> if (VpnStateMachine.isVpnActive()) follow(state)
            State.AD_SHOW -> Ad.show(activity)
            // A failed ad either ends the ad step or drops the connection.
            State.AD_LOAD_FAILED, State.AD_SHOW_FAILED ->
                VpnStateMachine.post(if (Ad.skipsErrors()) State.AD_DONE else State.VPN_DISCONNECT, 0L)
            // An ad that has not ended by the timeout is given up.
            State.UI_LOADING_AD_SHORT_TIMEOUT ->
                if (!VpnStateMachine.isLater(State.AD_DONE, State.UI_LOADING_AD_SHORT)) VpnStateMachine.post(State.AD_DONE, 0L)
            State.AD_REWARDED_LOAD -> {
                // The timeout is scheduled before loading, with the delay taken in seconds from
                // the config: rewardedSec 15 posts AD_REWARDED_TIMEOUT after 15000 ms.
                VpnStateMachine.post(State.AD_REWARDED_TIMEOUT, config.app.loading.rewardedSec * 1000L)
                Ad.loadRewarded(activity)
            }
            // Completion, close and timeout all go to one MainActivity handler, which gets the
            // state to tell them apart.
            State.AD_REWARDED_COMPLETED, State.AD_REWARDED_CLOSED, State.AD_REWARDED_TIMEOUT ->
                MainActivity.handleRewardedResult(activity, state)
            else -> {}
        }
    }

    /** Posts the state's follow-up, if it has one. */
    private fun follow(state: State) {
        // consume removes the link, so a second post of the same state finds NONE and posts
        // nothing.
        val next = VpnStateMachine.next(state, true)
        if (next != State.NONE) VpnStateMachine.post(next, 0L)
    }
}
