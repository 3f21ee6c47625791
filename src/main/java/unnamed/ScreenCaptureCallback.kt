package unnamed

import android.app.Activity

/** Reports each screenshot taken of the guarded screen (API 34 and up). */
class ScreenCaptureCallback(private val guard: ScreenCaptureGuard) : Activity.ScreenCaptureCallback {
    override fun onScreenCaptured() {
        guard.reportEvent("screen_capture_detected", "captured")
    }
}
