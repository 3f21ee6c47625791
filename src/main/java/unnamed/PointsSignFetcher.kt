/*
 * Requests /api/points/sign from the current host on the IO dispatcher and writes the resulting
 * PointsCenterData into the presenter.
 */
package unnamed

import com.drake.net.internal.NetDeferred
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.PointsCenterData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

class PointsSignFetcher(private val presenter: Presenter) {
    /**
     * 请求 /points/sign 并更新积分数据
     */
    suspend fun CoroutineScope.fetch() {
        val path = MiscHelpers.concatThree(HostManager.getCurrentHost(), "/api", "/points/sign")
        val data: PointsCenterData? = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            pointsSignBlock(path, null, null)
        }).await()
        // The same value, null included, goes into both pointsSign and points, so a null result
        // clears both.
        presenter.pointsSign.value = data
        presenter.points.value = data
    }
}
