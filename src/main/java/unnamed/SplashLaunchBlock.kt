package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Loads the app config (on the IO threads) into [viewModel]'s data for the splash screen. */
class SplashLaunchBlock(private val viewModel: SplashViewModel, private val continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.data.value = withContext(Dispatchers.IO) { AppConfigRequest("/app/config", null, null).run { execute() } }
    }
}
