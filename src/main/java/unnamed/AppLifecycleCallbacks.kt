package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dorvetor.qyty.TyApplication

/** Counts the started activities, so the app knows whether it is in the foreground. */
class AppLifecycleCallbacks(private val app: TyApplication) : Application.ActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        @Volatile
        var startedCount = 0
            private set

        val isForeground: Boolean get() = startedCount > 0
    }
}
