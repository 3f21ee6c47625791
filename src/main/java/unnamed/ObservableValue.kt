package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * A view model's observable state. Setting it off the main thread posts the value to the main
 * thread; update and emit are the other names the code sets it under.
 */
open class ObservableValue<T> : MutableLiveData<T>() {
    override fun setValue(value: T?) {
        if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value) else postValue(value)
    }

    fun update(value: T) = setValue(value)

    fun emit(value: T) = setValue(value)
}
