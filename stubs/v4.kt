// Stand-ins for Firebase Crashlytics' analytics event logger and receiver interfaces (obfuscated package v4).
package v4

import android.os.Bundle

interface a_2 {
    fun F(bundle: Bundle)
}

interface b_2 {
    fun G(name: String?, params: Bundle)
}
