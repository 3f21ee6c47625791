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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import unnamed.ApiRepository
import unnamed.Callback2
import unnamed.GetJsonRequest3
import unnamed.JsonElementFetcher
import unnamed.LiveReservationListFetcher
import unnamed.PostStringRequest2
import unnamed.StringPostRequester
import unnamed.anchorLiveListRequest
import unnamed.apiUrlLoader
import unnamed.fetchJson
import unnamed.fetchJsonElement
import unnamed.fetchJsonElement2
import unnamed.fetchJsonElementCoroutine
import unnamed.fetchLivePage
import unnamed.fetchLivePageData
import unnamed.fetchStringCoroutine
import unnamed.fetchUpdateInfo
import unnamed.getJsonRequest
import unnamed.getJsonRequest2
import unnamed.jsonElementRequest
import unnamed.loadMessageSummaries
import unnamed.postStringRequest
import unnamed.postStringRequestVariant
import unnamed.requestJsonCoroutine
import unnamed.requestLiveItemCoroutine
import unnamed.requestLivePageCoroutine
import unnamed.stringPostRequest

/** Each request entry point against the API stand-in, with the app's converter and interceptor. */
@RunWith(RobolectricTestRunner::class)
class RequestEntryPointsTest : AppTest() {
    private fun <T> call(block: suspend CoroutineScope.() -> T): T = runBlocking { block() }

    /** The GETs that give a JsonElement, or null for a body the converter can't read. */
    private val jsonGets: List<suspend CoroutineScope.(String) -> Any?> = listOf(
        { fetchJson(it, null, null) },
        { fetchJsonElement2(it, null, null) },
        { fetchJsonElementCoroutine(it, null, null) },
        { getJsonRequest(it, null, null) },
        { getJsonRequest2(it) },
        { GetJsonRequest3(it, null, null) },
        { JsonElementFetcher(it, null, null).fetch(this) },
        { jsonElementRequest(it) },
        { requestJsonCoroutine(it, null, null) },
        { apiUrlLoader(ApiRepository().also { r -> repo = r }, it); repo._state.value },
    )
    private lateinit var repo: ApiRepository

    private fun form(name: String, value: String) = object : Callback2 {
        override fun invoke(p1: Any?): Any? = (p1 as BodyRequest).param(name, value)
    }

    @Test
    fun jsonGetsGiveTheData() {
        answer("/api/t/json", """{"code":0,"data":{"a":1}}""")
        val data = buildJsonObject { put("a", 1) }
        jsonGets.forEach { assertEquals(data, call { it("/t/json") }) }
        assertEquals(data, call { fetchJsonElement("/t/json", null) { it.param("q", 1) } })
    }

    @Test
    fun stringGetAndPostsGiveTheBodyAndPostWhatTheBlockSets() {
        answer("/api/t/text", "plain text")
        assertEquals("plain text", call { fetchStringCoroutine("/t/text", null, null) })
        val posts: List<suspend CoroutineScope.() -> String?> = listOf(
            { postStringRequest("/t/text", null, form("n", "1")) },
            { postStringRequestVariant("/t/text", null, form("n", "2")) },
            { PostStringRequest2("/t/text", null, form("n", "3")) },
            { stringPostRequest("/t/text") { param("n", "4") } },
            { StringPostRequester("/t/text", null, form("n", "5")).fetch(this) },
        )
        posts.forEach { assertEquals("plain text", call(it)) }
        assertEquals((1..5).map { "n=$it" }, api.posted.map { it.body })
        assertTrue(api.posted.all { it.method == "POST" && it.path == "/api/t/text" })
    }

    @Test
    fun typedGetsGiveTheirModels() {
        answer("/api/live", """{"code":0,"data":{"list":[{"id":7,"title":"A","islive":true,"viewers":3}]}}""")
        for (page in listOf<suspend CoroutineScope.() -> Any?>(
            { fetchLivePage("/live", null, null) }, { fetchLivePageData("/live", null, null) },
            { requestLivePageCoroutine("/live", null, null) },
        )) {
            val item = (call(page) as com.dorvetor.qyty.data.LivePageData).list.single()
            assertEquals(listOf(7, "A", true, 3), listOf(item.id, item.title, item.isLive, item.viewers))
        }
        answer("/api/live/view", """{"code":0,"data":{"id":9,"anchor":"B"}}""")
        assertEquals("B", call { requestLiveItemCoroutine("/live/view", null, null) }!!.anchor)
        answer("/api/anchors", """{"code":0,"data":[{},{}]}""")
        assertEquals(2, call { anchorLiveListRequest("/anchors") }!!.size)
        answer("/api/reservations", """{"code":0,"data":[{"matchId":5,"sport":"football","anchors":[{"liveId":1}]}]}""")
        val r = call { LiveReservationListFetcher("/reservations", null, null).fetch(this) }!!.single()
        assertEquals(listOf(5, true, 1), listOf(r.matchId, r.isFootball, r.anchors.single().liveId))
        answer("/api/messages", """{"code":0,"data":{"list":[{}],"total":1}}""")
        assertEquals(1, call { loadMessageSummaries("/messages", null, null) }.list.size)
        answer("/api/update", """{"code":0,"data":{}}""")
        call { fetchUpdateInfo("/update", null, null) }
    }

    @Test
    fun aBodyTheConverterCannotReadIsLoggedAndGivesNullOrAConvertException() {
        answer("/api/t/json", """{"a":""")
        jsonGets.forEach { assertNull(call { it("/t/json") }) }
        val logged = ShadowLog.getLogsForTag("NetConverter")
        assertEquals(jsonGets.size, logged.count { it.msg.startsWith("An unexpected error occurred in the converter") })
        assertNull(call { fetchLivePage("/t/json", null, null) })
        assertThrows(ConvertException::class.java) { call { fetchJsonElement("/t/json", null, null) } }
        assertThrows(ConvertException::class.java) { call { fetchUpdateInfo("/t/json", null, null) } }
        assertThrows(ConvertException::class.java) { call { loadMessageSummaries("/t/json", null, null) } }
    }

    @Test
    fun aFailingStatusOrAnApiErrorReachesTheCallerAsNetException() {
        answer("/api/t/json", """{"code":500,"msg":"boom"}""", 500)
        (jsonGets + listOf<suspend CoroutineScope.(String) -> Any?>(
            { fetchJsonElement(it, null, null) }, { fetchStringCoroutine(it, null, null) },
            { postStringRequest(it) }, { requestLiveItemCoroutine(it, null, null) },
        )).forEach { assertThrows(NetException::class.java) { call { it("/t/json") } } }
        answer("/api/t/closed", """{"code":1001,"msg":"closed"}""")
        val e = assertThrows(NetException::class.java) { call { fetchJson("/t/closed", null, null) } }
        assertEquals("closed", e.message)
    }
}
