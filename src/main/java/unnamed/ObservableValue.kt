package unnamed

import androidx.lifecycle.MutableLiveData

/** A view model state the screens observe; the code sets it under several names. */
open class ObservableValue<T> : MutableLiveData<T>() {
    fun update(value: T?) = setValue(value)

    fun f(value: T?) = setValue(value)
}
