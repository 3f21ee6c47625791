/*
 * A stats event that adds code, perfCounts and perfLatencies to the base JSON; both counters stay
 * -1 until set.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class PerfStatsPacket extends StatsEvent {
    public int code;
    public long perfCounts = -1;
    public long perfLatencies = -1;

    @Override // unnamed.StatsEvent
    public final JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            // A null base object, or a JSONException while adding the fields (which is logged),
            // gives null.
            if (json == null) {
                return null;
            }
            json.put("code", this.code);
            json.put("perfCounts", this.perfCounts);
            json.put("perfLatencies", this.perfLatencies);
            return json;
        } catch (JSONException e) {
            PushLog.error(e);
            return null;
        }
    }

    @Override // unnamed.StatsEvent
    public final String toJsonString() {
        JSONObject json = toJson();
        // A null from toJson becomes an empty string rather than the text null.
        if (json == null) {
            return "";
        }
        return json.toString();
    }
}
