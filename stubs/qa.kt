// Stand-ins for kotlin-reflect's ClassDataFinder and ClassData (obfuscated package qa).
package qa

fun interface e {
    fun h(classId: da.b_2): d_2?
}

class d_2
