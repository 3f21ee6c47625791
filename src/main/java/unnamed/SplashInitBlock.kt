package unnamed

import com.dorvetor.tybase.utils.MMKVUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Start-up work run once per process; kind 2 restores the stored privacy consent. */
class SplashInitBlock(private val kind: Int, private val continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            2 -> SplashHelper.updateConsent(MMKVUtil.getString("privacy_agreed_version", "").orEmpty().isNotBlank())
        }
    }
}
