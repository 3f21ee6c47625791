/*
 * Routes a dialog click by kind: 0 cancels the owner's job, 1 and 2 call proceed, and any other
 * kind picks a target type on the live detail screen.
 */
package unnamed

import android.content.DialogInterface
import com.dorvetor.qyty.ui.live.LiveDetailActivity

class DialogClickHandler(
    val kind: Int,
    val target: Any,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                (target as DialogOwner).job?.cancel()
            }
            1 -> (target as DialogOwner).proceed()
            2 -> (target as DialogOwner).proceed()
            else -> {
                target as LiveDetailActivity
                // Only index 0 maps to anchor; any other which, including the negative button
                // constants, maps to room.
                target.onTargetTypeSelected(if (which == 0) "anchor" else "room", null)
            }
        }
    }
}
