/*
 * Builds the client's server endpoint addresses once, when the class loads, by joining path pieces
 * onto a base address taken from the u10q.baseUrl system property or a built-in default. Field
 * initializers run top to bottom and the static block at the end runs after them, so each string
 * can reuse any string above it, as authUrl reuses userUrl. Some fields hold full addresses, while
 * others hold only relative fragments such as quiz/action or useLife. The nested Companion and the
 * five path methods hand out the same values through getters that read them at call time.
 */
package ir.u10q.app.constants;

public final class URLs {
    /**
     * Created before baseUrl and the other fields are set, which does no harm because its getters
     * read the fields only when called, never when it is constructed.
     */
    public static final Companion Companion = new Companion();
    /**
     * Must end with a slash, because every child path is appended with no separator: a base of X/
     * gives X/session/start, but X without the slash gives Xsession/start. The property is read
     * only when the class loads, so setting it later changes nothing.
     */
    public static String baseUrl = System.getProperty("u10q.baseUrl", "http://mapi.quizapp.example/");
    /**
     * Like every derived string here, this is fixed when the class loads: reassigning baseUrl at
     * runtime leaves mobileUrl and the rest pointing at the old base.
     */
    public static String mobileUrl = (baseUrl + "m/");
    /**
     * The only address not built from baseUrl, so the system property does not change it.
     */
    public static String tpiUrl = "http://tpi.quizapp.example:7703/";
    public static String sessionStart = (baseUrl + "session/start");
    public static String sessionSetPushToken = (baseUrl + "session/setPushToken");
    public static String countryList = (baseUrl + "country/list");
    public static String countryCities = (baseUrl + "country/cities");
    public static String userUrl = (baseUrl + "user/");
    /**
     * Nested two levels deep, base then user/ then auth/, so the four auth endpoints below resolve
     * to base + user/auth/knock and so on.
     */
    public static String authUrl = (userUrl + "auth/");
    public static String authKnock = (authUrl + "knock");
    public static String authLogin = (authUrl + "login");
    public static String authLogout = (authUrl + "logout");
    public static String authSayCode = (authUrl + "sayCode");
    public static String friendshipUrl = (userUrl + "friendship/");
    /**
     * Final, unlike friendshipUrl, but reassigning friendshipUrl later would not change these
     * three, because the concatenation runs only once.
     */
    public static final String friendshipReject = (friendshipUrl + "reject");
    public static final String friendshipAccept = (friendshipUrl + "accept");
    public static final String friendshipBlock = (friendshipUrl + "block");
    public static String withdrawUrl = (userUrl + "withdraw/");
    public static String withdrawInquiry = (withdrawUrl + "inquiry");
    public static String withdrawSubmit = (withdrawUrl + "submit");
    public static String profileUrl = (userUrl + "profile/");
    public static String profileEdit = (profileUrl + "edit");
    public static String profileGet = (profileUrl + "get");
    public static String profileSearch = (profileUrl + "search");
    public static String exchangeUrl = (userUrl + "exchange/");
    public static String exchangeInfo = (exchangeUrl + "info");
    public static String exchangeIncome2life = (exchangeUrl + "income2life");
    public static String referUrl = (userUrl + "refer/");
    public static String referInfo = (referUrl + "info");
    public static String referReferreds = (referUrl + "referreds");
    public static String quizUrl = (baseUrl + "quiz/");
    public static String quizActionUrl = (quizUrl + "action/");
    public static String quizActionJoin = (quizActionUrl + "join");
    /**
     * Declared without a value and filled in by the static block at the end; quizActionRoot
     * through create hold relative fragments without baseUrl, while packageBuy onward hold full
     * addresses.
     */
    public static String quizActionRoot;
    public static String answerQuestion;
    public static String useLife;
    public static String useComeback;
    public static String quizComment;
    public static String create;
    public static String packageBuy;
    public static String leaderboardGet;
    public static String newsList;
    public static String questionUrl;
    public static String questionHistoryWinners;
    public static String questionActionAnswer;
    public static String mediaUrl;
    public static String mediaUpload;
    public static String videoUrl;
    public static String videoList;
    public static String videoTrends;
    public static String viewUrl;
    public static String viewSeen;
    public static String likeUrl;
    public static String likeLike;
    public static String likeUnlike;
    /**
     * These blank finals must each be assigned exactly once in the static block, which the
     * compiler checks, so removing one of those assignments fails the build.
     */
    public static final String soloUrl;
    public static final String soloQuizUrl;
    public static final String soloQuizList;
    public static final String dialogUrl;
    /**
     * Compile-time constants returned by the path methods below; unlike the URL fields, they carry
     * no base and no trailing slash.
     */
    public static final String dialogDialogName = "dialog/dialog";
    public static final String listName = "list";
    public static final String seenName = "seen";
    public static final String dialogFindOrCreate;
    public static final String dialogRemove;
    public static final String messageUrl;
    public static final String messageList;
    /**
     * Matches the segment written out literally in messageUrl in the static block, but they are
     * separate strings, so changing one leaves the other as it was.
     */
    public static final String dialogMessageName = "dialog/message";
    public static final String sendName = "send";

    /**
     * Every getter returns the outer static field as it is when called, so callers see a runtime
     * reassignment of that field itself, though not of a parent such as baseUrl.
     */
    public static final class Companion {

        public final String get_mobileUrl() {
            return URLs.mobileUrl;
        }

        public final String get_sessionStart() {
            return URLs.sessionStart;
        }

        public final String get_sessionSetPushToken() {
            return URLs.sessionSetPushToken;
        }

        public final String get_countryList() {
            return URLs.countryList;
        }

        public final String get_countryCities() {
            return URLs.countryCities;
        }

