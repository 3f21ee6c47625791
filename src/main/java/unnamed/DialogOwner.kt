package unnamed

import kotlinx.coroutines.Job

/** A dialog's owner as DialogClickHandler's kinds 0-2 call it: the running job, and the go-ahead. */
interface DialogOwner {
    val job: Job?

    fun proceed()
}
