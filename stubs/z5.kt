// Stand-in for a datatransport instance factory (obfuscated package z5).
package z5

import android.content.Context

class c(@JvmField val a: Context, @JvmField val kind: Int)
