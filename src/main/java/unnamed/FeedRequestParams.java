/*
 * Adds live-stream feed parameters to a body request when applied as a one-argument function.
 * live_id, danmaku and seconds are always sent, rank only when positive, and each string field
 * only when it is neither null nor empty. The return value is the shared unit result, so only the
 * side effect on the request matters.
 */
package unnamed;

import com.drake.net.request.BodyRequest;

/**
 * 向请求体填充直播相关参数，空值参数不提交。
 */
public final class FeedRequestParams implements SingleArgFunction
{
    /**
     * 直播 id
     */
    public final int liveId;

    /**
     * 弹幕数
     */
    public final int danmaku;

    /**
     * 时长（秒），提交时限定在 0 到 120 之间
     */
    public final int seconds;

    /**
     * 推荐请求 id
     */
    public final String requestId;

    /**
     * 推荐场景
     */
    public final String recScene;

    /**
     * 在列表中的位置，仅大于 0 时提交
     */
    public final int rank;

    /**
     * 算法版本标识
     */
    public final String algorithmVersion;

    /**
     * 来源页面
     */
    public final String sourcePage;

    /**
     * 来源位置
     */
    public final String sourcePosition;

    public FeedRequestParams(int liveId, int danmaku, int seconds, String requestId, String recScene, int rank, String algorithmVersion, String sourcePage, String sourcePosition)
    {
        this.liveId = liveId;
        this.danmaku = danmaku;
        this.seconds = seconds;
        this.requestId = requestId;
        this.recScene = recScene;
        this.rank = rank;
        this.algorithmVersion = algorithmVersion;
        this.sourcePage = sourcePage;
        this.sourcePosition = sourcePosition;
    }

    @Override
    public final Object invoke(Object o)
    {
        // Any argument that is not a BodyRequest fails with ClassCastException before a single
        // parameter is set.
        BodyRequest bodyRequest = (BodyRequest) o;
        bodyRequest.param("live_id", Integer.valueOf(liveId));
        bodyRequest.param("danmaku", Integer.valueOf(danmaku));
        // Example: 300 seconds is sent as 120 and -5 as 0, while values from 0 to 120 pass
        // unchanged.
        bodyRequest.param("seconds", Integer.valueOf(RangeUtils.clamp(seconds, 0, 2 * 60)));
        // A null or empty string leaves the key out of the body rather than sending an empty
        // value.
        if (!TextHelper.isNullOrEmpty(requestId))
        {
            bodyRequest.param("request_id", requestId);
        }
        if (!TextHelper.isNullOrEmpty(recScene))
        {
            bodyRequest.param("rec_scene", recScene);
        }
        // Zero or a negative rank omits the key entirely instead of sending it.
        if (rank > 0)
        {
            bodyRequest.param("rank", Integer.valueOf(rank));
        }
        if (!TextHelper.isNullOrEmpty(algorithmVersion))
        {
            bodyRequest.param("algorithm_version", algorithmVersion);
        }
        if (!TextHelper.isNullOrEmpty(sourcePage))
        {
            bodyRequest.param("source_page", sourcePage);
        }
        if (!TextHelper.isNullOrEmpty(sourcePosition))
        {
            bodyRequest.param("source_position", sourcePosition);
        }
        return UnitResult.INSTANCE;
    }
}
