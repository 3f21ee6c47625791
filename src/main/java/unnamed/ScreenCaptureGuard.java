/*
 * Turns secure-window protection on and off for one activity and reports events through
 * SplashHelper. enableSecure sets FLAG_SECURE and logs secure_screen_enabled at most once per
 * guard, because disableSecure never clears secureEnabled. On API level UPSIDE_DOWN_CAKE or higher
 * it also registers one screen-capture callback. disableSecure unregisters that callback if
 * registration succeeded, then clears the flag. reportEvent merges fixed fields with the
 * provider's non-blank values.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ScreenCaptureGuard {
    public final Activity activity;
    public ScreenCaptureCallback callback;
    public boolean callbackRegistered;
    public boolean secureEnabled;
    public final String pageName;
    /**
     * provider is invoked afresh on every reportEvent call. Its map values must be Strings,
     * because each value is cast during filtering.
     */
    public final Function0 provider;
    /**
     * source is sent under both the position and the scene keys of every reported event.
     */
    public final String source;

    public ScreenCaptureGuard(Activity activity, String pageName, String source, Function0 provider) {
        this.activity = activity;
        this.pageName = pageName;
        this.source = source;
        this.provider = provider;
    }

    /**
     * A repeat call sets the flag again but neither logs again nor registers a second callback. If
     * an earlier registration failed, callback was reset to null, so the next call retries it.
     */
    public final void enableSecure() {
        Object result;
        Window window = this.activity.getWindow();
        // When getWindow() returns null, only the flag step is skipped; logging and registration
        // still run.
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (!this.secureEnabled) {
            this.secureEnabled = true;
            reportEvent("secure_screen_enabled", "enabled");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && this.callback == null) {
            this.callback = new ScreenCaptureCallback(this);
            try {
                this.activity.registerScreenCaptureCallback(this.activity.getMainExecutor(), this.callback);
                this.callbackRegistered = true;
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = th;
            }
            if (result instanceof Throwable) {
                this.callback = null;
                this.callbackRegistered = false;
            }
        }
    }

    public final void disableSecure() {
        // Below that API level enableSecure never registers a callback, so only the fields are
        // reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ScreenCaptureCallback registered = this.callback;
            if (registered != null) {
                if (this.callbackRegistered) {
                    try {
                        this.activity.unregisterScreenCaptureCallback(registered);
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
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public final void reportEvent(String eventName, String action) {
        Object providerResult;
        // The six fixed fields go in first. Provider entries are added afterwards with put, so a
        // provider key such as page_name replaces the fixed value.
        Map extra = MapsKt.mutableMapOf(new Pair[]{new Pair("page_name", this.pageName), new Pair("position", this.source), new Pair("scene", this.source), new Pair("action", action), new Pair("secure_flag", "true"), new Pair("api_level", String.valueOf(Build.VERSION.SDK_INT))});
        try {
            providerResult = (Map) this.provider.invoke();
        } catch (Throwable th) {
            providerResult = th;
        }
        // If the provider throws, an empty map is used in its place and the exception never reaches the
        // logger.
        Map provided = (Map) (providerResult instanceof Throwable ? MapsKt.emptyMap() : providerResult);
        // keep only the provided entries whose value is not blank
        LinkedHashMap filtered = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) provided.entrySet()) {
            // Each value is cast to String before the blank test. A non-String value therefore
            // throws ClassCastException here, outside the try that guards the provider call.
            if (!StringsKt.isBlank((String) entry.getValue())) {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) filtered.entrySet()) {
            extra.put((String) entry.getKey(), (String) entry.getValue());
        }
        SplashHelper.INSTANCE.logEvent(eventName, extra);
    }
}
