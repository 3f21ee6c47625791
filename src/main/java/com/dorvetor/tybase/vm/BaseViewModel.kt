package com.dorvetor.tybase.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Base of the app's view models: runs request blocks in the view model's scope. */
open class BaseViewModel : ViewModel() {
    /** True while a block started with showLoading runs. */
    val loading = MutableLiveData(false)

    /**
     * Runs [block]; a failure other than cancellation goes to [onError]. With [showLoading],
     * [loading] is true while the block runs.
     */
    fun launch(showLoading: Boolean, onError: (Throwable) -> Any?, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch {
            if (showLoading) loading.value = true
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                onError(e)
            } finally {
                if (showLoading) loading.value = false
            }
        }
}
