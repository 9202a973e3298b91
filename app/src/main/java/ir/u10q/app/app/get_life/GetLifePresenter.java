/*
 * Drives the lives screen: it loads what can be bought, exchanges income for lives and starts
 * package payments. Results go to the view under two interfaces. Every failure carries only the
 * response code as text, never the message.
 */
package ir.u10q.app.app.get_life;

import ir.u10q.app.app.splash.SplashModel;
import ir.u10q.app.model.JPackageBuy;
import ir.u10q.app.model.JResBuyLifeInfo;
import ir.u10q.app.model.JResponse;
import ir.u10q.app.util.ApiCallback;

/**
 * Lives: what can be bought, lives bought with income, and packages paid through the gateway.
 */
public class GetLifePresenter {
    private final LifeInfoCallback<JResBuyLifeInfo> info;
    private final LifeRequestCallback requests;
    private final GetLifeModel model;

    /**
     * V must implement both interfaces. The one view object is kept twice, each field typed to the
     * part it serves, so an activity implementing LifeInfoCallback<JResBuyLifeInfo> and
     * LifeRequestCallback can be passed directly.
     */
    public <V extends LifeInfoCallback<JResBuyLifeInfo> & LifeRequestCallback> GetLifePresenter(V view, GetLifeModel model) {
        this.info = view;
        this.requests = view;
        this.model = model;
    }

    public void loadLifeInfo() {
        model.info(new ApiCallback<JResBuyLifeInfo>() {
            @Override
            public void onSuccess(JResponse<JResBuyLifeInfo> response) {
                info.showLifeInfo(response.result);
            }

            @Override
            public void onFailure(JResponse<JResBuyLifeInfo> response) {
                // A failed info load is reported through the request callback, not through
                // LifeInfoCallback.
                requests.onRequestDone(String.valueOf(response.code));
            }
        });
    }

    public void buyLife(int count) {
        model.income2life(count, new ApiCallback<GetLifeModel.Exchange>() {
            @Override
            public void onSuccess(JResponse<GetLifeModel.Exchange> response) {
                // The user from the exchange is saved before onBuySuccess, so the screen reads the
                // updated user.
                SplashModel.saveUser(response.result.user);
                requests.onBuySuccess(String.valueOf(response.code));
            }

            @Override
            public void onFailure(JResponse<GetLifeModel.Exchange> response) {
                requests.onRequestDone(String.valueOf(response.code));
            }
        });
    }

    public void buyPackage(String packageId) {
        model.buy(packageId, new ApiCallback<JPackageBuy>() {
            @Override
            public void onSuccess(JResponse<JPackageBuy> response) {
                // The parsed package reply goes to openPaymentUrl; a failure goes to
                // hidePaymentProgress with only the code.
                requests.openPaymentUrl(response.result);
            }

            @Override
            public void onFailure(JResponse<JPackageBuy> response) {
                requests.hidePaymentProgress(String.valueOf(response.code));
            }
        });
    }
}
