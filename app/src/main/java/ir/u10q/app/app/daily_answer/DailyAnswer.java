/*
 * Shows the result screen for the day's question: the question, its four options, the correct
 * option and how the user's own answer compares with it. onCreate builds a DailyWinnersPresenter
 * and asks it to load; the presenter reports back through showWinners, which fills the views and
 * records the question text that both share paths use. highlightCorrectAnswer is shared by the
 * three outcome branches of showWinners. A DAILY_START or DAILY_END event, the back key or the
 * cancel button closes the screen.
 */
package ir.u10q.app.app.daily_answer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import ir.u10q.app.app.daily_winners.DailyWinnersListener;
import ir.u10q.app.app.daily_winners.DailyWinnersPresenter;
import ir.u10q.app.app.daily_winners.DailyWinnersRepository;
import ir.u10q.app.base.BaseActivity;
import ir.u10q.app.base.BaseAppActivity;
import ir.u10q.app.model.JDailyWinners;
import ir.u10q.app.model.MessageEvent;
import ir.u10q.app.util.ApiConfig;
import ir.u10q.app.util.UserProfile;

public class DailyAnswer extends BaseAppActivity implements DailyWinnersListener<JDailyWinners> {

    @BindView(R.id.img_daily_quiz2_answer)
    ImageView img_daily_quiz2_answer;
    @BindView(R.id.img_daily_quiz_answer)
    io.github.florent37.shapeofview.ShapeOfView img_daily_quiz_answer;

    @BindView(R.id.btn_share_daily_answer)
    TextView btn_share_daily_answer;

    @BindView(R.id.txt_daily_asnwer3_answer)
    TextView txt_daily_asnwer3_answer;
    @BindView(R.id.txt_daily_asnwer2_answer)
    TextView txt_daily_asnwer2_answer;
    @BindView(R.id.txt_daily_asnwer1_answer)
    TextView txt_daily_asnwer1_answer;
    @BindView(R.id.txt_daily_asnwer4_answer)
    TextView txt_daily_asnwer4_answer;

    @BindView(R.id.txt_question_daily_answer)
    TextView txt_question_daily_answer;
    @BindView(R.id.txt_daily_false_answer)
    TextView txt_daily_false_answer;
    @BindView(R.id.txt_daily_true_answer)
    TextView txt_daily_true_answer;
    @BindView(R.id.txt_daily_no_answer)
    TextView txt_daily_no_answer;

    DailyWinnersPresenter presenter;

    UserProfile session;
    private String referralCode;

    /**
     * Option numbers run 1 to 4; 0 means the user gave no answer, which is what showWinners sets
     * when myAnswer is null.
     */
    private int selectedAnswer = 0;
    /**
     * Set from the server result in showWinners; highlightCorrectAnswer styles nothing unless it
     * is 1 to 4.
     */
    private int correctAnswer = 0;

