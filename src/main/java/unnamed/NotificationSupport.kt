package unnamed

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.net.Uri
import java.util.concurrent.atomic.AtomicBoolean

/** Icon accessors of Android 9 and later. */
object IconApi28 {
    @JvmStatic fun getResId(icon: Any): Int = (icon as Icon).resId

    @JvmStatic fun getResPackage(icon: Any): String = (icon as Icon).resPackage

    @JvmStatic fun getType(icon: Any): Int = (icon as Icon).type

    @JvmStatic fun getUri(icon: Any): Uri = (icon as Icon).uri
}

object NotificationApi26 {
    @JvmStatic fun setGroupAlertBehavior(builder: Notification.Builder, behavior: Int) {
        builder.setGroupAlertBehavior(behavior)
    }
}

object BatteryHelper {
    /** The sticky intent of the filter (Android 13 asks whether the receiver is exported). */
    @JvmStatic fun register(context: Context, filter: IntentFilter): Intent? =
        context.registerReceiver(null, filter, Context.RECEIVER_EXPORTED)
}

/** Reads fields and calls methods by name, for members only some systems have. */
object ExtraAccess {
    @JvmStatic fun getField(name: String, target: Any): Any? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            runCatching { return type.getDeclaredField(name).apply { isAccessible = true }.get(target) }
            type = type.superclass
        }
        return null
    }

    @JvmStatic fun invoke(target: Any, method: String, vararg args: Any?): Any? {
        return target.javaClass.methods.first { it.name == method && it.parameterTypes.size == args.size }.invoke(target, *args)
    }
}

/** A per-channel notification setting of the system's notification provider. */
class ChannelSetting(@JvmField val setMethod: String, @JvmField val queryMethod: String, @JvmField val resultKey: String)

/** Icon size figures: the icon's size, the screen width it is measured against and the density. */
class IconSize(@JvmField val size: Float, @JvmField val screenWidth: Float, @JvmField val density: Int)

/** How often the keep-alive alarm pings. */
class PingStrategy(val interval: Long)

/** The keep-alive alarm: when armed, nextAlarmTime is when it fires next; 0 when stopped. */
class AlarmTimer(@JvmField val pingStrategy: PingStrategy) {
    @JvmField var nextAlarmTime = 0L

    fun register(immediate: Boolean) {
        nextAlarmTime = System.currentTimeMillis() + if (immediate) 0 else pingStrategy.interval
    }

    fun stop() {
        nextAlarmTime = 0
    }
}

object KaState {
    @JvmField val pingRunning = AtomicBoolean(false)
}

/** The keep-alive ping's holder. */
object PingHolder

/** The handler the ping work is posted on, when there is one. */
class AlarmHandler {
    @JvmField var handler: Any? = null
}

object AlarmHandlers {
    @JvmField val instance = AlarmHandler()
}

/** Starts (1) or stops (2) the keep-alive ping. */
class PingTask(private val owner: AlarmHandler, private val kind: Int) : Runnable {
    override fun run() {
        KaState.pingRunning.set(kind == 1)
    }
}

/** The context the push client was started with. */
object MiPushManager {
    @JvmField var context: Context? = null
}

object NotificationConstants {
    /** The notification settings' result codes. */
    @JvmField val codes = intArrayOf(0, 1, -1)
}
