package com.dorvetor.tybase.interceptor

import okhttp3.MultipartBody
import okio.Buffer

/** Request-log text of the multipart parts a request sends. */
object LogRecordInterceptor {
    /** A part as "form-data; name=…: value", its body as text, or its size when it isn't text. */
    @JvmStatic
    fun logPart(part: MultipartBody.Part): String {
        val body = part.body
        val type = body.contentType()
        val value = if (type == null || type.type == "text") Buffer().also { body.writeTo(it) }.readUtf8()
        else "<${body.contentLength()} bytes>"
        return part.headers?.get("Content-Disposition").orEmpty() + ": " + value
    }
}
