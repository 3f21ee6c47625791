package com.dorvetor.qyty.net

import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongIMClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.MiscHelpers

/** The helpers of MiscHelpers that request and other code call. */
@RunWith(RobolectricTestRunner::class)
class MiscHelpersTest {
    @Test
    fun stringsRequestsUnitsAndRongErrors() {
        assertEquals("http://h/api/live", MiscHelpers.concatThree("http://h", "/api", "/live"))
        assertEquals("id:7", MiscHelpers.concatIntString(7, "id:"))
        assertEquals("POST", runBlocking { MiscHelpers.newBodyRequest(this).method.name })
        assertEquals(9, MiscHelpers.parseUnit("percent"))
        assertThrows(IllegalArgumentException::class.java) { MiscHelpers.parseUnit("PX") }
        var got: RongIMClient.ErrorCode? = null
        MiscHelpers.onCoreError(IRongCoreEnum.CoreErrorCode.UNKNOWN, object : RongIMClient.OperationCallback() {
            override fun onError(errorCode: RongIMClient.ErrorCode) { got = errorCode }
        })
        assertEquals(RongIMClient.ErrorCode.UNKNOWN, got)
    }
}