    String label = "";
    /**
     * Filled only in showWinners and read by both share paths, so a share made before the result
     * arrives puts the text null into the message.
     */
    private String questionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.layout_daily_show_answer);
        // Below API 26 the screen is locked to portrait; from 26 on the orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The repository does the fetch and the presenter hands the result back through this
        // activity's listener methods.
        presenter = new DailyWinnersPresenter(this, new DailyWinnersRepository());
        presenter.loadWinners();


        // Assigns the @BindView fields and wires the two @OnClick handlers through
        // DailyAnswer_ViewBinding.
        ButterKnife.bind(this);
        session = UserProfile.getInstance();
        session.load();
        // String.valueOf turns the profile's referral code into the text embedded in the share
        // message.
        referralCode = String.valueOf(session.getReferralCode());


    }


    @OnClick(R.id.btn_daily_cancel_answer)
    public void btn_daily_cancel_answer() {

        finish();
    }


    /**
     * Closes the screen with finish() instead of the inherited back handling.
     */
    @Override
    public void onBackPressed() {


        finish();
    }


    /**
     * Sends a plain-text message holding the question text, the referral code and an install link
     * through the system share chooser; the action-bar share item builds the same text.
     */
    @OnClick(R.id.btn_share_daily_answer)
    public void btn_share_daily_answer() {

        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String text = " سوال روز کوییزو: \n" + questionText + "\nبا کد معرف " + referralCode + " کوییزو رو نصب کن.\n" + "http://quiz-app.example";

        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, text);

        startActivity(Intent.createChooser(share, "Choose sharing method"));

    }

    /**
     * Returning true shows the inflated action_menu, whose share item is handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.action_menu, menu);


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Only the share item is handled here and every other item goes to the superclass. Unlike
        // the share button, this path gives the chooser an empty title.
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
     * Either a DAILY_START or a DAILY_END event stores true under socket_daily in Hawk and closes
     * this screen, so the result closes when a daily round starts or ends.
     */
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);

        if (event.type == MessageEvent.MessageEventType.DAILY_START) {
            Hawk.put("socket_daily", true);
            finish();
        }
        if (event.type == MessageEvent.MessageEventType.DAILY_END) {
            Hawk.put("socket_daily", true);
            finish();
        }


    }

    /**
     * After the superclass resume, the application object, cast to BaseActivity, has its delay
     * cancelled, then the inherited tracker logs a DailyQuestionResult screen view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((BaseActivity) getApplication()).cancelDelay();

        tracker.setScreenName("DailyQuestionResult");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public void onSubmitFailed(String message) {

    }

    /**
     * Fills the screen from the loaded result. The four option texts are read by index 0 to 3, so
     * the result needs at least four answers. The outcome label depends on selectedAnswer against
     * correctAnswer: for example, correct 3 and chosen 1 shows the false label, styles option 3 as
     * true and option 1 as false.
     */
    @Override
    public void showWinners(JDailyWinners winners) {

        correctAnswer = winners.question.answer;

        // A missing myAnswer means the user did not answer; 0 stands for that case below.
        if (winners.question.myAnswer == null) {
            selectedAnswer = 0;
        } else {
            selectedAnswer = winners.question.myAnswer.answer;
        }

        txt_question_daily_answer.setText(winners.question.text);
        txt_daily_asnwer1_answer.setText(winners.question.answers.get(0).text);
        txt_daily_asnwer2_answer.setText(winners.question.answers.get(1).text);
        txt_daily_asnwer3_answer.setText(winners.question.answers.get(2).text);
        txt_daily_asnwer4_answer.setText(winners.question.answers.get(3).text);

        // With media, the shape container is shown and Picasso loads MEDIA_BASE_URL plus the media
        // path into the image inside it; without media both stay as the layout left them.
        if (winners.question.media != null) {
            img_daily_quiz_answer.setVisibility(View.VISIBLE);
            String mediaUrl = ApiConfig.MEDIA_BASE_URL + winners.question.media;
            Picasso.with(BaseActivity.getCurrentContext())
                    .load(mediaUrl)
                    .into(img_daily_quiz2_answer);

        }
        questionText = winners.question.text;
        // A matching answer shows the true label and marks the correct option; the chosen option
        // needs no other style because it is the same one.
        if (selectedAnswer == correctAnswer) {
            txt_daily_true_answer.setVisibility(View.VISIBLE);
            highlightCorrectAnswer();
        }
        // No answer shows its own label and still marks the correct option, so the user can see
        // it.
        if (selectedAnswer == 0) {
            txt_daily_no_answer.setVisibility(View.VISIBLE);
            highlightCorrectAnswer();
        }

        // This runs after highlightCorrectAnswer. Since selectedAnswer differs from correctAnswer
        // here, the false style never lands on the correct option. A selectedAnswer of 0 is no
        // answer, shown above, so it gets neither the wrong-answer label nor the false style.
        if (selectedAnswer != correctAnswer && selectedAnswer != 0) {
            txt_daily_false_answer.setVisibility(View.VISIBLE);
            highlightCorrectAnswer();

            // Mark the user's wrong choice
            if (selectedAnswer == 1) {
                txt_daily_asnwer1_answer.setTextColor(Color.WHITE);
                txt_daily_asnwer1_answer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_daily_false));

            } else if (selectedAnswer == 2) {
                txt_daily_asnwer2_answer.setTextColor(Color.WHITE);
                txt_daily_asnwer2_answer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_daily_false));

            } else if (selectedAnswer == 3) {
                txt_daily_asnwer3_answer.setTextColor(Color.WHITE);
                txt_daily_asnwer3_answer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_daily_false));


            } else if (selectedAnswer == 4) {
                txt_daily_asnwer4_answer.setTextColor(Color.WHITE);
                txt_daily_asnwer4_answer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_daily_false));


            }
        }
    }

    /**
     * Gives the option numbered correctAnswer white text and the true background; a value outside
     * 1 to 4 leaves every option as it was. Each outcome branch of showWinners calls it.
     */
    private void highlightCorrectAnswer() {

        if (correctAnswer == 1) {
            txt_daily_asnwer1_answer.setTextColor(Color.WHITE);
            txt_daily_asnwer1_answer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_daily_true));

        } else if (correctAnswer == 2) {
            txt_daily_asnwer2_answer.setTextColor(Color.WHITE);
            txt_daily_asnwer2_answer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_daily_true));

        } else if (correctAnswer == 3) {
            txt_daily_asnwer3_answer.setTextColor(Color.WHITE);
            txt_daily_asnwer3_answer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_daily_true));

        } else if (correctAnswer == 4) {
            txt_daily_asnwer4_answer.setTextColor(Color.WHITE);
            txt_daily_asnwer4_answer.setBackground(ContextCompat.getDrawable(BaseActivity.getCurrentContext(), R.drawable.shape_text_daily_true));


        }
    }
}
