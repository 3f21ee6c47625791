package unnamed

import android.util.Log
import com.dorvetor.tybase.cache.UserCache
import com.drake.net.Get
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The server's push state for a vendor: push on at all, and on for that vendor's channel. */
@Serializable
data class BrandPushState(val enabled: Boolean = false, @SerialName("brand_enabled") val brandEnabled: Boolean = false)

/** True when no user is signed in. */
fun UserCache.Companion.isTokenEmpty(): Boolean = !hasToken

/** Asks the app's API for [brand]'s push state and sets the switches from the answer. */
suspend fun CoroutineScope.brandStateRequest(brand: String, hasBrandToken: Boolean) {
    try {
        val state = Get<BrandPushState>("/push/state") {
            param("brand", brand)
            param("has_token", hasBrandToken)
        }.await()
        BrandSwitchManager.enabled.set(state.enabled)
        BrandSwitchManager.setBrandEnabled(brand, state.brandEnabled)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("BrandSwitchManager", "push state request failed: $e")
    }
}
