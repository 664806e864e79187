/*
 * Stores the chosen language code in the default MMKV store and reads it back, and prints bytes as
 * hex.
 */
package helper

import android.content.Context
import com.tencent.mmkv.MMKV
import java.util.Locale

object LocaleHelper {
    /** The chosen language, else the device's. */
    fun getLanguage(context: Context): String = MMKV.defaultMMKV().getString("pref_language", null) ?: Locale.getDefault().language

    fun setLanguage(context: Context, language: String) {
        MMKV.defaultMMKV().encode("pref_language", language)
    }

    /**
     * Prints each byte as two uppercase hex digits, so bytes 10 and -1 give 0AFF.
     */
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }
}
