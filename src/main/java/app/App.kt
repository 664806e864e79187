package app

import android.app.Application
import app.dto.AppConfig
import app.ui.MainActivity
import com.tencent.mmkv.MMKV
import core.AppContext

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // AppContext is set before MMKV and everything after, so code that reads it later in the
        // process finds the application.
        AppContext.set(this)
        MMKV.initialize(this)
    }

    companion object {
        /** Starts from AppConfig's defaults; the config download replaces it. */
        var config: AppConfig? = AppConfig()
        var activity: MainActivity? = null
    }
}
