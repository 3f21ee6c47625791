// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import okhttp3.Response
import java.lang.reflect.Type
import kotlin.reflect.KType
import kotlin.reflect.javaType

/** Turns a response into the type the caller asked for. */
interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R

    /** Callers also pass a KType (typeOf<T>()); by default it is handed on as its Java type. */
    @OptIn(ExperimentalStdlibApi::class)
    fun <R> onConvert(succeed: KType, response: Response): R = onConvert(succeed.javaType, response)

    companion object {
        /** The default: the body as text for String; a non-2xx status is a NetException; else ConvertException. */
        @JvmField
        val DEFAULT: NetConverter = object : NetConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R> onConvert(succeed: Type, response: Response): R {
                if (!response.isSuccessful) throw NetException(response.request, "HTTP ${response.code} ${response.message}")
                if (succeed == String::class.java) return response.body.string() as R
                throw ConvertException(response, "No converter for $succeed: set NetConfig.converter")
            }
        }
    }
}
