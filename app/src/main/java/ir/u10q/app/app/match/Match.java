/*
 * Runs the live quiz screen: it plays the quiz video stream through LibVLC on a SurfaceView, shows
 * a paged chat, and reacts to event-bus messages passed into onMessageEvent for questions, answer
 * tallies, winners, viewer counts, the next quiz and prize amounts. MatchPresenter sends answers
 * and comments and calls back through MatchView methods such as showAnswerSelected, onTimeOut and
 * consumeLife. A question event stores the question texts and arms the answer views; a tap sets
 * selectedAnswer, and the later tally event compares it with the correct answer to choose a
 * dialog. State is shared through Hawk keys such as userIngame, comment_visibility, isNet and
 * cash_win and through the AppSettings singleton.
 */
package ir.u10q.app.app.match;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.rd.PageIndicatorView;

import ir.u10q.app.R;
import ir.u10q.app.app.home.HomeActivity;
import ir.u10q.app.app.winners.WinnersAdapter;
import ir.u10q.app.app.winners.WinnersList;
import ir.u10q.app.chat.ChatMessageItem;
import ir.u10q.app.chat.ChatPagerAdapter;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.AppSettings;
import ir.u10q.app.util.NetworkChangeReceiver;
import ir.u10q.app.util.UserProfile;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JCm;
import ir.u10q.app.model.JData;
import ir.u10q.app.model.JNq;
import ir.u10q.app.model.JPlayerSettings;
import ir.u10q.app.model.JQn;
import ir.u10q.app.model.JVpn;
import ir.u10q.app.model.JWn;
import ir.u10q.app.model.MessageAmountEvent;
import ir.u10q.app.model.MessageAnswerEvent;
import ir.u10q.app.model.MessageCommentEvent;
import ir.u10q.app.model.MessageCommentVisibilityEvent;
import ir.u10q.app.model.MessageEvent;
import ir.u10q.app.model.MessageNextQuziEvent;
import ir.u10q.app.model.MessageNumberEvent;
import ir.u10q.app.model.MessageQuestionEvent;
import ir.u10q.app.model.MessageWinnersEvent;
import ir.u10q.app.widgets.KeyboardGoneListener;
import ir.u10q.app.widgets.MyEditText2;
import ir.u10q.app.app.components.widgets.ProgressBarAnimation;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

/**
 * Acts as the MatchView for MatchPresenter, as the keyboard-gone listener of edt_comment (set in
 * onCreate) and as the IVLCVout callback whose onNewLayout resizes the SurfaceView. Most view
 * fields are filled by ButterKnife.bind in onCreate, so none of them may be touched before that
 * call.
 */
