/*
 * Commands broadcast to the running VPN service: stop it for good, or restart the core.
 */
package message

enum class ServiceMessage {
    MSG_STATE_STOP, MSG_STATE_RESTART
}
