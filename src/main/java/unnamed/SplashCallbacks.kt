package unnamed

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.dorvetor.qyty.SplashActivity
import com.dorvetor.tybase.utils.MMKVUtil
import com.dorvetor.tybase.utils.UrlUtils
import com.dorvetor.tybase.utils.gone
import com.dorvetor.tybase.utils.visible
import com.hy.stvideo.R
import java.io.File

/** The splash screen's privacy "agree": the current version is stored, the overlay hides and the start goes on. */
class PrivacyAgreeAction(private val activity: SplashActivity, private val layout: View, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val version = runCatching { activity.packageManager.getPackageInfo(activity.packageName, 0).versionName }.getOrNull().orEmpty()
        MMKVUtil.putString("privacy_agreed_version", version)
        layout.gone()
        activity.startAttributionFlow()
    }
}

/** A link in the privacy text: kind 0 the user agreement, kind 1 the privacy policy. */
class PrivacySpan(private val activity: SplashActivity, private val color: Int, private val kind: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        val page = if (kind == 0) R.string.privacy_url_user_agreement else R.string.privacy_url_privacy_policy
        openUrl(activity, UrlUtils.fullUrl(activity.getString(page)))
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}

/** Ends the attribution wait when the referrer collector is done. */
class SplashReferrerCallback(private val activity: SplashActivity, private val kind: Int) : () -> Unit {
    override fun invoke() = SplashHelper.proceed()
}

/** The splash skip: kind 7 moves on to the main screen. */
class SplashSkipRunnable(private val kind: Int, private val activity: SplashActivity) : Runnable {
    override fun run() = activity.navigateToMain()
}

/** Confirm of a splash dialog; kind 0 (VPN block) closes the app. */
class DialogCallback(private val activity: SplashActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.finishAndRemoveTask()
    }
}

/** A splash video that fails to play gives way to the launch image. */
class PlayerListener(private val activity: SplashActivity) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        activity.releasePlayer()
        if (activity.isFinishing || activity.isDestroyed) return
        activity.binding.playerView.gone()
        activity.binding.launchImage.visible()
    }
}

/** A tap on the splash image ad opens its link; kind 8 also moves on to the main screen. */
class LinkClickHandler(private val url: String, private val activity: SplashActivity, private val kind: Int) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        if (url.isBlank()) return Unit
        openUrl(activity, url)
        if (kind == 8) activity.navigateToMain()
        return Unit
    }
}

/** Checks made before the app starts: a rooted device is refused. */
object SecurityChecks {
    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")

    fun isCompromised(): Boolean = suPaths.any { File(it).exists() }
}

private fun openUrl(activity: SplashActivity, url: String) {
    runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}

/** A string of the app's resources. */
fun resString(id: Int): String = SplashHelper.appContext.getString(id)
