// Stand-in for the decompiler's helper class that VpnManager calls: it makes the VPN notification channel and
// registers the service's receiver.
package com.mbridge.msdk.playercommon.exoplayer2.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import screen.ReceiverCompat

object a_2 {
    @JvmStatic
    fun o() {}

    @JvmStatic
    fun c() = NotificationChannel("VPN_CH_ID", "VPN", NotificationManager.IMPORTANCE_LOW)

    @JvmStatic
    fun p(channel: NotificationChannel) = channel.setShowBadge(false)

    @JvmStatic
    fun B(channel: NotificationChannel) = channel.enableLights(false)

    @JvmStatic
    fun D(channel: NotificationChannel) = channel.enableVibration(false)

    @JvmStatic
    fun w(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) = ReceiverCompat.register(context, receiver, filter)
}
