package unnamed

import com.dorvetor.tybase.vm.BaseViewModel
import com.hy.stvideo.R

/**
 * The World Cup page's queries: a team by name, a match by its teams and time. The answers (JSON
 * text) go back to the page; an invalid match or a failed query shows a message.
 */
class WorldCupViewModel : BaseViewModel(), FailureHandler {
    /** The last match queried ("home|away|yyyyMMdd") and when, so a repeat within 1500 ms is dropped. */
    @JvmField
    var lastMatchKey: String? = null
    @JvmField
    var lastMatchTime = 0L
    val teamResult = ObservableValue<String>()
    val matchResult = ObservableValue<String>()
    val message = ObservableValue<Int>()

    fun onInvalidMatch() = message.update(R.string.world_cup_invalid_match)

    override fun handle() = message.update(R.string.world_cup_query_failed)
}
