package unnamed

import org.json.JSONObject

/** One stats record of an app. */
open class EventRecord {
    @JvmField var appId = 0L
    @JvmField var time = System.currentTimeMillis()
}

/** A counted event. */
class EventEntry : EventRecord() {
    @JvmField var name = ""
    @JvmField var value = ""
}

/** Request performance of one url: how many, their total time, the network and the result code. */
class PerfRecord : EventRecord() {
    @JvmField var url = ""
    @JvmField var count = 0
    @JvmField var total = 0L
    @JvmField var netType = 0
    @JvmField var code = 0
}

/** A small data item an app hands to the push client for upload. */
class TinyDataItem {
    @JvmField var category = ""
    @JvmField var name = ""
    @JvmField var data = ""
    @JvmField var time = 0L
    @JvmField var extras: HashMap<String, String>? = null

    fun read(bytes: ByteArray) {
        val json = JSONObject(String(bytes, Charsets.UTF_8))
        category = json.optString("category")
        name = json.optString("name")
        data = json.optString("data")
        time = json.optLong("time")
        json.optJSONObject("extras")?.let { extrasJson -> extras = HashMap(extrasJson.keys().asSequence().associateWith { extrasJson.getString(it) }) }
    }

    fun toByteArray(): ByteArray {
        val json = JSONObject().put("category", category).put("name", name).put("data", data).put("time", time)
        extras?.let { json.put("extras", JSONObject(it as Map<*, *>)) }
        return json.toString().toByteArray(Charsets.UTF_8)
    }
}
