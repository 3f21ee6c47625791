/*
 * Callback whose behavior is chosen by kind: kind 0 handles a loaded AppConfig for the splash
 * screen, kind 1 moves on to the main screen and any other kind finishes the activity. For kind 0
 * it first stops startup with a dialog when VPN blocking is enabled and a VPN is found; otherwise
 * it shows the plain launch image, a looping video ad or an image ad, and schedules the skip. The
 * activity's navigated and adShown flags, read and set here, stop a second navigation or ad setup.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.hy.stvideo.R
import com.dorvetor.qyty.SplashActivity
import com.dorvetor.tybase.model.AppConfig
import com.dorvetor.tybase.utils.UrlUtils
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.gone
import com.dorvetor.tybase.utils.loadImg
import com.dorvetor.tybase.utils.visible
import com.dorvetor.tybase.view.CommonDialogShowUtils

class SplashActions(
        private val activity: SplashActivity,
        private val kind: Int,
    ) : OneArgCallback {
        override fun invoke(p0: Any?): Any {
            when (kind) {
                0 -> {
                    val appConfig = p0 as AppConfig?
                    val a = activity
                    // The config may arrive after the user has left or navigation has started;
                    // nothing is shown then.
                    if (a.navigated || a.isFinishing || a.isDestroyed) return Unit
                    if (appConfig?.vpnBlockEnabled == "1") {
                        val cm = a.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                        if (cm != null) {
                            val active = cm.activeNetwork
                            val activeCaps = active?.let { cm.getNetworkCapabilities(it) }
                            // A VPN counts if it is the active network's transport or any known
                            // network's transport, so a VPN that isn't the default network is
                            // still caught.
                            val vpnActive = (active != null && activeCaps != null && activeCaps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) ||
                                cm.allNetworks.any { n -> cm.getNetworkCapabilities(n)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true }
                            if (vpnActive) {
                                // Marking navigated before showing the dialog makes later
                                // invocations return at the first guard.
                                a.navigated = true
                                CommonDialogShowUtils.showConfirmDialog(a, resString(R.string.splashactivity_code_text_1), resString(R.string.splashactivity_code_text_2), DialogCallback(a, 0))
                                return Unit
                            }
                        }
                    }
                    val resolved = appConfig?.splashMedia
                    // No media, disabled media or a blank media URL falls back to the static
                    // launch image with no skip button.
                    if (resolved == null || !resolved.enabled || SplashActivity.resolveMediaUrl(resolved).isBlank()) {
                        a.binding!!.playerView.gone()
                        a.binding!!.adImage.gone()
                        a.releasePlayer()
                        a.binding!!.launchImage.visible()
                        a.binding!!.skipView.gone()
                        a.scheduleSkip(2, 2)
                    } else {
                        // adShown keeps the ad from being set up twice if this runs again.
                        if (a.adShown || a.navigated || a.isFinishing || a.isDestroyed) return Unit
                        a.adShown = true
                        // The type is trimmed and lowercased, so " Video " selects the video
                        // branch; anything else is treated as an image.
                        val type = resolved.type.trim().lowercase()
                        val fullUrl = UrlUtils.fullUrl(SplashActivity.resolveMediaUrl(resolved))
                        if (type == "video") {
                            a.binding!!.adImage.gone()
                            a.binding!!.launchImage.gone()
                            a.binding!!.playerView.visible()
                            a.releasePlayer()
                            try {
                                val ep = ExoPlayer.Builder(a).build()
                                a.player = ep
                                a.binding!!.playerView.player = ep
                                ep.repeatMode = Player.REPEAT_MODE_ALL
                                ep.addListener(PlayerListener(a))
                                ep.setMediaItem(MediaItem.fromUri(Uri.parse(fullUrl)))
                                ep.prepare()
                                ep.playWhenReady = true
                            } catch (e: Throwable) {
                                // Fall back to the launch image when the video can't be played
                                a.releasePlayer()
                                if (!a.isFinishing && !a.isDestroyed) {
                                    a.binding!!.playerView.gone()
                                    a.binding!!.launchImage.visible()
                                }
                            }

                            // The skip is scheduled even when player setup failed and the launch
                            // image is shown instead.
                            a.scheduleSkip(resolved.videoSkipSeconds, 5)
                        } else {
                            val linkUrl = resolved.linkUrl
                            a.binding!!.playerView.gone()
                            a.releasePlayer()
                            a.binding!!.launchImage.gone()
                            a.binding!!.adImage.visible()
                            var normalized: String
                            val trimmed = linkUrl.trim()
                            if (trimmed.isBlank()) { normalized = "" } else {
                                normalized = trimmed
                                if (!trimmed.startsWith("http://", ignoreCase = true) && !trimmed.startsWith("https://", ignoreCase = true)
                                ) normalized = "https://$trimmed"
                            }
                            a.binding!!.adImage.click { LinkClickHandler(normalized, a, 8).invoke(it) }
                            // Set after attaching the click handler, so a blank link leaves the
                            // image unclickable.
                            a.binding!!.adImage.isClickable = !normalized.isBlank()
                            a.binding!!.adImage.loadImg(fullUrl, R.mipmap.ic_lunch, false, true, 0, 0, 0, 0, 0, false, false, false)
                            a.scheduleSkip(resolved.imageSkipSeconds, 3)
                        }
                        a.binding!!.skipView.visible()
                    }
                }
                // The cast checks that the argument is a TextView, throwing otherwise, before
                // navigating.
                1 -> { p0 as TextView; activity.navigateToMain() }
                else -> { p0 as TextView; activity.finish() }
            }
            return Unit
        }
    }
