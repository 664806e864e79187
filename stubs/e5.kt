// Stand-in for e5.d_2: Crashlytics' settings provider and datatransport's uploader factory, merged (obfuscated).
package e5

class d_2 {
    @JvmField var a: Any? = null
    @JvmField var b: Any? = null
    @JvmField var c_3: Any? = null
    @JvmField var d: Any? = null
    @JvmField var e: Any? = null
    @JvmField var f: Any? = null
    @JvmField var g: Any? = null
    @JvmField var h: Any? = null
    @JvmField var i: Any? = null
}
