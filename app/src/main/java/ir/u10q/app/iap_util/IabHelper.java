/*
 * Drives one in-app purchase against a billing service reached through AIDL. startSetup binds the
 * service and reports whether it sells in-app items. launchPurchaseFlow then asks the bound
 * service for a buy intent and starts it for a result, remembering its request code and listener;
 * the activity must pass its results to handleActivityResult, which reports the outcome once.
 * dispose unbinds and clears the shared fields, including context, which also silences a
 * connection that arrives late.
 */
package ir.u10q.app.iap_util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * In-app Billing v3 through the Myket store: binds its billing service, and opens its purchase
 * screen for a result that the activity hands back to handleActivityResult. Nothing is trusted
 * here: the purchase token goes to the server to be verified.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Helper codes are negative, so they never collide with the store's own non-negative response
     * codes.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    private static final String BIND_ACTION = "ir.mservices.market.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "ir.mservices.market";
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(int response);
    }

    public interface OnIabPurchaseFinishedListener {
        /**
         * purchaseData is the store's INAPP_PURCHASE_DATA, given only with response 0.
         */
        void onIabPurchaseFinished(int response, String purchaseData);
    }

    private Context context;
    private IInAppBillingService service;
    private ServiceConnection serviceConn;
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        // Only the application context is kept, so the helper holds no reference to a passed
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The listener gets 0 once the store's billing service is bound and sells in-app items.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // disposed meanwhile
                if (context == null) return;
                // A null service is reported as billing unavailable. Otherwise the store's answer
                // to the version-3 in-app check is passed on even when it is not zero, and service
                // stays set.
                service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                if (service == null) {
                    response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                } else {
                    try {
                        response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
                    } catch (RemoteException e) {
                        response = IABHELPER_REMOTE_EXCEPTION;
                    }
                }
                listener.onIabSetupFinished(response);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, launchPurchaseFlow reports billing unavailable until a new
                // connection arrives.
                service = null;
            }
        };
        Intent serviceIntent = new Intent(BIND_ACTION);
        // setPackage makes the intent explicit, which bindService requires from Android 5.0 on.
        serviceIntent.setPackage(STORE_PACKAGE);
        if (!context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            // Clearing the connection keeps dispose from unbinding something that was never bound.
            serviceConn = null;
            listener.onIabSetupFinished(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        // Without a bound service the listener is answered at once, and the store is not
        // contacted.
        if (service == null) {
            listener.onIabPurchaseFinished(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
            return;
        }
        try {
            // The empty last argument is the developer payload.
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = responseCode(buyIntentBundle.get("RESPONSE_CODE"));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(response, null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The request code and listener are stored before the screen starts, so the later
            // result can be matched to this purchase; a second launch replaces them.
            this.requestCode = requestCode;
            purchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // No result will arrive after a failed send, so the pending listener is dropped.
            purchaseListener = null;
            listener.onIabPurchaseFinished(IABHELPER_SEND_INTENT_FAILED, null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(IABHELPER_REMOTE_EXCEPTION, null);
        }
    }

    /**
     * Returns false for a result that is not of the pending purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or any result when no purchase is pending, are left
        // to the caller.
        if (purchaseListener == null || requestCode != this.requestCode) return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Clearing the pending listener first makes a repeated result return false, so the
        // listener is called at most once.
        purchaseListener = null;

        int response = data == null ? IABHELPER_BAD_RESPONSE
                : responseCode(data.getExtras() == null ? null : data.getExtras().get("RESPONSE_CODE"));
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // The checks run in order: a cancel wins even with null data, then any other non-OK result
        // code, then the store's response, then missing purchase data. So RESULT_OK with no
        // RESPONSE_CODE extra and purchase data present gives 0 with the data.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(IABHELPER_USER_CANCELLED, null);
        } else if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, null);
        } else if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(response, null);
        } else if (purchaseData == null) {
            listener.onIabPurchaseFinished(IABHELPER_UNKNOWN_ERROR, null);
        } else {
            listener.onIabPurchaseFinished(BILLING_RESPONSE_RESULT_OK, purchaseData);
        }
        return true;
    }

    public void dispose() {
        // Nulling context makes a later onServiceConnected return early instead of using the
        // service.
        if (serviceConn != null && context != null) context.unbindService(serviceConn);
        serviceConn = null;
        service = null;
        purchaseListener = null;
        context = null;
    }

    /**
     * The store sends the code as an Integer or a Long; a missing code means OK.
     */
    private static int responseCode(Object code) {
        if (code == null) return BILLING_RESPONSE_RESULT_OK;
        if (code instanceof Integer) return (Integer) code;
        // Long values are narrowed to int, and any other type counts as a bad response.
        if (code instanceof Long) return (int) ((Long) code).longValue();
        return IABHELPER_BAD_RESPONSE;
    }
}
