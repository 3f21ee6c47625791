package unnamed

import android.content.Context
import android.util.Log
import com.dorvetor.qyty.data.InstallAttributionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.atomic.AtomicBoolean

/** Process-wide state of the start-up: consent, the attribution wait and start-up events. */
object SplashHelper {
    lateinit var appContext: Context
    var appName: String = ""
    val initStarted = AtomicBoolean(false)
    val privacyAgreed = AtomicBoolean(false)
    val networkRegistered = AtomicBoolean(false)
    /** Set once the install-attribution wait is over. */
    val attributionDone = AtomicBoolean(false)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    @Volatile
    var consentGiven = false
        private set

    fun updateConsent(agreed: Boolean) {
        consentGiven = agreed
    }

    /** Ends the attribution wait (at most once): the attribution goes into the request headers. */
    @JvmStatic
    fun proceed() {
        if (!attributionDone.compareAndSet(false, true)) return
        InstallAttributionStore.applyToGlobalHeaders()
        logEvent("splash_attribution_done")
    }

    /** Start-up events are logged only after consent. */
    @JvmStatic
    @JvmOverloads
    fun logEvent(eventName: String, extra: Map<String, String> = emptyMap()) {
        if (consentGiven) Log.i("SplashHelper", "$eventName $extra")
    }
}
