/*
 * Starts a session by posting platform, build, device id, device name and OS under short keys, and
 * stores a session result into UserProfile, AppSettings and Hawk. save writes the token first and
 * then the user through saveUser. After that, each optional block is written only when it is
 * present. saveUser can also be called alone for a user; a null user blanks the username and
 * referrer and stops there.
 */
package ir.u10q.app.app.splash;

import com.orhanobut.hawk.Hawk;

import ir.u10q.app.model.JResSessionStart;
import ir.u10q.app.model.JUser;
import ir.u10q.app.util.ApiCallback;
import ir.u10q.app.util.ApiClient;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.util.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashModel {

    public void startSession(String platform, String build, String deviceId, String deviceName, String os,
                             ApiCallback<JResSessionStart> callback) {
        JSONObject body = new JSONObject();
        try {
            // A null argument leaves its key out, because JSONObject.put with a null value removes
            // the name.
            body.put("pl", platform).put("bl", build).put("di", deviceId).put("dn", deviceName).put("os", os);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ApiClient.send(ApiConfig.SESSION, body, JResSessionStart.class, callback);
    }

    /** Stores what the older screens read of a session: the token, the user, theme, daily question, update and intro link. */
    public static void save(JResSessionStart result) {
        // The token is read without a check, so result.session must be present.
        UserProfile.getInstance().setToken(result.session.token);
        saveUser(result.session.user);
        AppSettings settings = AppSettings.getInstance();
        // Each optional block is written only when present; an absent block leaves the earlier
        // stored value in place.
        if (result.theme != null) {
            settings.setTheme(JsonParser.getInstance().toJson(result.theme));
        }
        if (result.dailyQuestion != null) {
            Hawk.put("daily_quiz", JsonParser.getInstance().toJson(result.dailyQuestion));
            // A daily question without an answer of the user's is stored as answer 0.
            Hawk.put("myAnswer", result.dailyQuestion.myAnswer == null ? 0 : result.dailyQuestion.myAnswer.answer);
        }
        // have_update is always written, and it is true only when an update block came.
        Hawk.put("have_update", result.update != null);
        if (result.update != null) {
            Hawk.put("update_title", result.update.title);
            Hawk.put("update_description", result.update.description);
            Hawk.put("update_link", result.update.link);
            Hawk.put("update_isForce", result.update.isForce);
        }
        if (result.showLink != null) {
            Hawk.put("link_intro", result.showLink.link);
            Hawk.put("title_intro", result.showLink.title);
        }
        if (result.nextQuiz != null) {
            // The next quiz's name, award, id and status are written together, from one block.
            settings.setMatchName(result.nextQuiz.name);
            settings.setAward(result.nextQuiz.award);
            settings.setQuizId(result.nextQuiz._id);
            settings.setQuizStatus(result.nextQuiz.status);
        }
    }

    public static void saveUser(JUser user) {
        UserProfile profile = UserProfile.getInstance();
        AppSettings settings = AppSettings.getInstance();
        // Username and referrer are set before the null check, so a null user still replaces them
        // with empty strings. A user without a referrer also gets an empty referrer name.
        profile.setUsername(user == null ? "" : user.username);
        profile.setReferrer(user == null || user.referrer == null ? "" : user.referrer.username);
        if (user == null) {
            return;
        }
        settings.setAvatarPath(user.avatar);
        // phc and phi are passed on together, as they stand.
        settings.setAvatar(user.phc, user.phi);
        Hawk.put("announce", user.news);
        if (user.trivia != null) {
            settings.setLives(user.trivia.lifes);
            settings.setCoins(user.trivia.coins);
            settings.setIncome(user.trivia.income);
            // The income value is stored twice, as both income and amount.
            settings.setAmount(user.trivia.income);
        }
        // The week and all-time boards are checked separately, so either can be saved without the
        // other.
        if (user.board != null && user.board.week != null) {
            Hawk.put("rank_week", user.board.week.rank);
            Hawk.put("amount_week", user.board.week.amount);
        }
        if (user.board != null && user.board.all != null) {
            Hawk.put("rank_all", user.board.all.rank);
            Hawk.put("amount_all", user.board.all.amount);
        }
    }
}
