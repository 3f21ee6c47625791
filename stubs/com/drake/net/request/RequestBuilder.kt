// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
// Tags on the OkHttp request: the KType the caller wants and, optionally, a per-request converter.
// Java sees these as RequestBuilderKt.setKType(Request.Builder, KType) etc.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import okhttp3.Request
import kotlin.reflect.KType

/** Records the full Kotlin type (generics included) the response should become. */
fun Request.Builder.setKType(type: KType): Request.Builder = tag(KType::class.java, type)

/** The KType set with [setKType], if any (for a converter to read). */
val Request.kType: KType? get() = tag(KType::class.java)

fun Request.Builder.setConverter(converter: NetConverter): Request.Builder = tag(NetConverter::class.java, converter)

/** The request's own converter if one was set, otherwise NetConfig.converter. */
fun Request.converter(): NetConverter = tag(NetConverter::class.java) ?: NetConfig.converter
