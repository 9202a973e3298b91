/*
 * Shows the daily quiz winners and a countdown to the next quiz. On create it asks the presenter
 * to load winners; they come back through showWinners, which fills the list and the lives count.
 * It also reads the cached quiz JSON from Hawk and starts a one-second countdown to that quiz's
 * start time. The "socket_daily" flag in Hawk is set when a daily start or end event arrives, and
 * the screen then closes; onResume also closes it whenever the flag is already true. The timer is
 * cancelled in onDestroy.
 */
package ir.u10q.app.app.daily_winners;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.google.gson.Gson;

import ir.u10q.app.R;
import ir.u10q.app.app.daily_answer.DailyAnswer;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.util.JsonParser;
import ir.u10q.app.model.JDailyQuestion;
import ir.u10q.app.model.JDailyWinners;
import ir.u10q.app.model.JWinnersDaily;
import ir.u10q.app.model.MessageEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Daily_Winners extends BaseAppActivity implements DailyWinnersListener<JDailyWinners> {
    DailyWinnersPresenter presenter;
    /**
     * Start of the next quiz in epoch milliseconds, adjusted for the local zone; stays 0 if the
     * date cannot be parsed.
     */
    long startTimeMillis;
    CountDownTimer countDownTimer;
    WinnersData winners = new WinnersData();
    DailyWinnersAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;


    @BindView(R.id.txt_daily__winners_win_life)
    TextView txt_daily__winners_win_life;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daily_winners);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ButterKnife.bind(this);

        presenter = new DailyWinnersPresenter(this, new DailyWinnersRepository());
        presenter.loadWinners();


        // When the parsed quiz or its start date is null, no timer is created and the timer view
        // keeps its layout text.
        String daily_json = (String) Hawk.get("daily_quiz");
        final JDailyQuestion dailyQuiz = JsonParser.getInstance().fromJson(daily_json, JDailyQuestion.class);

        final TextView timerView = (TextView) this.findViewById(R.id.txt_timer_daily_winners);
        if (dailyQuiz != null && dailyQuiz.startDate != null) {
            Calendar startTime = Calendar.getInstance();

            // The trailing Z is matched as literal text, not read as a zone marker.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            try {
                Date mDate = format.parse(dailyQuiz.startDate);
                // the date is parsed in the local zone, so shift it by the zone's offset
                int timeOffset = getTimeZoneOffset();
                startTimeMillis = mDate.getTime() + timeOffset;


            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Current time; the difference below is the countdown length. If parsing failed,
            // startTimeMillis is still 0, so the difference is negative and the timer finishes at
            // once, showing the finish text.
            long milliseconds = startTime.getTimeInMillis();

            final long totalMilliseconds = startTimeMillis - milliseconds;
            countDownTimer = new CountDownTimer(totalMilliseconds, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time by subtracting each whole unit in turn. For
                    // 3,725,000 ms that gives 1 h, the remaining 125,000 ms gives 2 min, and the
                    // remaining 5,000 ms gives 5 s, shown as 01:02:05. Values under 10 get a
                    // leading zero; hours above 99 show all their digits.
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long hour = millisUntilFinished - TimeUnit.HOURS.toMillis(hours);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(hour);
                    long minute = hour - TimeUnit.MINUTES.toMillis(minutes);
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(minute);

                    StringBuilder fullTime = new StringBuilder();
                    fullTime.append(hours > 9 ? hours : ("0" + hours));
                    fullTime.append(":");
                    fullTime.append(minutes > 9 ? minutes : ("0" + minutes));
                    fullTime.append(":");
                    fullTime.append(seconds > 9 ? seconds : ("0" + seconds));

                    timerView.setText(String.valueOf(fullTime));

                }

                public void onFinish() {
                    // Shown once the countdown reaches zero.
                    timerView.setText("مسابقه بعدی شروع شد");
                }
            }.start();
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Start and end events both set the flag, so a later onResume also closes this screen.
        if (event.type == MessageEvent.MessageEventType.DAILY_START) {
            Hawk.put("socket_daily", true);
            this.finish();
        }
        if (event.type == MessageEvent.MessageEventType.DAILY_END) {
            Hawk.put("socket_daily", true);
            this.finish();
        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void showWinners(JDailyWinners winnersData) {


        // Each call builds a new WinnersData, adapter and layout manager from the winners list and
        // the question's start date, replacing the previous ones.
        ArrayList<JWinnersDaily> winnersDailies = winnersData.winners;
        String startDate = winnersData.question.startDate;

        winners = new WinnersData(winnersDailies,startDate);

        adapter = new DailyWinnersAdapter(BaseActivity.getCurrentContext(), winners);
        layoutManager = new LinearLayoutManager(BaseActivity.getCurrentContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView = (RecyclerView) this.findViewById(R.id.daily_winners_recycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        txt_daily__winners_win_life.setText(String.valueOf(winnersData.motivation.lifes));
        // Stores the question as JSON under "daily_quiz_last".
        Hawk.put("daily_quiz_last", new Gson().toJson(winnersData.question));

    }

    @OnClick
    public void btn_share_daily_winners() {
        startActivity(new Intent(Daily_Winners.this, DailyAnswer.class));
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @OnClick
    public void btn_daily_winners_cancel() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ((BaseActivity) this.getApplication()).cancelDelay();
        // Reports a screen view to the analytics tracker on every resume.
        tracker.setScreenName("DailyQuestionWinners");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        // Closes the screen if a daily start or end event has already been recorded.
        if ((Boolean) Hawk.get("socket_daily"))
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Returns the default zone's offset from UTC in milliseconds at the current moment, daylight
     * saving included; a zone at UTC+03:30 gives 12,600,000.
     */
    public static int getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());

    }
}
