package com.dorvetor.qyty.net

import com.dorvetor.qyty.AppTest
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import unnamed.OneArgCallback
import unnamed.fetchJson
import unnamed.fetchJsonElement
import unnamed.fetchLivePage
import unnamed.postStringRequest

/** The request paths against the API stand-in, with the app's converter and interceptor. */
@RunWith(RobolectricTestRunner::class)
class RequestEntryPointsTest : AppTest() {
    /**
     * runBlocking blocks the test thread until the helper returns or throws, so assertThrows sees
     * the exception directly.
     */
    private fun <T> call(block: suspend CoroutineScope.() -> T): T = runBlocking { block() }

    @Test
    fun aJsonGetGivesTheData() {
        answer("/api/t/json", """{"code":0,"data":{"a":1}}""")
        assertEquals(buildJsonObject { put("a", 1) }, call { fetchJson("/t/json", null, null) })
    }

    @Test
    fun aStringPostGivesTheBodyAndPostsWhatTheBlockSets() {
        answer("/api/t/text", "plain text")
        val form = object : OneArgCallback {
            // The block receives the request being built; setting n=1 here is what the post
            // assertion then expects as the body.
            override fun invoke(p1: Any?): Any? = (p1 as BodyRequest).param("n", "1")
        }
        assertEquals("plain text", call { postStringRequest("/t/text", null, form) })
        assertEquals(listOf("POST /api/t/text n=1"), api.posted.map { "${it.method} ${it.path} ${it.body}" })
    }

    @Test
    fun aTypedGetGivesItsModel() {
        answer("/api/live", """{"code":0,"data":{"list":[{"id":7,"title":"A","islive":true,"viewers":3}]}}""")
        // The JSON key islive feeds the model's isLive getter; single() fails unless exactly one
        // item came back.
        val item = call { fetchLivePage("/live", null, null) }!!.list.single()
        assertEquals(listOf(7, "A", true, 3), listOf(item.id, item.title, item.isLive, item.viewers))
    }

    @Test
    fun aBodyTheConverterCannotReadIsLoggedAndGivesNullOrAConvertException() {
        // Truncated JSON: the test expects fetchJson to log once and give null, while
        // fetchJsonElement lets ConvertException through.
        answer("/api/t/json", """{"a":""")
        assertNull(call { fetchJson("/t/json", null, null) })
        assertEquals(1, ShadowLog.getLogsForTag("NetConverter").count { it.msg.startsWith("An unexpected error occurred in the converter") })
        assertThrows(ConvertException::class.java) { call { fetchJsonElement("/t/json", null, null) } }
    }

    @Test
    fun aFailingStatusOrAnApiErrorReachesTheCallerAsNetException() {
        // An HTTP 500 and an HTTP 200 with code 1001 are both expected as NetException; for the
        // second, the server's msg becomes the exception message.
        answer("/api/t/json", """{"code":500,"msg":"boom"}""", 500)
        assertThrows(NetException::class.java) { call { fetchJson("/t/json", null, null) } }
        answer("/api/t/closed", """{"code":1001,"msg":"closed"}""")
        val e = assertThrows(NetException::class.java) { call { fetchJson("/t/closed", null, null) } }
        assertEquals("closed", e.message)
    }
}
