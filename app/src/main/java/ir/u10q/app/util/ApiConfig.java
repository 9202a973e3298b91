/*
 * Maps a second set of field names onto the constants in URLs, so every address is defined once
 * there, and code using either set of names reaches the same endpoints. Several names share one
 * address, and nothing here computes or changes a value.
 */
package ir.u10q.app.util;

import ir.u10q.app.constants.URLs;

/**
 * The older version's addresses, pointed at the program's endpoints (constants/URLs) where the job is
 * the same, so one server answers both versions. Media paths are relative to the base URL.
 */
public class ApiConfig {
    /**
     * baseUrl, BASE_URL, MEDIA_URL, MEDIA_BASE_URL and imageUrl all equal URLs.baseUrl, and the
     * socket address is the quiz action URL.
     */
    public static final String baseUrl = URLs.baseUrl;
    public static final String BASE_URL = baseUrl;
    public static final String MEDIA_URL = URLs.baseUrl;
    public static final String MEDIA_BASE_URL = MEDIA_URL;
    public static final String imageUrl = MEDIA_URL;
    public static final String SOCKET_URL = URLs.quizActionUrl;

    /**
     * Each endpoint below only renames a URLs field, so an address is changed in URLs, not here.
     */
    public static final String SESSION = URLs.sessionStart;
    public static final String pushTokenUrl = URLs.sessionSetPushToken;
    public static final String knockUrl = URLs.authKnock;
    public static final String loginUrl = URLs.authLogin;
    public static final String sayCodeUrl = URLs.authSayCode;
    public static final String logoutUrl = URLs.authLogout;
    public static final String profileGetUrl = URLs.profileGet;
    public static final String profileEditUrl = URLs.profileEdit;
    public static final String profileSearchUrl = URLs.profileSearch;
    public static final String uploadUrl = URLs.mediaUpload;
    public static final String newsUrl = URLs.newsList;
    public static final String referInfoUrl = URLs.referInfo;
    public static final String referredsUrl = URLs.referReferreds;
    public static final String leaderboardUrl = URLs.leaderboardGet;
    public static final String dailyWinnersUrl = URLs.questionHistoryWinners;
    public static final String dailyAnswerUrl = URLs.questionActionAnswer;
    public static final String exchangeInfoUrl = URLs.exchangeInfo;
    public static final String income2lifeUrl = URLs.exchangeIncome2life;
    public static final String packageBuyUrl = URLs.packageBuy;
    public static final String quizJoinUrl = URLs.quizActionJoin;
    public static final String withdrawInquiryUrl = URLs.withdrawInquiry;
    public static final String withdrawSubmitUrl = URLs.withdrawSubmit;
}
