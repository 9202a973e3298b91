/*
 * On every broadcast it receives, checks whether the device is online and passes that answer, with
 * the application context, to Match.onNetworkChanged.
 */
package ir.u10q.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.u10q.app.app.match.Match;

/**
 * Tells the quiz screen whether the device is online after each connectivity change.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Match.onNetworkChanged(NetworkUtil.isOnline(context), context.getApplicationContext());
    }
}
