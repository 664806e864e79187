package core

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleLoader {
    /** Applies the language to the context's resources and as the default locale. */
    fun load(context: Context, language: String) {
        val locale = Locale(language)
        // The default is set too, so locale-dependent formatting matches the resources.
        Locale.setDefault(locale)
        val resources = context.resources
        // A copy, so the current configuration is not changed before updateConfiguration.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