        public final String get_tpiUrl() {
            return URLs.tpiUrl;
        }

        public final String get_referInfo() {
            return URLs.referInfo;
        }

        public final String get_referReferreds() {
            return URLs.referReferreds;
        }

        public final String get_exchangeInfo() {
            return URLs.exchangeInfo;
        }

        public final String get_exchangeIncome2life() {
            return URLs.exchangeIncome2life;
        }

        public final String get_withdrawInquiry() {
            return URLs.withdrawInquiry;
        }

        public final String get_withdrawSubmit() {
            return URLs.withdrawSubmit;
        }

        public final String get_questionHistoryWinners() {
            return URLs.questionHistoryWinners;
        }

        public final String get_questionActionAnswer() {
            return URLs.questionActionAnswer;
        }

        public final String get_quizActionRoot() {
            return URLs.quizActionRoot;
        }

        public final String get_answerQuestion() {
            return URLs.answerQuestion;
        }

        public final String get_quizActionJoin() {
            return URLs.quizActionJoin;
        }

        public final String get_useLife() {
            return URLs.useLife;
        }

        public final String get_useComeback() {
            return URLs.useComeback;
        }

        public final String get_quizComment() {
            return URLs.quizComment;
        }

        public final String get_create() {
            return URLs.create;
        }

        public final String get_packageBuy() {
            return URLs.packageBuy;
        }

        public final String get_authKnock() {
            return URLs.authKnock;
        }

        public final String get_authLogin() {
            return URLs.authLogin;
        }

        public final String get_authLogout() {
            return URLs.authLogout;
        }

        public final String get_authSayCode() {
            return URLs.authSayCode;
        }

        public final String get_viewSeen() {
            return URLs.viewSeen;
        }

        public final String get_mediaUpload() {
            return URLs.mediaUpload;
        }

        public final String get_likeLike() {
            return URLs.likeLike;
        }

        public final String get_likeUnlike() {
            return URLs.likeUnlike;
        }

        public final String get_profileEdit() {
            return URLs.profileEdit;
        }

        public final String get_profileGet() {
            return URLs.profileGet;
        }

        public final String get_profileSearch() {
            return URLs.profileSearch;
        }

        public final String get_friendshipAccept() {
            return URLs.friendshipAccept;
        }

        public final String get_friendshipReject() {
            return URLs.friendshipReject;
        }

        public final String get_friendshipBlock() {
            return URLs.friendshipBlock;
        }

        public final String get_videoList() {
            return URLs.videoList;
        }

        public final String get_videoTrends() {
            return URLs.videoTrends;
        }

        public final String get_leaderboardGet() {
            return URLs.leaderboardGet;
        }

        public final String get_soloQuizList() {
            return URLs.soloQuizList;
        }

        /**
         * The five path getters go through the outer static methods instead of reading fields, and
         * return the same constant names.
         */
        public final String get_dialogDialogPath() {
            return URLs.dialogDialogPath();
        }

        public final String get_listPath() {
            return URLs.listPath();
        }

        public final String get_seenPath() {
            return URLs.seenPath();
        }

        public final String get_dialogFindOrCreate() {
            return URLs.dialogFindOrCreate;
        }

        public final String get_dialogRemove() {
            return URLs.dialogRemove;
        }

        public final String get_dialogMessagePath() {
            return URLs.dialogMessagePath();
        }

        public final String get_sendPath() {
            return URLs.sendPath();
        }

        public final String get_messageList() {
            return URLs.messageList;
        }

        public final String get_newsList() {
            return URLs.newsList;
        }
    }

    /**
     * Returns a bare name with no base prefix and no slash, so the result is a relative path, not
     * a full address.
     */
    public static final String dialogDialogPath() {
        return dialogDialogName;
    }

    public static final String dialogMessagePath() {
        return dialogMessageName;
    }

    public static final String listPath() {
        return listName;
    }

    public static final String sendPath() {
        return sendName;
    }

    public static final String seenPath() {
        return seenName;
    }

    static {
        // Runs after all the field initializers above, so baseUrl is already set; within each
        // group the parent must be assigned before its children, as questionUrl is before
        // questionHistoryWinners, or the child would read null and begin with the text null.
        quizActionRoot = "quiz/action";
        answerQuestion = "answerQuestion";
        useLife = "useLife";
        useComeback = "useComeback";
        quizComment = "quiz/comment";
        create = "create";
        packageBuy = baseUrl + "package/buy";
        leaderboardGet = baseUrl + "leaderboard/get";
        newsList = baseUrl + "news/list";
        questionUrl = baseUrl + "question/";
        questionHistoryWinners = questionUrl + "history/winners";
        questionActionAnswer = questionUrl + "action/answer";
        mediaUrl = baseUrl + "media/";
        mediaUpload = mediaUrl + "upload";
        videoUrl = baseUrl + "video/";
        videoList = videoUrl + "list";
        videoTrends = videoUrl + "trends";
        viewUrl = baseUrl + "view/";
        viewSeen = viewUrl + "seen";
        likeUrl = baseUrl + "like/";
        likeLike = likeUrl + "like";
        likeUnlike = likeUrl + "unlike";
        soloUrl = baseUrl + "solo/";
        soloQuizUrl = soloUrl + "quiz/";
        soloQuizList = soloQuizUrl + "list";
        // Writes the dialog/dialog segment out again instead of using dialogDialogName, so
        // dialogFindOrCreate resolves to base + dialog/dialog/findOrCreate.
        dialogUrl = baseUrl + "dialog/dialog/";
        dialogFindOrCreate = dialogUrl + "findOrCreate";
        dialogRemove = dialogUrl + "remove";
        messageUrl = baseUrl + "dialog/message/";
        messageList = messageUrl + "list";
    }
}
