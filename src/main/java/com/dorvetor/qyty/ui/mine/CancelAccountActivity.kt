/*
 * Shows the cancel-account notice. The button posts the cancel request to the current host off the
 * main thread. It takes msg from the JSON reply, or the exception's message on failure, and hands
 * it to SwitchFunction(1). The mode extra is read into a static field before the layout is set.
 */
package com.dorvetor.qyty.ui.mine

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.tybase.utils.click
import com.hy.stvideo.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import unnamed.SwitchFunction
import unnamed.postNet

/** The cancel-account notice: what cancelling means, and the request to cancel (POST /api/user/cancel, its msg shown). */
class CancelAccountActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored on the companion, so every instance shares it and it outlives this one. A missing
        // extra gives 0.
        mode = intent.getIntExtra(EXTRA_MODE, 0)
        setContentView(R.layout.activity_cancel_account)
        findViewById<TextView>(R.id.tvCancelNotice).setText(R.string.cancel_account_notice)
        findViewById<TextView>(R.id.btnCancelAccount).click {
            lifecycleScope.launch {
                // msg is null when the reply has no msg field. A reply that isn't a JSON object
                // throws and lands in the generic catch, which yields that error's message
                // instead.
                val msg = try {
                    val body = withContext(Dispatchers.IO) { (HostManager.getCurrentHost() + "/api/user/cancel").postNet<String>() }
                    Json.parseToJsonElement(body).jsonObject["msg"]?.jsonPrimitive?.content
                } catch (e: CancellationException) {
                    // Rethrown so that a finishing activity cancels the request instead of passing
                    // a message on.
                    throw e
                } catch (e: Exception) {
                    e.message
                }
                SwitchFunction(1).invoke(msg)
            }
        }
    }

    companion object {
        const val EXTRA_MODE = "mode"

        /** The notice's mode: 0 the plain notice. */
        @JvmField
        var mode = 0
    }
}
