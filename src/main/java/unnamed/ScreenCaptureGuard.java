package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Applies the window secure flag to one activity and, on API 34 and up, also listens for screen
 * captures. Events carry the page name and source.
 */
public final class ScreenCaptureGuard {
    public final Activity activity;
    public ScreenCaptureCallback callback;
    public boolean callbackRegistered;
    public boolean secureEnabled;
    public final String pageName;
    public final Function0 provider;
    public final String source;

    public ScreenCaptureGuard(Activity activity2, String pageName2, String source2, Function0 provider2) {
        this.activity = activity2;
        this.pageName = pageName2;
        this.source = source2;
        this.provider = provider2;
    }

    /**
     * May be called repeatedly. The flag is set on every call, but the event is sent and the
     * callback registered only once.
     */
    public final void enableSecure() {
        Object result;
        Window window = this.activity.getWindow();
        if (window != null) {
            // 8192 is WindowManager.LayoutParams.FLAG_SECURE
            window.setFlags(8192, 8192);
        }
        // secureEnabled is never reset, even by disableSecure, so each guard sends the enabled
        // event at most once.
        if (!this.secureEnabled) {
            this.secureEnabled = true;
            reportEvent("secure_screen_enabled", "enabled");
        }
        // Skipped while a callback exists, so a second call does not register a second one.
        if (Build.VERSION.SDK_INT >= 34 && this.callback == null) {
            this.callback = new ScreenCaptureCallback(this);
            try {
                this.activity.registerScreenCaptureCallback(this.activity.getMainExecutor(), this.callback);
                this.callbackRegistered = true;
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = th;
            }
            // If registration threw, both fields are reset so that a later enableSecure call tries
            // again.
            if (result instanceof Throwable) {
                this.callback = null;
                this.callbackRegistered = false;
            }
        }
    }

    /**
     * Clears the flag on every call. The callback is unregistered only if its registration
     * succeeded.
     */
    public final void disableSecure() {
        if (Build.VERSION.SDK_INT >= 34) {
            ScreenCaptureCallback callback2 = this.callback;
            if (callback2 != null) {
                if (this.callbackRegistered) {
                    try {
                        this.activity.unregisterScreenCaptureCallback(callback2);
                    } catch (Throwable th) {
                        // unregistering is best effort
                    }
                }
                this.callback = null;
                this.callbackRegistered = false;
            }
        } else {
            this.callback = null;
            this.callbackRegistered = false;
        }
        this.activity.getWindow().clearFlags(8192);
    }

    public final void reportEvent(String eventName, String action) {
        Object r4;
        Map extra = MapsKt.mutableMapOf(new Pair[]{new Pair("page_name", this.pageName), new Pair("position", this.source), new Pair("scene", this.source), new Pair("action", action), new Pair("secure_flag", "true"), new Pair("api_level", String.valueOf(Build.VERSION.SDK_INT))});
        try {
            r4 = (Map) this.provider.invoke();
        } catch (Throwable th) {
            r4 = th;
        }
        // If the provider throws, an empty map is used in its place and the exception never reaches the
        // logger.
        Map provided = (Map) (r4 instanceof Throwable ? MapsKt.emptyMap() : r4);
        // keep only the provided entries whose value is not blank
        LinkedHashMap filtered = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) provided.entrySet()) {
            if (!StringsKt.isBlank((String) entry.getValue())) {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }
        // Provided entries go in last, so they replace base fields with the same key, such as
        // "action".
        for (Map.Entry entry : (Set<Map.Entry>) filtered.entrySet()) {
            extra.put((String) entry.getKey(), (String) entry.getValue());
        }
        SplashHelper.INSTANCE.logEvent(eventName, extra);
    }
}
