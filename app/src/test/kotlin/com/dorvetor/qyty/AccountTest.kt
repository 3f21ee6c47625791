/*
 * Exercises LoginActivity against the local API server. The /api/config reply decides whether a
 * captcha dialog comes before the phone-and-password post. A good token then feeds the main tabs,
 * the IM connection and brand push. submit fills both fields and waits until the captcha config
 * has reached the activity's LoginCaptchaController before tapping login. Login posts are picked
 * out of api.posted by phone number, so each test uses its own number.
 */
package com.dorvetor.qyty

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.dorvetor.qyty.data.GeetestConfig
import com.dorvetor.qyty.data.SportsNicknameData
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.qyty.ui.message.MessagePageFragment
import com.dorvetor.qyty.ui.mine.LoginActivity
import com.dorvetor.qyty.ui.mine.MinePageFragment
import com.google.android.material.tabs.TabLayout
import com.dorvetor.tybase.cache.UserCache
import com.hy.stvideo.R
import io.rong.imlib.RongIMClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import com.dorvetor.tybase.utils.MMKVUtil
import unnamed.BrandSwitchManager
import unnamed.GeetestConfigFetcher
import unnamed.LoginCaptchaController
import unnamed.SplashHelper

@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {
    /**
     * Kept as a controller so tests can pause and resume the activity as well as get it.
     */
    private lateinit var login: ActivityController<LoginActivity>

    @Before
    fun loggedOut() {
        UserCache.instance.token = ""
        // Consent is set before any screen is built, so the login screen always runs with it
        // granted.
        SplashHelper.updateConsent(true)
    }

    private fun openLogin(config: String) {
        // The config reply is filed before setup, since the fetch the screen starts is answered
        // from it.
        answer("/api/config", config)
        login = Robolectric.buildActivity(LoginActivity::class.java).setup()
    }

    private fun submit(phone: String) {
        val a = login.get()
        a.findViewById<EditText>(R.id.etPhone).setText(phone)
        a.findViewById<EditText>(R.id.etPassword).setText("secret")
        // the config answer is in before the tap
        waitFor("captcha config") { a.viewModels().captchaConfigState.value != null }
        a.findViewById<TextView>(R.id.btnLogin).performClick()
    }

    /**
     * ViewModelProvider scoped to the activity returns the instance the activity already holds, so
     * this is the screen's own controller.
     */
    private fun LoginActivity.viewModels() = androidx.lifecycle.ViewModelProvider(this)[LoginCaptchaController::class.java]

    /**
     * Matching the phone in the form body separates this test's login posts from any others
     * recorded.
     */
    private fun loginPosts(phone: String) = api.posted.filter { it.path == "/api/login/phonepass" && "phone=$phone" in it.body }

    @Test
    fun aTokenLogsInWithTheNicknameOfThePhone() {
        answer("/api/login/phonepass", """{"code":0,"data":{"token":"tok-1"}}""")
        openLogin("""{"login_geetest_enabled":0}""")
        submit("13800000000")
        waitFor("login") { login.get().isFinishing }
        assertEquals("tok-1", UserCache.instance.token)
        val body = loginPosts("13800000000").single().body
        // With the captcha disabled by 0, the form body has the phone and password and no geetest
        // fields.
        assertTrue(body, "phone=13800000000" in body && "password=secret" in body && "geetest" !in body)
        // A fresh MainActivity reads the saved token, so the messages page hides its login guide.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.mainTabs)
        tabs.getTabAt(2)!!.select()
        val messages = main.supportFragmentManager.findFragmentByTag(MainActivity.pageTag(2)) as MessagePageFragment
        assertEquals(View.GONE, messages.binding.loginGuideLayout.visibility)
        tabs.getTabAt(3)!!.select()
        val mine = main.supportFragmentManager.findFragmentByTag(MainActivity.pageTag(3)) as MinePageFragment
        // No nickname was set, so the mine card shows the fallback name built from the phone
        // number.
        assertEquals(SportsNicknameData.fallbackRandomNickname("13800000000"), mine.binding.nameText.text.toString())
    }

    @Test
    fun aLoginFetchesTheImTokenAndConnectsAtOnce() {
        // The IM client is initialised first so the login can connect it.
        RongIMClient.init(org.robolectric.RuntimeEnvironment.getApplication(), "key")
        answer("/api/im/gettoken.POST", """{"code":0,"data":{"token":"im-login"}}""")
        answer("/api/login/phonepass", """{"code":0,"data":{"token":"tok-5"}}""")
        openLogin("{}")
        submit("13800000005")
        // The wait ends once the client's current user id reads the value from the gettoken reply.
        waitFor("im connected") { RongIMClient.currentUserId == "im-login" }
    }

    @Test
    fun aLoginOnAXiaomiTurnsItsPushOn() {
        // The device is reported as Xiaomi, and both the global and xiaomi flags start off, so
        // only the login can turn push on.
        ShadowBuild.setManufacturer("Xiaomi")
        BrandSwitchManager.enabled.set(false)
        BrandSwitchManager.brandFlags["xiaomi"]!!.set(false)
        answer("/api/push/state", """{"code":0,"data":{"enabled":true,"brand_enabled":true}}""")
        answer("/api/login/phonepass", """{"code":0,"data":{"token":"tok-4"}}""")
        openLogin("{}")
        submit("13800000004")
        waitFor("push on") { BrandSwitchManager.isBrandPushEnabled() }
        // The login also records in MMKV that push was registered as part of a login.
        assertTrue(MMKVUtil.getBoolean("push_registered_as_login", false))
    }

    @Test
    fun aBlankTokenStaysLoggedOut() {
        // A token of only spaces counts as none. The screen shows login_no_token, stays open and
        // stores nothing.
        answer("/api/login/phonepass", """{"code":0,"data":{"token":"  "}}""")
        openLogin("{}")
        submit("13800000001")
        val message = login.get().findViewById<TextView>(R.id.tvLoginMessage)
        waitFor("message") { message.text.isNotEmpty() }
        assertEquals(login.get().getString(R.string.login_no_token), message.text.toString())
        assertFalse(login.get().isFinishing)
        assertEquals("", UserCache.instance.token)
    }

    @Test
    fun anEnabledCaptchaComesBeforeTheLogin() {
        answer("/api/login/phonepass", """{"code":0,"data":{"token":"tok-2"}}""")
        // The string "true" enables the captcha as well as a number does.
        openLogin("""{"login_geetest_enabled":"true","login_geetest_captcha_id":"cid-1"}""")
        submit("13800000002")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // The dialog is showing and nothing has been posted, because the post waits for the
        // positive button.
        assertTrue(loginPosts("13800000002").isEmpty())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("login") { login.get().isFinishing }
        assertEquals("tok-2", UserCache.instance.token)
        // The captcha id from the config goes into the login body.
        assertTrue("geetest_captcha_id=cid-1" in loginPosts("13800000002").single().body)
    }

    @Test
    fun oneKeyLoginShowsTheCarriersRefusal() {
        openLogin("{}")
        login.get().findViewById<TextView>(R.id.btnOneKey).performClick()
        val message = login.get().findViewById<TextView>(R.id.tvLoginMessage)
        waitFor("one-key message") { message.text.isNotEmpty() }
        // The message only has to start with login_one_key_failed. The carrier's reason follows
        // it.
        assertTrue(message.text.startsWith(login.get().getString(R.string.login_one_key_failed)))
    }

    @Test
    fun aCancelledCaptchaSendsNoLogin() {
        openLogin("""{"login_geetest_enabled":1,"login_geetest_captcha_id":"cid-1"}""")
        submit("13800000003")
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Draining the main looper lets the cancel set its message before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(login.get().getString(R.string.login_captcha_failed), login.get().findViewById<TextView>(R.id.tvLoginMessage).text.toString())
        assertTrue(loginPosts("13800000003").isEmpty())
    }

    @Test
    fun theCaptchaConfigReadsFlagsOfEveryTypeAndPrefersTheSmsId() {
        // Each parse uses a fresh controller and fetcher and blocks until the fetch finishes, so
        // one body's result cannot leak into the next.
        fun parse(body: String): GeetestConfig {
            answer("/api/config", body)
            val controller = LoginCaptchaController()
            runBlocking { GeetestConfigFetcher(controller).fetch(this) }
            waitFor("config") { controller.captchaConfigState.value != null }
            return controller.captchaConfigState.value!!
        }
        // 1.5 counts as enabled, and when both are given, the sms captcha id and sms server win
        // over the plain ones.
        assertEquals(GeetestConfig(true, "sms", "sms-server"), parse("""{"login_geetest_enabled":1.5,"login_geetest_sms_captcha_id":"sms","login_geetest_captcha_id":"id","login_geetest_sms_api_server":"sms-server","login_geetest_api_server":"server"}"""))
        // The geetest_enabled key and upper-case "TRUE" also enable it. The blank sms id falls
        // back to the plain id and server.
        assertEquals(GeetestConfig(true, "id", "server"), parse("""{"geetest_enabled":"TRUE","login_geetest_sms_captcha_id":" ","login_geetest_captcha_id":"id","login_geetest_api_server":"server"}"""))
        // 2 is not taken as a true flag.
        assertFalse(parse("""{"login_geetest_enabled":2}""").enabled)
        // A null login_geetest_enabled disables the captcha even though geetest_enabled is true.
        assertFalse(parse("""{"login_geetest_enabled":null,"geetest_enabled":true}""").enabled)
        // A body that is not JSON, or is blank, gives the default GeetestConfig.
        assertEquals(GeetestConfig(), parse("not json"))
        assertEquals(GeetestConfig(), parse(" "))
    }

    @Test
    fun theLoginScreenIsSecureWhileShownAndLogsItOnce() {
        openLogin("{}")
        // FLAG_SECURE is set while the screen is resumed and cleared on pause. After a pause and
        // resume, secure_screen_enabled must be logged under SplashHelper only once.
        val flags = { login.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE }
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, flags())
        login.pause()
        assertEquals(0, flags())
        login.resume()
        assertEquals(1, ShadowLog.getLogsForTag("SplashHelper").count { "secure_screen_enabled" in it.msg })
    }
}
