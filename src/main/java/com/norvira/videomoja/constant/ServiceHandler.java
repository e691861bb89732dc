/*
 * Performs one blocking HTTP call per makeServiceCall and returns the body as UTF-8 text, or null
 * on a non-200 status or an I/O error. After each call, whatever its outcome, it hides the shared
 * dialog from Constant.showSimpleIndeterminate through hideProgress, which posts the work to the
 * main thread.
 */
package com.norvira.videomoja.constant;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ServiceHandler {

    /**
     * Any value other than GET, POST included, sends a POST.
     */
    public static final int GET = 1;
    public static final int POST = 2;

    /**
     * Calls url (a GET when method is GET, else a POST) and returns the answer's body, or null when
     * the call fails. form, names and values in turn, is sent URL-encoded as a POST's body.
     */
    public String makeServiceCall(String url, int method, String... form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method == GET ? "GET" : "POST");
            // Both limits are 15 seconds; running out throws an IOException, so the call returns
            // null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (form.length > 0) {
                StringBuilder query = new StringBuilder();
                // Pairs run name then value, and a trailing name with no value is skipped, so
                // {"a", "1", "b"} sends "a=1".
                for (int i = 0; i + 1 < form.length; i += 2) {
                    query.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8"))
                            .append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
                }
                // This must be set before getOutputStream, which throws unless output is enabled.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // Any other status, 201 and 204 included, gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("ServiceHandler", "Call failed: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every path, normal returns and exceptions alike, so the dialog is dismissed
            // after success and failure.
            hideProgress();
        }
    }

    /** Hides the dialog of Constant.showSimpleIndeterminate; for calls that don't go through makeServiceCall. */
    public static void hideProgress() {
        // Dialogs must be touched on the main thread, and makeServiceCall may run on a worker
        // thread, so the dismissal is posted there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Constant.progressDialog != null && Constant.progressDialog.isShowing()) {
                    Constant.progressDialog.dismiss();
                }
                Constant.progressDialog = null;
            }
        });
    }
}
