package com.dorvetor.qyty.ui.mine

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorvetor.tybase.utils.click
import com.hy.stvideo.R

/** The cancel-account notice: what cancelling means, and the request to cancel. */
class CancelAccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mode = intent.getIntExtra(EXTRA_MODE, 0)
        setContentView(R.layout.activity_cancel_account)
        findViewById<TextView>(R.id.tvCancelNotice).setText(R.string.cancel_account_notice)
        findViewById<TextView>(R.id.btnCancelAccount).click {
            // SwitchFunction(1).invoke(getString(R.string.cancel_account_submitted)) toasts it when the dispatchers join the build.
        }
    }

    companion object {
        const val EXTRA_MODE = "mode"

        /** The notice's mode: 0 the plain notice. */
        @JvmField
        var mode = 0
    }
}
