/*
 * One callback class where kind chooses among nine behaviours, using the target and arg fixed at
 * construction and the input given at call time. Kinds 0 and 3 move a match fragment's day offset
 * by arg, clamp it and reload. Kind 1 converts chat messages and posts them to the UI thread.
 * Kinds 2 and 7 add request parameters, kind 4 selects a tab, kind 5 forwards arg to another
 * callback and kind 6 emits a login failure. Any other kind switches the standings type. Every
 * branch returns UnitResult.INSTANCE.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.drake.net.request.UrlRequest;
import com.hy.stvideo.R;
import com.dorvetor.qyty.data.MatchScene;
import com.dorvetor.qyty.data.SeasonItem;
import com.dorvetor.qyty.data.SocialChatMessage;
import com.dorvetor.qyty.ui.database.LeagueContentFragment;
import com.dorvetor.qyty.ui.database.StandingsFragment;
import com.dorvetor.qyty.ui.event.BasketballSceneFragment;
import com.dorvetor.qyty.ui.event.FootballSceneFragment;
import com.dorvetor.qyty.ui.social.ChatRoomActivity;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Ref;

public final class DispatchAction implements OneArgCallback {
   public final int kind;
   public final Object target;
   public final int arg;

   /**
    * Fixes kind 2, which adds competition and season parameters to a request.
    */
   public DispatchAction(int arg, SeasonItem item) {
      this.kind = 2;
      this.arg = arg;
      this.target = item;
   }

   @Override
   public final Object invoke(Object input) {
      int kind = this.kind;
      int arg = this.arg;
      Object target = this.target;
      UnitResult result;
      switch(kind) {
      case 0:
         BasketballSceneFragment basketballFragment = (BasketballSceneFragment)target;
         ((TextView)input).getClass();
         int basketballOffset = basketballFragment.currentOffset + arg;
         MatchScene basketballScene = basketballFragment.scene;
         if (basketballScene == null) {
            // scene must be set before a date tap; otherwise the call ends in an exception.
            NullChecks.throwUninitialized("scene");
            throw null;
         }

         // The schedule looks forward from 0 to 30 and other scenes look back from -30 to 0.
         // Example: offset 28 plus arg 5 gives 33, which is clamped to 30 on SCHEDULE.
         if (basketballScene == MatchScene.SCHEDULE) {
            basketballFragment.currentOffset = MathUtils.clamp(basketballOffset, 0, 30);
         } else {
            basketballFragment.currentOffset = MathUtils.clamp(basketballOffset, -30, 0);
         }

         basketballFragment.updateDateLabel();
         basketballFragment.loadMatches();
         result = UnitResult.INSTANCE;
         break;
      case 1:
         ChatRoomActivity activity = (ChatRoomActivity)target;
         List rawMessages = (List)input;
         int activityFlag = ChatRoomActivity.DEFAULT_FLAG;
         ArrayList chatMessages = ModelStringBuilder.arrayListFor(rawMessages);
         Iterator iterator = rawMessages.iterator();

         while(true) {
            if (!iterator.hasNext()) {
               break;
            }

            SocialChatMessage message = activity.toChatMessage((Message)iterator.next());
            // Messages that toChatMessage can't convert (null) are dropped instead of failing the
            // batch.
            if (message != null) {
               chatMessages.add(message);
            }
         }

         // The list goes to the activity's UI thread, since the views may only be changed there.
         activity.runOnUiThread(new UiUpdateTask(chatMessages, activity, arg, 1));
         result = UnitResult.INSTANCE;
         break;
      case 2:
         SeasonItem season = (SeasonItem)target;
         UrlRequest seasonRequest = (UrlRequest)input;
         seasonRequest.param("competition_id", arg);
         // season_id is added only for a positive id, so a season with id 0 asks for the
         // competition alone.
         if (season.getId() > 0) {
            seasonRequest.param("season_id", season.getId());
         }

         result = UnitResult.INSTANCE;
         break;
      case 3:
         FootballSceneFragment footballFragment = (FootballSceneFragment)target;
         TextView footballView = (TextView)input;
         FootballSceneFragment.Companion companion = FootballSceneFragment.Companion;
         footballView.getClass();
         int footballOffset = footballFragment.currentOffset + arg;
         MatchScene footballScene = footballFragment.scene;
         if (footballScene == null) {
            NullChecks.throwUninitialized("scene");
            throw null;
         }

         // Same clamping rule as kind 0, applied to the football fragment.
         if (footballScene == MatchScene.SCHEDULE) {
            footballFragment.currentOffset = MathUtils.clamp(footballOffset, 0, 30);
         } else {
            footballFragment.currentOffset = MathUtils.clamp(footballOffset, -30, 0);
         }

         footballFragment.updateDateTitle();
         footballFragment.fetchMatches();
         result = UnitResult.INSTANCE;
         break;
      case 4:
         LeagueContentFragment leagueFragment = (LeagueContentFragment)target;
         target = (TextView)input;
         Set cachedKeys = LeagueContentFragment.CACHED_KEYS;
         target.getClass();
         leagueFragment.selectTab(arg, false);
         result = UnitResult.INSTANCE;
         break;
      case 5:
         OneArgCallback callback = (OneArgCallback)target;
         ((ImageView)input).getClass();
         // arg is boxed to an Integer for the forwarded callback.
         callback.invoke(arg);
         result = UnitResult.INSTANCE;
         break;
      case 6:
         OneKeyLoginModel loginModel = (OneKeyLoginModel)target;
         ((Exception)input).getClass();
         ObservableValue loginState = loginModel.loginState;
         Integer code = arg;
         // The message joins the one-key-login failure string with details from the exception, and
         // arg becomes its code.
         String errorText = OneKeyLoginModel.formatError(ResUtils.getString(R.string.login_one_key_failed), (Exception)input);
         loginState.emit(new ValuePair(code, errorText));
         result = UnitResult.INSTANCE;
         break;
      case 7:
         Ref.IntRef page = (Ref.IntRef)target;
         UrlRequest pageRequest = (UrlRequest)input;
         // page is read when the request is built, so changes to page.element show up in later
         // requests.
         pageRequest.param("page", page.element);
         pageRequest.param("limit", arg);
         result = UnitResult.INSTANCE;
         break;
      default:
         StandingsFragment standings = (StandingsFragment)target;
         TextView standingsView = (TextView)input;
         Set savedKeys = StandingsFragment.SAVED_KEYS;
         standingsView.getClass();
         Integer selected = standings.selectedType;
         // Reloads only when the type changes; null means nothing has been selected yet.
         if (selected == null || selected != arg) {
            standings.selectedType = arg;
            standings.loadStandings();
         }

         result = UnitResult.INSTANCE;
      }

      return result;
   }

   /**
    * General constructor used for every kind other than the fixed kind 2.
    */
   public DispatchAction(Object target, int arg, int kind) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
   }
}
