package com.dorvetor.qyty

/** The state type a page's screen names (the splash screen's). */
class LiveDataState<T>
