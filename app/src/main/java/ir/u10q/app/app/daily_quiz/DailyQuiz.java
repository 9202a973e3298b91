/*
 * Shows the day's question, parsed from the JSON stored in Hawk under daily_quiz, and lets the
 * user submit one of four options. onCreate fills the options, starts a countdown to the
 * question's end date, and then either shows a stored answer or wires each option to
 * DailyQuizPresenter.submitAnswer. A successful submit comes back through onAnswerSubmitted, which
 * stores the choice under myAnswer, highlights it and disables the options, so a later visit shows
 * it again. selectedAnswer carries the clicked option from the click to that callback, and
 * onDestroy cancels countDownTimer.
 */
package ir.u10q.app.app.daily_quiz;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.core.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import ir.u10q.app.R;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JDailyQuestion;
import ir.u10q.app.model.MessageEvent;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.util.UserProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DailyQuiz extends BaseAppActivity implements DailyQuizListener {

    @BindView(R.id.img_daily_quiz2)
    ImageView img_daily_quiz2;

    @BindView(R.id.img_daily_quiz)
    io.github.florent37.shapeofview.ShapeOfView img_daily_quiz;


    @BindView(R.id.txt_daily_asnwer3)
    TextView txt_daily_asnwer3;
    @BindView(R.id.txt_daily_asnwer2)
    TextView txt_daily_asnwer2;
    @BindView(R.id.txt_daily_asnwer1)
    TextView txt_daily_asnwer1;
    @BindView(R.id.txt_daily_asnwer4)
    TextView txt_daily_asnwer4;

    @BindView(R.id.txt_question_daily)
    TextView txt_question_daily;


    DailyQuizPresenter presenter;
    /**
     * -1 until an option is clicked; the click sets 1 to 4 right after asking the presenter to
     * submit it.
     */
    private int selectedAnswer = -1;
    /**
     * The answer read back from Hawk; any value outside 1 to 4 highlights nothing.
     */
    private int savedAnswer = 0;

    UserProfile session;
    private String referralCode;
    private String questionText;
    /**
     * Epoch time of the question's end; it stays 0 when the end date cannot be parsed.
     */
    long endTimeMillis;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.layout_daily_quiz);
        // Binding right after setContentView sets the option fields before the parsed question is
        // written into them.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }



        session = UserProfile.getInstance();
        session.load();
        referralCode = String.valueOf(session.getReferralCode());

        // Submit results come back to this activity through its DailyQuizListener methods.
        presenter = new DailyQuizPresenter(this, new DailyQuizRepository());
        final String questionId;
        // The question is parsed from the JSON string Hawk.get returns for "daily_quiz". The answer
        // texts are read by index 0 to 3, so at least four answers are needed.
        String dailyQuizString = (String) Hawk.get("daily_quiz");

        // A null result takes the finish() branch below.
        JDailyQuestion dailyQuiz = JsonParser.getInstance().fromJson(dailyQuizString, JDailyQuestion.class);

        if (dailyQuiz != null) {
            txt_daily_asnwer1.setText(dailyQuiz.answers.get(0).text);
            txt_daily_asnwer2.setText(dailyQuiz.answers.get(1).text);
            txt_daily_asnwer3.setText(dailyQuiz.answers.get(2).text);
            txt_daily_asnwer4.setText(dailyQuiz.answers.get(3).text);

            if (dailyQuiz.media != null) {
                img_daily_quiz.setVisibility(View.VISIBLE);
                String mediaUrl = ApiConfig.MEDIA_BASE_URL + dailyQuiz.media;
                Picasso.with(BaseActivity.getCurrentContext())
                        .load(mediaUrl)
                        .into(img_daily_quiz2);

            }
            TextView textView = findViewById(R.id.txt_timer_daily);
            Calendar c = Calendar.getInstance();
            // The pattern quotes Z as a literal, so the parser ignores the UTC marker and reads
            // the time in the device's zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            long startTimeMillis = c.getTimeInMillis();
            try {
                // The end date is parsed in the default time zone, so its offset is added
                int timezoneOffset = getTimezoneOffset();
                Date endDate = sdf.parse(dailyQuiz.endDate);
                // On a device at UTC+3:30, 10:00:00.000Z parses as 06:30 UTC; adding 12,600,000 ms
                // gives 10:00 UTC, the instant the string names.
                endTimeMillis = endDate.getTime() + timezoneOffset;
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Time left from now. If parsing failed, endTimeMillis is still 0, and the negative
            // total makes the timer call onFinish at once.
            long totalMillis = endTimeMillis - startTimeMillis;
            // Ticks every 1000 ms and writes the time left into txt_timer_daily.
            countDownTimer = new CountDownTimer(totalMillis, 1000) {
                public void onTick(long millis) {

                    // Splits millis into hours, minutes and seconds by subtracting each whole
                    // unit: 3,725,000 ms gives 1 h with 125,000 ms left, then 2 min with 5,000 ms
                    // left, then 5 s, shown as 01:02:05.
                    long hours = TimeUnit.MILLISECONDS.toHours(millis);
                    long min = millis - TimeUnit.HOURS.toMillis(hours);

                    long minute = TimeUnit.MILLISECONDS.toMinutes(min);
                    long sec = min - TimeUnit.MINUTES.toMillis(minute);

                    long second = TimeUnit.MILLISECONDS.toSeconds(sec);

                    // Values 0 to 9 get a leading zero; hours above 99 print with three digits.
                    textView.setText(
                            (hours > 9 ? hours : "0" + hours) + ":" +
                                    (minute > 9 ? minute : ("0" + minute)) + ":" +
                                    (second > 9 ? second : ("0" + second)));
                }

                // At zero the countdown text is replaced by a fixed Persian message.
                public void onFinish() {
                    textView.setText("مسابقه به پایان رسید");
                }
            }.start();
        } else {
            // No stored question: there is nothing to show or answer.
            finish();
            return;
        }
        txt_question_daily.setText(dailyQuiz.text);
        questionText = dailyQuiz.text;
        // The cast unboxes the value stored under myAnswer, which onAnswerSubmitted writes.
        int mySavedAnswer = (int) Hawk.get("myAnswer");
        // && binds tighter than ||, so either a positive server answer or a positive stored answer
        // counts as answered. The highlighted option still comes from the stored value read on the
        // next line, and this branch sets no click handlers.
        if (dailyQuiz.myAnswer != null && dailyQuiz.myAnswer.answer > 0 || mySavedAnswer > 0) {
            savedAnswer = (int) Hawk.get("myAnswer");

            // Marks the stored option as selected and makes every option unclickable; values
            // outside 1 to 4 leave the options plain.
            if (savedAnswer == 1) {
                txt_daily_asnwer1.setTextColor(Color.WHITE);
                txt_daily_asnwer1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                disableAnswers();
            } else if (savedAnswer == 2) {
                txt_daily_asnwer2.setTextColor(Color.WHITE);
                txt_daily_asnwer2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                disableAnswers();
            } else if (savedAnswer == 3) {
                txt_daily_asnwer3.setTextColor(Color.WHITE);
                txt_daily_asnwer3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                disableAnswers();
            } else if (savedAnswer == 4) {
                txt_daily_asnwer4.setTextColor(Color.WHITE);
                txt_daily_asnwer4.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                disableAnswers();
            }
        } else {
            // Unanswered: each option submits its number with the question id. Nothing is styled
            // until onAnswerSubmitted confirms the submit.
            questionId = dailyQuiz._id;
            txt_daily_asnwer1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    presenter.submitAnswer(1, questionId);
                    selectedAnswer = 1;
                }
            });
            txt_daily_asnwer2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    presenter.submitAnswer(2, questionId);
                    selectedAnswer = 2;
                }
            });
            txt_daily_asnwer3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    presenter.submitAnswer(3, questionId);
                    selectedAnswer = 3;
                }
            });
            txt_daily_asnwer4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    presenter.submitAnswer(4, questionId);
                    selectedAnswer = 4;
                }
            });
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);

        // Either round event stores true under socket_daily and closes the quiz, which also ends
        // the countdown through onDestroy.
        if (event.type == MessageEvent.MessageEventType.DAILY_START) {

            Hawk.put("socket_daily", true);
            finish();

        }
        if (event.type == MessageEvent.MessageEventType.DAILY_END) {
            Hawk.put("socket_daily", true);
            finish();
        }


    }

    @Override
    public void onAnswerSubmitted(String response) {
        // View changes are posted with runOnUiThread, which runs them at once when the callback is
        // already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JDailyQuestion questionAnswer = new JDailyQuestion();
                questionAnswer.myAnswer.answer = selectedAnswer;
                // Storing the choice under myAnswer lets onCreate show it and keep the options
                // locked on a later visit.
                Hawk.put("myAnswer", selectedAnswer);
                final int sdk = Build.VERSION.SDK_INT;
                if (selectedAnswer == 1) {
                    txt_daily_asnwer1.setTextColor(Color.WHITE);
                    txt_daily_asnwer1.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                }
                if (selectedAnswer == 2) {
                    txt_daily_asnwer2.setTextColor(Color.WHITE);

                    // setBackground exists from API 16 (JELLY_BEAN); older versions use
                    // setBackgroundDrawable.
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        txt_daily_asnwer2.setBackgroundDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                    } else {
                        txt_daily_asnwer2.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                    }
                }
                if (selectedAnswer == 3) {
                    txt_daily_asnwer3.setTextColor(Color.WHITE);

                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        txt_daily_asnwer3.setBackgroundDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                    } else {
                        txt_daily_asnwer3.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                    }
                }
                if (selectedAnswer == 4) {
                    txt_daily_asnwer4.setTextColor(Color.WHITE);
                    if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                        txt_daily_asnwer4.setBackgroundDrawable(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                    } else {
                        txt_daily_asnwer4.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_question_selected));
                    }
                }
                disableAnswers();
            }
        });

    }

    @Override
    public void onSubmitFailed(String message) {
    }


    /**
     * setClickable(false) stops the options' click listeners from firing. A later
     * setOnClickListener would make a view clickable again, so this must run after the listeners
     * are set.
     */
    public void disableAnswers() {
        txt_daily_asnwer1.setClickable(false);
        txt_daily_asnwer2.setClickable(false);
        txt_daily_asnwer3.setClickable(false);
        txt_daily_asnwer4.setClickable(false);
    }

    /**
     * Closes the quiz with finish() instead of the inherited back handling.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    @OnClick(R.id.btn_daily_cancel)
    public void btn_daily_cancel() {

        finish();
    }

    /**
     * Shares the same text as the menu item. questionText is set only after onCreate has parsed
     * the stored question.
     */
    @OnClick(R.id.btn_share_daily)
    public void btn_share_daily() {

        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String text = " سوال روز کوییزو: \n" + questionText + "\nبا کد معرف " + referralCode + " کوییزو رو نصب کن.\n" + "http://quiz-app.example";

        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, text);

        startActivity(Intent.createChooser(share, "Choose sharing method"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_menu, menu);


        return true;
    }

    /**
     * Only the share item is handled here; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.share) {


            final Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String text = " سوال روز کوییزو: \n" + questionText + "\nبا کد معرف " + referralCode + " کوییزو رو نصب کن.\n" + "http://quiz-app.example";

            share.putExtra(Intent.EXTRA_SUBJECT, "");
            share.putExtra(Intent.EXTRA_TEXT, text);

            startActivity(Intent.createChooser(share, ""));

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels the application's delay and logs a DailyQuestion screen view through the inherited
     * tracker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((BaseActivity) getApplication()).cancelDelay();

        tracker.setScreenName("DailyQuestion");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Cancelling stops onTick from writing to the timer text after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    // Current offset of the default time zone from UTC, in milliseconds
    public static int getTimezoneOffset() {
        // getOffset for the current instant includes daylight saving; a zone at UTC+3:30 with no
        // saving gives 12,600,000.
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
        return offsetInMillis;
    }
}
