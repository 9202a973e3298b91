/*
 * Outcomes of the lives requests from GetLifePresenter, each with a response code as text, plus
 * package taps from PackagesAdapter.
 */
package ir.u10q.app.app.get_life;

import android.view.View;

import ir.u10q.app.model.JPackageBuy;

public interface LifeRequestCallback {
    void onBuySuccess(String code);

    /** The request is over without a purchase. */
    void onRequestDone(String code);

    void openPaymentUrl(JPackageBuy jPackageBuy);

    void hidePaymentProgress(String code);

    /** id: the package's place in the list. */
    void onPackageClick(View v, int id);
}
