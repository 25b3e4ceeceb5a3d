/*
 * Runs the whole app under Robolectric and drives it from a JSON array of steps, printing each
 * step and what followed it. Each step is a channel call, a platform view to create, a broadcast,
 * or a back press. After each step the host settles for the step's "wait" milliseconds, and report
 * prints the messages newly sent to Dart and the top activity. JSON arguments are first turned
 * into the plain Java types Dart's calls would arrive as.
 */
package com.example.refund;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;

/**
 * The start: Android and Dart around the app. Run with
 * {@code mvn -q test -Dtest=RunApp -Dsteps=FILE}, FILE a JSON array of steps (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // The steps file comes from the "steps" system property, read as UTF-8 JSON.
        String file = System.getProperty("steps");
        JSONArray steps = new JSONArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        Host host = new Host();
        // The first report prints whatever the app sent to Dart while starting, before any step.
        int seen = report(host, 0);
        for (int i = 0; i < steps.length(); i++) {
            JSONObject step = steps.getJSONObject(i);
            System.out.println("> " + step);
            // The keys are checked in this order, so a step with both "channel" and "view" is a
            // call; a step with none of these only waits.
            if (step.has("channel")) {
                DartExecutor.Reply reply = host.call(step.getString("channel"), step.getString("method"), plain(step.opt("args")));
                // Settling before printing lets replies that arrive later through the main looper
                // be filled in.
                host.settle(2000);
                System.out.println("  reply: " + reply);
            } else if (step.has("view")) {
                PlatformView view = host.createView(step.getString("view"), step.getInt("id"), plain(step.opt("args")));
                host.settle(2000);
                System.out.println("  view: " + describe(view.getView()));
            } else if (step.has("broadcast")) {
                // "data" is optional; when absent, optString's default makes it null.
                host.broadcast(step.getString("broadcast"), step.optString("data", null));
            } else if (step.optBoolean("back")) {
                host.back();
            }
            host.settle(step.optInt("wait", 0));
            seen = report(host, seen);
        }
    }

    /**
     * seen counts messages already printed, so each message to Dart appears once; the returned
     * count is passed to the next report.
     */
    private static int report(Host host, int seen) {
        List<DartExecutor.Sent> sent = host.dart.getSent();
        for (; seen < sent.size(); seen++) {
            System.out.println("  to Dart: " + sent.get(seen));
        }
        Activity top = host.top();
        System.out.println("  top activity: " + (top == null ? null : top.getClass().getSimpleName()));
        return seen;
    }

    /**
     * Prints a view tree on one line: the class name, a TextView's text, a WebView's url, and any
     * children in brackets, for example FrameLayout [TextView "Hi", WebView url=null].
     */
    private static String describe(View view) {
        StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof android.widget.TextView) {
            text.append(" \"").append(((android.widget.TextView) view).getText()).append('"');
        }
        if (view instanceof android.webkit.WebView) {
            text.append(" url=").append(((android.webkit.WebView) view).getUrl());
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            text.append(" [");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(i == 0 ? "" : ", ").append(describe(((ViewGroup) view).getChildAt(i)));
            }
            text.append(']');
        }
        return text.toString();
    }

    /** JSON as Flutter's codec delivers it: Map, List, String, Integer, Double, Boolean. */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = ((JSONObject) json).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        // org.json parses larger whole numbers as Long, and these become Integer; intValue keeps
        // only the low 32 bits of values beyond the int range.
        if (json instanceof Long) {
            return ((Long) json).intValue();
        }
        // JSONObject.NULL becomes a real null, so {"a": null} arrives as a map with the key a
        // mapped to null.
        return json == JSONObject.NULL ? null : json;
    }
}
