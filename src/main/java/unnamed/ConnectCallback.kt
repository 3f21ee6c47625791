package unnamed

import com.dorvetor.qyty.TyApplication
import com.dorvetor.tybase.converter.SerializationConverter
import com.dorvetor.tybase.interceptor.GlobalHeaderInterceptor
import com.drake.net.okhttp.setConverter
import io.rong.imlib.RongIMClient
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Built as (app, installChannel): the network setup of the app (headers, timeouts, converter).
 * Built as (source, app): the end of a guest chat-room connect, which lets the next connect start.
 */
class ConnectCallback private constructor(
    private val app: TyApplication,
    private val installChannel: String?,
    private val source: String?,
) : (OkHttpClient.Builder) -> Unit, RongIMClient.ConnectCallback {
    constructor(app: TyApplication, installChannel: String) : this(app, installChannel, null)
    constructor(source: String, app: TyApplication) : this(app, null, source)

    override fun invoke(builder: OkHttpClient.Builder) {
        installChannel?.let { GlobalHeaderInterceptor.channel = it }
        builder.connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(GlobalHeaderInterceptor())
            .setConverter(SerializationConverter())
    }

    override fun onSuccess(userId: String) {
        app.chatConnecting.set(false)
    }

    override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
        app.chatConnecting.set(false)
    }
}
