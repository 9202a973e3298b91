// Stand-in for Myket's in-app billing service (In-app Billing v3), which the Myket store app
// serves to the action ir.mservices.market.InAppBillingService.BIND. The store is not here, so
// this one answers every purchase "not paid": getBuyIntent gives RESPONSE_CODE 1 (user canceled)
// and no BUY_INTENT. Only a test's own call to setAnswerPaid(true) makes it answer paid: then
// BUY_INTENT opens the store's purchase screen, whose intent carries the extras that screen
// returns for a paid purchase (RESPONSE_CODE 0, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE); under
// Robolectric the test hands them back as the activity result. It signs nothing: the purchase
// token is checked by the app's server, which asks the store (purchase(token)) what it issued.
package ir.mservices.market;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InAppBillingService extends IInAppBillingService.Stub {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static boolean answerPaid = false;
    private static int purchaseCount = 0;
    private static final Map<String, String> issued = new ConcurrentHashMap<>();

    private final Context context;

    public InAppBillingService(Context context) {
        this.context = context;
    }

    /**
     * For tests only: the app never calls this.
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * The store's record, as its server side answers a verification: the purchase data it issued
     * for a paid answer with this token, or null.
     */
    public static String purchase(String token) {
        return token == null ? null : issued.get(token);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type)
                ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle answer = new Bundle();
        if (!answerPaid) {
            answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
            return answer;
        }
        purchaseCount++;
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", "myket." + purchaseCount);
            purchase.put("packageName", packageName);
            purchase.put("productId", sku);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", developerPayload);
            purchase.put("purchaseToken", "token." + sku + "." + purchaseCount);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        issued.put(purchase.optString("purchaseToken"), purchase.toString());
        Intent screen = new Intent("ir.mservices.market.BUY");
        screen.setPackage("ir.mservices.market");
        screen.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        screen.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
        screen.putExtra("INAPP_DATA_SIGNATURE", "");
        answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, purchaseCount, screen,
                PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }
}
