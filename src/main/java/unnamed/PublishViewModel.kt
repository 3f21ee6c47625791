package unnamed

import com.dorvetor.tybase.vm.BaseViewModel

/** The publish entry: [state] is the network pre-check's answer. */
class PublishViewModel : BaseViewModel() {
    val state = ObservableValue<Boolean>()

    fun precheck() {
        launch(false, {}) { publishAfterAwait(this@PublishViewModel) }
    }
}
