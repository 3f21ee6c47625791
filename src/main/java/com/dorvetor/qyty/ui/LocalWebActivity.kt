package com.dorvetor.qyty.ui

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorvetor.qyty.api.HostManager
import com.hy.stvideo.R

/** A page of the app's site (the url extra, a path on the API host) under a title bar with a back icon. */
class LocalWebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_web)
        findViewById<TextView>(R.id.tvWebTitle).text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        // The back icon (R.id.ivBack) finishes the page through DispatchLambda(7, this) when the dispatchers join the build.
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        findViewById<WebView>(R.id.webView).loadUrl(if (url.startsWith("http")) url else HostManager.getCurrentHost() + url)
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }
}
