package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.tybase.utils.showToast
import com.hy.stvideo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import stubs.cast.CastDevice
import stubs.cast.CastDevices

/**
 * The live room's cast button (SwitchLambda's last case): casts [stream] to a device found on the
 * network, or disconnects the connected one.
 */
class LiveCastController(
    val context: Context,
    val scope: CoroutineScope,
    private val item: () -> LiveItem?,
) {
    val stream: LiveItem get() = item() ?: LiveItem()
    var connectedDevice: CastDevice? = null
    var searchJob: Job? = null
    var searchDialog: AlertDialog? = null

    fun onCastClick() {
        searchDialog?.takeIf { !canShowDialog() }?.dismiss()
    }

    fun canShowDialog(): Boolean = (context as? Activity)?.let { !it.isFinishing && !it.isDestroyed } ?: false

    fun canCast(): Boolean = item() != null

    fun disconnect(device: CastDevice) {
        if (connectedDevice == device) connectedDevice = null
    }

    fun onCastUnavailable() {
        searchDialog?.dismiss()
        searchDialog = null
        showToast(context.getString(R.string.live_cast_unavailable))
    }
}

/** The disconnect dialog's confirm button (kind 0): disconnects [device]. */
class DisconnectConfirmListener(private val controller: LiveCastController, private val device: CastDevice, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = controller.disconnect(device)
}

/** The search dialog's cancel button (kind 0): stops the search. */
class SearchCancelListener(private val kind: Int, private val controller: LiveCastController) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        controller.searchJob?.cancel()
        controller.searchDialog = null
    }
}

/** Searches for cast devices; the first one found plays the room's stream and is connected, none found ends as unavailable. */
class CastDeviceSearch(private val controller: LiveCastController) {
    suspend fun invoke(scope: CoroutineScope) {
        val device = CastDevices.search(SEARCH_MS).firstOrNull()
        controller.searchDialog?.dismiss()
        controller.searchDialog = null
        if (device == null) controller.onCastUnavailable() else controller.connectedDevice = device.also { it.play(controller.stream.url) }
    }

    companion object {
        const val SEARCH_MS = 3_000L
    }
}
