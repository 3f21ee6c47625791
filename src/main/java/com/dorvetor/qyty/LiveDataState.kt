package com.dorvetor.qyty

/** The state a page's LiveData carries: its value, or the error that stopped loading it. */
data class LiveDataState<T>(val value: T? = null, val error: Throwable? = null)
