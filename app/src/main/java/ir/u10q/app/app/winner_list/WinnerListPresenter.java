/*
 * Asks WinnerListCallback for one period's leaderboard and splits the answer. The loading dialog
 * is closed with the server's message either way, and a failure adds a snackbar. A success is
 * broadcast on the bus rather than passed to the view.
 */
package ir.u10q.app.app.winner_list;

import ir.u10q.app.model.JResWinnerList;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.model.MessageEvent;
import ir.u10q.app.model.MessageWinnerListEvent;
import ir.u10q.app.util.ApiCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the leaderboard of a period (1 week, 0 all time); the board comes to the screen as a
 * WINNER_LIST event.
 */
public class WinnerListPresenter {
    private final WinnerListView view;
    private final WinnerListCallback callback;

    public WinnerListPresenter(WinnerListView view, WinnerListCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    public void selectPeriod(int period) {
        callback.leaderboard(period, new ApiCallback<JResWinnerList>() {
            @Override
            public void onSuccess(JResponse<JResWinnerList> response) {
                // Closed on both paths and before posting, so no answer leaves the dialog on
                // screen.
                view.dismissLoadingDialog(response.message);
                // The event is not sticky: only subscribers registered on the default bus at this
                // moment receive the board.
                EventBus.getDefault().post(new MessageWinnerListEvent(MessageEvent.MessageEventType.WINNER_LIST, response.result));
            }

            @Override
            public void onFailure(JResponse<JResWinnerList> response) {
                view.dismissLoadingDialog(response.message);
                view.showSnackbar(response.message);
            }
        });
    }
}
