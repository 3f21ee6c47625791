/*
 * Drives MainActivity's tab pages in Robolectric and checks the account jobs that the mine,
 * messages and live pages start, with canned JSON replies filed by answer() for the local API
 * server. Each test starts logged out. openTab builds the activity on its first call and reuses
 * it, selects a tab, and returns the fragment filed under MainActivity.pageTag. Replies arrive
 * asynchronously, so the tests poll with waitFor, which runs the main looper until a condition
 * holds. Results are read from started intents, the latest dialog's items, toasts, view-model
 * values and the requests listed in api.posted.
 */
package com.dorvetor.qyty

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.ui.LocalWebActivity
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.qyty.ui.live.AnchorLiveCategoryFragment
import com.dorvetor.qyty.ui.live.LivePageFragment
import com.dorvetor.qyty.ui.message.MessagePageFragment
import com.dorvetor.qyty.ui.mine.CancelAccountActivity
import com.dorvetor.qyty.ui.mine.LoginActivity
import com.dorvetor.qyty.ui.mine.MinePageFragment
import com.dorvetor.tybase.cache.UserCache
import com.google.android.material.tabs.TabLayout
import com.hy.stvideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The account jobs from the main tabs (mine, messages, live), against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : AppTest() {
    /**
     * Built by the first openTab call in a test. JUnit makes a new test instance for each test, so
     * an activity never outlives its test.
     */
    private lateinit var activity: MainActivity

    @Before
    fun loggedOut() {
        // Clearing the token makes every page start logged out. Tests that need a session set the
        // token themselves.
        UserCache.instance.token = ""
    }

    private fun openTab(position: Int): Fragment {
        // The isInitialized check lets several openTab calls in one test share one activity, so a
        // page fetched earlier can still be checked after switching tabs.
        if (!::activity.isInitialized) activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<TabLayout>(R.id.mainTabs).getTabAt(position)!!.select()
        // The !! fails at once if selecting the tab did not add a fragment under the expected tag.
        return activity.supportFragmentManager.findFragmentByTag(MainActivity.pageTag(position))!!
    }

    /**
     * The casts in this class take position 3 as the mine page, 2 as messages and 0 as live.
     */
    private fun mine() = openTab(3) as MinePageFragment
    /**
     * Each call consumes one started intent, so it must come right after the click it checks.
     */
    private fun nextStarted() = shadowOf(activity).nextStartedActivity
    /**
     * The feedback and reservation lists are shown as AlertDialog items, so their text is read
     * from the latest dialog.
     */
    private fun latestItems() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map(CharSequence::toString)

    @Test
    fun theLoggedOutProfileAndTheMessagesGuideOpenLogin() {
        // Logged out, the profile card opens login instead of the nickname picker that the
        // token-holding test below reaches.
        mine().binding.profileLayout.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        (openTab(2) as MessagePageFragment).binding.goLoginText.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun theWalletSignsInAndShowsThePointsANullAnswerClearsThemARefusalShowsWhy() {
        // Each answer() call replaces the reply for that path, so the same endpoint is re-pointed
        // before each later signIn.
        answer("/api/points/sign", """{"code":0,"data":{"points":120}}""")
        val page = mine()
        val points = page.binding.root.findViewById<TextView>(R.id.tvCoinPoints)
        // Tapping the wallet item starts the sign-in, and the number gains a suffix: 120 shows as
        // "120 points".
        page.binding.root.findViewById<View>(R.id.itemCoinWallet).performClick()
        waitFor("points") { points.text.toString() == "120 points" }
        // A success with null data must empty both the text and pointsSign instead of keeping the
        // old 120.
        answer("/api/points/sign", """{"code":0,"data":null}""")
        page.viewModel.signIn()
        waitFor("cleared") { points.text.isEmpty() }
        assertEquals(null, page.viewModel.pointsSign.value)
        answer("/api/points/sign", """{"code":1,"msg":"Already signed in today"}""")
        page.viewModel.signIn()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "Already signed in today" }
        // a refusal without a msg shows no blank toast
        answer("/api/points/sign", """{"code":1,"msg":""}""")
        // The toast count is taken before the call. An unchanged count at the end shows that no
        // toast, blank or not, was added.
        val toasts = ShadowToast.shownToastCount()
        val signs = { api.posted.count { it.path == "/api/points/sign" } }
        val before = signs()
        page.viewModel.signIn()
        // Seeing one more recorded post proves the request went out before the absence of a toast
        // is judged.
        waitFor("blank refusal") { signs() == before + 1 }
        // waitFor cannot wait on something not happening, so this only runs the looper for about
        // 500 ms to let the reply be handled.
        val settled = System.currentTimeMillis() + 500
        waitFor("settled") { System.currentTimeMillis() > settled }
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun feedbackIsListedAndANullAnswerGivesAnEmptyList() {
        answer("/api/feedback", """{"code":0,"data":[{"id":1,"content":"froze","reply":"fixed"},{"id":2,"content":"more NBA"}]}""")
        val page = mine()
        page.binding.feedbackItem.performClick()
        waitFor("feedback") { page.viewModel.feedback.value != null }
        // An entry with a reply joins content and reply with a newline and "Reply: ". An entry
        // without one shows its content alone.
        assertEquals(listOf("froze\nReply: fixed", "more NBA"), latestItems())
        answer("/api/feedback", """{"code":0,"data":null}""")
        page.viewModel.loadFeedback()
        waitFor("empty") { page.viewModel.feedback.value!!.isEmpty() }
        // A null list becomes empty, and the dialog then shows one placeholder item instead of
        // nothing.
        assertEquals(listOf("No feedback yet"), latestItems())
    }

    @Test
    fun aTappedReservationIsCancelledAndAFailedCancelKeepsIt() {
        // Three rows come back but only two are listed. Match 503 has no team names and is not in
        // the local store, and it is left out.
        answer("/api/live/reservation/list", """{"code":0,"data":[{"matchId":501,"homeTeamName":"Reds","awayTeamName":"Blues","sport":"football"},{"matchId":502,"homeTeamName":"Hawks","awayTeamName":"Bulls","sport":"basketball"},{"matchId":503,"sport":"football"}]}""")
        // The local follow store is seeded too, so the test can see whether a cancel removes the
        // local mark.
        MatchFollowStore.addReservation(MatchSport.FOOTBALL, "501")
        MatchFollowStore.addReservation(MatchSport.BASKETBALL, "502")
        val page = mine()
        page.binding.myReservationItem.performClick()
        waitFor("reservations") { page.viewModel.reservations.value != null }
        assertEquals(listOf("Reds vs Blues (tap to cancel)", "Hawks vs Bulls (tap to cancel)"), latestItems())

        answer("/api/live/reservation/cancel", """{"code":1,"msg":"failed"}""")
        // Item 0 is match 501, and its cancel is answered with a refusal.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        waitFor("failed cancel") { api.posted.any { it.path == "/api/live/reservation/cancel" && "501" in it.body } }
        val end = System.currentTimeMillis() + 300
        // About 300 ms of looper time lets the refusal be handled before the local mark is
        // checked. The mark for 501 must survive.
        waitFor("the answer handled") { System.currentTimeMillis() > end }
        assertTrue(MatchFollowStore.isReserved(MatchSport.FOOTBALL, "501"))

        answer("/api/live/reservation/cancel", """{"code":0,"data":null}""")
        // The view model is called directly for the second row, match 502.
        page.viewModel.cancelReservation(page.viewModel.reservations.value!![1])
        // A successful cancel drops the row, so the list goes from two rows to one, and it clears
        // the local mark.
        waitFor("cancelled") { page.viewModel.reservations.value!!.size == 1 }
        assertFalse(MatchFollowStore.isReserved(MatchSport.BASKETBALL, "502"))
        val body = api.posted.last { it.path == "/api/live/reservation/cancel" }.body
        // The check is a substring match, so the body must carry sport, match_id as a string and
        // booked false, adjacent and in this order.
        assertTrue(body, """"sport":"basketball","match_id":"502","booked":false""" in body)
    }

    @Test
    fun theUpdateCheckShowsANewerVersionUpToDateOrThatItFailed() {
        // versionCode 2 counts as newer and gives the toast with its version name. versionCode 1
        // gives the up-to-date toast.
        answer("/api/app/update", """{"code":0,"data":{"versionCode":2,"versionName":"1.1.0"}}""")
        val page = mine()
        page.binding.checkUpdateItem.performClick()
        waitFor("update") { ShadowToast.getTextOfLatestToast() == "New version 1.1.0 available" }
        answer("/api/app/update", """{"code":0,"data":{"versionCode":1,"versionName":"1.0.0"}}""")
        page.viewModel.checkUpdate()
        waitFor("latest") { ShadowToast.getTextOfLatestToast() == "You are up to date" }
        // A 500 status is reported as a failed check, not as up to date.
        answer("/api/app/update", "{}", 500)
        page.viewModel.checkUpdate()
        waitFor("failed") { ShadowToast.getTextOfLatestToast() == "The update check failed" }
    }

    @Test
    fun myMessagesSelectsTheMessagesTabAndAboutShowsTheNameAndVersion() {
        mine().binding.myMessageItem.performClick()
        // The my-messages item moves the tab bar itself to position 2, and that page becomes
        // visible.
        assertEquals(2, activity.findViewById<TabLayout>(R.id.mainTabs).selectedTabPosition)
        assertTrue(activity.supportFragmentManager.findFragmentByTag(MainActivity.pageTag(2))!!.isVisible)
        mine().binding.aboutItem.performClick()
        val about = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // The About dialog's title is the app name and its message is the version name.
        assertEquals(listOf("STVideo", "1.0.0"), listOf(about.title.toString(), about.message.toString()))
    }

    @Test
    fun backOnMineAfterLoginTheCardShowsTheNameWithoutTheLoginInvitation() {
        val page = mine()
        // The session is set directly in UserCache after the page exists. Switching away and back
        // must refresh the card on this same page object.
        UserCache.instance.token = "tok"
        UserCache.instance.nickname = "Reds fan"
        openTab(2)
        mine()
        assertEquals("Reds fan", page.binding.nameText.text.toString())
        // The description line, which holds the login invitation while logged out, is empty once
        // logged in.
        assertEquals("", page.binding.descText.text.toString())
    }

    @Test
    fun theProfileNameIsPickedFromTheConfiguredStarsElseAFallbackName() {
        UserCache.instance.token = "tok"
        answer("/api/config", """{"nickname_stars":{"football":[{"name":"Lionel Messi","team_name":"阿根廷"}]}}""")
        val page = mine()
        // With a token set, tapping the profile opens the nickname picker instead of login.
        page.binding.profileLayout.performClick()
        waitFor("picker") { page.viewModel.nicknames.value != null }
        // The picker is a RecyclerView set as the dialog's custom view. Its rows are laid out
        // later, hence the wait for more than one child.
        val rows = ShadowAlertDialog.getLatestAlertDialog().findViewById<ViewGroup>(android.R.id.custom).getChildAt(0) as RecyclerView
        waitFor("rows") { rows.childCount > 1 }
        val names = (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        // Every generated row must contain one of the two names checked here.
        assertTrue(names.toString(), names.all { "梅西" in it || "阿根廷" in it })
        // Picking row 1 sets both the shown name and the cached nickname to that row's text.
        rows.getChildAt(1).performClick()
        assertEquals(names[1], page.binding.nameText.text.toString())
        assertEquals(names[1], UserCache.instance.nickname)

        // An empty star list makes loadNicknames fall back to exactly one generated name.
        answer("/api/config", """{"nickname_stars":[]}""")
        page.viewModel.loadNicknames()
        waitFor("fallback") { page.viewModel.nicknames.value!!.size == 1 }
        // A template names the star, its team, or both.
        val starsAndTeams = listOf("梅西", "C罗", "哈兰德", "姆巴佩", "库里", "詹姆斯", "杜兰特", "约基奇",
            "阿根廷", "葡萄牙", "曼城", "法国", "勇士", "湖人", "太阳", "掘金")
        // single() also fails if the fallback gave any count other than one name.
        assertTrue(starsAndTeams.any { it in page.viewModel.nicknames.value!!.single() })
    }

    @Test
    fun settingsOpenTheCancelNoticeAndTheWebEntryItsPage() {
        val page = mine()
        page.binding.settingIcon.performClick()
        val notice = nextStarted()
        assertEquals(CancelAccountActivity::class.java.name, notice.component!!.className)
        // Building the notice screen from the captured intent checks that its text comes from the
        // cancel_account_notice string.
        val cancel = Robolectric.buildActivity(CancelAccountActivity::class.java, notice).setup().get()
        assertEquals(cancel.getString(R.string.cancel_account_notice), cancel.findViewById<TextView>(R.id.tvCancelNotice).text.toString())
        page.binding.root.findViewById<View>(R.id.itemWebViewEntry).performClick()
        val web = nextStarted()
        assertEquals(LocalWebActivity::class.java.name, web.component!!.className)
        // The web entry passes the relative help path, not a full URL, in EXTRA_URL.
        assertEquals("/h5/help.html", web.getStringExtra(LocalWebActivity.EXTRA_URL))
    }

    @Test
    fun theCancelButtonPostsTheRequestAndShowsItsAnswerOrWhyItFailed() {
        answer("/api/user/cancel", """{"code":0,"msg":"Your account closes in 7 days"}""")
        // The activity is built without an intent, so the cancel button needs nothing passed from
        // settings.
        val button = Robolectric.buildActivity(CancelAccountActivity::class.java).setup().get().findViewById<View>(R.id.btnCancelAccount)
        button.performClick()
        // On success, the server's msg is shown as the toast.
        waitFor("answer") { ShadowToast.getTextOfLatestToast() == "Your account closes in 7 days" }
        assertTrue(api.posted.any { it.path == "/api/user/cancel" })
        answer("/api/user/cancel", "{}", 500)
        // The sleep keeps the second tap outside the click guard's window. The 500 reply then
        // gives a toast starting with "HTTP 500".
        Thread.sleep(500)
        button.performClick()
        waitFor("failure") { ShadowToast.getTextOfLatestToast().startsWith("HTTP 500") }
    }

    @Test
    fun theMessagesAddIconShowsThePrecheck() {
        (openTab(2) as MessagePageFragment).binding.addIcon.performClick()
        // No reply is configured for this test. The add icon's check before publishing reports its
        // result as a toast.
        waitFor("pre-check") { ShadowToast.getTextOfLatestToast() == "Ready to publish" }
    }

    @Test
    fun theLiveReserveButtonBooksTheMatch() {
        // matchTime must reach the booking body unchanged, as match_time.
        answer("/api/live/reservation/list", """{"code":0,"data":[{"matchId":601,"matchTime":1700000000,"homeTeamName":"Reds","awayTeamName":"Blues","sport":"football"}]}""")
        answer("/api/live/reservation/book", """{"code":0,"data":null}""")
        val live = openTab(0) as LivePageFragment
        // The grid is in the live pager's page under tag f0. These lambdas look it up on every
        // call because it may not exist yet.
        val grid = { (live.childFragmentManager.findFragmentByTag("f0") as AnchorLiveCategoryFragment).binding.recyclerView }
        val list = { grid().findViewById<RecyclerView>(R.id.reservationList) }
        // The null check and the ?: 0 let the poll continue while the fragment or the reservation
        // list is still missing.
        waitFor("reservation row") { live.childFragmentManager.findFragmentByTag("f0") != null && (list()?.childCount ?: 0) == 1 }
        list().getChildAt(0).findViewById<TextView>(R.id.reserveAction).performClick()
        waitFor("book") { api.posted.any { it.path == "/api/live/reservation/book" } }
        val body = api.posted.last { it.path == "/api/live/reservation/book" }.body
        // The booking body has booked true and match_time, with sport and match_id written as in
        // the cancel body.
        assertTrue(body, """"sport":"football","match_id":"601","booked":true,"match_time":1700000000""" in body)
    }
}
