/* Stand-in for the RongCloud SDK's thread action (not served): work handed to its executor. */
package io.rong.imlib.thread

fun interface IAction {
    fun action()
}
