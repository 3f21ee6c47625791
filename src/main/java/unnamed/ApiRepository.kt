package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonElement

/** Holds the body apiUrlLoader last fetched. */
class ApiRepository {
    val state = MutableStateFlow<JsonElement?>(null)
}
