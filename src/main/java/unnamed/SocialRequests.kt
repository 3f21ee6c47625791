/*
 * The social API's requests (groups, text check, private chat), built like the app's other
 * request helpers: the caller's block, then the global interceptor, then the converter.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.dorvetor.qyty.data.ImGroup
import com.dorvetor.qyty.data.PrivateChatAllow
import com.dorvetor.qyty.data.TextCheckResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.serialization.Serializable
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** Runs [method] on [path] and converts the body to [T]; a body the converter can't read gives null. */
@OptIn(ExperimentalStdlibApi::class)
suspend inline fun <reified T> CoroutineScope.requestTyped(method: Method, path: String, tag: Any?, noinline block: ((Any?) -> Any?)?): T? {
    val request: BaseRequest = if (method == Method.GET) MiscHelpers.newUrlRequest(this) else MiscHelpers.newBodyRequest(this)
    request.setPath(path)
    request.method = method
    applyContextTag(coroutineContext, CoroutineExceptionHandler.Key, request, tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.interceptor(request)
    request.okHttpRequest.setKType(typeOf<T>())
    val response = request.execute(request.buildRequest())
    return try {
        response.request.converter().onConvert<T>(typeOf<T>().javaType, response)
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        response.handleConvertError("An unexpected error occurred in the converter", e)
        null
    }
}

/** The API's envelope when a call answers with no data of its own. */
@Serializable
data class NetDataResponse<T>(val code: Int = 0, val msg: String = "", val data: T? = null)

/** POSTs to this URL (the block sets the body) and gives the converted answer. */
suspend inline fun <reified T> String.postNet(noinline initParams: (BodyRequest.() -> Unit)? = null): T =
    kotlinx.coroutines.coroutineScope {
        requestTyped<T>(Method.POST, this@postNet, null, initParams?.let { init -> { request: Any? -> (request as BodyRequest).init() } })
            ?: throw IllegalStateException("no answer from ${this@postNet}")
    }

/** GET one group's details. */
class GroupDetailFetcher(private val path: String, private val tag: Any?, private val block: OneArgCallback?) {
    suspend fun fetch(scope: CoroutineScope): ImGroup =
        scope.requestTyped<ImGroup>(Method.GET, path, tag, block) ?: throw IllegalStateException("no group at $path")
}

/** POST a join to the group's join URL. */
suspend fun CoroutineScope.sendGroupJoin(path: String, tag: Any?, block: OneArgCallback?): String? =
    requestTyped<String>(Method.POST, path, tag, block)

/** GET whether the user may write privately to another user. */
suspend fun CoroutineScope.fetchPrivateAllow(path: String, tag: Any?, block: OneArgCallback?): PrivateChatAllow? =
    requestTyped<PrivateChatAllow>(Method.GET, path, tag, block)

/** The block of the private-chat requests: the other user's id. */
fun toUidBlock(toUid: Long): OneArgCallback = object : OneArgCallback {
    override fun invoke(p1: Any?): Any? = (p1 as BaseRequest).param("toUid", toUid)
}

/** The text check's block: the text as the JSON body. */
fun textBlock(text: String): OneArgCallback = object : OneArgCallback {
    override fun invoke(p1: Any?): Any? = (p1 as BodyRequest).json("text" to text)
}

/** POST a text to the check endpoint. */
suspend fun CoroutineScope.requestTextCheckCoroutine(path: String, tag: Any?, block: OneArgCallback?): TextCheckResult =
    requestTyped<TextCheckResult>(Method.POST, path, tag, block) ?: throw IllegalStateException("no check result")

/** The send-image body: the message type, the receiver and the image. */
class UploadParams(val type: Int, val toUid: Long, val imageUrl: String) : OneArgCallback {
    override fun invoke(p1: Any?): Any? = (p1 as BodyRequest).json("type" to type, "toUid" to toUid, "imageUrl" to imageUrl)
}

/** The send-image POST, as the async block of sendImageJob. */
class SendImageRequest(
    private val path: String,
    private val tag: Any?,
    private val params: UploadParams,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? = scope.requestTyped<String>(Method.POST, path, tag, params)
}
