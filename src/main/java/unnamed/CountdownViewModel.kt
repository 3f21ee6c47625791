/*
 * Runs delayed work in the view model's scope: a one-off wait that then sets errorState, a
 * whole-second countdown that replaces any running one, and a delayed callback. The countdown
 * keeps its settings in pendingRetry so resumeCountdown can restart it with the same values.
 */
package unnamed

import com.dorvetor.tybase.vm.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class CountdownViewModel : BaseViewModel() {
    companion object { @JvmField val retryDelays = longArrayOf(500, 1500) }
    var job: Job? = null
    var pendingRetry: RetryState? = null
    var hasPendingRetry: Boolean = false
    val loadingState = ObservableValue<Any>()
    val refreshState = ObservableValue<Any>()
    val messageState = ObservableValue<String>()
    val errorState = ObservableValue<String>()

    fun loadAfterDelay(millis: Long) {
        launch(false, CountdownCallback(this, 0)) { delay(millis); errorState.setValue("") }
    }

    fun startCountdown(count: Int, delayMillis: Long) {
        // A zero or negative delay starts nothing and leaves the previous job and retry state
        // untouched.
        if (delayMillis <= 0) return
        // The count is clamped to 1..50, e.g. 80 becomes 50 and 0 becomes 1.
        val retry = RetryState(delayMillis, count.coerceIn(1, 50))
        pendingRetry = retry
        hasPendingRetry = false
        job?.cancel()
        job = launch(false, CountdownCallback(this, 1)) {
            // Only whole seconds are counted: 2500 ms gives 2 ticks, so about 2000 ms pass before
            // errorState is set.
            var second = retry.delay / 1000
            while (second > 0) {
                delay(1000)
                second -= 1
            }
            errorState.setValue("")
        }
    }

    fun requestWithDelay(millis: Long, callback: OneArgCallback) {
        launch(false, FunctionAdapter(3, callback)) { delay(millis); callback.invoke(Unit) }
    }

    fun resumeCountdown() {
        // Proceeds only when a retry is flagged and stored.
        if (!hasPendingRetry) return
        val retry = pendingRetry ?: return
        startCountdown(retry.count, retry.delay)
    }
}
