// Stand-in for the InMobi SDK that DispatchTask uses.
package com.inmobi.sdk

import android.content.Context
import com.fyber.fairbid.SdkCall
import org.json.JSONObject

class SdkInitializationListener

object InMobiSdk { fun a(a: Context?, b: SdkInitializationListener?, c: String?, d: JSONObject?) = SdkCall.record(a, b, c, d) }
