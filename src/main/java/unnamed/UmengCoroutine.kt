/*
 * Lets a coroutine launcher start Umeng analytics: invoking this suspend function object
 * initialises the SDK for a phone with the app, key and channel it holds.
 */
package unnamed

import com.dorvetor.qyty.TyApplication
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Starts Umeng analytics with the app key and channel. */
class UmengCoroutine(
    private val app: TyApplication,
    private val appKey: String,
    private val channel: String,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used, so the init runs on the caller's dispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        UMConfigure.init(app, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "")
    }
}
