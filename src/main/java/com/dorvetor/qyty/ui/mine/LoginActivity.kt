/*
 * Collects phone and password, runs the Geetest captcha when the config asks for it, and hands
 * both to LoginHolder, whose tokenValue and failure results drive the screen. On a token it stores
 * the token and a nickname in UserCache, starts push, starts the IM token fetch and finishes with
 * RESULT_OK. ScreenCaptureGuard is switched on in onResume and off in onPause, so it is active
 * only while the screen is in front. captcha.load() starts in onCreate so the config can be ready
 * by the time login is tapped.
 */
package com.dorvetor.qyty.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.dorvetor.qyty.data.GeetestValidateData
import com.dorvetor.qyty.data.SportsNicknameData
import com.dorvetor.tybase.cache.UserCache
import com.dorvetor.tybase.model.ImTokenData
import com.dorvetor.tybase.utils.click
import com.geetest.captcha.GeetestCaptcha
import com.hy.stvideo.R
import org.json.JSONObject
import unnamed.DispatchFunction
import unnamed.ImTokenLoader
import unnamed.LoginCaptchaController
import unnamed.LoginHolder
import unnamed.OneKeyLoginModel
import unnamed.ScreenCaptureGuard
import unnamed.fetchImToken

/**
 * Phone and password login, with the captcha first when the app config turns it on, and one-key
 * login. The screen holds a password, so it is kept out of screenshots while shown.
 */
class LoginActivity : AppCompatActivity() {
    private val holder: LoginHolder by viewModels()
    private val captcha: LoginCaptchaController by viewModels()
    private val oneKey: OneKeyLoginModel by viewModels()
    private lateinit var guard: ScreenCaptureGuard
    private lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        guard = ScreenCaptureGuard(this, "login", "login_page") { emptyMap<String, String>() }
        message = findViewById(R.id.tvLoginMessage)
        val phone = findViewById<EditText>(R.id.etPhone)
        val password = findViewById<EditText>(R.id.etPassword)
        // The phone number is trimmed; the password is passed exactly as typed, spaces included.
        findViewById<TextView>(R.id.btnLogin).click { login(phone.text.toString().trim(), password.text.toString()) }
        findViewById<TextView>(R.id.btnOneKey).click { oneKey.oneKeyLogin() }
        // A null token means the login returned no token; a message is shown and the screen stays
        // open.
        holder.tokenValue.observe(this) { token ->
            if (token == null) {
                message.setText(R.string.login_no_token)
            } else {
                UserCache.instance.token = token
                // The nickname comes from fallbackRandomNickname, given the trimmed phone number.
                UserCache.instance.nickname = SportsNicknameData.fallbackRandomNickname(phone.text.toString().trim())
                (application as com.dorvetor.qyty.TyApplication).initPush(true)
                // As MainActivity does at a signed-in start: fetch the IM token and connect. The
                // loader is the app's, not this screen's, so the request outlives the finish below.
                val im = ImTokenLoader()
                // Each IM token value the loader posts is wrapped in ImTokenData and handed on;
                // the failure handler below hands on null instead.
                im.imToken.observeForever { DispatchFunction(18).invoke(ImTokenData(it)) }
                im.launch(false, { DispatchFunction(18).invoke(null) }) { fetchImToken(this, im) }
                // RESULT_OK tells a caller that started this screen for a result that the login
                // went through.
                setResult(RESULT_OK)
                finish()
            }
        }
        holder.failure.observe(this) { message.text = getString(R.string.login_failed, it) }
        // Only the second element of the one-key state, its text, is shown.
        oneKey.loginState.observe(this) { message.text = it.second }
        captcha.load()
    }

    override fun onResume() {
        super.onResume()
        // Enabled on each resume and disabled in onPause before super, so it is on while the
        // activity is in the foreground.
        guard.enableSecure()
    }

    override fun onPause() {
        guard.disableSecure()
        super.onPause()
    }

    /** Logs in, after the captcha when the config has it on with an id. */
    private fun login(phone: String, password: String) {
        // Reads only the current value, so if the config hasn't loaded yet, login goes ahead
        // without the captcha.
        val config = captcha.captchaConfigState.value
        if (config == null || !config.enabled || config.captchaId.isBlank()) {
            // An empty GeetestValidateData is sent when there is no captcha to pass.
            holder.login(phone, password, GeetestValidateData())
            return
        }
        GeetestCaptcha.verify(this, config.captchaId, object : GeetestCaptcha.Listener {
            override fun onSuccess(result: String) {
                // Each field is read with optString, so a missing field comes back empty rather
                // than throwing. A result that isn't JSON does throw here.
                val json = JSONObject(result)
                val validate = GeetestValidateData(
                    json.optString("captcha_id"), json.optString("lot_number"), json.optString("pass_token"),
                    json.optString("gen_time"), json.optString("captcha_output"),
                )
                holder.login(phone, password, validate)
            }

            override fun onFailure(error: String) {
                // A captcha failure stops the login; the error text itself is not shown.
                message.setText(R.string.login_captcha_failed)
            }
        })
    }
}
