/*
 * Loads the daily winners and hands the parsed result to the listener, or the failure message
 * through onMessage.
 */
package ir.u10q.app.app.daily_winners;

import ir.u10q.app.model.JDailyWinners;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

public class DailyWinnersPresenter {
    private final DailyWinnersListener<JDailyWinners> listener;
    private final DailyWinnersRepository repository;

    public DailyWinnersPresenter(DailyWinnersListener<JDailyWinners> listener, DailyWinnersRepository repository) {
        this.listener = listener;
        this.repository = repository;
    }

    public void loadWinners() {
        repository.winners(new ApiCallback<JDailyWinners>() {
            @Override
            public void onSuccess(JResponse<JDailyWinners> response) {
                listener.showWinners(response.result);
            }

            @Override
            public void onFailure(JResponse<JDailyWinners> response) {
                // onMessage forwards to onSubmitFailed unless the listener overrides it, so either
                // method can receive the failure.
                listener.onMessage(response.message);
            }
        });
    }
}
