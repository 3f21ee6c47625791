// Stand-in for drake Net (com.drake.net), written from the app's callers: not the real library.
// The builder extension used inside NetConfig.initialize's config block; it sets NetConfig directly.
package com.drake.net.okhttp

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.setConverter(converter: NetConverter): OkHttpClient.Builder =
    apply { NetConfig.converter = converter }
