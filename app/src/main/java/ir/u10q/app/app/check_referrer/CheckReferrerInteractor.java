package ir.u10q.app.app.check_referrer;

import ir.u10q.app.app.check_username.CheckUsernameModel;

/**
 * The same lookup and profile edit as the username check.
 */
public class CheckReferrerInteractor extends CheckUsernameModel {
}
