package core

import app.App
import app.dto.AppConfig
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import store.ProfileStore
import util.AppUtils

/** A VPN profile of the downloaded config: its kind and the config the VPN core runs. */
class VpnProfile(private val profile: AppConfig.Profile?, val config: JsonElement?) {
    /**
     * A profile without a kind of its own takes the current config's.
     */
    fun getProfile(): AppConfig.Profile = profile ?: App.config!!.profile
}

object ProfileManager {
    internal var profiles = listOf<VpnProfile>()

    /** The downloaded profile at the index; before any download, one of the config's profile kind. */
    fun find(index: Int) = profiles.getOrElse(index) { VpnProfile(null, null) }

    /** Makes the profile at the index the one the VPN core is given. */
    fun select(index: Int) {
        ProfileStore.storage().encode("pref_config_active", index)
    }

    /**
     * Downloads the config from the API url, then from the backup urls, sending the device info. Fields the
     * response leaves out keep AppConfig's defaults; its "profiles" are stored as pref_config_xray<N>.
     */
    fun download(deviceInfo: Map<String, Any>): Boolean {
        val api = App.config!!.app.api
        val gson = Gson()
        // Device info keys overwrite keys of the same name in the configured body.
        val body = gson.toJson(api.http.body + deviceInfo)
        val text = AppUtils.fetch(api.url, api.http, body)
            ?: api.backup.urls.firstNotNullOfOrNull { AppUtils.fetch(it, api.backup.http, body) }
            ?: return false
        try {
            // A body that is not a JSON object throws IllegalStateException, caught below.
            val json = JsonParser.parseString(text).asJsonObject
            // A failure before this line keeps the previous config.
            App.config = gson.fromJson(json, AppConfig::class.java)
            // A missing "profiles" key gives an empty list.
            profiles = gson.fromJson(json.get("profiles"), Array<VpnProfile>::class.java)?.toList().orEmpty()
        } catch (e: JsonParseException) {
            return false
        } catch (e: IllegalStateException) {
            return false
        }
        // Written only after parsing succeeded, so a failed download leaves the stored configs as
        // they were.
        profiles.forEachIndexed { index, profile ->
            ProfileStore.storage().encode("pref_config_xray$index", profile.config.toString().toByteArray())
        }
        return true
    }
}
