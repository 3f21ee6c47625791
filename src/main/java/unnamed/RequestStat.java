/*
 * A record of one request's weight, cost and size that takes its timestamp at construction and
 * keeps only the simple class name of the exception. toJson and fromJson use the short keys, so a
 * record can be written out and loaded into another instance.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计记录，可与 JSON 互相转换。
 * 字段与 JSON 键对应：
 *   - cost: 耗时
 *   - size: 大小
 *   - timestamp (ts): 创建时的时间戳
 *   - weight (wt): 权重
 *   - exceptionName (expt): 异常类名
 */
public final class RequestStat {
    public int weight;
    public long cost;
    public long size;
    public long timestamp;
    public String exceptionName;

    public RequestStat(int weight, long cost, long size, Exception exception) {
        this.weight = weight;
        this.cost = cost;
        this.size = size;
        this.timestamp = System.currentTimeMillis();
        if (exception != null) {
            // With a null exception the name stays null. toJson's put then removes the expt key,
            // and fromJson's optString reads the missing key back as "".
            this.exceptionName = exception.getClass().getSimpleName();
        }
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("cost", this.cost);
        json.put("size", this.size);
        json.put("ts", this.timestamp);
        json.put("wt", this.weight);
        json.put("expt", this.exceptionName);
        return json;
    }

    public final void fromJson(JSONObject json) throws JSONException {
        // getLong and getInt throw JSONException for a missing key, so cost, size, ts and wt are
        // required; only expt is optional.
        this.cost = json.getLong("cost");
        this.size = json.getLong("size");
        this.timestamp = json.getLong("ts");
        this.weight = json.getInt("wt");
        this.exceptionName = json.optString("expt");
    }
}
