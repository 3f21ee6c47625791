package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.tybase.model.AppConfig
import com.dorvetor.tybase.vm.BaseViewModel

/** The splash screen's app config; null when it could not be loaded. */
class SplashViewModel : BaseViewModel() {
    val data = MutableLiveData<AppConfig?>()
}
