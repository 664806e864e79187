// Stand-ins for kotlin-reflect's JavaResolverComponents and annotation qualifier resolver (obfuscated package q9).
package q9

class a_2(@JvmField val q: QualifierResolver, @JvmField val u: Any? = va.l_2)

class QualifierResolver(private val qualifiers: Map<Any?, v9.i>) {
    fun c(extractor: ga.l_2, annotation: Any?): v9.i? = qualifiers[n9.d_2.e(annotation)]
}
