/*
 * Hosts the main VPN screen and turns lifecycle callbacks, clicks, permission results and ad
 * outcomes into states posted to VpnStateMachine, which drives the rest of the flow. Companion
 * helpers take the activity as a parameter where they need it and read App.config with non-null
 * assertions, so the config must be loaded before any of them run. onCreate wires the view binding
 * to a MainUiController, registers that controller and this activity as state handlers, registers
 * a broadcast receiver and posts ACTIVITY_CREATE last. startConnection picks a profile and links
 * states before posting UI_CONNECTING, and onConnectionStateChanged restarts a one-second session
 * timer owned by the activity.
 */
package app.ui

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.App
import app.dto.AppConfig
import com.google.android.material.snackbar.Snackbar
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.mavixvpn.R
import com.tencent.mmkv.MMKV
import common.createTag
import common.runAsync
import common.runDelayed
import common.showToast
import core.Ad
import core.Analytics
import core.EventScheduler
import core.LocaleLoader
import core.ProfileManager
import core.VpnStateMachine
import databinding.ActivityMainBinding
import events.UiStateHandler
import helper.LocaleHelper
import helper.MessageSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import results.ActivityResultHandler
import screen.ActivityReceiver
import screen.ActivityStateHandler
import screen.BaseActivity
import screen.ConsentListener
import screen.MainUiController
import screen.NavClickListener
import screen.PingFailureTask
import screen.RatingChangeListener
import screen.ReceiverCompat
import screen.SessionTimerTask
import state.AdPlacement
import state.ClientMessage
import state.State
import store.ProfileStore
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Timer

class MainActivity : BaseActivity() {
    /**
     * Assigned in onCreate; any earlier launcher is unregistered there before a new one is
     * registered, so at most one launcher from this field is live.
     */
    var permissionLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * lateinit: set near the end of onCreate, so showRateDialog or anything else reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var uiController: MainUiController
    private lateinit var binding: ActivityMainBinding

    private val logTag = createTag(4)
    /**
     * MMKV.defaultMMKV() is only called on first access through getMmkv, so MMKV has to be
     * initialized before that first call.
     */
    private val mmkvLazy: Lazy<MMKV> = lazy { MMKV.defaultMMKV() }
    private var retryCount = 1

    private val activityReceiver: ActivityReceiver = ActivityReceiver(this)

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, which is why onConnectionStateChanged
     * replaces this field with a fresh Timer after cancelling it instead of reusing it.
     */
    private var uiTimer = Timer()

