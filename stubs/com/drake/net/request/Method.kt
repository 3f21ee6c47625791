// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
package com.drake.net.request

enum class Method { GET, POST }
