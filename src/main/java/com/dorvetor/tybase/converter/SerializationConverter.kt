package com.dorvetor.tybase.converter

import com.drake.net.convert.NetConverter
import com.drake.net.exception.NetException
import com.drake.net.exception.ResponseException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer
import okhttp3.Response
import java.lang.reflect.Type

/**
 * The API's converter. A body `{"code":…,"msg":…,"data":…}` gives its data when code is 0 or 200,
 * and a ResponseException with msg otherwise; any other body is read as the type itself. String
 * asks for the body as it is, once its code (if it has one) passed. A body that can't be read as
 * the type throws kotlinx.serialization's exception, which the request code logs.
 */
class SerializationConverter : NetConverter {
    @Suppress("UNCHECKED_CAST")
    override fun <R> onConvert(succeed: Type, response: Response): R {
        if (!response.isSuccessful) throw NetException(response.request, "HTTP ${response.code} ${response.message}")
        val body = response.body.string()
        val element = if (succeed == String::class.java) runCatching { json.parseToJsonElement(body) }.getOrDefault(kotlinx.serialization.json.JsonNull) else json.parseToJsonElement(body)
        val data = if (element is JsonObject && "code" in element) {
            val code = element["code"]?.jsonPrimitive?.intOrNull
            if (code != 0 && code != 200) throw ResponseException(response, element["msg"]?.jsonPrimitive?.content ?: "code $code")
            element["data"] ?: kotlinx.serialization.json.JsonNull
        } else element
        if (succeed == String::class.java) return body as R
        return json.decodeFromJsonElement(serializer(succeed), data) as R
    }

    companion object {
        val json = Json { configureJson(this) }

        /** The JSON settings of the API: unknown keys are skipped, nulls take the defaults. */
        fun configureJson(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
            builder.coerceInputValues = true
            builder.explicitNulls = false
            builder.isLenient = true
        }
    }
}
