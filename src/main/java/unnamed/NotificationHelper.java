/*
 * Static helpers for a push client, plus an abstract set of view callbacks that subclasses
 * implement. Notification helpers read and write values in a notification's extras bundle and, by
 * reflection, in an extraNotification object. They also ask a status-bar content provider for
 * per-channel settings, read icon fields on any API level, and pick a browser package for an
 * intent. The push helpers decode raw packets by type and build, sign and send the BIND packet.
 * They also start and stop the shared alarm timer; every timer access holds the
 * NotificationHelper.class lock. The rest are precondition and index checks, set utilities,
 * numeric parsing and rounding, and map-to-bundle copying.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.xiaomi.push.service.XMPushService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NotificationHelper {
    /**
     * Extras key for the target package: setTargetPackage writes it and getTargetPackage reads it
     * first, before trying reflection.
     */
    private static final String TARGET_PACKAGE = "target_package";
    /**
     * Shared timer. It stays null until assigned; isTimerRunning, registerAlarm, stopAlarm and
     * getTimerInterval each check for null while holding the class lock.
     */
    public static AlarmTimer alarmTimer = null;
    /**
     * Every provider call in callNotificationProvider goes to this URI; the method name passed to
     * ContentResolver.call chooses the operation.
     */
    private static final String NOTIFICATION_URI = "content://statusbar.notification";
    /**
     * queryChannelSetting sends each setting's queryMethod as the provider method and reads its
     * resultKey as a boolean from the reply; in floatSetting the last two strings differ, while in
     * the other settings they match.
     */
    public static final ChannelSetting soundSetting = new ChannelSetting(
            "setSound", "canSound", "canSound");
    public static final ChannelSetting vibrateSetting = new ChannelSetting(
            "setVibrate", "canVibrate", "canVibrate");
    public static final ChannelSetting lightsSetting = new ChannelSetting(
            "setLights", "canLights", "canLights");
    public static final ChannelSetting keyguardSetting = new ChannelSetting(
            "setShowOnKeyguard", "canShowOnKeyguard", "canShowOnKeyguard");
    public static final ChannelSetting floatSetting = new ChannelSetting(
            "setFloat", "canFloat", "canShowFloat");
    public static final ChannelSetting badgeSetting = new ChannelSetting(
            "setShowBadge", "canShowBadge", "canShowBadge");
    public static final ChannelSetting ongoingSetting = new ChannelSetting(
            "setShowOngoing",
            "canShowOngoing", "canShowOngoing"
    );
    /**
     * resolveBrowserPackage tries these in this order, after any preferred package.
     */
    public static final String[] browserPackages = new String[]{"com.mi.globalbrowser", "com.android.browser"};
    public static final IconSize sizeSmall = new IconSize(78.0f, 1338.0f, 320);
    public static final IconSize sizeLarge = new IconSize(122.0f, 1618.0f, 206);
    /**
     * Cache for isXmsfInstalled; null means it has not been computed yet.
     */
    public static Boolean xmsfInstalled = null;

    /**
     * Returns "" when the key is missing; a value stored under message_id that is not a String
     * fails the cast with ClassCastException.
     */
    public static String getMessageId(Notification notification) {
        return (String) getExtraOrDefault("message_id", "", notification);
    }

    /**
     * Supports three source types: a Notification (its extras), a Map and a Bundle; any other type
     * is only logged. Lookup exceptions are swallowed, and a null result falls back to
     * defaultValue. For example, a Map holding "a" mapped to null returns defaultValue for key
     * "a", the same as if the key were absent.
     */
    public static Object getExtraOrDefault(String key, String defaultValue, Object source) {
        Object value = null;
        try {
            if (source instanceof Notification) {
                Bundle extras = ((Notification) source).extras;
                if (extras != null) {
                    try {
                        value = extras.get(key);
                    } catch (Exception e) {
                    }
                }
            } else if (source instanceof Map) {
                value = ((Map) source).get(key);
            } else if (source instanceof Bundle) {
                value = ((Bundle) source).get(key);
            } else {
                PushLog.log("not support get value from classType:" + source);
            }
        } catch (Exception e) {
            PushLog.log("get value error " + e);
        }
        return value != null ? value : defaultValue;
    }

    public static String getDownloadUrl() {
        String defaultUrl = "https://downloads.example";
        String trimmed = StringUtils.trim(defaultUrl).toString();
        // Normalize the base address to an https URL without trailing slashes
        String baseUrl;
        if (StringUtils.isBlank(trimmed)) {
            baseUrl = defaultUrl;
        } else if (StringChecks.startsWith(trimmed, "http://", true)
                || StringChecks.startsWith(trimmed, "https://", true)) {
            baseUrl = trimmed;
        } else if (StringChecks.startsWith(trimmed, "//", false)) {
            baseUrl = "https:".concat(trimmed);
        } else {
            baseUrl = TextConcat.join("https://", StringUtils.trimStart(trimmed, '/'));
        }
        return TextConcat.concat(StringUtils.trimEnd(baseUrl, '/'), "/download");
    }

    /**
     * Equal when the references match, or when set2 is a Set of the same size that set1 fully
     * contains. Sets that reject a foreign element type or null can throw during containsAll;
     * those exceptions count as not equal.
     */
    public static boolean setEquals(Set<?> set1, Object set2) {
        if (set1 == set2) {
            return true;
        }
        if (set2 instanceof Set) {
            Set<?> set = (Set) set2;
            try {
                return (set1.size() == set.size()) && set1.containsAll((Collection<?>) set);
            } catch (ClassCastException | NullPointerException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * SortedSet is tested first so sorted inputs keep their ordering through FilteredSortedSet. An
     * input that is already a FilteredSet is unwrapped: its predicate is ANDed with the new one
     * over the original unfiltered set, so repeated calls never stack views. An existing null
     * predicate throws NullPointerException.
     */
    public static FilteredSet newFilteredSet(Set<?> set, FilterPredicate predicate) {
        if (set instanceof SortedSet) {
            SortedSet<?> sortedSet = (SortedSet) set;
            if (sortedSet instanceof FilteredSet) {
                FilteredSet filteredSet = (FilteredSet) sortedSet;
                FilterPredicate defaultFilter = filteredSet.predicate;
                Objects.requireNonNull(defaultFilter);
                return new FilteredSortedSet(
                        (SortedSet) filteredSet.unfiltered, new PredicateAnd(Arrays.asList(defaultFilter, predicate)));
            }
            return new FilteredSortedSet(sortedSet, predicate);
        }
        if (set instanceof FilteredSet) {
            FilteredSet filteredSet2 = (FilteredSet) set;
            FilterPredicate defaultFilter = filteredSet2.predicate;
            Objects.requireNonNull(defaultFilter);
            return new FilteredSet(
                    filteredSet2.unfiltered, new PredicateAnd(Arrays.asList(defaultFilter, predicate)));
        }
        return new FilteredSet(Objects.requireNonNull(set), predicate);
    }

    /**
     * Any Throwable, including a missing PowerManager, is logged and reported as screen off.
     */
    public static boolean isScreenOn(XMPushService service) {
        try {
            return ((PowerManager) service.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        } catch (Throwable e) {
            MobileLog.logException("Failed to get screen status, caused by ", "MobileStatus", e);
            return false;
        }
    }

    /**
     * From API 28 the work goes to IconApi28; earlier versions call getResId by reflection.
     * Reflection failures are logged and give 0.
     */
    public static int getIconResId(Object icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return IconApi28.getResId(icon);
        }
        try {
            return ((Integer) icon.getClass().getMethod("getResId").invoke(icon)).intValue();
        } catch (IllegalAccessException e) {
            Log.e("IconCompat", "Unable to get icon resource", e);
            return 0;
        } catch (InvocationTargetException e) {
            Log.e("IconCompat", "Unable to get icon resource", e);
            return 0;
        } catch (NoSuchMethodException e) {
            Log.e("IconCompat", "Unable to get icon resource", e);
            return 0;
        }
    }

    /**
     * Works like getIconResId, calling getResPackage; reflection failures give null.
     */
    public static String getIconPackage(Object icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return IconApi28.getResPackage(icon);
        }
        try {
            return (String) icon.getClass().getMethod("getResPackage").invoke(icon);
        } catch (IllegalAccessException e) {
            Log.e("IconCompat", "Unable to get icon package", e);
            return null;
        } catch (InvocationTargetException e) {
            Log.e("IconCompat", "Unable to get icon package", e);
            return null;
        } catch (NoSuchMethodException e) {
            Log.e("IconCompat", "Unable to get icon package", e);
            return null;
        }
    }

    /**
     * Works like getIconResId, calling getType; reflection failures give -1.
     */
    public static int getIconType(Object icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return IconApi28.getType(icon);
        }
        try {
            return ((Integer) icon.getClass().getMethod("getType").invoke(icon)).intValue();
        } catch (IllegalAccessException e) {
            Log.e("IconCompat", "Unable to get icon type " + icon, e);
            return -1;
        } catch (InvocationTargetException e) {
            Log.e("IconCompat", "Unable to get icon type " + icon, e);
            return -1;
        } catch (NoSuchMethodException e) {
            Log.e("IconCompat", "Unable to get icon type " + icon, e);
            return -1;
        }
    }

    /**
     * Works like getIconResId, calling getUri; reflection failures give null.
     */
    public static Uri getIconUri(Object icon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return IconApi28.getUri(icon);
        }
        try {
            return (Uri) icon.getClass().getMethod("getUri").invoke(icon);
        } catch (IllegalAccessException e) {
            Log.e("IconCompat", "Unable to get icon uri", e);
            return null;
        } catch (InvocationTargetException e) {
            Log.e("IconCompat", "Unable to get icon uri", e);
            return null;
        } catch (NoSuchMethodException e) {
            Log.e("IconCompat", "Unable to get icon uri", e);
            return null;
        }
    }

    /**
     * Returns 1 if the provider's reply holds true under resultKey and 0 if it holds false. It
     * returns -1 when the setting is null, the reply is null or lacks the key, or the call throws;
     * callers must handle all three values.
     */
    public static int queryChannelSetting(Context context, String packageName, String channelId, ChannelSetting channelSetting) {
        try {
            if (channelSetting != null) {
                String key = channelSetting.resultKey;
                Bundle result = callNotificationProvider(context,
                        channelSetting.queryMethod, packageName, channelId, null
                );
                if (result != null && result.containsKey(key)) {
                    return result.getBoolean(key) ? 1 : 0;
                }
                return -1;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Never returns null: a null reply or any exception yields an empty Bundle, and
     * isXmsfInstalled relies on that emptiness.
     */
    public static Bundle getNotificationSettings(Context context, String packageName, String channelId) {
        try {
            Bundle result = callNotificationProvider(context,
                    "getNotificationSettings", packageName, channelId, null
            );
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
        }
        return new Bundle();
    }

    /**
     * Reports and returns null when context is null or method or packageName is empty. channel_id
     * is added only when non-empty. extras are merged last, so they can overwrite the package or
     * channel_id entries already in args.
     */
    public static Bundle callNotificationProvider(Context context, String method, String packageName, String channelId, Bundle extras) {
        if (context == null || TextUtils.isEmpty(method) || TextUtils.isEmpty(packageName)) {
            Asserts.report("call notification provider failed!");
            return null;
        }
        Bundle args = new Bundle();
        args.putString("package", packageName);
        if (!TextUtils.isEmpty(channelId)) {
            args.putString("channel_id", channelId);
        }
        if (extras != null) {
            args.putAll(extras);
        }
        return context.getContentResolver().call(
                Uri.parse(NOTIFICATION_URI), method, null, args);
    }

    /**
     * Writes to both places getTargetPackage reads. All exceptions are swallowed, so the bundle
     * may already be updated when the reflective call fails, and a null notification is silently
     * ignored.
     */
    public static void setTargetPackage(Notification notification, String targetPkg) {
        try {
            Bundle bundle = notification.extras;
            if (bundle != null) {
                bundle.putString(TARGET_PACKAGE, targetPkg);
            }
            Object notificationObj = ExtraAccess.getField("extraNotification", notification);
            if (notificationObj != null) {
                ExtraAccess.invoke(notificationObj, "setTargetPkg", targetPkg);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The extras bundle wins; the reflective getTargetPkg is tried only when the bundle value is
     * empty. Returns null if neither source yields a value or anything throws.
     */
    public static String getTargetPackage(Notification notification) {
        String targetPackage = null;
        try {
            Bundle bundle = notification.extras;
            if (bundle != null) {
                targetPackage = bundle.getString(TARGET_PACKAGE);
            }
            if (TextUtils.isEmpty(targetPackage)) {
                Object notificationObj = ExtraAccess.getField("extraNotification", notification);
                if (notificationObj != null) {
                    targetPackage = (String) ExtraAccess.invoke(
                            notificationObj, "getTargetPkg");
                }
            }
        } catch (Exception e) {
        }
        return targetPackage;
    }

    /**
     * Writes the flag to the extras bundle and to the reflective object, in the same order as
     * setTargetPackage; exceptions are swallowed the same way.
     */
    public static void setEnableFloat(Notification notification, boolean isEnable) {
        try {
            Bundle bundle = notification.extras;
            if (bundle != null) {
                bundle.putBoolean("miui.enableFloat", isEnable);
            }
            Object notificationObj = ExtraAccess.getField("extraNotification", notification);
            if (notificationObj != null) {
                ExtraAccess.invoke(notificationObj, "setEnableFloat", isEnable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Candidates are the preferred package, when non-empty, followed by browserPackages. The first
     * candidate whose package-restricted copy resolves to a default activity is written into
     * intent, and the loop stops. If none resolves, intent keeps its original package. Resolution
     * exceptions are logged and the next candidate is tried.
     */
    public static void resolveBrowserPackage(Context context, String preferredPackage, Intent intent) {
        ArrayList<String> candidates = new ArrayList<>();
        if (!TextUtils.isEmpty(preferredPackage)) {
            candidates.add(preferredPackage);
        }
        candidates.addAll(Arrays.asList(browserPackages));
        for (int i = 0; i < candidates.size(); i++) {
            String candidate = candidates.get(i);
            if (!TextUtils.isEmpty(candidate)) {
                // The probe is a copy, so a failed candidate never changes the caller's intent.
                Intent probe = new Intent(intent);
                probe.setPackage(candidate);
                try {
                    if (context.getPackageManager().resolveActivity(probe, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        intent.setPackage(candidate);
                        break;
                    }
                } catch (Exception e) {
                    PushLog.log("can't match url intent. " + e);
                }
            }
        }
        intent.setPackage(intent.getPackage());
    }

    /**
     * Tries android.title, then android.title.big, then the custom title, moving on whenever the
     * previous value is empty; returns "" rather than null when extras are missing or every value
     * is empty.
     */
    public static String getTitle(Notification notification) {
        CharSequence charSequence = null;
        Bundle bundle = notification.extras;
        if (bundle != null) {
            charSequence = bundle.getCharSequence("android.title");
            if (TextUtils.isEmpty(charSequence)) {
                charSequence = notification.extras.getCharSequence("android.title.big");
            }
            if (TextUtils.isEmpty(charSequence)) {
                charSequence = notification.extras.getCharSequence("mipush.customTitle");
            }
        }
        return charSequence != null ? charSequence.toString() : "";
    }

    /**
     * Encrypted packets return null without decoding. A type whose mapped case number matches no
     * case also gives null, and its payload is never decoded.
     */
    public static PushPacket parsePacket(RawPacket rawPacket) throws PacketException {
        if (rawPacket.encrypted) {
            return null;
        }
        byte[] payload = rawPacket.payload();
        PacketType packetType = rawPacket.type;
        boolean request = rawPacket.request;
        PushPacket packet = null;
        // Pick the packet class for the packet type, then decode the payload into it
        switch (PacketTypeSwitchMap.caseNumbers[packetType.ordinal()]) {
            case 1:
                packet = new RegisterResultPacket();
                break;
            case 2:
                packet = new UnregisterResultPacket();
                break;
            case 3:
                packet = new SubscribeResultPacket();
                break;
            case 4:
                packet = new UnsubscribeResultPacket();
                break;
            case 5:
                packet = new SendMessagePacket();
                break;
            case 6:
                packet = new AckMessagePacket();
                break;
            case 7:
                packet = new CommandResultPacket();
                break;
            case 8:
                packet = new FeedbackPacket();
                break;
            case 9:
                // The same case number yields different classes for requests and responses.
                if (request) {
                    packet = new NotificationRequestPacket();
                } else {
                    NotificationPacket notificationPacket = new NotificationPacket();
                    packet = notificationPacket;
                    // initDefaults runs before decodeInto, so decoded values are written over
                    // these defaults.
                    notificationPacket.initDefaults();
                }
                break;
            case 10:
                // Case 10 produces the same packet class as case 7.
                packet = new CommandResultPacket();
                break;
        }
        if (packet != null) {
            ListFactory.decodeInto(packet, payload);
        }
        return packet;
    }

    /**
     * Locks the same monitor as the static synchronized timer methods, so it never reads
     * alarmTimer during a register or stop. Returns 0 when no timer exists.
     */
    public static long getTimerInterval() {
        synchronized (NotificationHelper.class) {
            AlarmTimer timer = alarmTimer;
            if (timer != null) {
                return timer.pingStrategy.getInterval();
            }
            return 0L;
        }
    }

    /**
     * Registering with a null receiver returns the current sticky battery intent without keeping a
     * registration. Full counts as charging; a failed registration or a missing status, which
     * reads as -1, counts as not charging.
     */
    public static boolean isBatteryCharging(Context context) {
        Intent intent;
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent = BatteryHelper.register(context, intentFilter);
            } else {
                intent = context.registerReceiver(null, intentFilter, null, null);
            }
        } catch (Exception e) {
            intent = null;
        }
        if (intent == null) {
            return false;
        }
        int status = intent.getIntExtra("status", -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Combines both checks, so a no-break space (a space char but not Java whitespace) also
     * counts.
     */
    public static boolean isWhitespaceOrSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Clears the last decimal digit of the hash and adds defaultId. For hash 1234567 and defaultId
     * 5: 1234567 / 10 = 123456, times 10 = 1234560, plus 5 = 1234565. Division truncates toward
     * zero, so -1234567 becomes -1234560. The sum can overflow and wrap.
     */
    public static int hashIdOr(String key, int defaultId) {
        if (!TextUtils.isEmpty(key)) {
            return defaultId + ((key.hashCode() / 10) * 10);
        }
        return defaultId;
    }

    /**
     * Null, empty or unparsable text such as "12a" returns defaultValue.
     */
    public static int parseIntOr(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * -1 marks both missing and unparsable input, so it cannot be told apart from a parsed "-1".
     */
    public static long parseLongOr(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (Exception e) {
                return -1L;
            }
        }
        return -1L;
    }

    /**
     * A nonzero nextAlarmTime means an alarm is scheduled.
     */
    public synchronized static boolean isTimerRunning() {
        if (alarmTimer == null) {
            return false;
        }
        return alarmTimer.nextAlarmTime != 0;
    }

    /**
     * Stops the timer, then posts a PingTask with code 2 to the shared alarm handler. Stopping
     * still completes when the handler is null; only the post is skipped.
     */
    public synchronized static void stopAlarm() {
        if (alarmTimer == null) {
            return;
        }
        PushLog.log("[Alarm] stop alarm.");
        alarmTimer.stop();
        AtomicBoolean atomicBoolean = KaState.pingRunning;
        PingHolder.INSTANCE.getClass();
        PushLog.logTagged("HwKaMgr", "[ping] stop ping action");
        AlarmHandler alarmHandler = AlarmHandlers.instance;
        Handler handler = (Handler) alarmHandler.handler;
        if (handler != null) {
            handler.post(new PingTask(alarmHandler, 2));
        }
    }

    /**
     * Matches stopAlarm but registers the timer and posts code 1. With no timer it only logs and
     * returns, and no ping task is posted.
     */
    public synchronized static void registerAlarm(boolean immediate) {
        if (alarmTimer == null) {
            PushLog.log("timer is not initialized");
            return;
        }
        PushLog.log("[Alarm] register alarm. (" + immediate + ")");
        alarmTimer.register(immediate);
        AtomicBoolean atomicBoolean = KaState.pingRunning;
        PingHolder.INSTANCE.getClass();
        PushLog.logTagged("HwKaMgr", "[ping] start ping action");
        AlarmHandler alarmHandler = AlarmHandlers.instance;
        Handler handler = (Handler) alarmHandler.handler;
        if (handler != null) {
            handler.post(new PingTask(alarmHandler, 1));
        }
    }

    /**
     * These template overloads pass failures to Asserts.report with the formatted message; a true
     * expression returns before any formatting.
     */
    public static void checkArgument(int value, String template, boolean expression) {
        if (expression) {
            return;
        }
        Asserts.report(ListFactory.format(template, value));
    }

    public static void checkArgument(long value, String template, boolean expression) {
        if (expression) {
            return;
        }
        Asserts.report(ListFactory.format(template, value));
    }

    public static void checkArgument(String template, int first, int second, boolean expression) {
        if (expression) {
            return;
        }
        Asserts.report(ListFactory.format(template, first, second));
    }

    /**
     * Failure goes to ErrorHelper.raise with no message.
     */
    public static void requireCondition(boolean expression) {
        if (expression) {
            return;
        }
        ErrorHelper.raise();
    }

    /**
     * Unlike the template overloads, this one throws IllegalArgumentException directly; the
     * message is turned into text with String.valueOf, so null becomes "null".
     */
    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkArgument(boolean expression, String template, long first, long second) {
        if (expression) {
            return;
        }
        Asserts.report(ListFactory.format(template, first, second));
    }

    public static void checkArgument(boolean expression, String template, Object value) {
        if (expression) {
            return;
        }
        Asserts.report(ListFactory.format(template, value));
    }

    public static void checkArgument(boolean expression, String template, Object first, Comparable second) {
        if (expression) {
            return;
        }
        Asserts.report(ListFactory.format(template, first, second));
    }

    /**
     * Valid means 0 <= index < size. For index 5 with size 5 the thrown message is "index (5) must
     * be less than size (5)". A negative index gets the "must not be negative" message. A
     * non-negative index with a negative size is passed to Asserts.report, and the method returns
     * without throwing.
     */
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                Asserts.report(MessageText.withNumber(size, "negative size: "));
                return;
            }
            message = ListFactory.format("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = ListFactory.format("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * A null reference throws NullPointerException from getClass.
     */
    public static void checkNotNull(Object reference) {
        reference.getClass();
    }

    public static void checkNotNull(Object reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }

    /**
     * Position indexes may equal size (one past the end), unlike element indexes: with size 3,
     * index 3 passes and index 4 throws.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, "index"));
        }
    }

    /**
     * Problems are checked in order: start first, then end, then their order. For start 2, end 1
     * and size 5, both bounds are fine, so the message says end is less than start.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String message;
            if (start < 0 || start > size) {
                message = badPositionIndex(start, size, "start index");
            } else if (end < 0 || end > size) {
                message = badPositionIndex(end, size, "end index");
            } else {
                message = ListFactory.format("end index (%s) must not be less than start index (%s)",
                        Integer.valueOf(end), Integer.valueOf(start));
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Accepts 2 through 36 inclusive; for example, 37 throws with the valid range in the message.
     */
    public static void checkRadix(int radix) {
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException(TextConcat.builder(radix, "radix ", " was not in valid range ")
                    .append(new NumberRange(2, 36, 1)).toString());
        }
    }

    public static void assertCondition(boolean expression) {
        if (expression) {
            return;
        }
        Asserts.fail();
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /**
     * Builds the message for checkPositionIndex and checkPositionIndexes. A negative size is
     * passed to Asserts.report, and the method returns null.
     */
    public static String badPositionIndex(int index, int size, String description) {
        if (index < 0) {
            return ListFactory.format("%s (%s) must not be negative", description, index);
        }
        if (size >= 0) {
            return ListFactory.format("%s (%s) must not be greater than size (%s)", description, index, size);
        }
        Asserts.report(MessageText.withNumber(size, "negative size: "));
        return null;
    }

    /**
     * Compares the uppercase forms and then the lowercase forms of those, which catches letters
     * whose uppercase forms differ but whose lowercase forms match. For 'a' and 'A' with
     * ignoreCase, the uppercase forms are already equal.
     */
    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    /**
     * Sums element hashes with null counted as 0, so the result matches the Set.hashCode contract
     * and does not depend on iteration order.
     */
    public static int hashCodeOfSet(Set set) {
        int hash = 0;
        for (Object element : set) {
            // ~~ keeps the sum an int after overflow
            hash = ~~(hash + (element != null ? element.hashCode() : 0));
        }
        return hash;
    }

    /**
     * Checks both arguments for null, using the parameter names as messages, before building the
     * view.
     */
    public static CombinedSetView combineSets(BaseSet first, BaseSet second) {
        checkNotNull(first, "set1");
        checkNotNull(second, "set2");
        return new CombinedSetView(first, second);
    }

    public static void findHintParent(EditorInfo info, InputConnection connection, TextView view) {
        if (connection != null && info.hintText == null) {
            // Walks up the parent chain; nothing is taken from the parents
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }

    /**
     * From API 26, alertChildren chooses GROUP_ALERT_CHILDREN and otherwise GROUP_ALERT_SUMMARY;
     * on older versions it only logs a warning.
     */
    public static void setGroupAlertBehavior(Notification.Builder builder, boolean alertChildren) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationApi26.setGroupAlertBehavior(builder, alertChildren ? Notification.GROUP_ALERT_CHILDREN : Notification.GROUP_ALERT_SUMMARY);
            return;
        }
        PushLog.warn("not support setGroupAlertBehavior");
    }

    public static void sendBind(com.xiaomi.push.service.a clientInfo, String challenge, PushConnection connection)
            throws PushException {
        // Every text field starts as "" and its has-flag is set only when the matching client
        // value is non-empty; kick, method and sig are always flagged.
        BindRequest request = new BindRequest();
        request.token = "";
        request.kick = "";
        request.method = "";
        request.clientAttrs = "";
        request.cloudAttrs = "";
        request.sig = "";
        request.cachedSize = -1;
        if (!TextUtils.isEmpty(clientInfo.c)) {
            String token = clientInfo.c;
            request.hasToken = true;
            request.token = token;
        }
        if (!TextUtils.isEmpty(clientInfo.f)) {
            String clientAttrs = clientInfo.f;
            request.hasClientAttrs = true;
            request.clientAttrs = clientAttrs;
        }
        if (!TextUtils.isEmpty(clientInfo.g)) {
            String cloudAttrs = clientInfo.g;
            request.hasCloudAttrs = true;
            request.cloudAttrs = cloudAttrs;
        }
        String kick = clientInfo.e ? "1" : "0";
        request.hasKick = true;
        request.kick = kick;
        if (!TextUtils.isEmpty(clientInfo.d)) {
            String method = clientInfo.d;
            request.hasMethod = true;
            request.method = method;
        } else {
            // An empty method in clientInfo falls back to the default SASL method name in the
            // request.
            request.hasMethod = true;
            request.method = "XIAOMI-SASL";
        }
        PushBlob blob = new PushBlob();
        blob.setFrom(clientInfo.b);
        // Integer.parseInt throws NumberFormatException for a non-numeric or null channel id,
        // before anything is sent.
        blob.setChannelId(Integer.parseInt(clientInfo.h));
        blob.session = clientInfo.a;
        blob.setCommand("BIND", null);
        blob.setPacketId(blob.getPacketId());
        PushLog.log("[Slim]: bind id=" + blob.getPacketId());
        // These parameters are only used to build the signature; they are not themselves written
        // into the packet.
        HashMap<String, String> params = new HashMap<>();
        params.put("challenge", challenge);
        params.put("token", clientInfo.c);
        params.put("chid", clientInfo.h);
        params.put("from", clientInfo.b);
        params.put("id", blob.getPacketId());
        params.put("to", "xiaomi.com");
        if (clientInfo.e) {
            params.put("kick", "1");
        } else {
            params.put("kick", "0");
        }
        if (!TextUtils.isEmpty(clientInfo.f)) {
            params.put("client_attrs", clientInfo.f);
        } else {
            params.put("client_attrs", "");
        }
        if (!TextUtils.isEmpty(clientInfo.g)) {
            params.put("cloud_attrs", clientInfo.g);
        } else {
            params.put("cloud_attrs", "");
        }
        String signature;
        if (clientInfo.d.equals("XIAOMI-PASS") || clientInfo.d.equals("XMPUSH-PASS")) {
            // Signature: SHA1 over "METHOD&key=value&...&security" with the keys sorted
            String method = clientInfo.d;
            String security = clientInfo.i;
            if (TextUtils.isEmpty(security)) {
                throw new InvalidParameterException("security is not nullable");
            }
            ArrayList<String> parts = new ArrayList<>();
            if (method != null) {
                parts.add(method.toUpperCase());
            }
            if (!params.isEmpty()) {
                // The TreeMap sorts the keys, so the signed text does not depend on HashMap order:
                // challenge, chid, client_attrs, cloud_attrs, from, id, kick, to, token. A null
                // value such as a missing token appears as "null".
                Iterator<Map.Entry<String, String>> iterator = new TreeMap<>(params).entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    parts.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
                }
            }
            parts.add(security);
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (String part : parts) {
                if (!first) {
                    builder.append('&');
                }
                builder.append(part);
                first = false;
            }
            String plain = builder.toString();
            String digest = null;
            try {
                // The text is hashed as UTF-8 and the SHA1 digest is hex-encoded. Any failure is
                // logged and leaves digest null, which raises an error and returns without
                // sending.
                digest = String.valueOf(HexEncoder.encode(MessageDigest.getInstance("SHA1").digest(plain.getBytes("UTF-8"))));
            } catch (NoSuchAlgorithmException e) {
                PushLog.error("CloudCoder.hash4SHA1 ", e);
            } catch (UnsupportedEncodingException e) {
                PushLog.error("CloudCoder.hash4SHA1 ", e);
            } catch (Exception e) {
                PushLog.error("CloudCoder.hash4SHA1 ", e);
            }
            if (digest == null) {
                ErrorHelper.raise("failed to SHA1");
                return;
            }
            signature = digest;
        } else {
            clientInfo.d.equals("XIAOMI-SASL");
            signature = null;
        }
        // Methods other than the two PASS variants are sent with a null signature.
        request.hasSig = true;
        request.sig = signature;
        blob.setPayload(request.toByteArray(), null);
        connection.send(blob);
    }

    /**
     * A null collection throws at getClass. A counted collection is reduced to its distinct
     * elements. When the collection is a Set larger than the target, the target is scanned and
     * matches removed, so the work is bounded by the smaller set. Otherwise each element is
     * removed in turn. Returns true if anything was removed.
     */
    public static boolean removeAllFromSet(Set set, Collection collection) {
        collection.getClass();
        if (collection instanceof CountedCollection) {
            collection = ((AbstractCountedCollection) collection).distinctElements();
        }
        boolean changed = false;
        if (collection instanceof Set && collection.size() > set.size()) {
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                if (collection.contains(iterator.next())) {
                    iterator.remove();
                    changed = true;
                }
            }
            return changed;
        }
        for (Object element : collection) {
            changed |= set.remove(element);
        }
        return changed;
    }

    /**
     * Clears [fromIndex, toIndex); a null array throws even when the range is empty.
     */
    public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
        array.getClass();
        for (; fromIndex < toIndex; fromIndex++) {
            array[fromIndex] = null;
        }
    }

    /**
     * Values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE, so 3e9 gives MAX_VALUE.
     * Otherwise Math.round rounds half up: 2.5 gives 3 and -2.5 gives -2. NaN is reported and
     * gives 0.
     */
    public static int roundToInt(double value) {
        if (!Double.isNaN(value)) {
            if (value > 2.147483647E09) {
                return Integer.MAX_VALUE;
            }
            if (value < -2.147483648E09) {
                return Integer.MIN_VALUE;
            }
            return (int) Math.round(value);
        }
        Asserts.report("Cannot round NaN value.");
        return 0;
    }

    /**
     * Math.round(float) already saturates at the int bounds, so only NaN needs handling here.
     */
    public static int roundToInt(float value) {
        if (!Float.isNaN(value)) {
            return Math.round(value);
        }
        Asserts.report("Cannot round NaN value.");
        return 0;
    }

    /**
     * Builds a frame whose class is "_COROUTINE." plus name and whose method is "_", copying the
     * file name and line number from the exception's top frame; an exception with an empty stack
     * trace throws ArrayIndexOutOfBoundsException.
     */
    public static final StackTraceElement artificialFrame(String name, Exception exception) {
        StackTraceElement element = exception.getStackTrace()[0];
        return new StackTraceElement("_COROUTINE.".concat(name), "_", element.getFileName(), element.getLineNumber());
    }

    /**
     * Bit 2 clear makes the thread a daemon, and bit 8 set keeps the default thread name. Flags 0
     * give a named daemon; flags 10 give an unnamed non-daemon. The thread is started before being
     * returned.
     */
    public static BlockThread startCleanerThread(int flags, Block block) {
        boolean daemon = (flags & 2) == 0;
        String name;
        if ((flags & 8) != 0) {
            name = null;
        } else {
            name = "Coroutines Debugger Cleaner";
        }
        BlockThread thread = new BlockThread(block);
        if (daemon) {
            thread.setDaemon(true);
        }
        if (name != null) {
            thread.setName(name);
        }
        thread.start();
        return thread;
    }

    /**
     * The builder is presized at three chars per element plus brackets. An element that is the
     * owner itself prints as "(this Collection)" rather than calling toString on itself again. For
     * example, ["a", owner] gives "[a, (this Collection)]".
     */
    public static final String arrayRangeToString(Object[] array, int offset, int length, BackedList owner) {
        StringBuilder builder = new StringBuilder(length * 3 + 2);
        builder.append("[");
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                builder.append(", ");
            }
            Object element = array[offset + index];
            if (element == owner) {
                builder.append("(this Collection)");
            } else {
                builder.append(element);
            }
        }
        return builder.append("]").toString();
    }

    public abstract boolean isBreakable();

    /**
     * Default hooks that subclasses may override: this one and getZeroValue both return 0 whatever
     * their input.
     */
    public int getDefaultCount() {
        return 0;
    }

    public int getZeroValue(View view) {
        return 0;
    }

    public abstract InputFilter[] filterInputs(InputFilter[] inputFilters);

    public abstract int onClickItem(int position, View view);

    public abstract void onMeasureView(View view, int width, int height);

    public abstract int onLayoutItem(int position, View view);

    public abstract void onScrollView(View view, float dx, float dy);

    public abstract boolean onTouchItem(int position, View view);

    public void onViewEvent(int event, View view) {
    }

    public abstract void setMaxLines(int maxLines);

    public abstract void setSelectAllOnFocus(boolean enabled);

    public abstract void setSingleLine(boolean enabled);

    public abstract TransformationMethod wrapTransformation(TransformationMethod transformationMethod);

    /**
     * An empty or missing value removes key from dst instead of storing an empty string; a
     * non-String value fails the cast with ClassCastException.
     */
    public static void copyMapToBundle(Map src, Bundle dst, String key) {
        if (src == null || dst == null || TextUtils.isEmpty(key)) {
            PushLog.log("cp map to b fail:".concat(key));
            return;
        }
        String v = (String) src.get(key);
        if (TextUtils.isEmpty(v)) {
            dst.remove(key);
        } else {
            dst.putString(key, v);
        }
    }

    /**
     * The same copy as copyMapToBundle, except the value may be stored under a different key.
     */
    public static void copyMapToBundleAs(Map src, Bundle dst, String srcKey, String dstKey) {
        if (dst == null || TextUtils.isEmpty(srcKey)) {
            PushLog.log("cp map to b fail:".concat(srcKey));
            return;
        }
        String v = (String) src.get(srcKey);
        // An empty dstKey stores or removes under srcKey.
        String k = TextUtils.isEmpty(dstKey) ? srcKey : dstKey;
        if (TextUtils.isEmpty(v)) {
            dst.remove(k);
            return;
        }
        dst.putString(k, v);
    }

    /**
     * Computed once and then cached. Below API 30 the answer is always false. From API 30 it is
     * true when the provider returns any settings for that package; getNotificationSettings never
     * returns null, so isEmpty is always safe to call.
     */
    public static boolean isXmsfInstalled() {
        if (xmsfInstalled == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int[] codes = NotificationConstants.codes;
                xmsfInstalled = getNotificationSettings(MiPushManager.context,
                        "com.xiaomi.xmsf", null
                ).isEmpty() ? Boolean.valueOf(false) : Boolean.valueOf(true);
            } else {
                xmsfInstalled = Boolean.valueOf(false);
            }
        }
        return xmsfInstalled.booleanValue();
    }
}
