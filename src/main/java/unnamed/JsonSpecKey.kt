package unnamed

import com.drake.net.request.UrlRequest

/** DispatchFunction's query setup [kind] as a typed request block (26: the live page's list). */
class JsonSpecKey(private val kind: Int) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        DispatchFunction(kind)(request)
    }
}
