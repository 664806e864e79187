// Stand-in for Tencent's MMKV (its native library cannot load here): it keeps its values in the app's SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.util.Base64

class MMKV private constructor(private val name: String) {
    /**
     * Real MMKV keeps values in memory-mapped files; this stub uses a SharedPreferences file named
     * after the instance and needs initialize first.
     */
    private val prefs get() = context!!.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun encode(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Int) = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: String?) = prefs.edit().putString(key, value).commit()
    fun encode(key: String, value: ByteArray?) = encode(key, value?.let { Base64.encodeToString(it, Base64.NO_WRAP) })

    fun getBoolean(key: String, defaultValue: Boolean) = prefs.getBoolean(key, defaultValue)
    fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int) = prefs.getInt(key, defaultValue)
    fun getBytes(key: String, defaultValue: ByteArray?): ByteArray? =
        prefs.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defaultValue

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV() = MMKV("mmkv.default")
    }
}
