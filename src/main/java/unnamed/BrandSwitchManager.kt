/*
 * Keeps process-wide push switches: one global enabled flag plus atomic per-vendor flags for
 * xiaomi, vivo and oppo, so any thread may read or write them. detectBrand maps Build.BRAND and
 * Build.MANUFACTURER to a vendor key. syncPushState clears the global flag when a token is missing
 * and otherwise passes the detected key to brandStateRequest on the IO scope. isBrandPushEnabled
 * needs both the global flag and the detected vendor's flag.
 */
package unnamed

import android.os.Build
import com.dorvetor.tybase.cache.UserCache
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object BrandSwitchManager {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val enabled = AtomicBoolean(false)
    val brandFlags =
        ConcurrentHashMap(
            mapOf(
                "xiaomi" to AtomicBoolean(false),
                "vivo" to AtomicBoolean(false),
                "oppo" to AtomicBoolean(false),
            ),
        )

    fun setBrandEnabled(
        brand: String,
        value: Boolean,
    ) {
        // Normalizes the name, so " Vivo " sets the "vivo" flag; names outside the three keys are
        // ignored and never add entries.
        val key = brand.trim().lowercase()
        brandFlags[key]?.set(value)
    }

    fun detectBrand(): String {
        val channel = "official".lowercase()
        val brand = (Build.BRAND ?: "").lowercase()
        val manufacturer = (Build.MANUFACTURER ?: "").lowercase()
        // Falls back to the build channel when no known vendor matches.
        return when {
            // Xiaomi is tested first; a Build.BRAND of "Redmi" lowercases to "redmi" and yields
            // "xiaomi".
            brand.contains("xiaomi") || brand.contains("redmi") || brand.contains("poco") ||
                manufacturer.contains("xiaomi") -> "xiaomi"

            channel == "vivo" || brand.contains("vivo") || manufacturer.contains("vivo") -> "vivo"
            channel == "oppo" || brand.contains("oppo") || brand.contains("oneplus") || brand.contains("realme") ||
                manufacturer.contains("oppo") || manufacturer.contains("oneplus") ||
                manufacturer.contains("realme") -> "oppo"

            else -> channel
        }
    }

    fun syncPushState(hasBrandToken: Boolean) {
        if (!hasBrandToken) {
            enabled.set(false)
        }
        // With no user token, enabled ends up false whatever hasBrandToken is, and no request is
        // launched.
        if (UserCache.isTokenEmpty()) {
            if (hasBrandToken) {
                enabled.set(false)
            }
            return
        }
        val model = detectBrand()
        scope.launch {
            brandStateRequest(model, hasBrandToken)
        }
    }

    fun isBrandPushEnabled(): Boolean {
        val model = detectBrand()
        // Oppo devices are excluded here, so they get false even when the oppo flag is set.
        if (model !in listOf("xiaomi", "vivo")) {
            return false
        }
        if (!enabled.get()) {
            return false
        }
        return brandFlags[model]?.get() == true
    }
}
