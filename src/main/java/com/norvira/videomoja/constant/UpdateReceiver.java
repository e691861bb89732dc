/*
 * Logs a disconnect message when a broadcast arrives and the connectivity service reports no
 * active network; otherwise it does nothing.
 */
package com.norvira.videomoja.constant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getActiveNetworkInfo() == null) {
            // There are no active networks.
            Log.i("INTERNET", "---------------------> Internet Disconnected. ");
        }
    }
}
