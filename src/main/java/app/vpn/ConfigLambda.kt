package app.vpn

import com.tencent.mmkv.MMKV

/** Gives VpnManager the store that MainActivity writes its connect flags to. */
class ConfigLambda : () -> MMKV {
    /**
     * defaultMMKV needs MMKV.initialize, which App.onCreate calls first.
     */
    override fun invoke(): MMKV = MMKV.defaultMMKV()

    companion object {
        @JvmField
        val INSTANCE = ConfigLambda()
    }
}
