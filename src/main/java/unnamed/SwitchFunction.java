/*
 * A single-argument callback that bundles many unrelated behaviors, chosen by type. They include
 * reading player stats, showing toasts, checking and converting private chat messages, filtering
 * coroutine context elements, and binding football lineup and stat rows. Others parse regex
 * matches, build match keys and serial descriptors, and test characters. Each case casts the
 * argument to the type it expects, so an argument of another type throws ClassCastException. Cases
 * with nothing to return give UnitResult.INSTANCE, and any type above 28 falls through to the T
 * test.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drake.brv.BindingAdapter;
import com.dorvetor.qyty.api.HostManager;
import com.dorvetor.qyty.data.BasketballLineupPlayer;
import com.dorvetor.qyty.data.ExtraStatItem;
import com.dorvetor.qyty.data.KeyEventData;
import com.dorvetor.qyty.data.LineupPlayerItem;
import com.dorvetor.qyty.data.MatchItem;
import com.dorvetor.qyty.data.PrivateChatLocalMessage;
import com.dorvetor.qyty.data.SocialChatMessage;
import com.dorvetor.qyty.ui.event.FootballLineupFragment;
import com.dorvetor.qyty.ui.event.FootballSituationFragment;
import com.dorvetor.qyty.ui.mine.CancelAccountActivity;
import com.dorvetor.tybase.utils.AppExtKt;

import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.IntCompanionObject;
import kotlin.jvm.internal.LongCompanionObject;
import kotlin.text.MatchResult;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.debug.internal.DebugProbesImpl;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.json.JsonBuilder;

public final class SwitchFunction implements OneArgCallback {
    public final int type;

    public SwitchFunction(int type) {
        this.type = type;
    }

    @Override // unnamed.OneArgCallback
    public final Object invoke(Object obj) {
        // Shared false default for the character tests; only a matching character sets it to true.
        boolean result = false;
        UnitResult unitResult = UnitResult.INSTANCE;
        switch (this.type) {
            case 0:
                // Boxes the player's offensive rebound count.
                return ((BasketballLineupPlayer) obj).getOffensiveRebounds();
            case 1:
                String message = (String) obj;
                int mode = CancelAccountActivity.mode;
                // A null or blank message shows no toast.
                if (message != null && !StringUtils.isBlank(message)) {
                    AppExtKt.showToast(message);
                }
                return unitResult;
            case 2:
                String imageUrl = StringUtils.trim(((PrivateChatLocalMessage) obj).getImageUrl()).toString();
                if (!StringUtils.isBlank(imageUrl)) {
                    if (!StringChecks.startsWith(imageUrl, "file://", true)) {
                        return Boolean.TRUE;
                    }
                    Object path;
                    try {
                        path = Uri.parse(imageUrl).getPath();
                    } catch (Throwable th) {
                        path = new Failure(th);
                    }
                    String localPath = (String) (path instanceof Failure ? null : path);
                    if (localPath == null) {
                        localPath = "";
                    }
                    if (!StringUtils.isBlank(localPath) && new File(localPath).exists()) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case 3:
                PrivateChatLocalMessage privateChatLocalMessage = (PrivateChatLocalMessage) obj;
                // Copies the sender, avatar, content, message type, image URL, sent time and mine
                // flag into a SocialChatMessage; the remaining fields get null, 0 or false.
                SocialChatMessage socialChatMessage = new SocialChatMessage(privateChatLocalMessage.getSender(), 0L, privateChatLocalMessage.getAvatar(), privateChatLocalMessage.getContent(), privateChatLocalMessage.getMessageType(), privateChatLocalMessage.getImageUrl(), privateChatLocalMessage.getSentTime(), null, null, null, null, null, 0L, privateChatLocalMessage.isMine(), false, null);
                return socialChatMessage;
            // Cases 4, 5, 6, 9, 12 and 17 only dereference the argument, so a null argument throws
            // NullPointerException; otherwise they return Unit.
            case 4:
                ((Exception) obj).getClass();
                return unitResult;
            case 5:
                ((Boolean) obj).getClass();
                return unitResult;
            case 6:
                ((Exception) obj).getClass();
                return unitResult;
            case 7:
                // Keeps the element only when it is a CoroutineDispatcher and gives null
                // otherwise; case 10 does the same for ExecutorCoroutineDispatcher.
                CoroutineContext.Element element = (CoroutineContext.Element) obj;
                return element instanceof CoroutineDispatcher ? element : null;
            case 8:
                // An owner counts as finished once its job has completed; one without a job never does.
                CoroutineContext ownerContext = ((DebugProbesImpl.CoroutineOwner) obj).info.getContext();
                // The result is true for an owner whose context or job is missing or whose job has
                // not completed, and false only when the job has completed.
                Job job = ownerContext == null ? null : (Job) ownerContext.get(Job.Key);
                return job == null || !job.isCompleted();
            case 9:
                ((Exception) obj).getClass();
                return unitResult;
            case 10:
                CoroutineContext.Element element2 = (CoroutineContext.Element) obj;
                return element2 instanceof ExecutorCoroutineDispatcher ? element2 : null;
            case 11:
                Exception exc = (Exception) obj;
                exc.getClass();
                // Logs the failure message as a warning under the view model's tag and returns
                // Unit; case 23 does the same under its own tag.
                Log.w("FootballDetailVM", "silentRefresh failed: " + exc.getMessage());
                return unitResult;
            case 12:
                ((Exception) obj).getClass();
                return unitResult;
            case 13:
                // Cases 13 and 14 bind the holder's item view to its LineupPlayerItem model
                // through FootballLineupFragment; cases 19 and 20 do the same for ExtraStatItem
                // rows through FootballSituationFragment.
                BindingAdapter.BindingViewHolder bindingViewHolder = (BindingAdapter.BindingViewHolder) obj;
                View view = bindingViewHolder.itemView;
                view.getClass();
                FootballLineupFragment.bindPlayerRow(view, (LineupPlayerItem) bindingViewHolder.getModel());
                return unitResult;
            case 14:
                BindingAdapter.BindingViewHolder bindingViewHolder2 = (BindingAdapter.BindingViewHolder) obj;
                View view2 = bindingViewHolder2.itemView;
                view2.getClass();
                FootballLineupFragment.bindPlayerRow(view2, (LineupPlayerItem) bindingViewHolder2.getModel());
                return unitResult;
            case 15:
                // Cases 15 and 16 parse the matched text in base 10, so "42" gives 42; text that
                // is not a valid int, such as a value above Integer.MAX_VALUE, throws
                // NumberFormatException.
                MatchResult match = (MatchResult) obj;
                match.getClass();
                return Integer.parseInt(match.getValue(), 10);
            case 16:
                MatchResult match2 = (MatchResult) obj;
                match2.getClass();
                return Integer.parseInt(match2.getValue(), 10);
            case 17:
                TextView textView = (TextView) obj;
                textView.getClass();
                return unitResult;
            case 18:
                KeyEventData keyEventData = (KeyEventData) obj;
                keyEventData.getClass();
                // Joins the occur time, over time and team with colons, so 12, 0 and 1 give
                // "12:0:1", then passes that builder, ":" and the content to TextFormat.appendAll.
                int occurTime = keyEventData.getOccurTime();
                int overTime = keyEventData.getOverTime();
                int team = keyEventData.getTeam();
                String content = keyEventData.getContent();
                return TextFormat.appendAll(new StringBuilder().append(occurTime).append(":").append(overTime).append(":").append(team), ":", content);
            case 19:
                BindingAdapter.BindingViewHolder bindingViewHolder3 = (BindingAdapter.BindingViewHolder) obj;
                View view3 = bindingViewHolder3.itemView;
                view3.getClass();
                FootballSituationFragment.bindStatRow(view3, (ExtraStatItem) bindingViewHolder3.getModel());
                return unitResult;
            case 20:
                BindingAdapter.BindingViewHolder bindingViewHolder4 = (BindingAdapter.BindingViewHolder) obj;
                View view4 = bindingViewHolder4.itemView;
                view4.getClass();
                FootballSituationFragment.bindStatRow(view4, (ExtraStatItem) bindingViewHolder4.getModel());
                return unitResult;
            case 21:
                // Cases 21 and 22 delegate to HostManager, one configuring a JsonBuilder and the
                // other mapping a host string.
                HostManager.configureJson((JsonBuilder) obj);
                return unitResult;
            case 22:
                return HostManager.mapHost((String) obj);
            case 23:
                Exception exc2 = (Exception) obj;
                exc2.getClass();
                Log.w("HotMatchViewModel", "refreshLeagueTabs failed: " + exc2.getMessage());
                return unitResult;
            case 24:
                String matchId = ((MatchItem) obj).getMatchId();
                // True only for a match whose id is not blank.
                return !StringUtils.isBlank(matchId);
            case 25:
                MatchItem matchItem = (MatchItem) obj;
                String sport = matchItem.getSport();
                // A blank sport defaults to football; the sport is then passed with Locale.ROOT to
                // TextFormat.lowercase and paired with the match id in a MatchKey.
                if (StringUtils.isBlank(sport)) {
                    sport = "football";
                }
                ConcurrentHashMap cache = MatchRegistry.cache;
                Locale locale = Locale.ROOT;
                return new MatchKey(TextFormat.lowercase(locale, sport, locale), matchItem.getMatchId());
            case 26:
                // Declares two elements, both without annotations: epochSeconds with the Long
                // serializer's descriptor, marked required, and nanosecondsOfSecond with the Int
                // descriptor, marked optional.
                ClassSerialDescriptorBuilder builder = (ClassSerialDescriptorBuilder) obj;
                builder.element("epochSeconds", BuiltinSerializersKt.serializer(LongCompanionObject.INSTANCE).getDescriptor(), Collections.emptyList(), false);
                builder.element("nanosecondsOfSecond", BuiltinSerializersKt.serializer(IntCompanionObject.INSTANCE).getDescriptor(), Collections.emptyList(), true);
                return unitResult;
            case 27:
                // Cases 27 and 28 give TRUE only for '-'.
                if (((Character) obj).charValue() == '-') {
                    result = true;
                }
                return Boolean.valueOf(result);
            case 28:
                if (((Character) obj).charValue() == '-') {
                    result = true;
                }
                return Boolean.valueOf(result);
            default:
                char charValue = ((Character) obj).charValue();
                // Accepts T in either case; result starts false, so any other character gives false.
                if (charValue == 'T' || charValue == 't') {
                    result = true;
                }
                return Boolean.valueOf(result);
        }
    }

    public SwitchFunction(int type, Object owner) {
        this.type = type;
    }
}
