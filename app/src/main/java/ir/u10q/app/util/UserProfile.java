/*
 * Keeps the signed-in user's token, username and referrer in Hawk, behind one shared instance made
 * on first use. Texts are read through AppSettings.text, so missing values come back as the empty
 * literal.
 */
package ir.u10q.app.util;

import com.orhanobut.hawk.Hawk;

/**
 * The signed-in user of the older version, over Hawk like AppSettings: values are read and
 * written at once, so load/save and their other names have nothing left to do.
 */
public class UserProfile {
    /**
     * A package-private key that AppSettings.getToken and clearSessionData also use.
     */
    static final String TOKEN = "token";
    private static UserProfile instance;

    public static synchronized UserProfile getInstance() {
        if (instance == null) {
            instance = new UserProfile();
        }
        return instance;
    }

    public void load() {}
    public void refresh() {}
    public void save() {}
    public void loadToken() {}
    public void loadUsername() {}
    public void loadReferrer() {}

    /**
     * Returns "" when no token is stored, including after AppSettings.clearSessionData has deleted
     * it.
     */
    public String getToken() { return AppSettings.text(TOKEN); }
    public void setToken(String token) { Hawk.put(TOKEN, token); }

    public String getUsername() { return AppSettings.text("username"); }
    public String getUserName() { return getUsername(); }
    public String getName() { return getUsername(); }
    /** The user's own referral code is the username. */
    public String getReferralCode() { return getUsername(); }
    public void setUsername(String username) { Hawk.put("username", username); }
    public void setName(String username) { setUsername(username); }
    /**
     * Stores an empty string rather than deleting, so getUsername, getName and getReferralCode all
     * return "".
     */
    public void clearUsername() { setUsername(""); }

    public String getReferrer() { return AppSettings.text("referrer"); }
    public void setReferrer(String referrer) { Hawk.put("referrer", referrer); }
    public void clearReferrer() { setReferrer(""); }
}
