package app.vpn

import com.tencent.mmkv.MMKV

/** Gives VpnManager the store that MainActivity writes its connect flags to. */
class ConfigLambda : () -> Any {
    override fun invoke(): Any = MMKV.defaultMMKV()

    companion object {
        @JvmField
        val INSTANCE = ConfigLambda()
    }
}
