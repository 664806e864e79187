/*
 * Holds the application's settings as one tree of nested value types with a default for every
 * field. Calling AppConfig() with no arguments already gives a complete config, and callers
 * override only the parts they need through named arguments or copy. The API, its backups, ping,
 * analytics, assets and the checker all reuse the shared Http type, each with its own timeouts and
 * delay. The only derived value is restartDurationMs, which is taken from vpn.
 */
package app.dto

import hosts.BackupHosts
import types.ConSpec
import types.VpnEvent

/**
 * Default expressions are evaluated on each construction, so two separately built configs do not
 * share a default Vpn, Http or other nested object; copy, being shallow, does share untouched
 * nested objects.
 */
data class AppConfig(
    val profile: Profile = Profile.Ad,
    val userToken: String = "",
    val app: App = App(),
    val vpn: Vpn = Vpn(),
    val ping: Ping = Ping(),
    val advertisement: Advertisement = Advertisement(),
    val analytics: AnalyticsConfig = AnalyticsConfig(),
    val assets: Assets = Assets(),
    val throttle: Throttle = Throttle(),
    val checker: Checker = Checker(),
    val warp: Warp = Warp(),
){

    /**
     * restartDurationMs adds restartAfterMs and restartDelayMs plus 200; with the defaults that
     * is 500 + 500 + 200 = 1200 ms. It is computed once at construction from
     * vpn, so a copy with a new vpn gets a fresh value.
     */
    @Transient
    val restartDurationMs: Long = ( vpn.restartAfterMs + vpn.restartDelayMs + 200)

    enum class Profile {
        Ad, Proxy
    }

    data class App(
        val api: Api = Api(),
        val shareText: String = "",
        val loading: Loading = Loading(),
        val antiCheat: AntiCheat = AntiCheat(),
        val dialogs: Dialogs = Dialogs(),
        val showSpeed: Boolean = true,
    ) {
        /**
         * The main API and its backups each carry their own Http. The main one defaults to
         * timeouts of 5, 8 and 15 with a 100 ms delay, and the backup defaults to a single 5 with
         * a 500 ms delay.
         */
        data class Api(
            val url: String = "https://api.app.example/api",
            val http: Http = Http(listOf(5, 8, 15), delayMs = 100),
            val backup: Backup = Backup(),
        ) {
            /**
             * The default urls are copied out of BackupHosts.urls with toList each time a Backup
             * is built, so later changes to that source do not reach an existing Backup.
             */
            data class Backup(
                val urls: List<String> = BackupHosts.urls.toList(),
                val http: Http = Http(listOf(5), delayMs = 500)
            )
        }

        /**
         * Units differ by suffix: the four Sec fields are in seconds (15 each by default), while
         * progressMs and adLoadMs are in milliseconds.
         */
        data class Loading(
            val splashSec: Int = 15,
            val connectSec: Int = 15,
            val disconnectSec: Int = 15,
            val rewardedSec: Int = 15,
            val progressMs: Int = 10,
            val adLoadMs: Int = 1000,
        )

        data class AntiCheat(
            val enabled: Boolean = true,
            val delayMs: Long = 1000,
            val killRooted: Boolean = true,
            val killEmulator: Boolean = true,
        )

        data class Dialogs(
            val rewarded: Rewarded = Rewarded(),
            val disconnect: Disconnect = Disconnect(),
            val update: Update = Update(),
            val rateUs: RateUs = RateUs(),
            val agreement: Agreement = Agreement(),
            val umpConsent: UmpConsent = UmpConsent(),
            val gdpr: Gdpr = Gdpr()
        ) {
            /**
             * Rewarded is a plain class rather than a data class, so it has no copy and uses
             * identity equality; two Rewarded objects with equal flags compare unequal, which also
             * affects the equality of the Dialogs that holds them.
             */
            class Rewarded(
                val enabled: Boolean = true,
                val autoShow: Boolean = true
            )

            data class Disconnect(
                val enabled: Boolean = true
            )

            data class Update(
                val force: Boolean = false,
                val showTimes: Int = 1,
                val version: Int = 8,
                val content: String = "",
                val useVpn: Boolean = true,
                val source: Map<String, String> = emptyMap()
            )

            data class RateUs(
                val enabled: Boolean = true,
                val validateStars: Boolean = true,
                val connects: List<Int> = listOf(5, 10, 20, 30, 40, 50, 60, 70, 80, 100)
            )

            data class Agreement(
                val enabled: Boolean = true,
                val html: String = ""
            )

            data class UmpConsent(
                val enabled: Boolean = true,
                val skipError: Boolean = true,
                val updateGdpr: Boolean = false,
                val async: Boolean = true,
            )

            data class Gdpr(
                val enabled: Boolean = false,
                val html: String = ""
            )
        }

    }

    /**
     * restartAfterMs and restartDelayMs feed AppConfig.restartDurationMs, so 1000 and 500 would
     * give 1700 ms. The default local ports are 10808 for socks and 10853 for DNS, which differ
     * from Warp's 10888 and Http.Proxy's 10802.
     */
    data class Vpn(
        val socksPort: Int = 10808,
        val preferIpv6: Boolean = false,
        val localDns: Boolean = false,
        val localDnsPort: Int = 10853,
        val dns: String = "1.1.1.1",
        val bypassLan: Boolean = true,
        val splitTunnel: Boolean = false,
        val blacklist: Boolean = false,
        val packages: Set<String> = emptySet(),
        val bypassIps: Set<String> = emptySet(),
        val mtu: Int = 1500,
        val restartAfterMs: Long = 500,
        val restartDelayMs: Long = 500,
        val disconnectTimers: DisconnectTimers = DisconnectTimers(),
        val reconnect: Reconnect = Reconnect(),
    ) {
        /**
         * onStartSec is in seconds, where 3600 is one hour, while the three ad timers are in
         * milliseconds.
         */
        data class DisconnectTimers(
            val onStartSec: Long = 3600,
            val adClosedMs: Long = 2000,
            val adClickedMs: Long = 7000,
            val adPausedMs: Long = 7000,
        )

        data class Reconnect(
            val enabled: Boolean = false,
            val count: Int = 2
        )
    }

    data class Ping(
        val onFailed: OnFailed = OnFailed(),
        val enabled: Boolean = true,
        val url: String = "",
        val http: Http = Http(listOf(5, 5, 5), delayMs = 100)
    ) {
        data class OnFailed(
            val disconnect: Boolean = true,
            val message: Boolean = true,
        )
    }

    data class AnalyticsConfig(
        val url: String = "",
        val events: Set<VpnEvent> = setOf(
            VpnEvent.VPN_PING_SUCCESS,
            VpnEvent.AD_SHOWED)
        ,
        val data: Map<String, Any> = emptyMap(),
        val http: Http = Http(listOf(5, 5, 5), delayMs = 1000)
    )

    /**
     * items is a Set of the data class Asset, so two entries with the same url and md5 collapse
     * into one.
     */
    data class Assets(
        val checkAfterSec: Int = 120,
        val http: Http = Http(listOf(120, 120), delayMs = 100),
        val items: Set<Asset> = emptySet()
    )

    data class Asset(
        val url: String = "",
        val md5: String = ""
    )

    /**
     * Both wipe and slow are keyed by VpnEvent, and because slow is a map, each event can carry
     * only one Long value.
     */
    data class Throttle(
        val enabled: Boolean = false,
        val wipe: Set<VpnEvent> = emptySet(),
        val slow: Map<VpnEvent, Long> = emptyMap()
    )

    data class Checker(
        val enabled: Boolean = true,
        val url: String = "",
        val http: Http = Http()
    )

    data class Warp(
        val enabled: Boolean = false,
        val endpoint: String = "",
        val bindAddress: String = "127.0.0.1:10888",
        val license: String = "",
        val dns: String = "8.8.8.8",
        val psiphonEnabled: Boolean = false,
        val psiphonCountry: String = "",
        val goolEnabled: Boolean = false,
        val reuseEndpoint: Boolean = false,
        val ipv4: Boolean = true,
        val ipv6: Boolean = true,
        val rtt: Long = 1500,
    )

    /**
     * Unlike the rest of the tree, Http is partly mutable: headers and body are MutableMaps, and
     * body is a var. Every construction with defaults makes fresh maps, but copy is shallow, so a
     * copied Http shares its headers and body maps with its source, and a change through either
     * shows in both.
     */
    data class Http(
        val timeoutSec: List<Long> = listOf(),
        val delayMs: Long = 0,
        val headers: MutableMap<String, String?> = mutableMapOf(),
        var body: MutableMap<String, Any> = mutableMapOf(),
        val proxy: Proxy = Proxy(),
        val dns: Dns = Dns(),
        val tls: Tls = Tls(),
        val retries: Int = 0
    ) {
        data class Proxy(
            val enabled: Boolean = false,
            val type: String = "SOCKS",
            val host: String = "127.0.0.1",
            val port: Int = 10802
        )

        data class Dns(
            val enabled: Boolean = false,
            val ip: String = ""
        )

        // cipherSuites and tlsVersions are plain strings, empty by default, and sit alongside a
        // ConSpec that defaults to MODERN_TLS.
        data class Tls(
            val enabled: Boolean = false,
            val sni: String = "",
            val allowInsecure: Boolean = false,
            val conSpec: ConSpec = ConSpec.MODERN_TLS,
            val cipherSuites: String = "",
            val tlsVersions: String = ""
        )
    }

}
