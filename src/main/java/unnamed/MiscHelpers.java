/*
 * A grab bag of static helpers with no shared state. One switch applies a visibility state to a
 * view. Two methods build request objects only while a coroutine scope is still active, and others
 * attach groups and tags to requests and execute a built request synchronously. Some convert core
 * error codes for callbacks or log exception messages. The rest are small string, builder, map and
 * set helpers, plus a parser that maps unit names to numbers.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.drake.net.request.BaseRequest;
import com.drake.net.request.BodyRequest;
import com.drake.net.request.RequestBuilderKt;
import com.drake.net.request.UrlRequest;
import com.dorvetor.tybase.cache.UserCache;

import io.rong.common.rlog.RLog;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.xml.sax.Attributes;

public abstract class MiscHelpers {

    public static final void applyVisibilityState(int stateOrdinal, View view, ViewGroup viewGroup) {
        view.getClass();
        viewGroup.getClass();
        androidx.fragment.app.FragmentManager.isLoggingEnabled(2);
        // Case 0 detaches the view from its parent, if any. Case 1 attaches it to viewGroup only
        // when it has no parent, then makes it visible. Case 2 sets it GONE, and case 3 sets it
        // INVISIBLE. Any other ordinal changes nothing.
        switch (stateOrdinal) {
            case 0: {
                ViewParent parent = view.getParent();
                ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (parentGroup != null) {
                    if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                        view.toString();
                        parentGroup.toString();
                    }
                    parentGroup.removeView(view);
                }
                return;
            }
            case 1: {
                if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                    view.toString();
                }
                ViewParent parent = view.getParent();
                ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                // Adding only when the view is parentless avoids adding a view that already has a
                // parent, which ViewGroup.addView rejects with an exception.
                if (parentGroup == null) {
                    if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                        view.toString();
                        viewGroup.toString();
                    }
                    viewGroup.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                return;
            }
            case 2: {
                if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                    view.toString();
                }
                view.setVisibility(View.GONE);
                return;
            }
            case 3: {
                if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                    view.toString();
                }
                view.setVisibility(View.INVISIBLE);
                return;
            }
            default:
                return;
        }
    }

    public static int getAttributeTypeOrdinal(Attributes attributes, int idx) {
        // Resolves the attribute's local name at idx to an AttributeName constant and returns that
        // constant's position in its enum.
        return AttributeName.fromLocalName(attributes.getLocalName(idx)).ordinal();
    }

    public static BodyRequest newBodyRequest(CoroutineScope scope) {
        // ensureActive throws CancellationException when the scope's job is cancelled, so no
        // request object is created for a cancelled scope.
        JobKt.ensureActive(scope.getCoroutineContext());
        return new BodyRequest();
    }

    public static UrlRequest newUrlRequest(CoroutineScope scope) {
        JobKt.ensureActive(scope.getCoroutineContext());
        return new UrlRequest();
    }

    public static Object getFromEnd(List list, int offset) {
        // Counts from the end: offset 1 gives the last element and offset 2 the one before it.
        // Offset 0 or an offset larger than the size asks List.get for an index outside the range.
        return list.get(list.size() - offset);
    }

    public static String concatString(char ch, String before, String after) {
        // The char goes last, after both strings. For example, ('!', "a", "b") gives "ab!".
        return new StringBuilder(before).append(after).append(ch).toString();
    }

    public static String concatIntString(int num, String str) {
        return new StringBuilder(str).append(num).toString();
    }

    public static String concatThree(String s1, String s2, String s3) {
        return (s1 + s2).concat(s3);
    }

    /**
     * Mutates the caller's builder, appending the number and then the suffix, and returns the
     * whole content as a string.
     */
    public static String appendLong(StringBuilder builder, String suffix, long num) {
        builder.append(num);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder buildIntPair(int i1, int i2, String str1, String str2, String str3) {
        // Interleaves the ints between the strings. For example, (1, 2, "(", ",", ")") gives
        // "(1,2)".
        return new StringBuilder(str1).append(i1).append(str2).append(i2).append(str3);
    }

    public static StringBuilder buildStringWithInt(int num, String str1, String str2, String str3, String str4) {
        // The number follows the third string. For example, (7, "a", "b", "c", "d") gives "abc7d".
        return new StringBuilder(str1).append(str2).append(str3).append(num).append(str4);
    }

    public static StringBuilder concatTwo(String s1, String s2) {
        return new StringBuilder().append(s1).append(s2);
    }

    public static StringBuilder concatFive(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }

    public static Request buildRequestWithType(Class<?> clazz, Request.Builder builder, BaseRequest bodyRequest) {
        RequestBuilderKt.setKType(builder, kotlin.jvm.internal.Reflection.typeOf(clazz));
        return bodyRequest.buildRequest();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }

    public static Response executeCall(BaseRequest bodyRequest, Request request) {
        try {
            Call call = bodyRequest.getOkHttpClient().newCall(request);
            // Runs the call synchronously on the current thread. Any throwable, including an
            // IOException, leaves unchecked through sneakyRethrow. The throw keyword is there only
            // to satisfy the compiler, because sneakyRethrow never returns.
            return call.execute();
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    public static void putTwoInts(int i, HashMap map, String key1, int j, String key2) {
        // Both ints are boxed into the map. If key1 equals key2, the second value overwrites the
        // first.
        map.put(key1, i);
        map.put(key2, j);
    }

    public static void setGroupAndTag(CoroutineContext context, CoroutineExceptionHandler.Key key, BaseRequest bodyRequest, Object tag) {
        // CoroutineContext.get returns null when the context has no element for the key, so the
        // group may be set to null.
        bodyRequest.setGroup(context.get(key));
        bodyRequest.tag(tag);
    }

    public static void setUrlGroupAndTag(CoroutineContext context, CoroutineExceptionHandler.Key key, UrlRequest urlRequest, Object tag) {
        urlRequest.setGroup(context.get(key));
        urlRequest.tag(tag);
    }

    public static void onCoreError(IRongCoreEnum.CoreErrorCode code, RongIMClient.OperationCallback callback) {
        // The core code is translated into the client's error code through its numeric value
        // before reaching the callback.
        RongIMClient.ErrorCode errorCode = RongIMClient.ErrorCode.valueOf(code.getValue());
        callback.onError(errorCode);
    }

    public static void onCoreResultError(IRongCoreEnum.CoreErrorCode code, RongIMClient.ResultCallback callback) {
        RongIMClient.ErrorCode errorCode = RongIMClient.ErrorCode.valueOf(code.getValue());
        callback.onError(errorCode);
    }

    public static void logExceptionMessage(Exception e, StringBuilder builder, String tag) {
        builder.append(e.getMessage());
        // The message is appended to the caller's builder, which keeps it after the call, and the
        // whole content is logged as an error under tag.
        RLog.e(tag, builder.toString());
    }

    public static void logJsonExceptionMessage(JSONException e, StringBuilder builder, String tag) {
        builder.append(e.getMessage());
        RLog.e(tag, builder.toString());
    }

    public static boolean hasToken(UserCache.Companion companion) {
        return StringUtils.isNotBlank(companion.getInstance().getToken());
    }

    public static void appendFour(StringBuilder builder, String s1, String s2, String s3, String s4) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
    }

    /**
     * Duplicate strings collapse, so the set grows by between zero and four elements.
     */
    public static void addFour(HashSet set, String s1, String s2, String s3, String s4) {
        set.add(s1);
        set.add(s2);
        set.add(s3);
        set.add(s4);
    }

    /**
     * Maps unit names to 1 through 9 in the order px, em, ex, in, cm, mm, pt, pc, percent. For
     * example, "em" gives 2. Matching is case-sensitive, so "PX" falls through to the failure.
     * Null input also fails.
     */
    public static int parseUnit(String str) {
        if (str == null) {
            Failures.failNullArgument("Name is null");
            return 0;
        }
        if (str.equals("px")) {
            return 1;
        }
        if (str.equals("em")) {
            return 2;
        }
        if (str.equals("ex")) {
            return 3;
        }
        if (str.equals("in")) {
            return 4;
        }
        if (str.equals("cm")) {
            return 5;
        }
        if (str.equals("mm")) {
            return 6;
        }
        if (str.equals("pt")) {
            return 7;
        }
        if (str.equals("pc")) {
            return 8;
        }
        if (str.equals("percent")) {
            return 9;
        }
        Failures.failIllegalArgument("No enum constant com.caverock.androidsvg.SVG.Unit.".concat(str));
        return 0;
    }
}
