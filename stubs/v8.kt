// Stand-in for merged kotlin-reflect statics (obfuscated package v8): contexts, signatures, package fragments.
package v8

object j0_2 {
    /** No default-qualifier annotations are modelled, so the context stays as it is. */
    @JvmStatic fun u(c: h.c, annotations: f9.h_2): h.c = c

    @JvmStatic fun d0(owner: e9.e, jvmDescriptor: Any?): Any? = owner to jvmDescriptor

    @JvmStatic fun a0(provider: e9.g0_2, fqName: Any?): ArrayList<e9.f0_2> = ArrayList(provider.fragments[fqName].orEmpty())
}