    companion object {
        //region VARIABLES
        const val defaultZero = 0
        // Held in the companion so it outlives an activity instance; a later onCreate uses it to
        // unregister the receiver registered by the previous instance.
        private var registeredReceiver: ActivityReceiver? = null
        //endregion

        //region AD CONTROLLING
        fun shouldWaitForAd(): Boolean {
            // Requires all three checks: the UI_DISCONNECTING/BTN_CONNECT_CLICKED ordering test,
            // an active VPN, and neither AD_CLOSED nor AD_CLICKED passing isLaterThanAny against
            // AD_LOAD.
            return VpnStateMachine.isLater(State.UI_DISCONNECTING, State.BTN_CONNECT_CLICKED) && VpnStateMachine.isVpnActive()
                    && !VpnStateMachine.isLaterThanAny(State.AD_CLOSED, listOf(State.AD_LOAD))
                    && !VpnStateMachine.isLaterThanAny(State.AD_CLICKED, listOf(State.AD_LOAD))
        }

        fun scheduleLoadingAdTimeout() {
            // A non-positive adLoadMs disables the loading-ad screen entirely; neither state is
            // posted.
            if (App.config!!.app.loading.adLoadMs <= 0) return
            VpnStateMachine.post(State.UI_LOADING_AD_SHORT, 0L)
            // Example: adLoadMs = 3000 posts UI_LOADING_AD_SHORT at once and its timeout 3000 ms
            // later, so the short loading screen has a fixed upper bound.
            VpnStateMachine.post(
                State.UI_LOADING_AD_SHORT_TIMEOUT,
                App.config!!.app.loading.adLoadMs.toLong()
            )
        }
        //endregion

        //region USER INTERACTION
        fun handlePingFailure(): Boolean {
            // All three must hold: the ping-success ordering test fails, the
            // UI_CONNECTING/BTN_DISCONNECT_CLICKED ordering test passes, and config asks to
            // disconnect on ping failure.
            if (!VpnStateMachine.isLaterThanAny(
                    State.VPN_PING_SUCCESS, listOf(State.VPN_PING, State.VPN_PING_FAILED)
                ) && VpnStateMachine.isLater(State.UI_CONNECTING, State.BTN_DISCONNECT_CLICKED)
                && App.config!!.ping.onFailed.disconnect
            ) {
                // Returning true tells handleConnectClick to run PingFailureTask instead of any
                // other connect handling.
                VpnStateMachine.post(State.VPN_CONNECT_FAILED, 0L)
                return true
            }
            return false
        }

        fun checkVpnPermission(): Boolean {
            // Permission is judged only by whether PERMISSION_VPN_SUCCESS ever appears in the
            // machine's history.
            val result = VpnStateMachine.history.contains(State.PERMISSION_VPN_SUCCESS)
            if (!result) {
                // Links the success state to BTN_CONNECT_CLICKED before posting the check, so a
                // granted permission leads back into the connect click; returning false makes
                // callers stop their own flow.
                VpnStateMachine.link(State.PERMISSION_VPN_SUCCESS, State.BTN_CONNECT_CLICKED)
                VpnStateMachine.post(State.PERMISSION_VPN_CHECK, 0L)
            }
            return result
        }

        // Only acts when ads are enabled and an interstitial is configured for AFTER_CONNECT;
        // otherwise nothing is posted.
        fun resetInterstitialAd() {
            if (App.config!!.advertisement.enabled
                && App.config!!.advertisement.isInterstitialEnabled(AdPlacement.AFTER_CONNECT)
            ) {
                // Dropping the pending failure states before posting AD_LOAD keeps a previous load
                // or show failure from being handled against the new load.
                VpnStateMachine.pending.remove(State.AD_LOAD_FAILED)
                VpnStateMachine.pending.remove(State.AD_SHOW_FAILED)
                VpnStateMachine.post(State.AD_LOAD, 0L)
            }
        }
        //endregion

        //region ADS LOADING
        fun showSplashAd() {
            // The splash ad is shown when the VPN is up, or when the splash is configured not to
            // need the VPN; otherwise no AD_SHOW is posted.
            if (VpnStateMachine.isVpnActive() || !App.config!!.advertisement.splash.useVpn) {
                VpnStateMachine.post(State.AD_SHOW, 0L)
            }
        }
        //endregion

        //region STATE CHANGE
        fun setIdleState() {
            VpnStateMachine.post(State.IDLE, 0L)
        }

        fun scheduleVpnRestart(context: MainActivity) {
            // The context argument is not read; the restart is posted with the configured
            // restartDelayMs delay.
            VpnStateMachine.post(State.VPN_RESTART, App.config!!.vpn.restartDelayMs)
        }

        fun onActivityResumeState(context: MainActivity) {
            VpnStateMachine.link(
                State.ACTIVITY_RESUME, State.UI_LOADING_NO_PROGRESS
            )
        }

        fun cancelUiTimer(context: MainActivity) {
            // Only cancels; onConnectionStateChanged creates a new Timer before scheduling again.
            context.uiTimer.cancel()
        }
        //endregion

        fun handleStateChange(context: MainActivity, state: State) {
            // The client registration message is sent only when this ordering test between
            // UI_DISCONNECTING and BTN_CONNECT_CLICKED fails.
            if (!VpnStateMachine.isLater(
                    State.UI_DISCONNECTING, State.BTN_CONNECT_CLICKED
                )
            ) {
                // Register client
                val application = context.application
                MessageSender.send(
                    application, ClientMessage.MSG_REGISTER_CLIENT, ""
                )
            }
            // Posts the next state only when it is UI_LOADING_NO_PROGRESS and neither connected UI
            // state passes isLater against VPN_DISCONNECTED; any other result is dropped here.
            val newState = VpnStateMachine.next(state, true)
            if (newState == State.UI_LOADING_NO_PROGRESS
                && !VpnStateMachine.isLater(State.UI_CONNECTED, State.VPN_DISCONNECTED)
                && !VpnStateMachine.isLater(State.UI_CONNECTED_TURBO, State.VPN_DISCONNECTED)
            ) {
                VpnStateMachine.post(newState, 0L)
            }
        }

        fun handleRewardedResult(context: MainActivity, state: State) {
            // The warning toast needs a rewarded close that no ad provider handles and no
            // AD_REWARDED_COMPLETED passing isLaterThanAny against AD_REWARDED_LOAD.
            if (State.AD_REWARDED_CLOSED == state) {
                if (Ad.providers.none { it.handlesRewardedClose() }
                    && !VpnStateMachine.isLaterThanAny(
                        State.AD_REWARDED_COMPLETED, listOf(State.AD_REWARDED_LOAD)
                    )
                ) {
                    showToast(context, context.getString(R.string.reward_warning))
                }
            }
            if (state == State.AD_REWARDED_COMPLETED) {
                Analytics.log(State.ANALYTICS_REWARDED, "rewarded", state.name)
                VpnStateMachine.post(State.ANALYTICS_REWARDED, 0L)
            }
            // Whatever the outcome, the rewarded timeout is cancelled, the reward-done message is
            // sent and UI_CONNECTED_TURBO is posted, including when the ad was closed early.
            EventScheduler.cancel(State.AD_REWARDED_TIMEOUT)
            MessageSender.send(
                context, ClientMessage.MSG_AD_REWARD_DONE, ""
            )
            VpnStateMachine.post(State.UI_CONNECTED_TURBO, 0L)
        }

        fun checkNotificationPermission(context: MainActivity) {
            // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); older
            // versions go straight to the success state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val granted = ContextCompat.checkSelfPermission(
                    context, Manifest.permission.POST_NOTIFICATIONS
                )
                if (granted == PackageManager.PERMISSION_GRANTED) {
                    // Permission already granted
                    VpnStateMachine.post(State.PERMISSION_NOTIFICATION_SUCCESS, 0L)
                } else {
                    // Permission not granted, send to request state
                    VpnStateMachine.post(State.PERMISSION_NOTIFICATION_REQUEST, 0L)
                }
            } else {
                // Below Android 13, no permission needed
                VpnStateMachine.post(State.PERMISSION_NOTIFICATION_SUCCESS, 0L)
            }
        }

        fun requestNotificationPermission(context: MainActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The request is deferred through runDelayed instead of running in the current
                // call. Code 81 must match the check in onRequestPermissionsResult, or the result
                // is ignored. Below Android 13 nothing is requested.
                runDelayed(0L) {
                    context.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 81)
                }
            }
        }

        fun setLoadingState(context: MainActivity) {
            VpnStateMachine.post(State.UI_LOADING, 0L)
        }

        fun checkAdsAndReset(context: MainActivity) {
            VpnStateMachine.post(State.UPDATE_SIMPLE_CHECK, 0L)
            // AD_LOADED is linked to NONE only when a provider handles the update check and
            // VPN_KEEP_ALIVE_2 passes isLaterThanAny against BTN_DISCONNECT_CLICKED; the three
            // outcome links below are set on every call.
            if (Ad.providers.any { it.handlesUpdateCheck() } && VpnStateMachine.isLaterThanAny(
                    State.VPN_KEEP_ALIVE_2, listOf(State.BTN_DISCONNECT_CLICKED)
                )
            ) {
                VpnStateMachine.link(State.AD_LOADED, State.NONE)
            }
            VpnStateMachine.link(State.AD_LOAD_FAILED, State.NONE)
            VpnStateMachine.link(State.AD_SHOW_FAILED, State.NONE)
            VpnStateMachine.link(State.AD_DONE, State.NONE)
        }

        fun onConnectionStateChanged(context: MainActivity, state: State) {
            // Keep alive and trigger ping test
            VpnStateMachine.post(State.VPN_KEEP_ALIVE_1, 0L)

            // When advertisement.ping is set, the ping is not sent here but later in the AD_LOAD
            // branch, so it is posted on only one of the two paths.
            if (App.config!!.ping.enabled && !App.config!!.advertisement.ping) {
                VpnStateMachine.post(State.VPN_PING, 0L)
            }
            if (VpnStateMachine.isLater(State.UI_DISCONNECTING, State.BTN_CONNECT_CLICKED)) {
                VpnStateMachine.post(State.VPN_KEEP_ALIVE_2, 0L)
            }

            val newState = VpnStateMachine.next(state, true)
            // Only IDLE, AD_LOAD and UI_CONNECTED lead to further posts; every other next state is
            // ignored.
            when (newState) {
                State.IDLE -> {
                    setIdleState()
                }

                State.AD_LOAD -> {
                    if (App.config!!.advertisement.ping) {
                        VpnStateMachine.post(State.VPN_PING, 0L)
                    } else {
                        resetInterstitialAd()
                    }
                }

                State.UI_CONNECTED -> {
                    // Cancelling any scheduled VPN_RESTART before posting UI_CONNECTED keeps a
                    // delayed restart from firing after the connection is reported.
                    EventScheduler.cancelEach(listOf(State.VPN_RESTART))
                    VpnStateMachine.post(State.VPN_KEEP_ALIVE_2, 0L)
                    VpnStateMachine.post(State.UI_CONNECTED, 0L)
                }

                else -> {

                }
            }

            // Reset the UI timer
            val startTime = System.currentTimeMillis()
            // The running timer is cancelled and replaced on every state change, so only one
            // SessionTimerTask runs at a time, starting from this call's startTime.
            context.uiTimer.cancel()
            context.uiTimer = Timer()

            val task = SessionTimerTask(startTime, context)
            // Runs the task at once and then every 1000 ms on the Timer's own background thread.
            context.uiTimer.schedule(task, 0, 1000)
        }

        fun getAppConfig(): AppConfig {
            // Throws NullPointerException if App.config has not been set.
            return App.config!!
        }
    }

    //region INITIALIZATIONS
    fun getMmkv(): MMKV {
        return mmkvLazy.value
    }

    /**
     * Three cases: the UI_CONNECTING/BTN_DISCONNECT_CLICKED ordering test, then the
     * UI_DISCONNECTING/BTN_CONNECT_CLICKED test, then a delayed IDLE; each is skipped when an ad
     * provider claims that case.
     */
    fun checkConnectionState() {
        // if BTN_DISCONNECT_CLICKED while UI_CONNECTING -> disconnect
        if (VpnStateMachine.isLater(
                State.UI_CONNECTING, State.BTN_DISCONNECT_CLICKED
            ) && Ad.providers.none { it.handlesDisconnect() }
        ) {
            EventScheduler.clear()
            // Passes byUser = false, so handleConnectClick skips the ping-failure branch.
            handleConnectClick(false)
        } else if (VpnStateMachine.isLater(
                State.UI_DISCONNECTING, State.BTN_CONNECT_CLICKED
            )
            && Ad.providers.none { it.handlesConnect() }
        ) {
            EventScheduler.clear()
            VpnStateMachine.post(State.VPN_DISCONNECT, 0L)
            setIdleState()
        } else {
            if (Ad.providers.none { it.handlesIdle() }) {
                // The IDLE delay is one third of the splash time, for example splashSec = 6 gives
                // 6 * 1000 / 3 = 2000 ms.
                VpnStateMachine.post(
                    State.IDLE, App.config!!.app.loading.splashSec * 1000L / 3
                )
            }
        }
    }
    //endregion

    //region CONNECTION
    fun handleConnectClick(byUser: Boolean) {
        // Fails first when config download success does not pass isLater against UI_CONNECTING:
        // the UI goes idle and a connection snackbar is shown.
        if (!VpnStateMachine.isLater(
                State.DOWNLOAD_CONFIG_SUCCESS, State.UI_CONNECTING
            )
        ) {
            setIdleState()
            Snackbar.make(binding.root, "Please check your internet connection.", Snackbar.LENGTH_SHORT).show()
        } else if (byUser && handlePingFailure()) {
            // Only for user clicks: handlePingFailure has already posted VPN_CONNECT_FAILED when
            // it returns true.
            runAsync(PingFailureTask(1, null))
        } else if (VpnStateMachine.isVpnActive()) {
            // Restart VPN service (by switch with AD profile)
            if (App.config!!.profile == AppConfig.Profile.Ad) {
                // With the Ad profile the restart is linked to UI_CONNECTED and then posted after
                // the configured delay; with Proxy any restart is cancelled and the connected
                // state is posted at once.
                VpnStateMachine.link(State.VPN_RESTART, State.UI_CONNECTED)
                scheduleVpnRestart(this)
            } else if (App.config!!.profile == AppConfig.Profile.Proxy) {
                EventScheduler.cancelEach(listOf(State.VPN_RESTART))
                VpnStateMachine.post(State.VPN_KEEP_ALIVE_2, 0L)
                VpnStateMachine.post(State.UI_CONNECTED, 0L)
            }
        } else {
            // No active VPN: idle UI and disconnect are posted together.
            setIdleState()
            VpnStateMachine.post(State.VPN_DISCONNECT, 0L)
        }
    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.debug(logTag, "onCreate")
        App.activity = this

        // Unregisters a launcher left from an earlier onCreate on this instance before registering
        // a new one; registerForActivityResult has to run before the activity is started, which
        // onCreate satisfies.
        permissionLauncher?.unregister()
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 18)
        )

        //region Prepare interface and register callbacks
        val binding = ActivityMainBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)

        val localUiController = MainUiController()
        localUiController.activity = this
        localUiController.binding = binding
        // The controller handles states posted to VpnStateMachine from here on, registered under
        // the MainUiController class key.
        VpnStateMachine.register(MainUiController::class, UiStateHandler(localUiController, 8))
        binding.circleBig.setOnClickListener {
            localUiController.onPowerClick()
        }
        binding.language.setOnClickListener(NavClickListener(3))
        binding.rateImage.setOnClickListener(NavClickListener(4))
        binding.rate.setOnClickListener(NavClickListener(5))
        binding.share.setOnClickListener(NavClickListener(6))
        binding.updateLayout.setOnClickListener(NavClickListener(0))
        binding.turbo.setOnClickListener(NavClickListener(1))
        binding.dialogUpdate.let {
            it.closeBtn.setOnClickListener {
                localUiController.onUpdateCloseClick()
            }
            it.content.setOnClickListener {
                localUiController.onUpdateContentClick()
            }
            it.updateBtn.setOnClickListener {
                localUiController.onUpdateClick()
            }
        }
        binding.dialogRateUs.let {
            it.closeBtn.setOnClickListener {
                localUiController.onRateCloseClick()
            }
            it.rateBtn.setOnClickListener {
                localUiController.onRateClick()
            }
            it.ratingBar.setOnRatingBarChangeListener(RatingChangeListener(localUiController))
            it.root.setOnClickListener {
                localUiController.onRateDialogClick()
            }
        }
        binding.btnGdpr.setOnClickListener(NavClickListener(2))
        localUiController.setup()
        uiController = localUiController

        // Registered after the controller is set up, so this activity's handler can reach
        // uiController.
        VpnStateMachine.register(MainActivity::class, ActivityStateHandler(this, 3))
        try {
            // Checked before this instance posts its own ACTIVITY_CREATE, so a match means an
            // earlier instance registered a receiver. Exceptions are swallowed because
            // unregisterReceiver throws if that receiver is no longer registered.
            if (VpnStateMachine.history.contains(State.ACTIVITY_CREATE)) {
                registeredReceiver?.let { application.unregisterReceiver(it) }
            }
        } catch (_: Exception) {
        }
        // Android 13 and later go through ReceiverCompat; older versions call registerReceiver
        // directly with the same action filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.register(
                application, activityReceiver, IntentFilter("com.mavixvpn.action.activity")
            )
        } else {
            application.registerReceiver(activityReceiver, IntentFilter("com.mavixvpn.action.activity"))
        }
        // Stored so the next onCreate can unregister it; onDestroy leaves the receiver registered.
        registeredReceiver = activityReceiver

        // Register client to receive responds
        MessageSender.send(
            application, ClientMessage.MSG_REGISTER_CLIENT, ""
        )

        val language = LocaleHelper.getLanguage(this)
        // Locale data loads on the IO dispatcher within lifecycleScope, so the load is cancelled
        // if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            LocaleLoader.load(this@MainActivity, language)
        }
        //endregion

        VpnStateMachine.post(State.ACTIVITY_CREATE, 0L)
        // Appends a version suffix to the existing text instead of replacing it.
        val currentText = binding.loadingLayout.versionTxt.text
        binding.loadingLayout.versionTxt.text = "$currentText 1.8.3"
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.debug(logTag, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        AppLog.debug(logTag, "onPause")
        VpnStateMachine.post(State.ACTIVITY_PAUSE, 0L)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, as for an interrupted request, is ignored; only the first
        // result is read.
        if (requestCode == 81 && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, update state machine
                VpnStateMachine.post(State.PERMISSION_NOTIFICATION_SUCCESS, 0L)
            } else {
                // Permission denied
                showToast(this, "Please grant notification permission")
                // Send back to request state
                VpnStateMachine.post(State.PERMISSION_NOTIFICATION_REQUEST, 0L)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        VpnStateMachine.post(State.ACTIVITY_RESUME, 0L)
    }

    override fun onStop() {
        super.onStop()
        VpnStateMachine.post(State.ACTIVITY_STOP, 0L)
    }

    fun startConnection(waitAds: Boolean) {
        // waitAds only sets ProfileStore.mode to 1; with false the mode keeps its previous value.
        if (waitAds) ProfileStore.mode = 1
        getMmkv().encode("pref_reuse_endpoint", false)
        // Scheduled events and pending states are cleared first, so the links set below start from
        // a clean state machine.
        EventScheduler.clear()
        VpnStateMachine.pending.clear()

        val beforeConnectAdReady =
            VpnStateMachine.history.contains(State.AD_BEFORE_CONNECT_READY)
        // The profile of entry 0 is read before ProfileManager.select may change the selection
        // below.
        val activeProfile = ProfileManager.find(0).getProfile()

        if (App.config!!.profile != AppConfig.Profile.Proxy) {
            // alternateProfileIndex is 1 only when the splash does not use the VPN and the active
            // profile is not Proxy. Example: useVpn false, active Ad profile,
            // shouldChangeProfile(AFTER_CONNECT) false and no before-connect ad gives index 1; the
            // same with shouldChangeProfile true keeps index 0. A ready before-connect ad always
            // keeps 0.
            val alternateProfileIndex = if (!App.config!!.advertisement.splash.useVpn
                && activeProfile != AppConfig.Profile.Proxy
            ) 1 else 0
            var profileIndex = 0
            if (!beforeConnectAdReady) {
                if (!App.config!!.advertisement.splash.useVpn) {
                    if (!App.config!!.advertisement.shouldChangeProfile(AdPlacement.AFTER_CONNECT)
                        || activeProfile != AppConfig.Profile.Ad
                    ) {
                        profileIndex = alternateProfileIndex
                    }
                } else {
                    profileIndex = alternateProfileIndex
                }
            }
            ProfileManager.select(profileIndex)
        }
        // Set for every profile, before the branches below add profile-specific links.
        VpnStateMachine.link(State.AD_LOADED, State.AD_SHOW)

        // Determine if we should wait for the splash ad and wait if necessary
        when {
            // AD profile, splash over VPN
            App.config!!.profile == AppConfig.Profile.Ad
                    && App.config!!.advertisement.splash.useVpn -> {
                if (beforeConnectAdReady && VpnStateMachine.isVpnActive()) {
                    if (Ad.isReady()) {
                        // With the VPN active and an ad ready, the machine is held and the splash
                        // shown; the return skips permission, interstitial loading and
                        // UI_CONNECTING.
                        VpnStateMachine.hold()
                        if (App.config!!.advertisement.shouldChangeProfile(AdPlacement.BEFORE_CONNECT)
                            && activeProfile == AppConfig.Profile.Ad
                        ) {
                            ProfileManager.select(1)
                            VpnStateMachine.link(
                                State.AD_DONE, State.VPN_RESTART
                            )
                        }
                        showSplashAd()
                        scheduleLoadingAdTimeout()
                        return
                    }
                }
                // Without VPN permission the method returns; checkVpnPermission has linked success
                // back to the connect click.
                if (checkVpnPermission()) {
                    VpnStateMachine.link(
                        State.VPN_CONNECTED, State.AD_LOAD
                    )
                    VpnStateMachine.link(
                        State.AD_DONE, State.VPN_RESTART
                    )
                    VpnStateMachine.link(
                        State.VPN_RESTART, State.UI_CONNECTED
                    )
                } else {
                    return
                }
            }
            // AD profile
            App.config!!.profile == AppConfig.Profile.Ad -> {
                if (beforeConnectAdReady) {
                    if (Ad.isReady()) {
                        VpnStateMachine.hold()
                        VpnStateMachine.link(
                            State.AD_DONE, State.IDLE
                        )
                        showSplashAd()
                        scheduleLoadingAdTimeout()
                        return
                    }
                }
                if (checkVpnPermission()) {
                    VpnStateMachine.link(
                        State.UPDATE_FORCE_NOT_AVAILABLE, State.PERMISSION_VPN_CHECK
                    )
                    VpnStateMachine.link(
                        State.VPN_CONNECTED, State.AD_LOAD
                    )
                    VpnStateMachine.link(
                        State.AD_DONE, State.VPN_RESTART
                    )
                    VpnStateMachine.link(
                        State.VPN_RESTART, State.UI_CONNECTED
                    )
                } else {
                    return
                }
            }
            // PROXY profile
            App.config!!.profile == AppConfig.Profile.Proxy -> {
                VpnStateMachine.link(
                    State.VPN_CONNECTED, State.AD_LOAD
                )
                if (App.config!!.advertisement.splash.useVpn
                    && VpnStateMachine.isVpnActive()
                ) {
                    VpnStateMachine.link(
                        State.AD_DONE, State.VPN_RESTART
                    )
                    VpnStateMachine.link(
                        State.VPN_RESTART, State.UI_CONNECTED
                    )
                } else {
                    if (beforeConnectAdReady) {
                        if (Ad.isReady()) {
                            VpnStateMachine.hold()
                            showSplashAd()
                            scheduleLoadingAdTimeout()
                            return
                        }
                    }
                    if (checkVpnPermission()) {
                        VpnStateMachine.link(
                            State.UPDATE_FORCE_NOT_AVAILABLE, State.PERMISSION_VPN_CHECK
                        )
                        VpnStateMachine.link(
                            State.VPN_CONNECTED, State.AD_LOAD
                        )
                        // Here the finished ad leads straight to UI_CONNECTED, with no VPN_RESTART
                        // in between.
                        VpnStateMachine.link(
                            State.AD_DONE, State.UI_CONNECTED
                        )
                    } else {
                        return
                    }
                }
            }
        }

        // Load interstitial if required
        Ad.loadInterstitial(
            AdPlacement.AFTER_CONNECT
        )
        // Reached only when no branch above returned early, including a profile that matches none
        // of the branches.
        VpnStateMachine.post(
            State.UI_CONNECTING, 0L
        )
    }

    fun showRateDialog() {
        // Opens the rating dialog with zero stars and the rate button hidden.
        uiController.binding.run {
            dialogRateUs.root.visibility = View.VISIBLE
            dialogRateUs.rateBtn.visibility = View.GONE
            dialogRateUs.ratingBar.rating = 0f
        }
    }

    fun requestConsent(callback: () -> Unit) {
        // When consent is not needed or already allows ads, the callback runs at once, and the
        // same ConsentListener class then handles both the update's success and failure.
        val consentInformation = UserMessagingPlatform.getConsentInformation(applicationContext)

        // Quick bypass if disabled in config or if consent is already given
        if (!App.config!!.app.dialogs.umpConsent.enabled
            || consentInformation.canRequestAds()
        ) {
            callback.invoke()
            // No return here; the consent info update still runs
        }

        val params = ConsentRequestParameters.Builder().build()

        consentInformation.requestConsentInfoUpdate(
            this@MainActivity, params,
            ConsentListener(this@MainActivity, callback),
            ConsentListener(this@MainActivity, callback)
        )
    }

    fun collectDeviceInfo(): LinkedHashMap<String, Any> {
        // LinkedHashMap keeps insertion order: sdk, then man, then shd when it is added.
        return linkedMapOf<String, Any>().apply {
            put("sdk", Build.VERSION.SDK_INT)
            put("man", Build.MANUFACTURER)
            // SHA-1 of the first signing certificate, empty when it cannot be read
            val signatureHash: String = try {
                val signatures: Array<Signature> =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                // Only the first signature is hashed, using the SHA algorithm name; an empty
                // signature array gives an empty hash.
                if (signatures.isNotEmpty()) {
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signatures[0].toByteArray())
                    LocaleHelper.toHex(md.digest())
                } else {
                    ""
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                ""
            }
            // Marks builds not signed with the expected certificate
            if ("5002D182526D1614ECAF9C60C5E5D28A9AD5C9AE" != signatureHash) {
                put("shd", true)
            }
        }
    }
}
