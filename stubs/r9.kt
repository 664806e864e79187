// Stand-ins for kotlin-reflect's lazy Java annotations (obfuscated package r9).
package r9

class f(c: h.c, annotation: k9.e, isFreshlySupportedTypeUseAnnotation: Boolean)

interface j_2 {
    val l: Lazy<*>
}
