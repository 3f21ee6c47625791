// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
// The real class is internal; the app's callers construct it, so here it is public.
package com.drake.net.internal

import kotlinx.coroutines.Deferred

/** A Deferred that hands every call to [deferred]. */
class NetDeferred<M>(private val deferred: Deferred<M>) : Deferred<M> by deferred
