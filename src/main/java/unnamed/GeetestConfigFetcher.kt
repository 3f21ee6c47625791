/*
 * Loads the login captcha settings from the server config endpoint and publishes them to the
 * controller's captchaConfigState. The body is fetched as a raw string on the IO dispatcher and
 * then parsed leniently. The enabled flag accepts several JSON types, and the SMS-specific id and
 * server take priority over the general login ones. An empty body or any parse failure yields a
 * default config, so a state update is always made once the request returns.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.GeetestConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import org.json.JSONObject

class GeetestConfigFetcher(private val controller: LoginCaptchaController) {

    suspend fun fetch(scope: CoroutineScope) {
        val path = MiscHelpers.concatThree(
            HostManager.getCurrentHost(),
            "/api",
            "/config"
        )
        val body = NetDeferred(
            scope.async(Dispatchers.IO + SupervisorJob()) {
                fetchStringCoroutine(path, null, null)
            }
        ).await()
        // A null or blank body skips parsing entirely and the default config is published.
        val config: GeetestConfig = if (body == null || StringUtils.isBlank(body)) {
            GeetestConfig()
        } else {
            try {
                val json = JSONObject(body)
                // The login-specific flag wins; the generic one is only a fallback
                var enabled = json.opt("login_geetest_enabled")
                // org.json returns null only for a missing key; an explicit JSON null comes back
                // as JSONObject.NULL, skips this fallback and ends up false below.
                if (enabled == null) {
                    enabled = json.opt("geetest_enabled")
                }
                // Numbers are truncated, so 1 and 1.5 count as enabled while 0 and 2 do not;
                // strings accept "1" or "true" in any letter case.
                val boolEnabled = when (enabled) {
                    is Boolean -> enabled
                    is Number -> enabled.toInt() == 1
                    is String -> enabled == "1" || enabled.equals("true", ignoreCase = true)
                    else -> false
                }
                val smsId = json.optString("login_geetest_sms_captcha_id")
                // optString gives an empty string for a missing key, so a blank SMS id falls back
                // to the general login id.
                val id = if (StringUtils.isBlank(smsId)) {
                    json.optString("login_geetest_captcha_id")
                } else {
                    smsId
                }
                val smsApiServer = json.optString("login_geetest_sms_api_server")
                val apiServer = if (StringUtils.isBlank(smsApiServer)) {
                    json.optString("login_geetest_api_server")
                } else {
                    smsApiServer
                }
                GeetestConfig(
                    enabled = boolEnabled,
                    captchaId = id,
                    apiServer = apiServer
                )
            } catch (t: Throwable) {
                GeetestConfig()
            }
        }
        controller.captchaConfigState.update(config)
    }
}
