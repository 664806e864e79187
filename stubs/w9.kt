// Stand-in for kotlin-reflect's variance conversion (obfuscated package w9).
package w9

object t {
    @JvmStatic fun d(variance: ua.x0): xa.h_2? = xa.h_2.values()[variance.ordinal]
}
