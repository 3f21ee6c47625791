package unnamed

import com.drake.net.request.BodyRequest
import com.dorvetor.qyty.data.GeetestConfig
import com.dorvetor.qyty.data.GeetestValidateData
import com.dorvetor.tybase.vm.BaseViewModel
import stubs.onekey.OneKeyCarrier

/** The phone login: its token, or null when the server gave none. */
class LoginHolder : BaseViewModel() {
    val tokenValue = ObservableValue<String?>()
    val failure = ObservableValue<String>()

    fun login(phone: String, password: String, validate: GeetestValidateData) {
        launch(false, { failure.setValue(it.message.orEmpty()) }) {
            phoneLoginCoroutine(this@LoginHolder, phone, password, validate)
        }
    }
}

/** The login captcha's settings from the app config. */
class LoginCaptchaController : BaseViewModel() {
    val captchaConfigState = ObservableValue<GeetestConfig>()

    fun load() {
        launch(false, { captchaConfigState.setValue(GeetestConfig()) }) { GeetestConfigFetcher(this@LoginCaptchaController).fetch(this) }
    }
}

/** One-key login through the carrier; a failure goes to [loginState] as (code, message). */
class OneKeyLoginModel : BaseViewModel() {
    @JvmField
    val loginState = ObservableValue<ValuePair<Int, String>>()

    fun oneKeyLogin() {
        launch(false, DispatchAction(this, LOGIN_ONE_KEY, 6)) { OneKeyCarrier.requestToken() }
    }

    companion object {
        const val LOGIN_ONE_KEY = 1

        /** The message shown for a failed login: [text], then the error's message if it has one. */
        @JvmStatic
        fun formatError(text: String, e: Exception): String =
            e.message?.takeIf { it.isNotBlank() }?.let { "$text: $it" } ?: text
    }
}

/** The login request's body: phone and password, then the captcha's fields. */
fun loginBlock(phone: String, password: String, validate: GeetestValidateData): OneArgCallback = object : OneArgCallback {
    override fun invoke(p1: Any?): Any? {
        val request = p1 as BodyRequest
        request.param("phone", phone)
        request.param("password", password)
        SwitchLambda(5, validate).invoke(request)
        return Unit
    }
}
