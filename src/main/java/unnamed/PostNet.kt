package unnamed

import com.drake.net.NetConfig
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.reflect.typeOf

/** POSTs to this URL (form params set by [block]) on the calling thread and converts the answer to [T]. */
inline fun <reified T> String.postNet(block: BodyRequest.() -> Unit): T {
    val request = BodyRequest()
    request.setPath(this)
    request.block()
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<T>())
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    return response.request.converter().onConvert<T>(typeOf<T>(), response)
}
