package com.dorvetor.qyty

import com.dorvetor.qyty.data.FeedbackItem
import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.data.PointsCenterData
import com.dorvetor.qyty.data.SportsNicknameData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.Presenter

/** The mine page's jobs through its view model, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : AppTest() {
    private val presenter = Presenter()

    @Test
    fun signingInShowsThePointsAndANullAnswerClearsThem() {
        answer("/api/points/sign", """{"code":0,"data":{"points":120}}""")
        presenter.signIn()
        waitFor("points") { presenter.points.value != null }
        assertEquals(PointsCenterData(120), presenter.pointsSign.value)
        answer("/api/points/sign", """{"code":0,"data":null}""")
        presenter.signIn()
        waitFor("cleared") { presenter.points.value == null }
        assertNull(presenter.pointsSign.value)
    }

    @Test
    fun feedbackIsListedAndANullAnswerGivesAnEmptyList() {
        answer("/api/feedback", """{"code":0,"data":[{"id":1,"content":"froze","reply":"fixed"}]}""")
        presenter.loadFeedback()
        waitFor("feedback") { presenter.feedback.value != null }
        assertEquals(listOf(FeedbackItem(1, "froze", "fixed")), presenter.feedback.value)
        answer("/api/feedback", """{"code":0,"data":null}""")
        presenter.loadFeedback()
        waitFor("empty") { presenter.feedback.value!!.isEmpty() }
    }

    @Test
    fun aCancelledReservationGoesAndAFailedCancelKeepsIt() {
        answer("/api/live/reservation/list", """{"code":0,"data":[{"matchId":501,"sport":"football"},{"matchId":502,"sport":"basketball"},{"matchId":503,"sport":"football"}]}""")
        MatchFollowStore.addReservation(MatchSport.FOOTBALL, "501")
        MatchFollowStore.addReservation(MatchSport.BASKETBALL, "502")
        presenter.loadReservations()
        waitFor("reservations") { presenter.reservations.value != null }
        assertEquals(listOf(501, 502), presenter.reservations.value!!.map(LiveReservationItem::matchId))

        answer("/api/live/reservation/cancel", """{"code":1,"msg":"failed"}""")
        presenter.cancelReservation(presenter.reservations.value!![0])
        waitFor("failed cancel") { api.posted.any { it.path == "/api/live/reservation/cancel" && "501" in it.body } }
        val end = System.currentTimeMillis() + 300
        waitFor("the answer handled") { System.currentTimeMillis() > end }
        assertTrue(MatchFollowStore.isReserved(MatchSport.FOOTBALL, "501"))

        answer("/api/live/reservation/cancel", """{"code":0,"data":null}""")
        presenter.cancelReservation(presenter.reservations.value!![1])
        waitFor("cancelled") { presenter.reservations.value!!.size == 1 }
        assertEquals(501, presenter.reservations.value!!.single().matchId)
        assertTrue(!MatchFollowStore.isReserved(MatchSport.BASKETBALL, "502"))
        val body = api.posted.last { it.path == "/api/live/reservation/cancel" }.body
        assertTrue(body, """"sport":"basketball","match_id":"502","booked":false""" in body)
    }

    @Test
    fun theUpdateCheckReadsTheNewestVersion() {
        answer("/api/app/update", """{"code":0,"data":{"versionCode":2,"versionName":"1.1.0"}}""")
        presenter.checkUpdate()
        waitFor("update") { presenter.update.value != null }
        assertEquals("1.1.0", presenter.update.value!!.versionName)
    }

    @Test
    fun nicknamesComeFromTheConfiguredStarsElseOneFallbackName() {
        answer("/api/config", """{"nickname_stars":{"football":[{"name":"Lionel Messi","team_name":"阿根廷"}]}}""")
        presenter.loadNicknames()
        waitFor("nicknames") { presenter.nicknames.value != null }
        val names = presenter.nicknames.value!!
        assertTrue(names.toString(), names.size > 1 && names.all { "梅西" in it || "阿根廷" in it })

        answer("/api/config", """{"nickname_stars":[]}""")
        presenter.loadNicknames()
        waitFor("fallback") { presenter.nicknames.value!!.size == 1 }
        val stars = listOf("梅西", "C罗", "哈兰德", "姆巴佩", "库里", "詹姆斯", "杜兰特", "约基奇")
        assertTrue(presenter.nicknames.value!!.single().let { n -> stars.any { it in n } })
    }
}
