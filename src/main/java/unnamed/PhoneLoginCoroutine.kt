/*
 * Requests a login token from the current host with the phone, password and Geetest validation
 * data, in an async on the IO dispatcher. It then publishes the token to the holder, or publishes
 * null when the token is empty or blank.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.GeetestValidateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.phoneLoginCoroutine(
    holder: LoginHolder,
    phone: String,
    password: String,
    geetestValidate: GeetestValidateData,
) {
    val path = MiscHelpers.concatThree(HostManager.currentHost, "/api", "/login/phonepass")
    val block = loginBlock(phone, password, geetestValidate)
    val deferred = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        postLoginTokenRequest(path, null, block)
    })
    val data = deferred.await()
    val token = data?.token
    holder.tokenValue.value = if (StringUtils.isEmptyOrBlank(token)) null else token
}
