package com.dorvetor.qyty.ui

import android.annotation.SuppressLint
import android.widget.Toast
import com.dorvetor.qyty.databinding.ActivityWorldCupWebBinding
import com.dorvetor.tybase.base.ShyBaseActivity
import com.dorvetor.tybase.utils.click
import org.json.JSONObject
import unnamed.WorldCupLoader
import unnamed.WorldCupViewModel

/**
 * The World Cup page: a web page (assets/worldcup.html) whose bridge "WorldCup" asks for a team
 * (queryTeam) or a match (queryMatch) with a JSON text; the answers go back to the page's
 * onTeamResult / onMatchResult.
 */
class WorldCupWebActivity : ShyBaseActivity<WorldCupViewModel, Any, ActivityWorldCupWebBinding>() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(binding: ActivityWorldCupWebBinding) {
        binding.ivBack.click { finish() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.addJavascriptInterface(Bridge(), "WorldCup")
        binding.webView.loadUrl("file:///android_asset/worldcup.html")
    }

    override fun initObserve() {
        viewModel.teamResult.observe(this) { binding.webView.evaluateJavascript("onTeamResult(${JSONObject.quote(it)})", null) }
        viewModel.matchResult.observe(this) { binding.webView.evaluateJavascript("onMatchResult(${JSONObject.quote(it)})", null) }
        viewModel.message.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }

    /** The page's calls, on the page's thread; the queries run on the main thread. */
    inner class Bridge {
        @android.webkit.JavascriptInterface
        fun queryTeam(json: String?) {
            runOnUiThread(WorldCupLoader(this@WorldCupWebActivity, json, 0))
        }

        @android.webkit.JavascriptInterface
        fun queryMatch(json: String?) {
            runOnUiThread(WorldCupLoader(this@WorldCupWebActivity, json, 1))
        }
    }
}
