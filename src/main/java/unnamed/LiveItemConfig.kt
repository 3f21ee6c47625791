package unnamed

import com.drake.net.request.UrlRequest

/** The live item request's query: the room id (kind 13 of the request setups). */
class LiveItemConfig(private val liveId: Int, private val kind: Int) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.param("id", liveId)
    }
}
