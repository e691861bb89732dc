package com.norvira.videomoja;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: run the app's AsyncTasks and posted work on Robolectric's paused main looper, and talk to the API stand-in. */
public final class Ui {

    private Ui() {
    }

    /** URLs of the calls that dropCalls dropped. */
    public static final List<String> dropped = new CopyOnWriteArrayList<>();

    /** Makes the app's calls whose URL holds part wait for gate, then fail as a lost connection does. */
    public static void dropCalls(String part, CountDownLatch gate) {
        dropped.clear();
        CookieHandler.setDefault(part == null ? null : new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
                if (uri.toString().contains(part)) {
                    dropped.add(uri.toString());
                    try {
                        gate.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    throw new IOException("connection lost");
                }
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
    }

    /** Runs the main looper, its clock moving on 50 ms a step, until done holds or 20 seconds pass. */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /**
     * Lets the app's queued AsyncTasks end and the main looper run their results and the frames
     * they ask for, so that none of it runs in the next test, whose setup idles the looper too.
     */
    public static void settle() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        idleFor(500);
    }

    /** Lets the main looper run for millis of its clock. */
    public static void idleFor(long millis) {
        for (long t = 0; t < millis; t += 50) {
            waitFor(() -> true);
        }
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Answer of the API stand-in to query, e.g. "method=login&username=a&password=b". */
    public static JSONObject api(String query) throws Exception {
        try (InputStream in = new URL("http://media-service.example/api/service.php?" + query).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return new JSONObject(body.toString("UTF-8"));
        }
    }

    /** Signs name up with the API stand-in and stores the user as RegisterActivity does; returns the user id. */
    public static String logIn(Context context, String name) throws Exception {
        JSONObject user = api("method=signup&username=" + name + "&email=" + name + "@mail.example&password=secret")
                .getJSONObject("data");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("Email", user.getString("email"))
                .putString("UserName", user.getString("username"))
                .putString("Image", user.getString("avatar"))
                .putString("UserId", user.getString("id"))
                .putString("Password", user.getString("password"))
                .apply();
        return user.getString("id");
    }

    /** The texts that a list's rows show in the view with id textId, the adapter's rows only. */
    public static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return texts;
        }
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The row view at position, made by the list's adapter as the list makes it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
