package unnamed

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** A value that observers follow; [update] sets it from any thread. */
open class ObservableValue<T> : MutableLiveData<T>() {
    fun update(newValue: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) value = newValue else postValue(newValue)
    }
}
