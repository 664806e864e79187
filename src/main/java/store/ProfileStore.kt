package store

import com.tencent.mmkv.MMKV

object ProfileStore {
    const val TAG = "ProfileStore"

    /** 1 while a connect waits for an ad. */
    var mode = 0

    /**
     * Every caller shares MMKV's default instance, so keys are app-wide.
     */
    fun storage(): MMKV = MMKV.defaultMMKV()
}
