package app.vpn

/** What VpnManager keeps a reference to: the running VPN service. */
interface ServiceHolder
