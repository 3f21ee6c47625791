// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
package com.drake.net.request

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** A request with a body: form params by default, or a JSON object after [json]. */
open class BodyRequest : BaseRequest() {
    override var method: Method = Method.POST
    private val form = ArrayList<Pair<String, String>>()
    private var jsonBody: JsonObject? = null

    override fun param(name: String, value: String?) {
        if (value != null) form += name to value
    }

    override fun param(name: String, value: Number?) = param(name, value?.toString())

    override fun param(name: String, value: Boolean?) = param(name, value?.toString())

    /** Sends these pairs as a JSON object body (it replaces the form params). */
    fun json(vararg body: Pair<String, Any?>) {
        jsonBody = JsonObject(body.associate { (k, v) -> k to toJson(v) })
    }

    override fun requestBody(): RequestBody {
        jsonBody?.let { return it.toString().toRequestBody("application/json; charset=utf-8".toMediaType()) }
        return FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
    }

    private fun toJson(v: Any?): JsonElement = when (v) {
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        else -> JsonPrimitive(v.toString())
    }
}
