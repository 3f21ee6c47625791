package com.dorvetor.tybase.event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/** App-wide event bus: events posted here reach every observer of their class. */
object FlowEvent {
    private val events = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    fun postNow(event: Any) {
        events.tryEmit(event)
    }

    /** Observes events of [clazz] in [scope] until the scope ends. */
    fun <T : Any> observeForever(scope: CoroutineScope, clazz: Class<T>, observer: (T) -> Any?) =
        scope.launch { events.filterIsInstance(clazz.kotlin).collect { observer(it) } }
}
