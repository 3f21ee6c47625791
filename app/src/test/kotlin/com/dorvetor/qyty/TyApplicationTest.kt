/*
 * Checks TyApplication start-up: the default install channel, the network host and URL building
 * against the stub server at api.url, then initSdks for a guest and for a signed-in user. The last
 * test shows that AppConfigRequest returns null for a body it cannot read but throws for an API
 * error code.
 */
package com.dorvetor.qyty

import androidx.core.app.NotificationManagerCompat
import com.dorvetor.tybase.cache.UserCache
import com.dorvetor.tybase.im.RongChatRoomManager
import com.dorvetor.tybase.utils.MMKVUtil
import com.dorvetor.tybase.utils.UrlUtils
import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppConfigRequest
import unnamed.SplashHelper

@RunWith(RobolectricTestRunner::class)
class TyApplicationTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication() as TyApplication

    @Test
    fun startSetsUpChannelHostsAndNetwork() {
        // With no channel given, install_channel is official.
        assertEquals("official", MMKVUtil.getString("install_channel", ""))
        assertEquals(api.url + "/api", NetConfig.host)
        // A relative path is joined to the stub host, and an absolute https URL is left unchanged.
        assertEquals(api.url + "/img/a.png", UrlUtils.fullUrl("img/a.png"))
        assertEquals("https://cdn/x.png", UrlUtils.fullUrl("https://cdn/x.png"))
    }

    @Test
    fun initSdksForAGuestRunsOnceAndSkipsTheChatRoom() {
        UserCache.instance.imToken = "guest-im"
        app.initSdks()
        // The first-open time is written on the first call; the second call comes 5 ms later, so a
        // rewrite would change it.
        val firstOpen = MMKVUtil.getLong("vivo_behavior_first_open_at_v1", 0)
        assertTrue(firstOpen > 0)
        assertTrue(SplashHelper.privacyAgreed.get())
        val channels = NotificationManagerCompat.from(app).notificationChannelsCompat.map { it.id }.toSet()
        // Exactly three notification channels are expected.
        assertEquals(setOf("match_reminder", "private_message", "site_notice"), channels)
        // Both the mi and the oppo registration ids must be stored.
        assertTrue(MMKVUtil.getString("mi_reg_id", "").orEmpty().isNotBlank())
        assertTrue(MMKVUtil.getString("oppo_reg_id", "").orEmpty().isNotBlank())
        // A guest's imToken is not used to connect the chat room.
        assertFalse(RongChatRoomManager.isConnectedWithToken("guest-im"))

        Thread.sleep(5)
        app.initSdks()
        assertEquals(firstOpen, MMKVUtil.getLong("vivo_behavior_first_open_at_v1", 0))
    }

    @Test
    fun initSdksForASignedInUserRegistersPushAsLoginAndConnectsTheChatRoom() {
        UserCache.instance.token = "user-token"
        UserCache.instance.imToken = "user-im"
        app.initSdks()
        assertTrue(MMKVUtil.getString("mi_reg_id", "").orEmpty().isNotBlank())
        // With a token, push registration is recorded as a logged-in one.
        assertTrue(MMKVUtil.getBoolean("push_registered_as_login", false))
        assertTrue(RongChatRoomManager.isConnectedWithToken("user-im"))
        // The chat room is connected with the user's imToken, and no connection is left in
        // progress.
        assertFalse(app.chatConnecting.get())
    }

    @Test
    fun configTheConverterCannotReadGivesNullAndAnApiErrorThrows() {
        answer("/api/app/config", "<html>maintenance</html>")
        // An HTML body the converter cannot read makes execute return null rather than throw.
        assertNull(runBlocking { AppConfigRequest("/app/config", null, null).run { execute() } })
        answer("/api/app/config", """{"code":1001,"msg":"closed"}""")
        // A code of 1001 throws a NetException that carries msg as its message.
        val e = assertThrows(NetException::class.java) { runBlocking { AppConfigRequest("/app/config", null, null).run { execute() } } }
        assertEquals("closed", e.message)
    }
}
