package unnamed

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.xiaomi.push.service.XMPushService
import java.lang.reflect.Method
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/** A future that may already know its failure without blocking. */
interface FastPathFuture {
    fun tryInternalFastPathGetFailure(): Throwable?
}

object FutureUtils {
    /** The done future's value; an interrupt does not stop the wait but is kept for the thread. */
    @Throws(ExecutionException::class)
    @JvmStatic fun getResult(future: Future<*>): Any? {
        var interrupted = false
        try {
            while (true) {
                try {
                    return future.get()
                } catch (e: InterruptedException) {
                    interrupted = true
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt()
        }
    }
}

/** Told when a menu changes. */
interface MenuCallback {
    fun onMenuChanged(menu: MenuModel)
}

/** A menu and whom to tell of its changes. */
class MenuModel {
    @JvmField var callback: MenuCallback? = null
}

/** A popup menu shown at an anchor view. */
class PopupHelper(@JvmField var anchor: View?) {
    private var showing = false

    fun isShowing(): Boolean = showing

    fun show(x: Int, y: Int, useOffsets: Boolean, showTitle: Boolean) {
        showing = anchor != null
    }

    fun dismiss() {
        showing = false
    }
}

/** Watches the activity being recreated ([target]) until it is destroyed. */
class LifecycleWatcher(@JvmField var target: Any?) : Application.ActivityLifecycleCallbacks {
    override fun onActivityDestroyed(activity: Activity) {
        if (activity === target) target = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}

/** ActivityThread's stop methods, found by reflection (null where this system lacks one). */
object RecreationMethods {
    private val thread: Class<*>? = runCatching { Class.forName("android.app.ActivityThread") }.getOrNull()

    @JvmField val stopWithReason: Method? = find(android.os.IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java)
    @JvmField val stop: Method? = find(android.os.IBinder::class.java, Boolean::class.javaPrimitiveType!!)

    private fun find(vararg types: Class<*>): Method? =
        runCatching { thread!!.getDeclaredMethod("performStopActivity", *types).apply { isAccessible = true } }.getOrNull()
}

/** A font request and the one to hand the font to. */
class TypefaceRequest(@JvmField val target: Any?)

interface TypefaceTarget {
    fun applyTypeface(typeface: Typeface)

    companion object {
        /** Uploads one batch of tiny data; an empty batch is not sent. */
        @JvmStatic fun sendTinyData(service: XMPushService, uploader: TinyDataUploader, items: ArrayList<TinyDataItem>) {
            if (items.isEmpty()) return
            uploader.upload(service, ArrayList(items))
        }
    }
}

fun interface ValueConsumer {
    fun accept(value: Any?)
}

/** A job that runs on the push service. */
fun interface PushServiceJob {
    fun runOn(service: XMPushService)
}

/** An item for an ItemHandler. */
interface HandledItem

fun interface ItemHandler {
    fun handle(item: HandledItem)
}
