/*
 * Keeps the app's quiz, wallet, avatar, theme and ranking state in Hawk, behind one shared
 * instance made on first use. Each getter reads its Hawk key on every call and each setter writes
 * at once, so callers see each other's writes without a load or save step. Text values go through
 * text and numbers through number, and both supply a default for a missing key. Several getters
 * and setters are other names for the same key, and UserProfile shares the text helper and the
 * token key.
 */
package ir.u10q.app.util;

import com.orhanobut.hawk.Hawk;

/**
 * The older version's stored state, over Hawk. Every value is read from and written to Hawk at
 * once, so load/save and their other names (reload, init, begin/commit, refresh...) have nothing
 * left to do. An unset text reads as "" (the literal, so callers' == "" checks hold).
 */
public class AppSettings {
    /**
     * Made on the first getInstance call and then shared. It holds no fields, so every instance
     * would see the same Hawk values anyway.
     */
    private static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Hawk returns the default for a missing key. A stored null or a stored empty string is also
     * swapped for the literal, so setAvatarPath("") followed by getAvatarPath() returns that same
     * literal object. Package-private so that UserProfile reads its texts the same way.
     */
    static String text(String key) {
        String value = Hawk.get(key, "");
        return value == null || value.isEmpty() ? "" : value;
    }

    /**
     * Returns def only when the key was never written or was deleted. A stored 0 comes back as 0,
     * not as def.
     */
    static int number(String key, int def) {
        return Hawk.get(key, def);
    }

    public void load() {}
    public void reload() {}
    public void init() {}
    public void save() {}
    public void loadSettings() {}
    public void loadProfile() {}
    public void loadStats() {}
    public void loadSessionData() {}
    public void loadAccountData() {}
    public void prepareDefaults() {}
    public void saveDefaults() {}
    public void beginEdit() {}
    public void commitEdit() {}
    public void startLifeUse() {}
    public void resetLifeState() {}
    public void saveQuestion() {}
    public void saveQuiz() {}
    public void commitQuiz() {}

    /**
     * Clears only the quiz id and status; the match name, progress, last quiz id and wallet keys
     * keep their values.
     */
    public void reset() {
        setQuizId("");
        setQuizStatus("");
    }

    /**
     * Reads the key that UserProfile.setToken writes, so both classes see the same token.
     */
    public String getToken() { return text(UserProfile.TOKEN); }

    public String getTheme() { return text("theme"); }
    /**
     * The theme id and the theme JSON are the same string, stored under theme.
     */
    public String getThemeId() { return getTheme(); }
    public String getThemeJson() { return getTheme(); }
    public void setTheme(String json) { Hawk.put("theme", json); }
    public void loadTheme() {}

    public String getAvatarPath() { return text("avatar"); }
    public String getAvatarUrl() { return getAvatarPath(); }
    public String getAvatar() { return getAvatarPath(); }
    public String getAvatarImage() { return getAvatarPath(); }
    public void setAvatarPath(String path) { Hawk.put("avatar", path); }
    /**
     * Stores an empty string rather than deleting the key; text reads both cases back as the
     * literal.
     */
    public void clearAvatarImage() { setAvatarPath(""); }
    public void loadAvatarUrl() {}
    public void loadAvatarImage() {}
    /**
     * Color and index both read 0 until setAvatar has stored them.
     */
    public int getAvatarColor() { return number("avatarColor", 0); }
    public int getAvatarBackground() { return getAvatarColor(); }
    public int getAvatarIndex() { return number("avatarIndex", 0); }
    public int getAvatarIcon() { return getAvatarIndex(); }
    public void setAvatar(int color, int index) { Hawk.put("avatarColor", color); Hawk.put("avatarIndex", index); }
    public void loadAvatarColor() {}
    public void loadAvatarBackground() {}
    public void loadAvatarIndex() {}
    public void loadAvatarIcon() {}

    /**
     * Removes only the token; the username and referrer stay stored, and getToken then returns "".
     */
    public void clearSessionData() { Hawk.delete(UserProfile.TOKEN); }
    /**
     * After this the four wallet getters return their default of 0. The award, match name and quiz
     * keys are left alone.
     */
    public void clearAccountData() { Hawk.delete("lifes"); Hawk.delete("coins"); Hawk.delete("income"); Hawk.delete("amount"); }

