package unnamed

import com.drake.net.request.UrlRequest

/**
 * Query setups for requests; kind 26: the live page's list (class 0, page 1, limit 200). The same
 * setup is DispatchFunction's case 26, which is not yet in the build.
 */
class JsonSpecKey(private val kind: Int) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        when (kind) {
            26 -> {
                request.param("class", 0)
                request.param("page", 1)
                request.param("limit", 200)
            }
        }
    }
}
