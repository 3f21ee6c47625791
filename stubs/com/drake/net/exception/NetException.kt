// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
package com.drake.net.exception

import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** Base of the network errors; callers rethrow it unchanged. */
open class NetException(
    open val request: Request,
    message: String? = null,
    cause: Throwable? = null,
) : IOException(message, cause)

/** The converter could not turn [response] into the asked type. */
open class ConvertException(
    val response: Response,
    message: String? = null,
    cause: Throwable? = null,
) : NetException(response.request, message, cause)

/** The API answered [response] with a refusal; the message is the answer's own. */
class ResponseException(response: Response, message: String?) : NetException(response.request, message)
