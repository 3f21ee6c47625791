// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
package com.drake.net.convert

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
}
