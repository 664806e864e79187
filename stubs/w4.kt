// Stand-in for Firebase Crashlytics' breadcrumb source (obfuscated package w4).
package w4

interface a_2 {
    fun p(eventReceiver: x4.p_2)
}
