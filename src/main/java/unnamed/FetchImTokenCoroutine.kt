/*
 * Requests an IM token with an empty parameter list, waits for the result on the IO dispatcher,
 * and stores only the token string in the loader's imToken.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.tybase.model.ImTokenData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import unnamed.ImTokenLoader

suspend fun fetchImToken(scope: CoroutineScope, owner: ImTokenLoader) {
    val url = HostManager.getCurrentHost() + "/api" + "/im/gettoken"
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
        url.postNet<ImTokenData>(initParams = null)
    }
    val response = NetDeferred(deferred).await()
    // If the request fails, await throws and imToken is left unchanged.
    owner.imToken.update(response.token)
}
