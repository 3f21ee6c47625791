// Stand-in for the RongCloud IM SDK (not served by any registry): the members the app calls.
package io.rong.imlib

interface IRongCoreEnum {
    /** The core library's error codes, each with its numeric value. */
    enum class CoreErrorCode(val value: Int) { UNKNOWN(-1) }
}
