package com.norvira.videomoja.constant;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceHandler {

    public static final int GET = 1;

    /**
     * Calls url (method 1 is a GET, any other a POST) and returns the answer's body, or null when
     * the call fails.
     */
    public String makeServiceCall(String url, int method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method == GET ? "GET" : "POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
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
            hideProgress();
        }
    }

    private static void hideProgress() {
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