public class Match extends BaseAppActivity implements MatchView , KeyboardGoneListener,
        IVLCVout.Callback{


    /////////////////////////////////////////////////////////////////////
    ////////////////////// declare some objects and variables ////////////
    ////////////////////////////////////////////////////////////////////

    public JQn currentQuestion;
    /**
     * Holds the payload of the latest WINNERS or SOCKET_ANSWERQUESTION event; both handlers
     * overwrite it, so it reflects whichever arrived last.
     */
    public JData roundData;
    public JCm currentComment;
    private BroadcastReceiver networkReceiver;
    /**
     * Counts one-second ticks of the question timer; setupQuestionTimer resets it to 0 and
     * tickTimer stops rescheduling itself once it reaches 13.
     */
    private int tickCount=0;
    /**
     * Number shown on the come-back dialog's countdown; showComeBackDialog resets it to 5 and each
     * later update shows the value and then lowers it by one, so the dialog shows 5 down to 0.
     */
    private int loseCountdown=5;
    /**
     * Static flag that lets onNetworkChanged call requestWindowFeature only before the dialog's
     * first setContentView, since Android rejects window feature requests once content has been
     * set.
     */
    private static boolean noInternetShown;
    /**
     * Static so the static onNetworkChanged can reach it; onResume replaces it with a dialog bound
     * to the current activity instance.
     */
    static Dialog noInternetDialog;
    /**
     * Created on the thread that constructs the activity, which is the main thread, so the
     * background threads below use it to run view changes on the UI thread.
     */
    private Handler mainHandler=new Handler();
    /**
     * Answer picked for the current question: -1 for none, otherwise 1, 2 or 3 matching the three
     * answer views. Set by the click listeners, reset on each new question and on timeout, and
     * compared with the correct answer when the tally arrives.
     */
    private int selectedAnswer=-1;
    /**
     * Read once from the Hawk key award-winQ in onCreate; compared with questionNumber minus coins
     * to decide between the two award dialogs when awardType is 2.
     */
    private int awardWinQuestion=0;
    /**
     * Read from the Hawk key award-type in onCreate. Value 0 selects the lives-and-coins dialogs
     * after a wrong answer and value 2 selects the award dialogs; any other value shows neither
     * group.
     */
    private int awardType=0;

    /////////////////////////////////////////////////////////////////////
    /////////////////////// declare some ints and strings ///////////////
    ////////////////////////////////////////////////////////////////////

    private int correctAnswer;
    /**
     * Taken from the current question on each SOCKET_QUESTION event and used only in the award
     * comparison after a wrong answer.
     */
    private int questionNumber=0;

    /**
     * Texts of the three answers, saved on the question event so the answer-tally view can repeat
     * them after the question layout is hidden.
     */
    private String answer1Text;
    private String answer2Text;
    private String answer3Text;

    /**
     * Read from AppSettings in onCreate and reused each time startPlayer runs, including restarts
     * after the network comes back.
     */
    private String streamUrl;

    private static Context appContext;


    /////////////////////////////////////////////////////////////////////
    ///////////////////////////// declare all views //////////////////////
    ////////////////////////////////////////////////////////////////////

    @BindView(R.id.simple_player)
    SurfaceView surfaceView;
    /**
     * Holder of surfaceView; releasePlayer sets it to null and startPlayer fetches it again, which
     * is why updateVideoSize checks it before resizing.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Non-null exactly while a player set exists; releasePlayer uses it as its guard and sets it
     * back to null.
     */
    private LibVLC libVlc;
    /**
     * Keeps the keyguard disabled from onCreate until onDestroy re-enables it.
     */
    private KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Last decoded video size, reported by onNewLayout and reset to 0 by releasePlayer;
     * onConfigurationChanged reuses it to refit the surface.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Created at the end of onCreate; the comment and answer listeners read it only when they
     * fire, which is after that point.
     */
    MatchPresenter presenter;
    @BindView(R.id.answer_progressBar1)
    ProgressBar answer_progressBar1;
    @BindView(R.id.answer_progressBar2)
    ProgressBar answer_progressBar2;
    @BindView(R.id.answer_progressBar3)
    ProgressBar answer_progressBar3;
    /**
     * AppSettings singleton; several handlers fetch the instance again before use, which yields
     * the same object.
     */
    AppSettings gameState;
    @BindView(R.id.btn_chatKeyboard)
    ImageView btn_chatKeyboard;



    /////////////////////////////////////////////////////////////////////
    ////////////////// Comments Layout declare //////////////////////////
    ////////////////////////////////////////////////////////////////////

    @BindView(R.id.edt_comment)
    MyEditText2 edt_comment;
    /**
     * Last text sent from the send button; the keyboard send path keeps its own local copy instead
     * of this field.
     */
    String commentText;
    @BindView(R.id.txt_hiddenAndVisibleChat)
    TextView txt_hiddenAndVisibleChat;


    /////////////////////////////////////////////////////////////////////
    ////////////////////////// show question Layout declare /////////////
    ////////////////////////////////////////////////////////////////////

    public JNq nextQuiz;



    /////////////////////////////////////////////////////////////////////
    ////////////////// show question to answer Layout declare ///////////
    ////////////////////////////////////////////////////////////////////

    @BindView(R.id.txt_userNumber_question)
    TextView txt_userNumber_question;

    @BindView(R.id.txt_question)
    TextView txt_question;
    @BindView(R.id.txt_asnwer1)
    TextView txt_asnwer1;
    @BindView(R.id.txt_asnwer2)
    TextView txt_asnwer2;
    @BindView(R.id.txt_asnwer3)
    TextView txt_asnwer3;
    private String questionText;
    @BindView(R.id.txt_timeOut_question)
    TextView txt_timeOut_question;
    @BindView(R.id.layuot_question_timer)
    ConstraintLayout layuot_question_timer;


    /////////////////////////////////////////////////////////////////////
    ////////////////// show select answer Layout declare ///////////
    ////////////////////////////////////////////////////////////////////

    @BindView(R.id.txt_userNumber_answer)
    TextView txt_userNumber_answer;
    @BindView(R.id.txt_Show_answer)
    TextView txt_Show_answer;
    @BindView(R.id.txt_show_asnwer1)
    TextView txt_show_asnwer1;
    @BindView(R.id.txt_show_asnwer2)
    TextView txt_show_asnwer2;
    @BindView(R.id.txt_show_asnwer3)
    TextView txt_show_asnwer3;
    @BindView(R.id.txt_userAnswer_question1)
    TextView txt_userAnswer_question1;
    @BindView(R.id.txt_userAnswer_question2)
    TextView txt_userAnswer_question2;
    @BindView(R.id.txt_userAnswer_question3)
    TextView txt_userAnswer_question3;


    /////////////////////////////////////////////////////////////////////
    ////////////////// layout stream declare ///////////
    ////////////////////////////////////////////////////////////////////

    @BindView(R.id.txt_userNumber_stream)
    TextView  txt_userNumber_stream;


    /////////////////////////////////////////////////////////////////////
    ////////////////// parent layout and dynamic Layout declare ///////////
    ////////////////////////////////////////////////////////////////////

    @BindView(R.id.layout_match)
    ConstraintLayout layout_match;

    @BindView(R.id.layout_chat_icon)
    ConstraintLayout layout_chat_icon;

    @BindView(R.id.layout_answer)
    ConstraintLayout layout_answer;

    @BindView(R.id.layout_question)
    ConstraintLayout layout_question;

    @BindView(R.id.layout_stream)
    ConstraintLayout layout_stream;

    @BindView(R.id.layout_showWinners)
    ConstraintLayout layout_showWinners;

    @BindView(R.id.layout_viewPager)
    ConstraintLayout layout_viewPager;

    @BindView(R.id.layout_edt_comment)
    ConstraintLayout layout_edt_comment;


    /////////////////////////////////////////////////////////////////////
    ////////////////// layout winners & winners picker declare ///////////
    ////////////////////////////////////////////////////////////////////
    WinnersAdapter winnersAdapter;
    LinearLayoutManager winnersLayoutManager;
    @BindView(R.id.winners_recyclerView)
    RecyclerView winners_recyclerView;
    /**
     * Rebuilt on each WINNERS event with the count, list and award, then handed to a new
     * WinnersAdapter.
     */
    WinnersList winnersInfo = new WinnersList();
    WinnersList winnersTemp;
    @BindView(R.id.txt_number_winners)
    TextView txt_number_winners;

    /////////////////////////////////////////////////////////////////////
    /////////////////// AppSettings , Game State & Preferens  ///////////
    ////////////////////////////////////////////////////////////////////

    UserProfile appPrefs;



    /////////////////////////////////////////////////////////////////////
    ////////////////////////// chat held Messages  ////////////////////
    ////////////////////////////////////////////////////////////////////

    ChatPagerAdapter chatPagerAdapter;
    /**
     * Backing list of the chat pager; the COMMENT handler appends to it, drops the oldest entry
     * past 110 and then asks the adapter to refresh.
     */
    ArrayList<ChatMessageItem> chatMessages = new ArrayList<ChatMessageItem>();


    /////////////////////////////////////////////////////////////////////
    /////////////////////////// onCreate method ////////////
    ////////////////////////////////////////////////////////////////////

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_match);


        // Binds every @BindView field; everything below relies on edt_comment, btn_chatKeyboard
        // and the layouts being set.
        ButterKnife.bind(this);

        appContext= getApplicationContext();

        gameState = AppSettings.getInstance();
        appPrefs = UserProfile.getInstance();

        // Both award values are unboxed from Hawk, so the keys award-winQ and award-type must hold
        // integers before this screen opens; a missing value cannot be cast to int.
        awardWinQuestion =(int) Hawk.get("award-winQ");
        awardType =(int) Hawk.get("award-type");


        // The receiver created here is registered for connectivity broadcasts and unregistered
        // again in onDestroy.
        networkReceiver = new NetworkChangeReceiver();
        registerNetworkReceiver();


        gameState.init();
        streamUrl = gameState.getStreamUrl();

        surfaceHolder = this.surfaceView.getHolder();

        // Disables the keyguard through the KeyguardLock API while the match runs. onDestroy
        // re-enables it.
        keyguardLock = ((KeyguardManager)getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("keyguard");
        keyguardLock.disableKeyguard();

        edt_comment.setOnKeyboardGoneListener(Match.this);

        // Opening the keyboard swaps the chat pager and chat icon for the comment input, then
        // focuses the field so showSoftInput has a focused view to attach to.
        btn_chatKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_edt_comment.setVisibility(View.VISIBLE);
                layout_chat_icon.setVisibility(View.GONE);
                layout_viewPager.setVisibility(View.GONE);
                InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                edt_comment.requestFocus();
                imm.showSoftInput(edt_comment, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        edt_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Handles the keyboard's send action the same way as btn_send_comment: sends the text
        // through the presenter, hides the keyboard and restores the pager and chat icon.
        // Returning false lets the view's default action handling run as well.
        edt_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEND){
                    edt_comment.requestFocus();
                    String commentText = edt_comment.getText().toString();
                    presenter.sendComment(commentText);

                    BaseActivity.getCurrentContext();
                    InputMethodManager mgr = (InputMethodManager) Match.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(edt_comment.getWindowToken(), 0);
                    layout_edt_comment.setVisibility(View.GONE);
                    layout_viewPager.setVisibility(View.VISIBLE);
                    layout_chat_icon.setVisibility(View.VISIBLE);

                }
                return false;
            }
        });


        ViewPager pager = (ViewPager) findViewById(R.id.viewpagerChat);
        // The adapter is built over chatMessages, the same list the COMMENT handler later changes
        // before calling refresh.
        chatPagerAdapter = new ChatPagerAdapter(this,chatMessages);
        pager.setAdapter(chatPagerAdapter);

        final PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);

        // The indicator starts with a single page selected; the page listener below moves the
        // selection as the user swipes.
        pageIndicatorView.setCount(1);
        pageIndicatorView.setSelection(0);

        String text = "مخفی کردن گفتگوی دوستان";

        txt_hiddenAndVisibleChat.setText(text);

        // Page 0 shows the keyboard button and page 1 hides it, each also swapping the toggle
        // label to match; any other position only moves the indicator.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position==0) {
                    String text = "مخفی کردن گفتگوی دوستان";
                    txt_hiddenAndVisibleChat.setText(text);
                    btn_chatKeyboard.setVisibility(View.VISIBLE);
                }
                if (position==1) {
                    String text = "نمایش گفتگوی دوستان";
                    txt_hiddenAndVisibleChat.setText(text);
                    btn_chatKeyboard.setVisibility(View.GONE);
                }

                pageIndicatorView.setSelection(position);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // The presenter is created last, once all views and listeners exist, and started at once.
        presenter = new MatchPresenter(this, new MatchInteractor());
        presenter.start();

        }

    /**
     * Sends the typed comment through the presenter, swaps the input row back for the chat pager
     * and icon, and hides the keyboard. The field is not cleared here; clearCommentText does that
     * when the presenter calls it.
     */
    @OnClick
    public void btn_send_comment() {

        commentText = edt_comment.getText().toString();

        presenter.sendComment(commentText);

        layout_edt_comment.setVisibility(View.GONE);
        layout_chat_icon.setVisibility(View.VISIBLE);
        layout_viewPager.setVisibility(View.VISIBLE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_comment.getWindowToken(), 0);


    }

    /////////////////////////////////////////////////////////////////////
    //////////////////////// when receive messages ////////////////////
    ////////////////////////////////////////////////////////////////////

    @Override
    public void onMessageEvent(MessageEvent event) {

        // The base class handles the event first; each if below then checks the type on its own,
        // so a type not listed is simply ignored here.
        super.onMessageEvent(event);

        // Posted by onNetworkChanged once the network returns; startPlayer releases any existing
        // player before building a new one.
        if(event.type == MessageEvent.MessageEventType.RESUME_PLAYER) {
            startPlayer(streamUrl);
        }

        if (event.type == MessageEvent.MessageEventType.COMMENT_VISIBILITY) {
            // The chosen visibility is saved to Hawk so onResume can reapply it; hiding also
            // closes the keyboard and the input row so no hidden field keeps focus.
            boolean visible = ((MessageCommentVisibilityEvent) event).vs;
            Hawk.put("comment_visibility", visible);
            if (visible) {
                layout_viewPager.setVisibility(View.VISIBLE);
                layout_chat_icon.setVisibility(View.VISIBLE);

            } else if (!visible) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edt_comment.getWindowToken(), 0);

                layout_viewPager.setVisibility(View.GONE);
                layout_chat_icon.setVisibility(View.GONE);
                layout_edt_comment.setVisibility(View.GONE);

            }
        }


        // Shows the winners strip: the count label, then a horizontal list built from a fresh
        // WinnersList holding the count, winners and award.
        if (event.type == MessageEvent.MessageEventType.WINNERS) {
            layout_showWinners.setVisibility(View.VISIBLE);
            roundData = ((MessageWinnersEvent) event).wn;
            final String award = roundData.aw;
            final ArrayList<JWn> winners = roundData.wn;
            final int winnersCount = roundData.wnc;
            txt_number_winners.setText(String.valueOf(winnersCount + "  " + "برنده"));
            winnersInfo = new WinnersList();
            winnersTemp = new WinnersList();
            winnersTemp.setWinners(winners);
            winnersInfo.setCount(winnersCount);
            winnersInfo.setWinners(winners);
            winnersInfo.setAward(award);
            winnersAdapter = new WinnersAdapter(BaseActivity.getCurrentContext(), winnersInfo);
            winnersLayoutManager = new LinearLayoutManager(BaseActivity.getCurrentContext());
            winnersLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            winners_recyclerView.setLayoutManager(winnersLayoutManager);
            winners_recyclerView.setAdapter(winnersAdapter);

            winners_recyclerView.smoothScrollToPosition(winnersAdapter.getItemCount());


            // hide the winners list after 20 seconds
            new Thread(new Runnable() {
                int counter = 0;



                @Override
                public void run() {

                    // A background thread sleeps one second per pass and posts a check to the UI
                    // thread each time; the posted check reads counter when it runs, and the
                    // layout is hidden on the pass where it equals 20.
                    while (counter <= 20) {

                        mainHandler.post(new Runnable() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void run() {


                                    if (counter == 20) {
                                        layout_showWinners.setVisibility(View.GONE);
                                    }


                            }
                        });
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        counter++;
                    }
                }

            }).start();


        }

        // Turns the incoming comment into a ChatMessageItem. The avatar URL is built only when an
        // avatar path is present, as BASE_URL plus the path plus a size query; otherwise the item
        // gets no avatar URL.
        if (event.type == MessageEvent.MessageEventType.COMMENT) {

            currentComment = ((MessageCommentEvent) event).cm;
            String commentText = currentComment.txt;
            String commentUserName = currentComment.usr.username;
            int phc = currentComment.usr.phc;
            int phi = currentComment.usr.phi;

            final ChatMessageItem messageItem;

            messageItem = new ChatMessageItem();

            messageItem.setUsername(commentUserName);
            messageItem.setText(commentText);
            if (currentComment.usr.avatar != null) {
                messageItem.setAvatarUrl(ApiConfig.BASE_URL + currentComment.usr.avatar + "?pt=m100");
            }

            messageItem.setPhi(phi);
            messageItem.setPhc(phc);

            // Keeps at most 110 messages: adding the 111th removes index 0, the oldest.
            chatMessages.add(messageItem);
            if (chatMessages.size() > 110) {
                chatMessages.remove(0);
            }

            chatPagerAdapter.refresh();


        }


        //====================== answer question
        if (questionText != null && event.type == MessageEvent.MessageEventType.SOCKET_ANSWERQUESTION) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edt_comment.getWindowToken(), 0);

            // Switches from the stream to the tally view; showStreamAfterAnswer switches back
            // about ten seconds later.
            layout_answer.setVisibility(View.VISIBLE);
            layout_stream.setVisibility(View.GONE);



            // change answer progressbar drawable
            resetAnswerProgress();

            showStreamAfterAnswer();


            // reload answers views
            resetAnswerViews();


            // The tally needs three entries in the same order as the question's answers; index 0
            // feeds bar 1, and fewer entries would fail on get.
            roundData = ((MessageAnswerEvent) event).answer;

            int answer1count = roundData.an.get(0).ct;
            int answer2count = roundData.an.get(1).ct;
            int answer3count = roundData.an.get(2).ct;

            txt_Show_answer.setText(questionText);
            txt_show_asnwer1.setText(String.valueOf(answer1Text));
            txt_show_asnwer2.setText(String.valueOf(answer2Text));
            txt_show_asnwer3.setText(String.valueOf(answer3Text));

            txt_userAnswer_question1.setText(String.valueOf(answer1count));
            txt_userAnswer_question2.setText(String.valueOf(answer2count));
            txt_userAnswer_question3.setText(String.valueOf(answer3count));

            correctAnswer = 0;
            correctAnswer = roundData.cr;

            // Each bar shows its answer's share of all votes in whole percent, raised to at least
            // 15 so a small share stays visible. For counts 50, 30 and 5 the total is 85, giving
            // 58, 35 and 5, and the last becomes 15. A zero count skips its bar, which keeps the 0
            // set by resetAnswerProgress, and a zero total skips all three.
            int totalCount = answer1count + answer2count + answer3count;


            if (answer1count != 0 && totalCount != 0) {
                int percentAnswer = answer1count * 100 / totalCount;
                if (percentAnswer < 15) {
                    percentAnswer = 15;
                }
                answer_progressBar1.setProgress(percentAnswer);
            }

            if (answer2count != 0 && totalCount != 0) {
                int percentAnswer = answer2count * 100 / totalCount;
                if (percentAnswer < 15) {
                    percentAnswer = 15;
                }
                answer_progressBar2.setProgress(percentAnswer);
            }

            if (answer3count != 0 && totalCount != 0) {
                int percentAnswer = answer3count * 100 / totalCount;
                if (percentAnswer < 15) {
                    percentAnswer = 15;
                }
                answer_progressBar3.setProgress(percentAnswer);
            }


            // The correct answer's bar gets the true drawable; a value outside 1 to 3 colours none
            // of them.
            if (correctAnswer == 1) {
                answer_progressBar1.setProgressDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.answer_true_progressbar));
            }

            if (correctAnswer == 2) {
                answer_progressBar2.setProgressDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.answer_true_progressbar));
            }

            if (correctAnswer == 3) {
                answer_progressBar3.setProgressDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.answer_true_progressbar));
            }



            // On a wrong or missing answer the user's bar, if any, turns to the false drawable and
            // a dialog is chosen. For awardType 0 the checks run in order: life used with lives
            // and coins left gives the come-back dialog; no lives gives game over; lives but no
            // life used gives the cannot-use-life dialog; lives and life used but no coins gives
            // the cannot-use-more-life dialog. With userIngame false none of them shows.
            if (selectedAnswer != correctAnswer) {

                final boolean userIngame = (boolean) Hawk.get("userIngame");

                gameState = AppSettings.getInstance();
                int coins = gameState.getCoins();
                int lives = gameState.getLives();

                // lifeUsed is read after resetLifeState, so it reflects the state as that call
                // leaves it.
                gameState.resetLifeState();

                final boolean lifeUsed = gameState.isLifeUsed();

                // The four blocks below differ only in which bar turns red; the last covers -1, an
                // unanswered or timed-out question, and colours nothing.
                if (selectedAnswer ==1) {
                    answer_progressBar1.setProgressDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.answer_false_progressbar));

                    if (lifeUsed && lives > 0 && coins > 0 && userIngame && awardType ==0) {
                        showComeBackDialog();
                    } else if (userIngame && lives <= 0 && awardType ==0) {
                        showGameOverDialog();
                    } else if (userIngame && lives > 0 && lifeUsed == false && awardType ==0) {
                        showCannotUseLifeDialog();
                    } else if (userIngame && lives > 0 && lifeUsed && coins <= 0 && awardType == 0) {
                        showCannotUseMoreLifeDialog();
                    }

                    //award
                    if (userIngame && awardType ==2 && questionNumber - coins > awardWinQuestion) {
                        // For awardType 2 the result depends on questionNumber minus coins against
                        // awardWinQuestion. With question 8, 2 coins and a threshold of 5, 8 - 2 =
                        // 6 exceeds 5 and the win dialog shows; with 4 coins the difference is 4
                        // and the award game-over dialog shows.
                        showWinRoboqDialog();
                    } else if (userIngame && awardType ==2 && questionNumber - coins <= awardWinQuestion) {
                        showGameOverRoboqDialog();
                    }

                }
                if (selectedAnswer ==2) {
                    answer_progressBar2.setProgressDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.answer_false_progressbar));

                    if (lifeUsed && lives > 0 && coins > 0 && userIngame && awardType ==0) {
                        showComeBackDialog();
                    } else if (userIngame && lives <= 0 && awardType ==0) {
                        showGameOverDialog();
                    } else if (userIngame && lives > 0 && lifeUsed == false && awardType ==0) {
                        showCannotUseLifeDialog();
                    } else if (userIngame && lives > 0 && lifeUsed && coins <= 0 && awardType == 0) {
                        showCannotUseMoreLifeDialog();
                    }

                    //award
                    if (userIngame && awardType ==2 && questionNumber - coins > awardWinQuestion) {
                        showWinRoboqDialog();
                    } else if (userIngame && awardType ==2 && questionNumber - coins <= awardWinQuestion) {
                        showGameOverRoboqDialog();
                    }

                }
                if (selectedAnswer ==3) {
                    answer_progressBar3.setProgressDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.answer_false_progressbar));

                    if (lifeUsed && lives > 0 && coins > 0 && userIngame && awardType ==0) {
                        showComeBackDialog();
                    } else if (userIngame && lives <= 0 && awardType ==0) {
                        showGameOverDialog();
                    } else if (userIngame && lives > 0 && lifeUsed == false && awardType ==0) {
                        showCannotUseLifeDialog();
                    } else if (userIngame && lives > 0 && lifeUsed && coins <= 0 && awardType == 0) {
                        showCannotUseMoreLifeDialog();
                    }

                    //award
                    if (userIngame && awardType ==2 && questionNumber - coins > awardWinQuestion) {
                        showWinRoboqDialog();
                    } else if (userIngame && awardType ==2 && questionNumber - coins <= awardWinQuestion) {
                        showGameOverRoboqDialog();
                    }

                }
                if (selectedAnswer != 1 && selectedAnswer != 2 && selectedAnswer != 3) {
                    if (lifeUsed && lives > 0 && coins > 0 && userIngame && awardType ==0) {
                        showComeBackDialog();
                    } else if (userIngame && lives <= 0 && awardType ==0) {
                        showGameOverDialog();
                    } else if (userIngame && lives > 0 && lifeUsed == false && awardType ==0) {
                        showCannotUseLifeDialog();
                    } else if (userIngame && lives > 0 && lifeUsed && coins <= 0 && awardType == 0) {
                        showCannotUseMoreLifeDialog();
                    }

                    //award
                    if (userIngame && awardType ==2 && questionNumber - coins > awardWinQuestion) {
                        showWinRoboqDialog();
                    } else if (userIngame && awardType ==2 && questionNumber - coins <= awardWinQuestion) {
                        showGameOverRoboqDialog();
                    }
                }

            }
        }



        //====================== show question
        if (event.type == MessageEvent.MessageEventType.SOCKET_QUESTION) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edt_comment.getWindowToken(), 0);


            // Clears the previous pick before the new listeners are armed, so a tally for this
            // question treats no tap as unanswered.
            selectedAnswer =-1;

            // Vibrates for 500 ms; API 26 and later need a VibrationEffect, older versions take
            // the duration directly.
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(500);
            }


            resetAnswerViews();


            layout_question.setVisibility(View.VISIBLE);
            layout_stream.setVisibility(View.INVISIBLE);

            // tickCount is reset again inside setupQuestionTimer; the timer's first tick runs from
            // a posted message, after the rest of this handler has finished.
            tickCount = 0;

            setupQuestionTimer();


            // Answer question on click
            setAnswerClickListeners();


            resetAnswerProgress();

            // The listeners armed above read currentQuestion only when tapped, so assigning it
            // here, after they are set, still gives them this question's answer ids.
            currentQuestion = ((MessageQuestionEvent) event).question;

            questionNumber =currentQuestion.nb;

            final String questionText = currentQuestion.tx;

            String answer1question = currentQuestion.ar.get(0).tx;
            String answer2question = currentQuestion.ar.get(1).tx;
            String answer3question = currentQuestion.ar.get(2).tx;

            txt_question.setText(questionText);
            txt_asnwer1.setText(answer1question);
            txt_asnwer2.setText(answer2question);
            txt_asnwer3.setText(answer3question);


            // The texts are also kept in fields because the SOCKET_ANSWERQUESTION branch needs
            // them after this layout is hidden; a non-null questionText is what enables that
            // branch.
            this.questionText = currentQuestion.tx;
            this.answer1Text = currentQuestion.ar.get(0).tx;
            this.answer2Text = currentQuestion.ar.get(1).tx;
            this.answer3Text = currentQuestion.ar.get(2).tx;


            // The session flag in AppSettings follows the question's lu value, and saveQuestion is
            // then called on the same instance.
            boolean currentUserInGame = currentQuestion.lu;

            gameState = AppSettings.getInstance();
            gameState.setSessionActive(currentUserInGame);
            gameState.saveQuestion();


        }


        //====================== user counter
        if (event.type == MessageEvent.MessageEventType.USER_NUMBER) {
            double counter = ((MessageNumberEvent) event).number;

            NumberFormat formatter = new DecimalFormat("#,###.#");
            // group by thousands: index into " kmbt" for the suffix
            int pow = counter > 0 ? (int) StrictMath.log10(counter) / 3 : 0;
            double d = Math.pow(10, pow * 3);
            // d is 1000 raised to pow. For 12345 viewers log10 is about 4.09, pow is 4 / 3 = 1,
            // and 12345 / 1000 formats to 12.3 plus k, giving 12.3k. For 500, pow is 0 and a space
            // is appended. A count of 0 or less also takes pow 0.
            String usersCounter = formatter.format(counter / d) + " kmbt".charAt(pow);


            // Labels over four characters lose their decimal part: 12.3k becomes 12k, while 1.5k,
            // exactly four characters, stays as it is.
            if (usersCounter.length() > 4)
                usersCounter = usersCounter.replaceAll("\\.[0-9]+", "");

            txt_userNumber_question.setText(usersCounter);
            txt_userNumber_answer.setText(usersCounter);
            txt_userNumber_stream.setText(usersCounter);

        }


        // next quiz event
        if (event.type == MessageEvent.MessageEventType.NEXT_QUIZ_OBJECT) {
            nextQuiz = ((MessageNextQuziEvent) event).nq;
            gameState = AppSettings.getInstance();
            if (nextQuiz != null) {

                gameState.clearQuizState();

                gameState.setQuizIndex(0);
                gameState.resetRound();

                if (nextQuiz.name != null) {
                    String quizName = nextQuiz.name;

                    gameState.beginQuizName();
                    gameState.clearQuizName();
                    gameState.setQuizName(quizName);
                    gameState.endQuizName();
                }

                if (nextQuiz.award != null) {

                    gameState.beginAward();
                    gameState.prepareAward();
                    gameState.setAward(nextQuiz.award);
                    gameState.endAward();
                }

                if (nextQuiz._id != null) {

                    gameState.beginQuizId();
                    gameState.prepareQuizId();
                    gameState.setQuizId(nextQuiz._id);
                    gameState.endQuizId();

                }

            } else {
                // next quiz is null

                gameState.clearQuizState();

                gameState.setQuizIndex(0);


                gameState.resetRound();


                gameState.beginQuizName();
                gameState.setQuizName("");
                gameState.endQuizName();


                gameState.beginAward();
                gameState.setAward("");
                gameState.endAward();


                gameState.beginQuizId();
                gameState.setQuizId("");
                gameState.endQuizId();
            }

            gameState.saveQuiz();
            gameState.setLastQuizId("");
            gameState.commitQuiz();
            Intent intent = new Intent(Match.this, HomeActivity.class);
            startActivity(intent);
            finish();
        }


        //====================== user amount win
        if (event.type == MessageEvent.MessageEventType.AMOUNT) {
            // The amount is stored under cash_win first because showYouWinDialog reads it back
            // from Hawk rather than taking a parameter.
            int amount = ((MessageAmountEvent) event).am;

            Hawk.put("cash_win", amount);

            showYouWinDialog();

        }



    }


    /**
     * Starts the 10-second question countdown. The bar animates from 1000 to 0 over 10000 ms and
     * is mirrored with scaleX -1 so it drains from the other side; the number is driven separately
     * by tickTimer, whose first call is posted rather than made directly.
     */
    private void setupQuestionTimer() {
        tickCount = 0;
        progressText = (TextView) findViewById(R.id.txtProgress);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);

        ProgressBarAnimation anim = new ProgressBarAnimation(this.progressBar, 1000, 0);
        anim.setDuration(10000);
        this.progressBar.startAnimation(anim);
        this.progressBar.setScaleX(-1);
        layuot_question_timer.setVisibility(View.VISIBLE);
        txt_timeOut_question.setVisibility(View.INVISIBLE);

        new Handler().post(new Runnable() {

            @Override
            public void run() {
                tickTimer();
            }
        });
    }



    /**
     * Runs once per second from tick 0 to tick 12, rescheduling itself while tickCount stays below
     * 13. Ticks 7, 8 and 9 vibrate only for a user still in the game; tick 10, when the bar
     * animation ends, shows the time-out label, vibrates and disables the answers; tick 12 hands
     * the screen back to the stream. The label shows 10 minus the tick, so 10 at tick 0 and 0 at
     * tick 10.
     */
    private void tickTimer() {

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // userIngame is read on every tick, so a timeout or life warning that clears it stops the
        // remaining warning vibrations.
        final boolean userIngame = (boolean) Hawk.get("userIngame");

        if (tickCount == 7) {
            if (userIngame) {
                if (Build.VERSION.SDK_INT >= 26)
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                else
                    vibrator.vibrate(300);
            }
        }

        if (tickCount == 8) {
            if (userIngame) {
                if (Build.VERSION.SDK_INT >= 26)
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                else
                    vibrator.vibrate(300);
            }
        }

        if (tickCount == 9) {
            if (userIngame) {
                if (Build.VERSION.SDK_INT >= 26)
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                else
                    vibrator.vibrate(300);
            }
        }


        if (tickCount == 10) {

            layuot_question_timer.setVisibility(View.INVISIBLE);
            txt_timeOut_question.setVisibility(View.VISIBLE);

            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(300);
            }

            txt_timeOut_question.setText("اتمام وقت !");
            txt_asnwer1.setClickable(false);
            txt_asnwer2.setClickable(false);
            txt_asnwer3.setClickable(false);
        }


        if (tickCount == 12) {

            layout_question.setVisibility(View.INVISIBLE);
            layout_stream.setVisibility(View.VISIBLE);

        }

        this.progressText.setText(((10 - tickCount)) + "");

        this.tickCount++;

        if (this.tickCount < 13){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    tickTimer();
                }
            }, 1000);
        }
    }


    /**
     * Spawns a thread that ticks once a second and posts a UI check each pass; when a posted check
     * sees counter at 10 it shows the stream and hides the answer tally, and the loop ends after
     * counter passes 10.
     */
    private void showStreamAfterAnswer() {

        new Thread(new Runnable() {
            int counter = 0;

            @Override
            public void run() {

                while (counter <= 10) {

                    mainHandler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {

                            if (counter == 10) {
                                layout_stream.setVisibility(View.VISIBLE);
                                layout_answer.setVisibility(View.INVISIBLE);

                            }

                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    counter++;
                }
            }

        }).start();


    }

    /**
     * Each answer view, when tapped, sends that answer's id from currentQuestion through the
     * presenter, records its 1-based index in selectedAnswer and disables all three, so one
     * question accepts one tap. setOnClickListener makes a view clickable again, so rearming here
     * is what re-enables taps for a new question.
     */
    private void setAnswerClickListeners() {

        boolean userIngame = (boolean) Hawk.get("userIngame");


            txt_asnwer1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.sendAnswer(currentQuestion.ar.get(0).id);
                    selectedAnswer = 1;

                    txt_asnwer1.setClickable(false);
                    txt_asnwer2.setClickable(false);
                    txt_asnwer3.setClickable(false);


                }
            });
            // View.OnClickListener when user answer 2 question
            txt_asnwer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.sendAnswer(currentQuestion.ar.get(1).id);
                    selectedAnswer = 2;

                    txt_asnwer1.setClickable(false);
                    txt_asnwer2.setClickable(false);
                    txt_asnwer3.setClickable(false);

                }
            });

            // View.OnClickListener when user answer 3 question
            txt_asnwer3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.sendAnswer(currentQuestion.ar.get(2).id);
                    selectedAnswer = 3;

                    txt_asnwer1.setClickable(false);
                    txt_asnwer2.setClickable(false);
                    txt_asnwer3.setClickable(false);

                }
            });

    }


    /**
     * Restores the unselected background and text colour on all three answer views and marks them
     * selected. Clickability is left as it is; setAnswerClickListeners restores it.
     */
    private void resetAnswerViews() {

        txt_asnwer1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question));
        txt_asnwer2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question));
        txt_asnwer3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question));

        txt_asnwer1.setTextColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.txt_answer));
        txt_asnwer2.setTextColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.txt_answer));
        txt_asnwer3.setTextColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.txt_answer));
        txt_asnwer1.setSelected(true);
        txt_asnwer2.setSelected(true);
        txt_asnwer3.setSelected(true);



    }




    /**
     * Zeroes all three bars and restores the default drawable, undoing the true and false colours
     * of the last tally before a new question or tally is drawn.
     */
    public void resetAnswerProgress() {


        answer_progressBar1.setProgress(0);
        answer_progressBar2.setProgress(0);
        answer_progressBar3.setProgress(0);

        answer_progressBar1.setProgressDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.answer_default_progressbar));
        answer_progressBar2.setProgressDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.answer_default_progressbar));
        answer_progressBar3.setProgressDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.answer_default_progressbar));

    }


    /**
     * Called by the presenter once an answer is accepted; the work is moved to the UI thread. It
     * highlights the view matching selectedAnswer with white text and the selected background,
     * then disables all three; the answer argument does not affect which view is highlighted.
     */
    @Override
    public void showAnswerSelected(String answer) {
        Log.i("answer ", "ok");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int sdkCode = Build.VERSION.SDK_INT;

                if (selectedAnswer == 1) {


                    txt_asnwer1.setTextColor(Color.WHITE);

                    txt_asnwer1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));


                }
                if (selectedAnswer == 2) {
                    txt_asnwer2.setTextColor(Color.WHITE);
                    // Below API 16 setBackground is not available, so the older
                    // setBackgroundDrawable is used there.
                    if (sdkCode < 16) {
                        txt_asnwer2.setBackgroundDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                    } else {
                        txt_asnwer2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));

                    }
                }
                if (selectedAnswer == 3) {
                    txt_asnwer3.setTextColor(Color.WHITE);
                    if (sdkCode < 16) {
                        txt_asnwer3.setBackgroundDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                    } else {
                        txt_asnwer3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));

                    }
                }
                txt_asnwer1.setClickable(false);
                txt_asnwer2.setClickable(false);
                txt_asnwer3.setClickable(false);


            }
        });


    }

    /**
     * Called when the server reports a timeout: selectedAnswer goes back to -1 so the coming tally
     * counts the question as unanswered, and on the main thread the timer is swapped for the
     * message, the answer views are reset and userIngame is cleared.
     */
    @Override
    public void onTimeOut(String message) {
        selectedAnswer=-1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                layuot_question_timer.setVisibility(View.INVISIBLE);
                txt_timeOut_question.setVisibility(View.VISIBLE);
                txt_timeOut_question.setText(message);


                resetAnswerViews();

                Hawk.put("userIngame", false);


            }
        });
    }

    /**
     * Spends a life: marks the user back in the game, deducts any pending life cost from coins,
     * then one more coin, and then one life. With 10 coins, a pending cost of 3 and 2 lives, the
     * result is 6 coins and 1 life. A pending cost of -1 skips the first deduction.
     */
    @Override
    public void consumeLife(String message) {

        Hawk.put("userIngame", true);


        gameState = AppSettings.getInstance();
        gameState.startLifeUse();

        if (gameState.getPendingLifeCost() != -1) {
            gameState.beginEdit();
            int pendingLifeCost = gameState.getPendingLifeCost();
            int coins = gameState.getCoins();
            int rem = coins - pendingLifeCost;
            gameState.setCoins(rem);
            gameState.commitEdit();
        }

        gameState.beginEdit();
        int coins = gameState.getCoins();
        int rem = coins - 1;
        gameState.setCoins(rem);
        gameState.commitEdit();

        int lives = gameState.getLives();
        lives = (lives - 1);
        gameState.setLives(lives);
        gameState.saveLives();


        Log.i("useLife", message);

    }


    /**
     * Shows the message in a right-to-left snackbar styled like the exit prompt and takes the user
     * out of the game by clearing userIngame.
     */
    @Override
    public void showLifeWarning(String message) {
        Log.i("useLife", message);

        Snackbar snackbar = Snackbar
                .make(layout_match, message, Snackbar.LENGTH_LONG)
                .setActionTextColor(Color.WHITE);

        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
        ViewCompat.setLayoutDirection(snackBarView, ViewCompat.LAYOUT_DIRECTION_RTL);
        snackbar.show();

        Hawk.put("userIngame", false);
    }

    /**
     * Clears the comment field through runOnUiThread, so the caller's thread does not matter.
     */
    @Override
    public void clearCommentText(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Editable editText = edt_comment.getText();
                editText.clear();
            }
        });

    }


    /**
     * Shows a cancelable, title-less VPN dialog when the reported country is anything other than
     * Iran; the cancel button and the back key both close it.
     */
    @Override
    public void showVpnWarning(JVpn vpnInfo) {

        if (!vpnInfo.country.equals("Iran")) {
            final Dialog dialog = new Dialog(BaseActivity.getCurrentContext());
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_vpn);

            TextView btn_vpn_cancel = (TextView) dialog.findViewById(R.id.btn_vpn_cancel);

            btn_vpn_cancel.setOnClickListener(view -> {

                dialog.dismiss();

            });


            dialog.show();
            dialog.setOnKeyListener((di, i, event) -> {
                if (i == android.view.KeyEvent.KEYCODE_BACK) {
                    di.cancel();
                    return true;
                }
                return false;
            });
        }


    }


    /**
     * Shows the prize stored under cash_win with thousands separators for five seconds. For
     * 1500000 the text becomes 1,500,000 followed by the currency label. The dialog cannot be
     * cancelled, so the delayed dismiss on mainHandler is what closes it.
     */
    public void showYouWinDialog() {

        final Dialog dialog = new Dialog(BaseActivity.getCurrentContext());
        int cash = (int) Hawk.get("cash_win");

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_you_win);

        TextView txt_you_win_cash = (TextView) dialog.findViewById(R.id.txt_you_win_cash);

        String str_value = String.valueOf(cash).replace(",", "");
        if (str_value.length() > 0) {
            DecimalFormat formatter = new DecimalFormat("#,###");
            String formattedString = formatter.format(Double.valueOf(str_value));

            txt_you_win_cash.setText(formattedString + " تومان ");
        }


            dialog.show();
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 5000);

    }



    /**
     * Shows the game-over dialog on a timeline driven by a background thread that posts to the UI
     * thread once a second: the dialog appears on the pass where counter is 2, about two seconds
     * in, and is dismissed with userIngame cleared at 7. The Dialog is created when the Runnable
     * is constructed, on the calling thread, so it exists before the thread starts. Its button or
     * the back key closes it early.
     */
    public void showGameOverDialog() {

        new Thread(new Runnable() {
            int counter = 0;
            final Dialog dialog= new Dialog(BaseActivity.getCurrentContext());



            @Override
            public void run() {

                while (counter <= 7) {

                    mainHandler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {




                            if(counter==2){
                                dialog.setContentView(R.layout.layout_game_over);

                                dialog.setCancelable(false);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

                                TextView btn_gameOver_yes =(TextView) dialog.findViewById(R.id.btn_gameOver_yes);

                                btn_gameOver_yes.setOnClickListener(v -> {
                                    Hawk.put("userIngame",false);
                                    dialog.dismiss();
                                });
                                dialog.show();
                                dialog.setOnKeyListener((di, i, event) -> {
                                    if (i == android.view.KeyEvent.KEYCODE_BACK) {
                                        di.cancel();
                                        return true;
                                    }
                                    return false;
                                });

                            }


                            if (counter == 7) {
                                Hawk.put("userIngame",false);

                                dialog.dismiss();
                            }

                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    counter++;
                }
            }
        }).start();


    }

    /**
     * Same two-to-seven-second timeline as showGameOverDialog with the award win layout; here the
     * title feature is requested before setContentView, as Android requires.
     */
    public void showWinRoboqDialog() {

        new Thread(new Runnable() {
            int counter = 0;
            final Dialog dialog= new Dialog(BaseActivity.getCurrentContext());



            @Override
            public void run() {

                while (counter <= 7) {

                    mainHandler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {




                            if(counter==2){


                                dialog.setCancelable(false);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.layout_win_roboq);

                                TextView btn_win_roboq =(TextView) dialog.findViewById(R.id.btn_win_roboq);

                                btn_win_roboq.setOnClickListener(v -> {
                                    Hawk.put("userIngame",false);
                                    dialog.dismiss();
                                });
                                dialog.show();
                                dialog.setOnKeyListener((di, i, event) -> {
                                    if (i == android.view.KeyEvent.KEYCODE_BACK) {
                                        di.cancel();
                                        return true;
                                    }
                                    return false;
                                });

                            }


                            if (counter == 7) {
                                Hawk.put("userIngame",false);

                                dialog.dismiss();
                            }

                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    counter++;
                }
            }
        }).start();


    }

    /**
     * Same timeline with the award game-over layout; its button and the timed dismissal both clear
     * userIngame.
     */
    public void showGameOverRoboqDialog() {

        new Thread(new Runnable() {
            int counter = 0;
            final Dialog dialog= new Dialog(BaseActivity.getCurrentContext());



            @Override
            public void run() {

                while (counter <= 7) {

                    mainHandler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {




                            if(counter==2){


                                dialog.setCancelable(false);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.layout_game_over_roboq);

                                TextView btn_gameOver_roboq =(TextView) dialog.findViewById(R.id.btn_gameOver_roboq);

                                btn_gameOver_roboq.setOnClickListener(v -> {
                                    Hawk.put("userIngame",false);
                                    dialog.dismiss();
                                });
                                dialog.show();
                                dialog.setOnKeyListener((di, i, event) -> {
                                    if (i == android.view.KeyEvent.KEYCODE_BACK) {
                                        di.cancel();
                                        return true;
                                    }
                                    return false;
                                });

                            }


                            if (counter == 7) {
                                Hawk.put("userIngame",false);

                                dialog.dismiss();
                            }

                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    counter++;
                }
            }
        }).start();


    }



    /**
     * Same timeline with the cannot-use-life layout; its button and the timed dismissal both clear
     * userIngame.
     */
    public void showCannotUseLifeDialog() {

        new Thread(new Runnable() {
            int counter = 0;
            final Dialog dialog= new Dialog(BaseActivity.getCurrentContext());



            @Override
            public void run() {

                while (counter <= 7) {

                    mainHandler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {




                            if(counter==2){


                                dialog.setCancelable(false);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.layout_game_over_cannot_use_life);

                                TextView btn_gameOver =(TextView) dialog.findViewById(R.id.btn_gameOver);

                                btn_gameOver.setOnClickListener(v -> {
                                    Hawk.put("userIngame",false);
                                    dialog.dismiss();
                                });
                                dialog.show();
                                dialog.setOnKeyListener((di, i, event) -> {
                                    if (i == android.view.KeyEvent.KEYCODE_BACK) {
                                        di.cancel();
                                        return true;
                                    }
                                    return false;
                                });

                            }


                            if (counter == 7) {
                                Hawk.put("userIngame",false);

                                dialog.dismiss();
                            }

                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    counter++;
                }
            }
        }).start();


    }

    /**
     * Same timeline with the cannot-use-more-life layout; its button and the timed dismissal both
     * clear userIngame.
     */
    public void showCannotUseMoreLifeDialog() {

        new Thread(new Runnable() {
            int counter = 0;
            final Dialog dialog= new Dialog(BaseActivity.getCurrentContext());



            @Override
            public void run() {

                while (counter <= 7) {

                    mainHandler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {




                            if(counter==2){


                                dialog.setCancelable(false);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.layout_game_over_cannot_use_more_life);

                                TextView btn_gameOver =(TextView) dialog.findViewById(R.id.btn_gameOver);

                                btn_gameOver.setOnClickListener(v -> {
                                    Hawk.put("userIngame",false);
                                    dialog.dismiss();
                                });
                                dialog.show();
                                dialog.setOnKeyListener((di, i, event) -> {
                                    if (i == android.view.KeyEvent.KEYCODE_BACK) {
                                        di.cancel();
                                        return true;
                                    }
                                    return false;
                                });

                            }


                            if (counter == 7) {
                                Hawk.put("userIngame",false);

                                dialog.dismiss();
                            }

                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    counter++;
                }
            }
        }).start();


    }

    /**
     * Offers the come-back choice after a wrong answer. Each loop pass sleeps twice, so passes are
     * two seconds apart: the dialog appears with a vibration and a 10-second draining bar at
     * counter 2, about four seconds in, and closes at 7, about 14 seconds in. One button calls
     * presenter.continueGame, the other clears userIngame; unlike the other dialogs, the timed
     * close leaves userIngame as it is.
     */
    public void showComeBackDialog() {

        loseCountdown=5;
        new Thread(new Runnable() {
            int counter = 0;
            final Dialog dialog= new Dialog(BaseActivity.getCurrentContext());



            @Override
            public void run() {

                while (counter <= 7) {

                    mainHandler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {




                            if(counter==2){

                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                                if (Build.VERSION.SDK_INT >= 26)
                                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                                else
                                    vibrator.vibrate(300);


                                dialog.setCancelable(false);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.layout_game_over_come_back);

                                TextView txt_gameOver_useLife =(TextView) dialog.findViewById(R.id.gameOver_useLife);



                                TextView txt_gameOver_continuend =(TextView) dialog.findViewById(R.id.continuendShow);

                                final ProgressBar progressBar_gameOver=(ProgressBar) dialog.findViewById(R.id.progressBar_gameOver);

                                ProgressBarAnimation anim = new ProgressBarAnimation(progressBar_gameOver, 1000, 0);
                                anim.setDuration(10000);
                                progressBar_gameOver.startAnimation(anim);
                                progressBar_gameOver.setScaleX(-1);



                                txt_gameOver_useLife.setOnClickListener(v -> {
                                    presenter.continueGame();
                                    dialog.dismiss();
                                });

                                txt_gameOver_continuend.setOnClickListener(v -> {
                                    Hawk.put("userIngame",false);
                                    dialog.dismiss();
                                });

                                dialog.show();
                                dialog.setOnKeyListener((di, i, event) -> {
                                    if (i == android.view.KeyEvent.KEYCODE_BACK) {
                                        di.cancel();
                                        return true;
                                    }
                                    return false;
                                });
                            }


                            if (counter == 7) {

                                dialog.dismiss();
                            }

                        }
                    });




                    // From counter 2 on, each pass queues a countdown update that writes
                    // loseCountdown into the dialog and lowers it, so passes 2 to 7 show 5, 4, 3,
                    // 2, 1 and 0. The update is queued behind that pass's show or dismiss post, so
                    // the dialog already has its content view when the label is looked up.
                    if (counter >= 2){
                        Match.this.runOnUiThread(new Runnable() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void run() {


                                TextView txt_timer_loss_comeBack = (TextView)dialog.findViewById(R.id.txt_timer_loss_comeBack);

                                new Handler().post(new Runnable() {

                                    @Override
                                    public void run() {
                                        txt_timer_loss_comeBack.setText(String.valueOf(loseCountdown));
                                        loseCountdown--;
                                    }
                                });
                            }
                        });


                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                    counter++;
                }
            }
        }).start();

    }

    /**
     * Countdown label and bar of the question timer, looked up by id in setupQuestionTimer rather
     * than bound by ButterKnife.
     */
    private  TextView progressText;
    private  ProgressBar progressBar;


    /**
     * Puts the chat back when the keyboard closes: hides the input row and shows the icon and
     * pager.
     */
    @Override
    public void hideCommentInput() {

        layout_edt_comment.setVisibility(View.GONE);
        layout_chat_icon.setVisibility(View.VISIBLE);
        layout_viewPager.setVisibility(View.VISIBLE);
    }




    /**
     * Set by a first back press and cleared three seconds later; a second press inside that window
     * leaves for HomeActivity.
     */
    private boolean exitPending=false;

    @Override
    public void onBackPressed() {
        if (this.exitPending) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            Snackbar snackbar = Snackbar
                    .make(layout_match, "برای خروج یک بار دیگر کلیک کنید", Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.WHITE);

            View snackBarView = snackbar.getView();
            snackBarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.getCurrentContext(), R.color.snackBarColor));
            ViewCompat.setLayoutDirection(snackBarView, ViewCompat.LAYOUT_DIRECTION_RTL);
            snackbar.show();
            this.exitPending = true;



            // Once the three seconds pass the flag is reset, so a later press shows the snackbar
            // again instead of exiting.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Match.this.exitPending = false;
                }
            }, 3000);
        }
    }



    /**
     * Reports the screen view to analytics, then prepares a fresh no-internet dialog for this
     * instance, restarts the stream and reapplies the saved comment visibility. The
     * comment_visibility key must hold a boolean, since it is unboxed here.
     */
    @Override
    protected void onResume() {
        tracker.setScreenName("Quiz");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        super.onResume();

        noInternetDialog = new Dialog(this);

        startPlayer(streamUrl);

        if (!(boolean) Hawk.get("comment_visibility")) {
            layout_viewPager.setVisibility(View.GONE);
            layout_chat_icon.setVisibility(View.GONE);
            layout_edt_comment.setVisibility(View.GONE);
        }


        ((BaseActivity)getApplication()).cancelDelay();

    }

    /**
     * Releases the player whenever the screen leaves the foreground; onResume builds a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();

        releasePlayer();

    }

    /**
     * Static hook for the network receiver. It stores the state under isNet; when offline it sets
     * up the no-internet dialog and shows it once, using BaseActivity.debugEnabled as the shown
     * flag. When online it asks for a stream restart through a RESUME_PLAYER event, dismisses the
     * dialog and clears that flag. noInternetDialog is created in onResume, so that must have run
     * before a change arrives.
     */
    public static void onNetworkChanged(boolean isConnected,Context appContext) {
        Hawk.put("isNet", isConnected);

        if (!isConnected) {
            if (noInternetShown == false) {
                noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            }
            noInternetDialog.setContentView(R.layout.layout_no_internet);
            noInternetShown=true;

            TextView dialog_txt_underStand = (TextView) noInternetDialog.findViewById(R.id.dialog_txt_underStand);


            dialog_txt_underStand.setOnClickListener(v -> {
                    dismissNoInternetDialog(v);
            });
            if (BaseActivity.debugEnabled == false) {
                noInternetDialog.show();
                BaseActivity.debugEnabled = true;
            }

            noInternetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            noInternetDialog.setCancelable(false);
            noInternetDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);


        }

        // Reads isNet back from Hawk, the value stored at the top, so this branch runs exactly
        // when isConnected is true.
        if ((boolean) Hawk.get("isNet")){
            EventBus.getDefault().post(new MessageQuestionEvent(MessageEvent.MessageEventType.RESUME_PLAYER, null));

            noInternetDialog.dismiss();
            BaseActivity.debugEnabled = false;

        }
    }

    /**
     * Closes the dialog only if isNet says the network is back; otherwise the tap leaves it open.
     */
    private static void dismissNoInternetDialog(View v) {

        if ((boolean) Hawk.get("isNet")){
            noInternetDialog.dismiss();
        }
    }


    /**
     * Registers networkReceiver for the connectivity-change action on API 23 and above; on older
     * versions nothing is registered here.
     */
    private void registerNetworkReceiver() {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    /**
     * Catches the IllegalArgumentException that unregisterReceiver throws for a receiver that is
     * not registered, as happens below API 23 where none was added.
     */
    protected void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(this.networkReceiver);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
    }


    /**
     * Unregisters the network receiver and re-enables the keyguard disabled in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
        keyguardLock.reenableKeyguard();
    }




    /**
     * Builds a new LibVLC and MediaPlayer for the stream URL and starts playback. It first
     * releases any existing player, then takes VLC options from the JSON under playerSettings when
     * present, or built-in defaults that also set an RTP timeout. Any exception is printed and
     * swallowed, leaving playback stopped.
     */
    private void startPlayer(String streamUrl) {

        releasePlayer();

        try {


            String setSettings = (String) Hawk.get("playerSettings");
            JPlayerSettings res = null;
            // An absent or empty settings string falls back to the defaults; a non-empty one is
            // parsed with Gson into JPlayerSettings and each getter becomes one --option=value
            // argument.
            if (setSettings != null && !setSettings.equals("")) {
                res = new Gson().fromJson(setSettings, JPlayerSettings.class);
            }

            if (res != null) {
                final ArrayList<String> args = new ArrayList<>();
                args.add("--codec=" + res.getCodec());
                args.add("--clock-jitter=" + res.getClockJitter());
                args.add("--clock-synchro=" + res.getClockSynchro());
                args.add("--network-caching=" + res.getNetworkCaching());
                args.add("--live-caching=" + res.getLiveCaching());
                args.add("--tcp-caching=" + res.getTcpCaching());
                args.add("--file-caching=" + res.getFileCaching());
                args.add("--cr-average=" + res.getCrAverage());
                this.libVlc = new LibVLC(this, args);

            } else {
                final ArrayList<String> args = new ArrayList<>();
                args.add("--codec=avcodec");
                args.add("--clock-jitter=200");
                args.add("--clock-synchro=1");
                args.add("--network-caching=500");
                args.add("--live-caching=500");
                args.add("--tcp-caching=500");
                args.add("--file-caching=500");
                args.add("--cr-average=20");
                args.add("--rtp-timeout=3");
                this.libVlc = new LibVLC(this, args);

            }


            this.surfaceHolder = this.surfaceView.getHolder();
            // Keeps the screen on while the surface shows video.
            this.surfaceHolder.setKeepScreenOn(true);

            this.mediaPlayer = new MediaPlayer(this.libVlc);
            this.mediaPlayer.setEventListener(this.playerListener);

            // The video output is attached to surfaceView with this activity as callback, so
            // onNewLayout receives size changes.
            IVLCVout vout = this.mediaPlayer.getVLCVout();

            vout.setVideoView(this.surfaceView);
            vout.addCallback(this);
            vout.attachViews();

            Media m = new Media(this.libVlc, Uri.parse(streamUrl));
            this.mediaPlayer.setMedia(m);
            // After setMedia the local Media reference is released, the usual libVLC pattern since
            // the player holds its own reference.
            m.release();
            this.mediaPlayer.play();


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Tears the player down in reverse order of setup: stop, remove the callback, detach the
     * views, release the MediaPlayer and then LibVLC. The null check on libVlc makes a second call
     * return at once, which matters because onPause, the end of the stream, hardware errors and
     * startPlayer all call it. The stored video size is zeroed so a later resize waits for a fresh
     * layout.
     */
    private void releasePlayer() {

        if (this.libVlc == null)
            return;

        mediaPlayer.stop();
        final IVLCVout vout = mediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();

        this.surfaceHolder = null;
        mediaPlayer.release();
        this.libVlc.release();
        this.libVlc = null;

        this.videoWidth = 0;
        this.videoHeight = 0;
    }

    /**
     * Fits the video inside the window while keeping its aspect ratio. Sizes with a product of 1
     * or less, or a missing surface, are skipped. Example: a 1280x720 video on a 1080x1920
     * portrait screen gives a video ratio of about 1.78 and a screen ratio of 0.5625; the screen
     * is narrower, so width stays 1080 and height becomes 1080 / 1.78 = 607. The buffer is fixed
     * at the video's own pixel size while the view is laid out at the fitted size.
     */
    private void updateVideoSize(int videoWidth,int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        if (this.videoWidth * this.videoHeight <= 1)
            return;

        if(surfaceHolder == null || surfaceView == null) return;

        // get screen size
        int w = getWindow().getDecorView().getWidth();
        int h = getWindow().getDecorView().getHeight();

        // getWindow().getDecorView() doesn't always take orientation into
        // account, we have to correct the values
        boolean isPortrait = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        float videoAR = (float) this.videoWidth / (float) this.videoHeight;
        float screenAR = (float) w / (float) h;
        int finalHeight = h;
        int finalWidth = w;

        if (screenAR < videoAR)
            finalHeight = (int) (w / videoAR);
        else
            finalWidth = (int) (h * videoAR);

        // set display size
        SurfaceHolder holder = this.surfaceHolder;
        holder.setFixedSize(this.videoWidth, this.videoHeight);
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = finalWidth;
        lp.height = finalHeight;
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Refits the surface to the new window size with the stored video dimensions; before any
        // layout they are 0 and updateVideoSize returns early.
        updateVideoSize(this.videoWidth, this.videoHeight);

    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {
    }

    /**
     * Drops the whole player on a hardware acceleration error; it is rebuilt only on the next
     * onResume or RESUME_PLAYER event.
     */
    @Override
    public void onHardwareAccelerationError(IVLCVout vout) {
        Log.e("u10Q", "Error with hardware acceleration");
        this.releasePlayer();
    }

    @Override
    public void onNewLayout(IVLCVout vout, int width,int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

        // Ignores layouts where either dimension is zero, otherwise stores the size and refits the
        // surface.
        if (width * height == 0)
            return;

        this.videoWidth = width;
        this.videoHeight = height;

        updateVideoSize(this.videoWidth, this.videoHeight);

    }

    @Override
    public void onCommentSent(String s) {

    }

    @Override
    public void onCommentCanceled(String s) {

    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * Forwards player events to the activity through a WeakReference, so the listener alone does
     * not keep the activity reachable. Only EndReached is handled: it releases the player, so a
     * finished stream stays stopped until startPlayer runs again.
     */
    private static class PlayerEventListener implements MediaPlayer.EventListener {

        private WeakReference<Match> matchRef;

        public PlayerEventListener(Match match) {
            this.matchRef = new WeakReference<Match>(match);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            onPlayerEvent(event);
        }

        public void onPlayerEvent(MediaPlayer.Event event) {
            Match match = this.matchRef.get();
            switch (event.type) {
                case MediaPlayer.Event.EndReached:
                    Log.d("U10Q","MediaPlayerEndReached");
                    match.releasePlayer();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Meaningful only while libVlc is non-null; releasePlayer relies on that pairing before
     * touching it.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Created by the field initialiser, so every player built by startPlayer is given this same
     * listener.
     */
    private MediaPlayer.EventListener playerListener = new PlayerEventListener(this);

}
