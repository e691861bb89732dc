/*
 * Gathers static helpers: a connectivity check, a no-connection toast, one shared progress dialog
 * and a space-to-%20 rewrite. ServiceHandler.hideProgress dismisses and clears the dialog through
 * the package-visible field.
 */
package com.norvira.videomoja.constant;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Constant {

    /**
     * Holds only the latest dialog; it is null before the first show and again after hideProgress
     * runs.
     */
    static ProgressDialog progressDialog;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network, netInfo is null, so the result is false.
        return netInfo != null && netInfo.isConnected();
    }

    public static void CheckInternet(Context context) {
        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    // Shown while a call runs; ServiceHandler hides it when the call ends.
    public static void showSimpleIndeterminate(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public static String replaceSpace(String text) {
        // Only spaces change: "a b" becomes "a%20b".
        return text.replace(" ", "%20");
    }
}
