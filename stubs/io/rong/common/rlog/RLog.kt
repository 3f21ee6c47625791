// Stand-in for the RongCloud IM SDK (not served by any registry): the members the app calls.
package io.rong.common.rlog

import android.util.Log

/** The SDK's logger; here it writes to android.util.Log. */
object RLog {
    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
