package unnamed;

import com.dorvetor.qyty.ui.WorldCupWebActivity;
import com.dorvetor.tybase.base.ShyBaseActivity;

import org.json.JSONObject;

/**
 * Runs on behalf of the activity's view model. Mode 0 runs a team-name query from the JSON
 * payload, and any other mode runs a match query.
 */
public final class WorldCupLoader implements Runnable {
    public final int mode;
    public final WorldCupWebActivity activity;
    public final String payload;

    public WorldCupLoader(WorldCupWebActivity activity, String payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object failure;
        boolean blank;
        String teamName;
        boolean matchBlank;
        int mode = this.mode;
        String input = "";
        String raw = this.payload;
        ShyBaseActivity baseActivity = this.activity;
        // 0: 按队名查询；其他：按比赛信息查询，1500ms 内相同比赛不重复查询
        switch (mode) {
            case 0:
                WorldCupViewModel worldCupViewModel = (WorldCupViewModel) baseActivity.getViewModel();
                // A null payload becomes empty, so this branch returns without launching a query.
                if (raw == null) {
                    raw = "";
                }
                worldCupViewModel.getClass();
                blank = StringUtils.isBlank(raw);
                if (blank) {
                    return;
                }
                // A parse error becomes a Failure and is then treated as no object. Malformed JSON
                // therefore ends the team branch silently.
                try {
                    failure = new JSONObject(raw);
                } catch (Throwable error) {
                    failure = new Failure(error);
                }
                JSONObject teamJson = (JSONObject) (failure instanceof Failure ? null : failure);
                if (teamJson != null) {
                    teamName = teamJson.optString("teamname");
                } else {
                    teamName = null;
                }
                // A missing key and an unparseable payload both end up blank here, so no query is
                // launched.
                if (teamName == null) {
                    teamName = "";
                }
                if (StringUtils.isBlank(teamName)) {
                    return;
                }

                worldCupViewModel.launch(false, new ErrorCallback(27), new TeamQueryTask(teamName, worldCupViewModel, null));
                return;
            default:
                WorldCupViewModel matchViewModel = (WorldCupViewModel) baseActivity.getViewModel();
                if (raw != null) {
                    input = raw;
                }
                matchViewModel.getClass();
                matchBlank = StringUtils.isBlank(input);
                // Unlike mode 0, a blank or unparseable match payload is reported through
                // onInvalidMatch.
                if (matchBlank) {
                    matchViewModel.onInvalidMatch();
                    return;
                }
                try {
                    failure = new JSONObject(input);
                } catch (Throwable error) {
                    failure = new Failure(error);
                }
                JSONObject matchJson = (JSONObject) (failure instanceof Failure ? null : failure);
                if (matchJson == null) {
                    matchViewModel.onInvalidMatch();
                    return;
                }
                String fid = matchJson.optString("fid");
                String homeName = matchJson.optString("homename");
                String awayName = matchJson.optString("awayname");
                String matchTime = matchJson.optString("matchtime");
                long currentTimeMillis = System.currentTimeMillis();
                // 去重键：去掉空白的主客队名 + 比赛时间中的数字
                StringBuilder homeBuilder = new StringBuilder();
                for (int i = 0; i < homeName.length(); i++) {
                    char ch = homeName.charAt(i);
                    if (!kotlin.text.CharsKt.isWhitespace(ch)) {
                        homeBuilder.append(ch);
                    }
                }
                String home = homeBuilder.toString();
                StringBuilder awayBuilder = new StringBuilder();
                for (int i = 0; i < awayName.length(); i++) {
                    char ch = awayName.charAt(i);
                    if (!kotlin.text.CharsKt.isWhitespace(ch)) {
                        awayBuilder.append(ch);
                    }
                }
                String away = awayBuilder.toString();
                StringBuilder digitBuilder = new StringBuilder();
                int timeLength = matchTime.length();
                for (int i = 0; i < timeLength; i++) {
                    char ch = matchTime.charAt(i);
                    if (Character.isDigit(ch)) {
                        digitBuilder.append(ch);
                    }
                }
                String timeDigits = kotlin.text.StringsKt.take(digitBuilder.toString(), 8);
                String teams = StringHelper.concat(home, "|", away);
                // If both names strip to nothing, teams is just "|" and the trimmed fid stands in.
                // For example, fid " 42 " gives "42|1230".
                String cacheKey = StringHelper.concat(teams.equals("|") ? StringUtils.trim(fid).toString() : teams, "|", timeDigits);
                // The same key within 1500 ms of the last accepted one is dropped without calling
                // onInvalidMatch.
                if (cacheKey.equals(matchViewModel.lastMatchKey) && currentTimeMillis - matchViewModel.lastMatchTime < 1500) {
                    return;
                }
                // The key and time are recorded before the field checks below. A repeated invalid
                // payload within 1500 ms is therefore suppressed rather than reported again.
                matchViewModel.lastMatchKey = cacheKey;
                matchViewModel.lastMatchTime = currentTimeMillis;

                // This checks the raw fields, so whitespace-only names fail here even though a key
                // was built from them.
                if (StringUtils.isBlank(homeName) || StringUtils.isBlank(awayName) || StringUtils.isBlank(matchTime)) {
                    matchViewModel.onInvalidMatch();
                    return;
                }
                matchViewModel.launch(false, new DispatchLambda(27, matchViewModel), new MatchQueryTask(fid, homeName, awayName, matchTime, matchViewModel, null));
                return;
        }
    }
}