    /**
     * The key is spelled lifes, and getLifes and getLife read the same value.
     */
    public int getLives() { return number("lifes", 0); }
    public int getLifes() { return getLives(); }
    public int getLife() { return getLives(); }
    public void setLives(int lives) { Hawk.put("lifes", lives); }
    public void setLifes(int lives) { setLives(lives); }
    public void loadLives() {}
    public void loadLifes() {}
    public void refreshLife() {}
    public void saveLives() {}
    public void saveLifes() {}

    public int getCoins() { return number("coins", 0); }
    public void setCoins(int coins) { Hawk.put("coins", coins); }
    public void loadCoins() {}
    public void saveCoins() {}

    public int getIncome() { return number("income", 0); }
    public void setIncome(int income) { Hawk.put("income", income); }
    public void loadIncome() {}
    public void refreshIncome() {}

    public int getAmount() { return number("amount", 0); }
    public void setAmount(int amount) { Hawk.put("amount", amount); }
    /**
     * Writes 0 instead of deleting the key, which reads the same because 0 is also the default.
     */
    public void clearAmount() { setAmount(0); }
    public void loadAmount() {}
    public void saveAmount() {}

    public String getAward() { return text("award"); }
    public void setAward(String award) { Hawk.put("award", award); }
    public void clearAward() { setAward(""); }
    public void loadAward() {}
    public void saveAward() {}
    public void beginAward() {}
    public void prepareAward() {}
    public void endAward() {}

    public String getMatchName() { return text("matchName"); }
    public void setMatchName(String name) { Hawk.put("matchName", name); }
    /**
     * The quiz name and the match name are one stored value.
     */
    public void setQuizName(String name) { setMatchName(name); }
    public void clearMatchName() { setMatchName(""); }
    public void clearQuizName() { clearMatchName(); }
    public void loadMatchName() {}
    public void saveMatchName() {}
    public void beginQuizName() {}
    public void endQuizName() {}

    public String getQuizId() { return text("quizId"); }
    public void setQuizId(String id) { Hawk.put("quizId", id); }
    public void setLastQuizId(String id) { Hawk.put("lastQuizId", id); }
    public void clearQuizId() { setQuizId(""); }
    public void loadQuizId() {}
    public void saveQuizId() {}
    public void beginQuizId() {}
    public void prepareQuizId() {}
    public void endQuizId() {}

    public String getQuizStatus() { return text("quizStatus"); }
    public void setQuizStatus(String status) { Hawk.put("quizStatus", status); }
    public void loadQuizStatus() {}
    public void saveQuizStatus() {}

    public void setProgress(int progress) { Hawk.put("progress", progress); }
    /**
     * A quiz index is stored as progress, and resetRound sets it back to 0.
     */
    public void setQuizIndex(int index) { setProgress(index); }
    public void resetRound() { setProgress(0); }
    /**
     * Clears only the status; the quiz id and progress stay.
     */
    public void clearQuizState() { setQuizStatus(""); }
    public void loadProgress() {}
    public void saveProgress() {}

    /**
     * Week mode stays on until setRankMode(false) is stored.
     */
    public boolean isWeekMode() { return Hawk.get("rankWeek", true); }
    public void setRankMode(boolean week) { Hawk.put("rankWeek", week); }
    public void saveRankMode() {}

    public String getStreamUrl() { return text("streamUrl"); }
    public void setStreamUrl(String url) { Hawk.put("streamUrl", url); }

    /** Whether a life may be used on the current question (the question's lu). */
    public void setSessionActive(boolean lifeUsable) { Hawk.put("lifeUsable", lifeUsable); }
    /**
     * Returns the flag setSessionActive stored, where true means a life may be used; it is false
     * before the flag was ever set.
     */
    public boolean isLifeUsed() { return Hawk.get("lifeUsable", false); }
    /** -1: no cost is pending. */
    public int getPendingLifeCost() { return number("pendingLifeCost", -1); }
}
