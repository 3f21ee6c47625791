/*
 * Takes SplashActivity through privacy consent, splash ads, a VPN block and a wait for
 * attribution, each against a stubbed /api/app/config reply. Consent is the privacy_agreed_version
 * value in MMKV; launch(agreed = true) writes it first, so those tests skip the overlay. Most
 * tests end with waitForMain, which waits for the MainActivity intent and requires the splash to
 * be finishing.
 */
package com.dorvetor.qyty

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.tybase.interceptor.GlobalHeaderInterceptor
import com.dorvetor.tybase.model.SplashMediaConfig
import com.dorvetor.tybase.utils.MMKVUtil
import com.hy.stvideo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.SplashHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : AppTest() {
    /**
     * Config with no splashMedia and the VPN block off ("0"), so the splash goes straight on.
     */
    private val noMedia = """{"code":0,"data":{"vpnBlockEnabled":"0"}}"""

    private fun launch(intent: Intent? = null, agreed: Boolean = false): ActivityController<SplashActivity> {
        // Writes the same "1.0.0" value that tapping agree stores.
        if (agreed) MMKVUtil.putString("privacy_agreed_version", "1.0.0")
        val i = intent ?: Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        return Robolectric.buildActivity(SplashActivity::class.java, i).setup()
    }

    private fun waitForMain(activity: SplashActivity): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in next once found.
        waitFor("MainActivity") { next = shadowOf(activity).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(activity.isFinishing)
        return next!!
    }

    @Test
    fun firstLaunchShowsPrivacyOverlayAndDisagreeFinishes() {
        val activity = launch().get()
        val overlay = activity.findViewById<View>(R.id.layoutPrivacy)
        assertEquals(View.VISIBLE, overlay.visibility)
        val text = activity.findViewById<TextView>(R.id.tvPrivacyContent).text as Spanned
        // Collects the text under each ClickableSpan in order: first the user agreement link, then
        // the privacy policy link.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }
        assertEquals(listOf(activity.getString(R.string.privacy_link_user_agreement), activity.getString(R.string.privacy_link_privacy_policy)), links)

        activity.findViewById<View>(R.id.tvPrivacyDisagree).performClick()
        assertTrue(activity.isFinishing)
        // Disagreeing stores nothing, so the empty default comes back.
        assertEquals("", MMKVUtil.getString("privacy_agreed_version", ""))
    }

    @Test
    fun agreeStoresVersionAndGoesToMainWithTheLaunchDataAndExtras() {
        answer("/api/app/config", noMedia)
        // The deep link carries clickid=abc, and a tab extra of 2 rides along.
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .setData(Uri.parse("stvideo://open/match?id=7&clickid=abc")).putExtra("tab", 2)
        val activity = launch(intent).get()
        activity.findViewById<View>(R.id.tvPrivacyAgree).performClick()

        assertEquals("1.0.0", MMKVUtil.getString("privacy_agreed_version", ""))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutPrivacy).visibility)
        // The clickid query parameter becomes the X-Click-Id header for later requests.
        assertEquals("abc", GlobalHeaderInterceptor.extraHeaders["X-Click-Id"])
        val next = waitForMain(activity)
        // MainActivity receives the same data URI and the same extras as the splash.
        assertEquals(intent.data, next.data)
        assertEquals(2, next.getIntExtra("tab", 0))
    }

    @Test
    fun imageAdIsShownWithSkipAndItsFallbackDelay() {
        // The type " Image " is trimmed and matched without regard to case; url serves as the
        // image, and linkUrl makes the ad clickable.
        answer("/api/app/config", """{"code":0,"data":{"splashMedia":{"enabled":true,"type":" Image ","url":"/img/ad.png","linkUrl":"example.org/x"}}}""")
        val activity = launch(agreed = true).get()
        val b = activity.binding
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutPrivacy).visibility)
        waitFor("image ad") { b.adImage.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.skipView.visibility)
        assertEquals(View.GONE, b.launchImage.visibility)
        assertTrue(b.adImage.isClickable)
        // imageSkipSeconds 0 falls back to 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800))
        assertNull(shadowOf(activity).peekNextStartedActivity())
        waitForMain(activity)
    }

    @Test
    fun skipButtonGoesToMainAtOnce() {
        // A 30 s ad with no link: the image must not be clickable, and skip must leave at once.
        answer("/api/app/config", """{"code":0,"data":{"splashMedia":{"enabled":true,"type":"image","imageUrl":"/img/ad.png","imageSkipSeconds":30}}}""")
        val activity = launch(agreed = true).get()
        waitFor("skip button") { activity.binding.skipView.visibility == View.VISIBLE }
        assertFalse(activity.binding.adImage.isClickable)
        activity.binding.skipView.performClick()
        assertNotNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun videoAdPlaysLoopingInThePlayerView() {
        answer("/api/app/config", """{"code":0,"data":{"splashMedia":{"enabled":true,"type":"video","videoUrl":"/v/ad.mp4","videoSkipSeconds":4}}}""")
        val activity = launch(agreed = true).get()
        val b = activity.binding
        waitFor("video ad") { b.skipView.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.adImage.visibility)
        val player = b.playerView.player
        assertNotNull(player)
        // The player loops the video until navigation.
        assertEquals(androidx.media3.common.Player.REPEAT_MODE_ALL, player!!.repeatMode)
        // The relative videoUrl is resolved against api.url.
        assertEquals(api.url + "/v/ad.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        waitForMain(activity)
        // The player is detached from the view after leaving for MainActivity.
        assertNull(b.playerView.player)
    }

    @Test
    fun failedConfigStillReachesMainWithTheLaunchImage() {
        // A failed config leaves only the launch image, hides skip, and still reaches
        // MainActivity.
        answer("/api/app/config", """{"code":500,"msg":"down"}""", status = 500)
        val activity = launch(agreed = true).get()
        waitFor("launch image only") { activity.binding.skipView.visibility == View.GONE && shadowOf(activity).peekNextStartedActivity() != null || activity.binding.launchImage.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.binding.launchImage.visibility)
        assertEquals(View.GONE, activity.binding.skipView.visibility)
        waitForMain(activity)
    }

    @Test
    fun vpnBlocksTheStartWithADialog() {
        // The block flag arrives as the string "1"; the active network is then given a VPN
        // transport.
        answer("/api/app/config", """{"code":0,"data":{"vpnBlockEnabled":"1"}}""")
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val activity = launch(agreed = true).get()
        // navigated turns true, yet after 10 s of looper time no activity has been started.
        waitFor("navigation blocked") { activity.navigated }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun aChannelThatWaitsForAttributionGoesOnOnceTheReferrerIsCollected() {
        answer("/api/app/config", noMedia)
        // attributionDone is shared, so it is reset before the launch; the huawei channel makes
        // the splash wait for it.
        GlobalHeaderInterceptor.channel = "huawei"
        SplashHelper.attributionDone.set(false)
        val activity = launch(agreed = true).get()
        waitFor("referrer") { SplashHelper.attributionDone.get() }
        // The collected referrer is stored as channel=huawei.
        assertEquals("channel=huawei", MMKVUtil.getString("install_referrer", ""))
        waitForMain(activity)
    }

    @Test
    fun mediaUrlFollowsTheTrimmedTypeAndFallsBackToUrl() {
        // The type is trimmed and matched without regard to case, and videoUrl is trimmed too.
        assertEquals("v.mp4", SplashActivity.resolveMediaUrl(SplashMediaConfig(type = " Video ", videoUrl = " v.mp4 ", imageUrl = "i.png")))
        // A video with no videoUrl falls back to url, not imageUrl.
        assertEquals("u", SplashActivity.resolveMediaUrl(SplashMediaConfig(type = "video", url = "u", imageUrl = "i.png")))
        // Any other type, such as gif, uses imageUrl.
        assertEquals("i.png", SplashActivity.resolveMediaUrl(SplashMediaConfig(type = "gif", videoUrl = "v.mp4", imageUrl = "i.png")))
    }
}
