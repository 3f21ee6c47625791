package unnamed

import androidx.activity.result.ActivityResultCallback
import com.dorvetor.qyty.ui.live.LiveDetailScheduleFragment
import com.drake.brv.BindingAdapter

/**
 * A result handed back to [target]: an activity's result, a future's success or failure, or a
 * plain Boolean. Kind 19: the schedule tab redraws its rows (a reservation may have changed);
 * any other kind passes the result on to the target callback.
 */
class ResultCallback(private val kind: Int, private val target: Any?) : ActivityResultCallback<Int> {
    override fun onActivityResult(result: Int) = invoke(result)

    fun onSuccess(result: Any?) = invoke(result)

    fun onFailure(error: Throwable) = invoke(error)

    fun invoke(result: Any?) {
        when (kind) {
            19 -> ((target as LiveDetailScheduleFragment).adapter.value as BindingAdapter).notifyDataSetChanged()
            else -> (target as (Any?) -> Any?).invoke(result)
        }
    }
}
