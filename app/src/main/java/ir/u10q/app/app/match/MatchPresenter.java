/*
 * Sends the player's in-match actions as socket requests through MatchInteractor. Each outcome
 * maps to one MatchView call. An answer and a comment each carry one argument, while using a life
 * carries none. Success and failure lead to different view methods, and the response message is
 * passed through where the view takes one.
 */
package ir.u10q.app.app.match;

import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

/**
 * The match's requests over the socket: an answer, a life to go on, a comment.
 */
public class MatchPresenter {
    private final MatchView view;
    private final MatchInteractor interactor;

    public MatchPresenter(MatchView view, MatchInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    /** The quiz itself comes over the socket; no service reports the device's country here, so no VPN warning is raised. */
    public void start() {
    }

    public void sendAnswer(int answerId) {
        interactor.request("quiz/action", "answerQuestion", "ai", answerId, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                // The id is turned into text for the view; for example, answer 3 is shown as "3".
                view.showAnswerSelected(String.valueOf(answerId));
            }

            @Override
            public void onFailure(JResponse<Object> response) {
                // Any failure of an answer is shown as a timeout, whatever the message says.
                view.onTimeOut(response.message);
            }
        });
    }

    public void continueGame() {
        interactor.request("quiz/action", "useLife", null, null, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                view.consumeLife(response.message);
            }

            @Override
            public void onFailure(JResponse<Object> response) {
                view.showLifeWarning(response.message);
            }
        });
    }

    public void sendComment(String text) {
        interactor.request("quiz/comment", "create", "tx", text, new ApiCallback<Object>() {
            @Override
            public void onSuccess(JResponse<Object> response) {
                // The input is cleared only once the server accepts the comment, so a failed send
                // does not clear the text.
                view.clearCommentText(response.message);
            }

            @Override
            public void onFailure(JResponse<Object> response) {
                // Any failed comment hides the input, and the failure message is not shown.
                view.hideCommentInput();
            }
        });
    }
}
