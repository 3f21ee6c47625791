// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
// The KType the caller wants, as a tag on the OkHttp request, and the converter a response goes through.
// Java sees these as RequestBuilderKt.setKType(Request.Builder, KType) etc.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import okhttp3.Request
import kotlin.reflect.KType

/** Records the full Kotlin type (generics included) the response should become. */
fun Request.Builder.setKType(type: KType): Request.Builder = tag(KType::class.java, type)

/** The converter for this request's response: NetConfig.converter. */
fun Request.converter(): NetConverter = NetConfig.converter
