/*
 * Shows the launch screen, holds startup behind a privacy consent stored per app version, then
 * runs install attribution and finally opens MainActivity. initView either shows the privacy
 * layout and wires its two buttons, or calls startAttributionFlow straight away.
 * startAttributionFlow either proceeds at once or hands off to referrer collection, then starts
 * the view model's launch work. All timed work goes through one main-thread handler: scheduleSkip
 * re-arms skipRunnable, navigateToMain cancels it, and onDestroy clears the handler. The navigated
 * flag makes leaving happen once, and the player is released both when leaving and on destroy.
 */
package com.dorvetor.qyty

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import com.hy.stvideo.R
import com.dorvetor.qyty.data.InstallAttributionStore
import com.dorvetor.qyty.data.InstallReferrerCollector
import com.dorvetor.qyty.databinding.ActivitySplashBinding
import com.dorvetor.qyty.ui.MainActivity
import com.dorvetor.tybase.base.ShyBaseActivity
import com.dorvetor.tybase.interceptor.GlobalHeaderInterceptor
import com.dorvetor.tybase.model.SplashMediaConfig
import com.dorvetor.tybase.utils.MMKVUtil
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.loadImg
import com.dorvetor.tybase.utils.visible
import unnamed.FunctionWrapper
import unnamed.LaunchCallback
import unnamed.PrivacyAgreeAction
import unnamed.PrivacySpan
import unnamed.SecurityChecks
import unnamed.SplashActions
import unnamed.SplashDelayTask
import unnamed.SplashHelper
import unnamed.SplashLaunchBlock
import unnamed.SplashReferrerCallback
import unnamed.SplashSkipRunnable
import unnamed.SplashViewModel

