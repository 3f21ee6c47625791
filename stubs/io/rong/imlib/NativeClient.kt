/*
 * Stand-in for the RongCloud SDK's native client (not served): with no server, an operation's
 * outcome is the result code it was given, reported to its callback (0 success, else the error).
 */
package io.rong.imlib

/** Hears how a client operation ended. */
interface IOperationCallback {
    fun onSuccess()
    fun onError(code: Int)
}

class NativeClient {
    companion object {
        private fun report(code: Int, callback: IOperationCallback?) {
            if (code == 0) callback?.onSuccess() else callback?.onError(code)
        }

        /** Ends an operation on a list of items (messages, ids) with [code]. */
        @JvmStatic
        fun Y(client: NativeClient, items: List<*>, code: Int, callback: IOperationCallback?) = report(code, callback)

        /** Ends an operation on one target (a conversation or user id) with [code]. */
        @JvmStatic
        fun O(code: Int, callback: IOperationCallback?, client: NativeClient, target: String) = report(code, callback)
    }
}
