package types

/** TLS connection spec of a request. */
enum class ConSpec {
    /**
     * The only spec a request can name.
     */
    MODERN_TLS
}

/** Events that analytics and throttling settings name. */
enum class VpnEvent {
    VPN_PING_SUCCESS, AD_SHOWED
}