class SplashActivity :
    ShyBaseActivity<SplashViewModel, LiveDataState<Any>, ActivitySplashBinding>() {

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread; onDestroy removes
     * everything still queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so scheduleSkip and navigateToMain can remove exactly this runnable
     * before reposting it or leaving.
     */
    private val skipRunnable = SplashSkipRunnable(7, this)
    /**
     * Set by the first navigateToMain call that gets past its checks; any later call from the skip
     * timer or a callback then returns at once.
     */
    var navigated = false
    var adShown = false
    var player: ExoPlayer? = null

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // Lock to portrait for splash
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        supportActionBar?.hide()
        // When the check reports true, abortCreate is set, the base class reads it through
        // shouldAbortCreateAfterSuper, and the task is finished and removed from recents.
        if (SecurityChecks.isCompromised()) {
            abortCreate = true
            finishAndRemoveTask()
        }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.data.observe(this, FunctionWrapper(15, SplashActions(this, 0)))
    }

    override fun initView(binding: ActivitySplashBinding) {
        binding.launchImage.loadImg(
            resource = R.mipmap.ic_lunch,
            fade = true
        )
        binding.skipView.click(block = SplashActions(this, 1))

        // Consent is keyed to versionName, so a stored version that differs from the running one,
        // for example agreed on 1.2 and now on 1.3, shows the dialog again.
        val savedVersion = MMKVUtil.getString("privacy_agreed_version", "") ?: ""
        val currentVersion = try {
            packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (_: Exception) { "" }

        if (savedVersion != currentVersion) {
            // 未同意当前版本的隐私政策：显示隐私弹窗
            findViewById<View>(R.id.layoutPrivacy)?.let { layout ->
                layout.visible()
                val tvContent = layout.findViewById<TextView>(R.id.tvPrivacyContent)
                val appName = applicationInfo.loadLabel(packageManager).toString()
                val fullText = getString(R.string.privacy_body_text, appName)
                val userAgreement = getString(R.string.privacy_link_user_agreement)
                val privacyPolicy = getString(R.string.privacy_link_privacy_policy)

                val colorHighlight = androidx.core.content.ContextCompat.getColor(
                    this, com.dorvetor.tybase.R.color.color_4CC0FF)
                // Only the first occurrence of each link phrase is styled; if the formatted body
                // does not contain a phrase, indexOf gives -1 and that span is skipped.
                val agreementSpan = SpannableString(fullText)
                // 用户协议
                var idx = fullText.indexOf(userAgreement)
                if (idx >= 0) {
                    agreementSpan.setSpan(PrivacySpan(this, colorHighlight, 0),
                        idx, idx + userAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // 隐私政策
                idx = fullText.indexOf(privacyPolicy)
                if (idx >= 0) {
                    agreementSpan.setSpan(PrivacySpan(this, colorHighlight, 1),
                        idx, idx + privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                tvContent.text = agreementSpan
                // Clickable spans only receive taps with LinkMovementMethod set, and the
                // transparent highlight hides the selection tint after a tap.
                tvContent.movementMethod = LinkMovementMethod.getInstance()
                tvContent.highlightColor = Color.TRANSPARENT

                layout.findViewById<View>(R.id.tvPrivacyDisagree).click(block = SplashActions(this, 2))
                layout.findViewById<View>(R.id.tvPrivacyAgree).click(block = PrivacyAgreeAction(this, layout, 7))
            }
        } else {
            startAttributionFlow()
        }
    }

    /**
     * Records attribution from the launch intent and copies it into the global headers before
     * initSdks runs, which does its heavy work only once however often it is called.
     */
    fun startAttributionFlow() {
        InstallAttributionStore.captureFromLaunch(intent, GlobalHeaderInterceptor.channel)
        InstallAttributionStore.applyToGlobalHeaders()
        (application as? TyApplication)?.initSdks()

        val channel = GlobalHeaderInterceptor.channel
        // Proceeds at once only when all six channel checks say no waiting is needed; otherwise
        // collectIfNeeded decides, and if it reports it is collecting, SplashDelayTask is posted
        // 2500 ms later while SplashReferrerCallback is passed as onFinished.
        if (!InstallAttributionStore.isH5Source(channel) &&
            !InstallAttributionStore.shouldWaitForHuaweiClickId(channel) &&
            !InstallAttributionStore.shouldWaitForVivoAttribution(channel) &&
            !InstallAttributionStore.shouldWaitForKuaishouClickId(channel) &&
            !InstallAttributionStore.shouldWaitForQutoutiaoClickId(channel) &&
            !InstallAttributionStore.shouldWaitForYoudaoAttribution(channel)
        ) {
            SplashHelper.proceed()
        } else {
            val collecting = InstallReferrerCollector.collectIfNeeded(
                context = this,
                channel = channel,
                onFinished = SplashReferrerCallback(this, 1)
            )
            if (collecting) {
                handler.postDelayed(SplashDelayTask(0), 2500L)
            } else {
                SplashHelper.proceed()
            }
        }
        // The view model launch is skipped if the activity is already finishing or destroyed by
        // this point.
        if (!isFinishing && !isDestroyed) {
            viewModel.launch(false, LaunchCallback(23, viewModel), SplashLaunchBlock(viewModel, null))
        }
    }

    fun navigateToMain() {
        // The flag is set before any other work, so a re-entrant call returns, and the skip timer
        // is removed so it cannot fire after leaving.
        if (navigated || isFinishing || isDestroyed) return
        navigated = true
        handler.removeCallbacks(skipRunnable)
        releasePlayer()
        val intent = Intent(this, MainActivity::class.java)
        // Copies the launch data URI and extras so MainActivity gets the same deep-link input the
        // splash received.
        intent.data = this.intent?.data
        this.intent?.extras?.let { extras ->
            intent.putExtras(extras)
        }
        startActivity(intent)
        finish()
    }

    fun releasePlayer() {
        // Detaches the view before releasing, swallows any exception from release, and nulls the
        // field so a second call does nothing.
        binding.playerView.player = null
        runCatching { player?.release() }
        player = null
    }

    fun scheduleSkip(delaySeconds: Int, fallbackSeconds: Int) {
        // A positive delaySeconds wins, otherwise fallbackSeconds is used: scheduleSkip(3, 5)
        // waits 3000 ms, while scheduleSkip(0, 5) or scheduleSkip(-1, 5) waits 5000 ms.
        val delay = (if (delaySeconds > 0) delaySeconds else fallbackSeconds) * 1000L
        handler.removeCallbacks(skipRunnable)
        handler.postDelayed(skipRunnable, delay)
    }

    override fun shouldApplyNavigationBarInsetToRoot(): Boolean = false

    /** Set when [SecurityChecks.isCompromised] reports true. */
    private var abortCreate: Boolean = false

    override fun shouldAbortCreateAfterSuper(): Boolean = abortCreate

    override fun onDestroy() {
        // A null token removes every pending callback and message, including skipRunnable and the
        // delayed task.
        handler.removeCallbacksAndMessages(null)
        releasePlayer()
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_MODE = 0

        @JvmStatic
        fun resolveMediaUrl(media: SplashMediaConfig): String {
            // The type is trimmed and lowercased first, so " Video " counts as video; a blank
            // specific URL falls back to media.url, and the chosen URL is trimmed.
            return if (media.type.trim().lowercase() == "video") {
                media.videoUrl.ifBlank { media.url }
            } else {
                media.imageUrl.ifBlank { media.url }
            }.trim()
        }
    }
}
